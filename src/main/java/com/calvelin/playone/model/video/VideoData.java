package com.calvelin.playone.model.video;

/**
 * One video: its file name and full path.
 */
public class VideoData {
	private String fileName;
	private String filePath;

	public VideoData(String fileName, String filePath) {
		this.fileName = fileName;
		this.filePath = filePath;
	}

	public String getFileName() {
		return fileName;
	}

	public String getFilePath() {
		return filePath;
	}
}
