/*
 * Lists the video files under the folder path from the arguments in a two-column grid.
 * onViewCreated binds the kept view and creates videoDatas before any adapter exists. Each
 * onResume starts a VideoLoadingAsyncTask on targetDir, which recursively collects paths with a
 * video extension into mediaList, names each entry after its last path segment, and hands the list
 * to setAdapter on the main thread. playVideoView and openInfo open VideoActivity or a details
 * pop-up with a rounded file size.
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
import com.calvelin.playone.activity.VideoActivity;
import com.calvelin.playone.adapter.video.VideoAdapter;
import com.calvelin.playone.model.video.VideoData;
import com.calvelin.playone.utils.AppConstant;
import com.calvelin.playone.utils.DetailPopUp;
import com.calvelin.playone.utils.SpacesItemDecoration;

import java.io.File;
import java.util.ArrayList;

/**
 * Load Video Items.
 * <p/>
 * New request on onResume() for the given folder path.
 */


public class VideoFragment extends BaseFragmentManager {

    ArrayList<VideoData> videoDatas;
    RecyclerView mRecyclerView;
    VideoAdapter mVideoAdapter;
    ProgressBar progressBar;
    String root;
    View view;
    File targetDir;
    public File mediaFiles[];

    String externalStoragePath;
    private ArrayList<String> mediaList =
            new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept on the instance and returned again when the view is recreated,
        // together with its recycler view, adapter and decorations.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_common_list, container, false);
        }
        return view;

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        if (getArguments() != null) {
            // root is the folder that onResume scans.
            root = getArguments().getString(AppConstant.PATH);
        }

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // Two columns per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mainActivity, 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setHasFixedSize(true);

        // Padding between recycler view..
        final int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.recycler_view_spacing);
        // The kept view has its spacing already when it comes back.
        if (mRecyclerView.getItemDecorationCount() == 0) {
            mRecyclerView.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
        }

        // Runs only before the first adapter exists. onResume relies on videoDatas having been
        // created here.
        if (mVideoAdapter == null) {
            videoDatas = new ArrayList<>();
            videoDatas.clear();
            externalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("onResume");
        // Clears the fragment's list; the task builds and returns its own list, and that list is
        // the one setAdapter shows.
        videoDatas.clear();

        // Replaces the storage root set in onViewCreated with the argument path, so the scan
        // covers only that folder and its subfolders.
        externalStoragePath = root;
        targetDir = new File(externalStoragePath);
        // The task scans targetDir and turns the collected paths into VideoData.
        new VideoLoadingAsyncTask(mainActivity).execute("");
    }

    /*
    *
    * Search Media Files from given path.....
    * */

    public void scanFiles(File[] fileList) {

        // Depth-first: each subfolder is walked when it is met, so paths are added in the order
        // listFiles returns, which the File API does not guarantee to be sorted.
        if (fileList != null) {
            for (File file : fileList) {

                if (file.isDirectory()) {
                    scanFiles(file.listFiles());
                } else {
                    addToMediaList(file);
                }
            }
        }

    }

    /*
    *
    * Allow only this format.....
    * */

    private void addToMediaList(final File file) {

        // The extension is the text after the last dot of the whole path, compared without case,
        // so "/a/Clip.MP4" matches mp4. A path with no dot is compared whole and is not added, and
        // a dot only in a folder name, as in "/a.b/clip", gives "b/clip", which also fails.
        if (file != null) {
            final String path = file.getAbsolutePath();
            final int index = path.lastIndexOf(".");
            final String extn = path.substring(index + 1, path.length());
            if (extn.equalsIgnoreCase("avi") ||
                    extn.equalsIgnoreCase("flv") ||
                    extn.equalsIgnoreCase("wmv") ||
                    extn.equalsIgnoreCase("mov") ||
                    extn.equalsIgnoreCase("mp4") ||
                    extn.equalsIgnoreCase("mkv")) {
                mediaList.add(path);
            }
        }
    }


    /**
     * Opens VideoActivity with the file path under AppConstant.PATH.
     */
    public void playVideoView(String path) {

        Intent intent = new Intent(getActivity(), VideoActivity.class);
        intent.putExtra(AppConstant.PATH, path);
        startActivity(intent);

    }

    /**
     * Runs from onPostExecute on the main thread; each call hides the progress bar and replaces
     * the adapter with a new one over the given list.
     */
    public void setAdapter(ArrayList<VideoData> videoDatas) {

        progressBar.setVisibility(View.GONE);
        Log.d("SCANNER", "***************File Search End***************");
        mVideoAdapter = new VideoAdapter(mainActivity, videoDatas, this);
        mRecyclerView.setAdapter(mVideoAdapter);

    }

    /**
     * Shows name, path and rounded size of the item in a details pop-up under the video tab.
     */
    public void openInfo(VideoData videoData) {

        DetailPopUp detailPopUp = new DetailPopUp();
        detailPopUp.showPopUp(mainActivity, AppConstant.TAB_VIDEO, videoData.getFileName(), videoData.getFilePath(),
                getFileSize(videoData.getFilePath()));

    }

    /**
     * Gives whole units only, since each step divides by 1024 and drops the remainder: 1,572,864
     * bytes is 1536 KB, which becomes "1 MB", and anything under 1024 bytes is "0 KB".
     */
    private String getFileSize(String path) {

        File filenew = new File(path);
        String format = "KB";
        int file_size = Integer.parseInt(String.valueOf(filenew.length() / 1024));
        if (file_size >= 1024) {
            file_size = file_size / 1024;
            format = "MB";
            if (file_size >= 1024) {
                file_size = file_size / 1024;
                format = "GB";
            }

        }
        return String.valueOf(file_size) + " " + format;

    }

    /**
     * Inner class, so it reads targetDir and writes mediaList and mediaFiles of the fragment; the
     * work runs in doInBackground and the result is delivered on the main thread.
     */
    class VideoLoadingAsyncTask extends AsyncTask<String, Void, ArrayList<VideoData>> {

        ProgressDialog mProgressDialog;
        ArrayList<VideoData> videoDatas;
        Context mContext;

        public VideoLoadingAsyncTask(Context mContext) {
            this.mContext = mContext;
            videoDatas = new ArrayList<>();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setMessage("Images Loading...");
            mProgressDialog.setIndeterminate(false);

        }

        @Override
        protected ArrayList<VideoData> doInBackground(String... params) {
            // The scan runs here, off the main thread. Tasks run one after another, so no two
            // scans share mediaList. listFiles returns null for a path that is not a readable
            // directory; scanFiles treats that as empty.
            mediaList.clear();
            mediaFiles = targetDir.listFiles();
            scanFiles(mediaFiles);
            for (int i = 0; i < mediaList.size(); i++) {
                try {
                    String path = mediaList.get(i);
                    // Paths are absolute, so each contains a slash. For example,
                    // "/sdcard/Movies/a.mp4" gives fileName "a.mp4".
                    String namePart = path.substring(path.lastIndexOf("/"), path.length());
                    String fileName = namePart.replace("/", "");
                    videoDatas.add(new VideoData(fileName, path));

                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }
            return videoDatas;
        }

        @Override
        protected void onPostExecute(ArrayList<VideoData> result) {
            super.onPostExecute(result);
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            // Hands the task's own list to the fragment.
            setAdapter(result);
        }
    }


}
