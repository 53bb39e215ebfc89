/*
 * Lists every png, jpg and jpeg file under the folder passed as PATH in a two-column grid. Each
 * onResume starts ImageLoadingAsyncTask, which walks that folder recursively into mediaList on a
 * background thread, turns each path into an ImagesData with its file name and hands the list to
 * setAdapter on the main thread. ImagesAdapter receives this fragment, and the public
 * playGalleryView and openInfo open the gallery at a position or show a file's name, path and
 * size.
 */
package com.calvelin.playone.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.calvelin.playone.R;
import com.calvelin.playone.activity.ImagesActivity;
import com.calvelin.playone.adapter.image.ImagesAdapter;
import com.calvelin.playone.model.image.ImagesData;
import com.calvelin.playone.utils.AppConstant;
import com.calvelin.playone.utils.DetailPopUp;
import com.calvelin.playone.utils.SpacesItemDecoration;

import java.io.File;
import java.util.ArrayList;

public class ImagesFragment extends BaseFragmentManager {
    /**
     * Absolute paths of matching images from the current walk, filled by addToMediaList and
     * cleared at the start of each task.
     */
    private ArrayList<String> mediaList = new ArrayList<String>();

    public File[] mediaFiles;
    /**
     * Folder to scan, from the PATH argument; onResume copies it into externalStoragePath and
     * targetDir.
     */
    String root;
    File targetDir;
    String externalStoragePath;
    RecyclerView mRecyclerView;
    ProgressBar progressBar;
    ArrayList<ImagesData> imagesDatas;
    ImagesAdapter imagesAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_common_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            root = getArguments().getString(AppConstant.PATH);
        }
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // Two columns, with spacing between cells added by SpacesItemDecoration.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mainActivity, 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.recycler_view_spacing);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
        imagesDatas = new ArrayList<>();
        imagesDatas.clear();
        // onResume runs after onViewCreated and replaces this with root, so the scan uses the PATH
        // folder rather than the storage root.
        externalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();

    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("onResume");
        // Each resume starts a fresh scan: imagesDatas is cleared here and mediaList by the task,
        // so no duplicates are added.
        imagesDatas.clear();
        externalStoragePath = root;
        targetDir = new File(externalStoragePath);
        // The task walks targetDir and turns mediaList into ImagesData.
        new ImageLoadingAsyncTask(mainActivity).execute("");
    }

    /**
     * Depth-first: each subfolder is walked in full before the later entries of its parent, and a
     * null array, as listFiles returns for an unreadable folder, adds nothing.
     */
    public void scanFiles(File[] scanFiles) {

        if (scanFiles != null) {
            for (File file : scanFiles) {
                if (file.isDirectory()) {
                    scanFiles(file.listFiles());
                } else {
                    addToMediaList(file);
                }
            }
        }
    }

    private void addToMediaList(File file) {
        if (file != null) {
            String path = file.getAbsolutePath();
            // Example: /sdcard/DCIM/a.JPG gives the text after the last dot, JPG, which matches
            // case-insensitively; with no dot the index is -1, the whole path starting with / is
            // compared, and it never matches.
            int index = path.lastIndexOf(".");
            String extn = path.substring(index + 1, path.length());
            if ((extn.equalsIgnoreCase("png")) || (extn.equalsIgnoreCase("jpg")) || extn.equalsIgnoreCase("jpeg")) {
                mediaList.add(path);
            }
        }
    }

    /**
     * Passes the full list and the chosen position under IMAGES_DATA and IMAGE_CURRENT_POS, the
     * keys ImagesDetailFragment reads from its arguments; the list travels as a Serializable
     * extra.
     */
    public void playGalleryView(ArrayList<ImagesData> itemList, int imagePos) {
        Intent intent = new Intent(mainActivity, ImagesActivity.class);
        intent.putExtra(AppConstant.IMAGES_DATA, itemList);
        intent.putExtra(AppConstant.IMAGE_CURRENT_POS, imagePos);
        startActivity(intent);
    }

    /**
     * Called from onPostExecute on the main thread; each scan replaces any earlier adapter with a
     * fresh one.
     */
    public void setAdapter(ArrayList<ImagesData> imagesDatas) {

        progressBar.setVisibility(View.GONE);
        Log.d("SCANNER", "***************File Search End***************");

        imagesAdapter = new ImagesAdapter(mainActivity, imagesDatas, this);
        mRecyclerView.setAdapter(imagesAdapter);
    }

    public void openInfo(ImagesData imagesData) {
        DetailPopUp detailPopUp = new DetailPopUp();
        // The size text comes from getFileSize, which reads the file's length when openInfo is
        // called.
        detailPopUp.showPopUp(mainActivity, AppConstant.TAB_IMAGE, imagesData.getFileName(), imagesData.getFilePath(), getFileSize(imagesData.getFilePath()));
    }

    private String getFileSize(String filePath) {

        File filenew = new File(filePath);
        String unit = "KB";
        // Each step truncates: 5,242,880 bytes gives 5120 KB, then 5 MB; 1,572,864 bytes gives
        // 1536 KB, then 1 MB; a file under 1024 bytes shows 0 KB.
        int file_size = Integer.parseInt(String.valueOf(filenew.length() / 1024));
        if (file_size >= 1024) {
            file_size = file_size / 1024;
            unit = "MB";

            if (file_size >= 1024) {
                file_size = file_size / 1024;
                unit = "GB";

            }
        }
        return String.valueOf(file_size) + " " + unit;
    }

    /**
     * Scans and builds ImagesData off the main thread and hands the result to setAdapter on the
     * main thread.
     */
    class ImageLoadingAsyncTask extends AsyncTask<String, Void, ArrayList<ImagesData>> {
        ProgressDialog mProgressDialog;
        Context mContext;
        /**
         * This list is new for each task and hides the fragment's imagesDatas field, so results
         * never mix with an earlier scan.
         */
        ArrayList<ImagesData> imagesDatas;

        public ImageLoadingAsyncTask(Context mContext) {
            this.mContext = mContext;
            imagesDatas = new ArrayList<>();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is built here; onPostExecute dismisses it only if it is showing.
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setMessage("Images Loading...");
            mProgressDialog.setIndeterminate(false);
        }

        @Override
        protected ArrayList<ImagesData> doInBackground(String... params) {
            // The walk runs here, off the main thread. Tasks run one after another, so no two
            // walks share mediaList. listFiles() returns null for a path that isn't a readable
            // directory; scanFiles treats null as nothing to scan.
            mediaList.clear();
            mediaFiles = targetDir.listFiles();
            scanFiles(mediaFiles);

            for (int i = 0; i < mediaList.size(); i++) {

                try {
                    String path = mediaList.get(i);
                    // Example: /sdcard/DCIM/a.jpg gives /a.jpg from the last slash, then a.jpg
                    // once the slash is removed.
                    String fileName = path.substring(path.lastIndexOf("/"), path.length()).replace("/", "");
                    imagesDatas.add(new ImagesData(fileName, path));
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }
            return imagesDatas;
        }

        @Override
        protected void onPostExecute(ArrayList<ImagesData> result) {
            super.onPostExecute(result);
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            setAdapter(result);
        }
    }

}
