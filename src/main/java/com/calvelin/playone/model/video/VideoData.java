package com.calvelin.playone.model.video;

/**
 * One video: its file name, and in folderName the video file's full path.
 */
public class VideoData {
	private String fileName;
	private String folderName;

	public VideoData(String fileName, String folderName) {
		this.fileName = fileName;
		this.folderName = folderName;
	}

	public String getFileName() {
		return fileName;
	}

	public String getFolderName() {
		return folderName;
	}
}
