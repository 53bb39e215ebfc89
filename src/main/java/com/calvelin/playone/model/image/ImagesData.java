package com.calvelin.playone.model.image;

import java.io.Serializable;

/**
 * One image: its file name, and in folderName the image file's full path. Serializable, since
 * the list travels to the gallery as an intent extra.
 */
public class ImagesData implements Serializable {
    private String fileName;
    private String folderName;

    public ImagesData(String fileName, String folderName) {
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
