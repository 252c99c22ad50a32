package com.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.api.request.UpgradeRequest;
import com.selnovia.common.R;

import core.download.DownloadManager;
import core.download.model.DownloadInfo;

import java.io.File;

import util.FileHelper;

/**
 * Looks at UpgradeRequest's answer: with no upgrade announced it tells the handler 0 (a manual
 * check also toasts that the app is up to date); otherwise it offers the upgrade, and tells 3 when
 * it is declined or the new version was downloaded and handed to the installer, -1 when the
 * download failed.
 */
public class AppVersionChecker {

	public void checkUpgrade(UpgradeRequest request, final Activity activity, boolean manual, final Handler handler) {
		final DownloadInfo info = request.getDownloadInfo();
		if (TextUtils.isEmpty(info.getUrl())) {
			if (manual) {
				Toast.makeText(activity, R.string.upgrade_latest, Toast.LENGTH_SHORT).show();
			}
			handler.sendEmptyMessage(0);
			return;
		}
		new AlertDialog.Builder(activity).setTitle(R.string.upgrade_title).setMessage(info.getDescription())
				.setCancelable(false)
				.setNegativeButton(R.string.upgrade_later, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						handler.sendEmptyMessage(3);
					}
				}).setPositiveButton(R.string.upgrade_now, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						info.setSavePath(FileHelper.DOWNLOAD_DIR);
						DownloadManager.getInstance(activity).download(info, new DownloadManager.DownloadListener() {
							@Override
							public void onComplete(DownloadInfo info, File file) {
								activity.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file),
										"application/vnd.android.package-archive"));
								handler.sendEmptyMessage(3);
							}

							@Override
							public void onFailed(DownloadInfo info, Exception error) {
								handler.sendEmptyMessage(-1);
							}
						});
					}
				}).show();
	}
}
