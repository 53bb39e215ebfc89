/*
 * Shows one grid tile per folder on external storage that holds png, jpg or jpeg files. The first
 * onViewCreated of an instance starts ImageLoadingAsyncTask, which walks the whole storage root on
 * a background thread, groups the found paths by parent folder and builds one ImagesGridData per
 * folder with a thumbnail and an entry count. setAdapter then shows either the grid or a no-data
 * message. navigateToImageFragment opens an ImagesFragment for one folder through the parent
 * BaseFragmentManager, and openInfo shows a folder's details.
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
import com.calvelin.playone.adapter.image.ImagesGridAdapter;
import com.calvelin.playone.model.image.ImagesGridData;
import com.calvelin.playone.utils.AppConstant;
import com.calvelin.playone.utils.DetailPopUp;
import com.calvelin.playone.utils.SpacesItemDecoration;

import java.io.File;
import java.util.ArrayList;

public class ImagesGridFragment extends BaseFragmentManager {
    private ArrayList<String> mediaList = new ArrayList<String>();

    public File[] mediaFiles;
    String externalStoragePath;
    File targetDir;
    RecyclerView mRecyclerView;
    ProgressBar progressBar;
    /**
     * Inflated once and returned by every later onCreateView, so the same widgets and adapter are
     * reused when the view is requested again.
     */
    View view;
    RelativeLayout rlNoDataAvailable;
    TextView tvNoData;
    GridLayoutManager gridLayoutManager;
    ImagesGridAdapter mImagesGridAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null)
            view = inflater.inflate(R.layout.fragment_common_list, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        // Only a non-empty scan sets the adapter, so after one the setup and scan are skipped;
        // after an empty scan both run again on the next onViewCreated.
        if (mImagesGridAdapter == null) {
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            rlNoDataAvailable = (RelativeLayout) view.findViewById(R.id.rl_no_data);
            tvNoData = (TextView) view.findViewById(R.id.tv_no_data);
            mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
            gridLayoutManager = new GridLayoutManager(mainActivity, 2);
            mRecyclerView.setLayoutManager(gridLayoutManager);
            mRecyclerView.setHasFixedSize(true);
            int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.recycler_view_spacing);
            // The kept view may already have its spacing from an earlier empty scan.
            if (mRecyclerView.getItemDecorationCount() == 0) {
                mRecyclerView.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
            }

            // The walk starts at the external storage root, not at a chosen folder.
            externalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();
            targetDir = new File(externalStoragePath);
            new ImageLoadingAsyncTask(mainActivity).execute("");
        }
    }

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
            // Same extension test as ImagesFragment: the text after the last dot is compared
            // case-insensitively with png, jpg and jpeg.
            int index = path.lastIndexOf(".");
            String extn = path.substring(index + 1, path.length());
            if ((extn.equalsIgnoreCase("png")) || (extn.equalsIgnoreCase("jpg")) || extn.equalsIgnoreCase("jpeg")) {
                mediaList.add(path);
            }
        }
    }

    public void setAdapter(ArrayList<ImagesGridData> imagesDatas) {
        Log.d("SCANNER", "***************File Search End***************");
        progressBar.setVisibility(View.GONE);

        // A null or empty result shows the no-data layout and leaves mImagesGridAdapter null.
        if (imagesDatas == null || imagesDatas.isEmpty() || imagesDatas.size() <= 0) {
            rlNoDataAvailable.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            tvNoData.setText(R.string.text_no_image);
            return;
        }
        rlNoDataAvailable.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);

        mImagesGridAdapter = new ImagesGridAdapter(mainActivity, imagesDatas, this);
        mRecyclerView.setAdapter(mImagesGridAdapter);
    }

    /**
     * The PATH value becomes the new ImagesFragment's root. getParentFragment must be a
     * BaseFragmentManager or the cast throws, and true is passed to its replaceFragment.
     */
    public void navigateToImageFragment(String path) {
        Bundle bundle = new Bundle();
        bundle.putString(AppConstant.PATH, path);

        ImagesFragment fragment = new ImagesFragment();
        fragment.setArguments(bundle);
        ((BaseFragmentManager) getParentFragment()).replaceFragment(fragment, true);
    }

    public void openInfo(ImagesGridData gridData) {
        DetailPopUp detailPopUp = new DetailPopUp();
        // Shows the folder's last path segment as the name, the full folder path, and the stored
        // count with " Files" appended.
        detailPopUp.showPopUp(mainActivity, AppConstant.TAB_IMAGE, getFolderName(gridData.getFolderName()), gridData.getFolderName(), gridData.getFolderImagesCount() + " Files");
    }

    private String getFolderName(String path) {
        // Example: /sdcard/DCIM/Camera gives /Camera, then Camera.
        String fileName = path.substring(path.lastIndexOf("/"), path.length()).replace("/", "");
        return fileName;
    }

    /**
     * Walks external storage into mediaList and groups it by parent folder off the main thread,
     * then hands the tiles to setAdapter. Tasks run one after another, so no two walks share
     * mediaList.
     */
    class ImageLoadingAsyncTask extends AsyncTask<String, Void, ArrayList<ImagesGridData>> {
        ProgressDialog mProgressDialog;
        Context mContext;
        ArrayList<ImagesGridData> imagesGridDatas;

        public ImageLoadingAsyncTask(Context mContext) {
            this.mContext = mContext;
            imagesGridDatas = new ArrayList<>();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setMessage("Images Loading...");
            mProgressDialog.setIndeterminate(false);
        }

        @Override
        protected ArrayList<ImagesGridData> doInBackground(String... params) {

            // Distinct parent folders, in order of first appearance in mediaList.
            ArrayList<String> folderPath = new ArrayList<>();

            mediaList.clear();
            mediaFiles = targetDir.listFiles();
            scanFiles(mediaFiles);

            for (int i = 0; i < mediaList.size(); i++) {

                String path = mediaList.get(i);
                // Example: /sdcard/DCIM/Camera/a.jpg gives /sdcard/DCIM/Camera.
                String subpath = path.substring(0, path.lastIndexOf("/"));

                if (!folderPath.contains(subpath)) {
                    folderPath.add(subpath);
                }
            }

            // For each folder, the first path in mediaList under it becomes the thumbnail, and the
            // inner loop stops there.
            for (int j = 0; j < folderPath.size(); j++) {

                int count = 0;
                String thumnailPath = null;
                String folderRoot = null;
                for (int i = 0; i < mediaList.size(); i++) {

                    String path = mediaList.get(i);
                    String subpath = path.substring(0, path.lastIndexOf("/"));

                    if (folderPath.get(j).equalsIgnoreCase(subpath)) {
                        thumnailPath = mediaList.get(i);
                        folderRoot = subpath;
                        File folder = new File(subpath);
                        // The count is the length of the folder's full listing, so it includes
                        // subfolders and files of any type, not just the matched images.
                        count = folder.listFiles().length;

                        break;
                    }




                }
                // Arguments are folder path, thumbnail path and count as text; openInfo reads the
                // folder and count back.
                imagesGridDatas.add(new ImagesGridData(folderRoot, thumnailPath, String.valueOf(count)));
            }

            return imagesGridDatas;
        }

        @Override
        protected void onPostExecute(ArrayList<ImagesGridData> result) {
            super.onPostExecute(result);
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            // Runs on the main thread once the walk and grouping are done.
            setAdapter(result);
        }
    }
}
