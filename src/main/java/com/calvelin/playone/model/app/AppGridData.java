package com.calvelin.playone.model.app;

import android.graphics.Bitmap;

/**
 * One installed app: its icon, label, package file path and that file's size in MB.
 */
public class AppGridData {
    private Bitmap preview;
    private String appName;
    private String appPath;
    private float appSize;

    public AppGridData(Bitmap preview, String appName, String appPath, float appSize) {
        this.preview = preview;
        this.appName = appName;
        this.appPath = appPath;
        this.appSize = appSize;
    }

    public Bitmap getPreview() {
        return preview;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppPath() {
        return appPath;
    }

    public float getAppSize() {
        return appSize;
    }
}
