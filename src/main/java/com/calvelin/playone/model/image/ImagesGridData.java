/*
 * Holds one folder tile for an image grid: the folder path, the path of the file used as its
 * preview, and the folder's item count.
 */
package com.calvelin.playone.model.image;

public class ImagesGridData {
    private String folderName;
    private String thumnailPath;
    /**
     * Kept as text rather than a number, so callers can show it without converting it and must
     * parse it to do arithmetic.
     */
    private String folderImagesCount;

    public ImagesGridData(String folderName, String thumnailPath, String folderImagesCount) {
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
