package util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import app.MyApplication;

/**
 * The app's folders and small file helpers.
 */
public class FileHelper {

	/** The app's own folder, ending with a separator. */
	public static String rootDir = MyApplication.getInstance().getFilesDir().getAbsolutePath() + File.separator;

	/** Where downloads are saved, ending with a separator. */
	public static String DOWNLOAD_DIR = rootDir + "download" + File.separator;

	static {
		new File(DOWNLOAD_DIR).mkdirs();
	}

	public static boolean exists(String path) {
		return path != null && new File(path).exists();
	}

	public static boolean delete(String path) {
		return path != null && new File(path).delete();
	}

	/**
	 * The file's bytes, or null when it cannot be read.
	 */
	public static byte[] readBytes(String path) {
		try {
			return Files.readAllBytes(new File(path).toPath());
		} catch (IOException | RuntimeException e) {
			return null;
		}
	}
}
