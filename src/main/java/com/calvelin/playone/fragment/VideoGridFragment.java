/*
 * Shows a two-column grid of the folders on external storage that hold video files. On its first
 * view setup the fragment prepares the RecyclerView and starts VideoLoadingAsyncTask. That task
 * walks the storage tree with scanFiles, keeping video paths in mediaList, then groups them by
 * parent folder into one VideoGridData per folder. Back on the main thread, setAdapter shows
 * either the no-video message or a VideoGridAdapter. The adapter is given this fragment so that
 * its items can call navigateToVideoFragment or openInfo.
 */
package com.calvelin.playone.fragment;

import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvelin.playone.R;
import com.calvelin.playone.adapter.video.VideoGridAdapter;
import com.calvelin.playone.model.video.VideoGridData;
import com.calvelin.playone.utils.AppConstant;
import com.calvelin.playone.utils.DetailPopUp;
import com.calvelin.playone.utils.SpacesItemDecoration;

import java.io.File;
import java.util.ArrayList;

public class VideoGridFragment extends BaseFragmentManager {
    /**
     * Inflated once and kept, so onCreateView returns the same view tree each time the fragment's
     * view is rebuilt.
     */
    View view;
    /**
     * Top-level listing of the storage root from the most recent scan; deeper entries are reached
     * only by recursion.
     */
    public File[] mediaFiles;
    String externalStoragePath;
    File targetDir;
    /**
     * Absolute paths of every video found by the current scan, in walk order; filled on the
     * background thread and read by the grouping loops.
     */
    private ArrayList<String> mediaList = new ArrayList<String>();
    RecyclerView mRecyclerView;
    VideoGridAdapter mVideoGridAdapter;
    ProgressBar progressBar;
    RelativeLayout rlNoDataAvailable;
    TextView tvNoData;
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reusing the cached view keeps its widgets and any adapter already set on them.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_common_list, container, false);
        }
        return view;
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        // The adapter is only created for a non-empty result, so a rebuilt view with results skips
        // setup and rescanning, while an empty result leads to a fresh scan next time.
        if (mVideoGridAdapter == null) {
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            rlNoDataAvailable = (RelativeLayout) view.findViewById(R.id.rl_no_data);
            tvNoData = (TextView) view.findViewById(R.id.tv_no_data);
            mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
            // mainActivity comes from the base class and serves as the Context for the layout
            // manager, the task and the adapter.
            final GridLayoutManager gridLayoutManager = new GridLayoutManager(mainActivity, 2);
            mRecyclerView.setLayoutManager(gridLayoutManager);
            mRecyclerView.setHasFixedSize(true);
            int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.recycler_view_spacing);
            // The kept view may already have its spacing from an earlier empty scan.
            if (mRecyclerView.getItemDecorationCount() == 0) {
                mRecyclerView.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
            }
            externalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();
            targetDir = new File(externalStoragePath);
            // The String argument is ignored by doInBackground; the scan always starts at
            // targetDir.
            new VideoLoadingAsyncTask(mainActivity).execute("");
        }

    }

    /**
     * Depth-first and recursive: each directory's children are visited before its later siblings.
     * A null array, as listFiles returns for an unreadable directory, is skipped instead of
     * failing.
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

    private void addToMediaList(File mediaFile) {
        if (mediaFile != null) {
            String path = mediaFile.getAbsolutePath();
            // With no dot, lastIndexOf gives -1 and the whole path is compared, so the file is not
            // added; "clip.MP4" gives "MP4" and matches, because case is ignored.
            int index = path.lastIndexOf(".");
            String extn = path.substring(index + 1, path.length());
            if (extn.equalsIgnoreCase("avi") || extn.equalsIgnoreCase("flv")
                    || extn.equalsIgnoreCase("wmv") || extn.equalsIgnoreCase("mov")
                    || extn.equalsIgnoreCase("mp4") || extn.equalsIgnoreCase("mkv")) {
                mediaList.add(path);
            }
        }
    }

    /**
     * Must run on the main thread because it changes view visibility and sets the adapter;
     * onPostExecute calls it there.
     */
    public void setAdapter(ArrayList<VideoGridData> result) {
        Log.d("SCANNER", "***************File Search End***************");
        progressBar.setVisibility(View.GONE);
        if (result == null || result.isEmpty() || result.size() <= 0) {
            rlNoDataAvailable.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            tvNoData.setText(R.string.text_no_video);
            return;
        }
        rlNoDataAvailable.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        // Passing this fragment lets each grid item call back into navigateToVideoFragment and
        // openInfo.
        mVideoGridAdapter = new VideoGridAdapter(mainActivity, result, VideoGridFragment.this);
        mRecyclerView.setAdapter(mVideoGridAdapter);
    }

    /**
     * The chosen path travels under AppConstant.PATH to a new VideoFragment. The parent fragment
     * must be a BaseFragmentManager, because the cast that follows fails otherwise.
     */
    public void navigateToVideoFragment(String path) {
        Bundle mBundle = new Bundle();
        mBundle.putString(AppConstant.PATH, path);
        VideoFragment mVideoFragment = new VideoFragment();
        mVideoFragment.setArguments(mBundle);
        ((BaseFragmentManager) getParentFragment()).replaceFragment(mVideoFragment, true);
    }

    public void openInfo(VideoGridData mVideoGridData) {
        DetailPopUp popUp = new DetailPopUp();
        // The title is the folder's last path segment, the body shows the full folder path, and
        // the count becomes text such as "12 Files".
        popUp.showPopUp(mainActivity, AppConstant.TAB_VIDEO, getFolderName(mVideoGridData.getFolderName()), mVideoGridData.getFolderName(), mVideoGridData.getFolderImagesCount() + " " + "Files");
    }

    /**
     * Cuts from the last slash and strips it: "/sdcard/Movies" becomes "/Movies", then "Movies".
     */
    private String getFolderName(String fileName) {
        String folderName = fileName.substring(fileName.lastIndexOf("/"), fileName.length());
        folderName = folderName.replace("/", "");
        return folderName;
    }

    /**
     * An inner class, so it reads and writes the fragment's targetDir, mediaList and mediaFiles
     * and calls setAdapter directly.
     */
    class VideoLoadingAsyncTask extends AsyncTask<String, Void, ArrayList<VideoGridData>> {
        ProgressDialog mProgressDialog;
        Context mContext;
        /**
         * One entry per distinct folder, in the order each folder first appears in mediaList.
         */
        ArrayList<VideoGridData> videoGridDatas;

        public VideoLoadingAsyncTask(Context context) {
            this.mContext = context;
            videoGridDatas = new ArrayList<>();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setMessage("Video's Loading...");
            mProgressDialog.setIndeterminate(false);
        }

        @Override
        protected ArrayList<VideoGridData> doInBackground(final String... strings) {
            ArrayList<String> folderPath = new ArrayList<String>();
            // The directory walk runs here, off the main thread. Tasks run one after another, so
            // no two walks share mediaList; without clearing, a repeated scan would append
            // duplicate paths.
            mediaList.clear();
            // Get all media files from external storage
            mediaFiles = targetDir.listFiles();
            scanFiles(mediaFiles);

            // Collect the distinct parent folders of all found videos
            for (int j = 0; j < mediaList.size(); j++) {
                String fullpath = mediaList.get(j);
                // folderRoot is the parent directory: for "/sdcard/Movies/a.mp4" it is
                // "/sdcard/Movies".
                String folderRoot = fullpath.substring(0, fullpath.lastIndexOf("/"));
                if (!folderPath.contains(folderRoot)) {
                    folderPath.add(folderRoot);
                }
            }
            // Every folder in folderPath came from mediaList, so the inner loop always finds a
            // match and folderRoot is never null when the item is built. The work grows with
            // folders times videos.
            for (int m = 0; m < folderPath.size(); m++) {
                String folderRoot = null;
                String thumnailPath = null;
                int count = 0;

                // The first video in the folder becomes its thumbnail
                for (int f = 0; f < mediaList.size(); f++) {
                    String fullpath = mediaList.get(f);
                    String subPath = fullpath.substring(0, fullpath.lastIndexOf("/"));
                    if (folderPath.get(m).equalsIgnoreCase(subPath)) {
                        thumnailPath = mediaList.get(f);
                        folderRoot = subPath;
                        File folder = new File(folderRoot);
                        // Counts every entry in the folder, subfolders and non-video files
                        // included: a folder holding two videos and one text file gives 3.
                        count = folder.listFiles().length;
                        break;
                    }
                }

                // The count is stored as text, e.g. "3", which openInfo later joins with " Files".
                videoGridDatas.add(new VideoGridData(folderRoot, thumnailPath, String.valueOf(count)));
            }

            return videoGridDatas;
        }


        @Override
        protected void onPostExecute(ArrayList<VideoGridData> result) {
            // Runs on the main thread, where the grid and the empty-state views can be updated.
            super.onPostExecute(result);
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            setAdapter(result);
        }
    }
}
