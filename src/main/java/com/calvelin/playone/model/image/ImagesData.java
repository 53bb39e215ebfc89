package com.calvelin.playone.model.image;

import java.io.Serializable;

/**
 * One image: its file name and full path. Serializable, since the list travels to the gallery as
 * an intent extra.
 */
public class ImagesData implements Serializable {
    private String fileName;
    private String filePath;

    public ImagesData(String fileName, String filePath) {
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
