/*
 * Describes one music folder tile: a decoded preview Bitmap, the folder name, the path of the file
 * used as the thumbnail, and the item count as text.
 */
package com.calvelin.playone.model.music;

import android.graphics.Bitmap;

public class MusicGridData {
    /**
     * Holds the decoded image itself, not a path to it, so each instance keeps that bitmap's
     * memory in use for as long as it is referenced.
     */
    private Bitmap preview;
    /**
     * Declared on one line, these are three independent private Strings, the count included.
     */
    private String folderName,thumnailPath,folderImagesCount;

    public MusicGridData(Bitmap preview, String folderName, String thumnailPath, String folderImagesCount) {
        this.preview = preview;
        this.folderName = folderName;
        this.thumnailPath = thumnailPath;
        this.folderImagesCount = folderImagesCount;
    }

    public Bitmap getPreview() {
        return preview;
    }

    public void setPreview(Bitmap preview) {
        this.preview = preview;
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
