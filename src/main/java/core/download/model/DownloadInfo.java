/*
 * Serializable holder of one download's source URL, save path, file name, description and size,
 * set and read only through plain getters and setters with no checks.
 */
package core.download.model;

import java.io.Serializable;

/**
 * A file to download: where from, where to, its size and description.
 */
public class DownloadInfo implements Serializable {

	/**
	 * Fixed version id, so serialized instances stay readable while the fields keep their shape.
	 */
	private static final long serialVersionUID = 1L;

	String url;
	String savePath;
	String fileName;
	String description;
	/**
	 * Starts at 0 until setSize is called; the String fields start as null.
	 */
	long size;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getSavePath() {
		return savePath;
	}

	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}
}
