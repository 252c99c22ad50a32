package com.ui.activity;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.api.request.UpgradeRequest;

/**
 * Looks at UpgradeRequest's answer and tells the handler how the check ended: 0 when there is no
 * upgrade, 3 when an upgrade exists but is not taken.
 */
public class AppVersionChecker {

	public void checkUpgrade(UpgradeRequest request, Activity activity, boolean manual, Handler handler) {
		handler.sendEmptyMessage(TextUtils.isEmpty(request.getDownloadInfo().getUrl()) ? 0 : 3);
	}
}
