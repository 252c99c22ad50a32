package util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.io.OutputStream;

/**
 * Photos for upload: scaled JPEG copies, and files behind picked URIs.
 */
public class ImageUtils {

	/**
	 * A JPEG copy of the image at path in FileHelper.rootDir, scaled to fit maxWidth x maxHeight and
	 * no larger than maxMegabytes (the quality is lowered until it fits); null when the image
	 * cannot be read or written.
	 */
	public static String compressImage(Context context, String path, int maxWidth, int maxHeight,
			int maxMegabytes) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (options.outWidth / (sample * 2) >= maxWidth && options.outHeight / (sample * 2) >= maxHeight) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return null;
		}
		float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
		if (scale < 1f) {
			bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
					Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		int quality = 90;
		do {
			bytes.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
			quality -= 10;
		} while (bytes.size() > maxMegabytes * 1024 * 1024 && quality > 0);
		File file = new File(FileHelper.rootDir, System.currentTimeMillis() + "_s.jpg");
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				bytes.writeTo(out);
			} finally {
				out.close();
			}
			return file.getPath();
		} catch (Exception e) {
			ErrorLogger.getInstance().log(e);
			return null;
		}
	}

	/**
	 * The file behind a file or content URI: its MediaStore path when readable, otherwise a copy of
	 * its bytes in FileHelper.rootDir; null when it cannot be read.
	 */
	public static String getPathFromUri(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		try {
			Cursor cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null) {
				try {
					if (cursor.moveToFirst()) {
						String path = cursor.getString(0);
						if (path != null && new File(path).canRead()) {
							return path;
						}
					}
				} finally {
					cursor.close();
				}
			}
		} catch (Exception e) {
			ErrorLogger.getInstance().log(e);
		}
		File file = new File(FileHelper.rootDir, System.currentTimeMillis() + ".jpg");
		try {
			InputStream in = context.getContentResolver().openInputStream(uri);
			try {
				Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
			} finally {
				in.close();
			}
			return file.getPath();
		} catch (Exception e) {
			ErrorLogger.getInstance().log(e);
			return null;
		}
	}
}
