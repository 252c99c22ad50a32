/*
 * Runs each download on its own new thread, writes the body to a .part file and renames it to the
 * final name. It then reports the outcome to the listener on the main thread through a handler on
 * the main looper. One shared instance holds that handler, and there is no queue, so calls made
 * together run in parallel.
 */
package core.download;

import android.content.Context;
import android.os.Handler;

import core.download.model.DownloadInfo;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import util.ErrorLogger;

/**
 * Downloads files on a background thread to the info's savePath, under its fileName or the URL's
 * last segment. The file appears under its name only when complete.
 */
public class DownloadManager {

	static DownloadManager instance;

	final Handler mainHandler;

	/** Told on the main thread how a download ended. */
	public interface DownloadListener {
		void onComplete(DownloadInfo info, File file);

		void onFailed(DownloadInfo info, Exception error);
	}

	DownloadManager(Context context) {
		mainHandler = new Handler(context.getMainLooper());
	}

	public static synchronized DownloadManager getInstance(Context context) {
		if (instance == null) {
			// The application context is used, so the singleton does not hold on to the caller.
			instance = new DownloadManager(context.getApplicationContext());
		}
		return instance;
	}

	/** Starts the download; listener may be null. */
	public void download(final DownloadInfo info, final DownloadListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final File file = fetch(info);
					if (listener != null) {
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								listener.onComplete(info, file);
							}
						});
					}
				} catch (final Exception e) {
					// Every failure is logged before the listener hears of it.
					ErrorLogger.getInstance().log(e);
					if (listener != null) {
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								listener.onFailed(info, e);
							}
						});
					}
				}
			}
		}, "download").start();
	}

	File fetch(DownloadInfo info) throws Exception {
		String name = info.getFileName();
		if (name == null) {
			// Takes the text after the last slash. With no slash, lastIndexOf gives -1 and the
			// whole URL is used; a URL ending in /files/app.apk gives app.apk.
			name = info.getUrl().substring(info.getUrl().lastIndexOf('/') + 1);
		}
		File dir = new File(info.getSavePath());
		dir.mkdirs();
		File file = new File(dir, name);
		File part = new File(dir, name + ".part");
		HttpURLConnection connection = (HttpURLConnection) new URL(info.getUrl()).openConnection();
		try {
			// Any status other than 200 fails the download.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("HTTP " + connection.getResponseCode() + " " + info.getUrl());
			}
			// The content length, which is -1 when the server does not state it.
			info.setSize(connection.getContentLength());
			InputStream in = connection.getInputStream();
			try {
				// Overwrites any .part file left from an earlier attempt.
				Files.copy(in, part.toPath(), StandardCopyOption.REPLACE_EXISTING);
			} finally {
				in.close();
			}
		} finally {
			connection.disconnect();
		}
		// Until this rename only the .part name exists, so a partial file never appears under the
		// final name.
		if (!part.renameTo(file)) {
			throw new Exception("cannot write " + file);
		}
		return file;
	}
}
