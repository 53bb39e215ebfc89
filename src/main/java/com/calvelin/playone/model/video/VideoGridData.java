/*
 * Plain mutable holder for one video grid cell: a folder name, a thumbnail path and an image
 * count, all kept as strings and set through the constructor or the setters with no checks.
 */
package com.calvelin.playone.model.video;

public class VideoGridData {
	private String folderName;
	private String thumnailPath;
	/**
	 * The count is held as text, so callers do their own formatting and no numeric range is
	 * enforced.
	 */
	private String folderImagesCount;
	public VideoGridData(String folderName, String thumnailPath,
			String folderImagesCount) {
		super();
		this.folderName = folderName;
		this.thumnailPath = thumnailPath;
		this.folderImagesCount = folderImagesCount;
	}
	public String getFolderName() {
		return folderName;
	}
	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}
	public String getThumnailPath() {
		return thumnailPath;
	}
	public void setThumnailPath(String thumnailPath) {
		this.thumnailPath = thumnailPath;
	}
	public String getFolderImagesCount() {
		return folderImagesCount;
	}
	public void setFolderImagesCount(String folderImagesCount) {
		this.folderImagesCount = folderImagesCount;
	}

}
