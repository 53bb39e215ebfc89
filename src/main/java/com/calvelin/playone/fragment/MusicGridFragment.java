package com.calvelin.playone.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvelin.playone.R;
import com.calvelin.playone.adapter.music.MusicGridAdapter;
import com.calvelin.playone.model.music.MusicGridData;
import com.calvelin.playone.utils.AppConstant;
import com.calvelin.playone.utils.DetailPopUp;
import com.calvelin.playone.utils.SpacesItemDecoration;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Shows one grid tile per folder on external storage that holds at least one music file, with
 * the first song's embedded picture and the folder's entry count.
 */
public class MusicGridFragment extends BaseFragmentManager {
    private static final String[] MUSIC_EXTENSIONS = {"mp3", "m4a", "aac", "wav", "ogg", "flac", "amr", "mid"};

    View view;
    private ArrayList<String> mediaList = new ArrayList<String>();
    RecyclerView mRecyclerView;
    MusicGridAdapter mMusicGridAdapter;
    ProgressBar progressBar;
    RelativeLayout rlNoDataAvailable;
    TextView tvNoData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept, so coming back from a folder reuses it with its loaded grid.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_common_list, container, false);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // As in the other grids, an empty scan leaves the adapter null, so the next view scans again.
        if (mMusicGridAdapter == null) {
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            rlNoDataAvailable = (RelativeLayout) view.findViewById(R.id.rl_no_data);
            tvNoData = (TextView) view.findViewById(R.id.tv_no_data);
            mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
            mRecyclerView.setLayoutManager(new GridLayoutManager(mainActivity, 2));
            mRecyclerView.setHasFixedSize(true);
            int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.recycler_view_spacing);
            // The kept view may already have its spacing from an earlier empty scan.
            if (mRecyclerView.getItemDecorationCount() == 0) {
                mRecyclerView.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
            }
            new MusicLoadingAsyncTask(mainActivity).execute("");
        }
    }

    /**
     * Adds the path of every music file under scanFiles, recursively, to musicList.
     */
    static void scanFiles(File[] scanFiles, ArrayList<String> musicList) {
        if (scanFiles != null) {
            for (File file : scanFiles) {
                if (file.isDirectory()) {
                    scanFiles(file.listFiles(), musicList);
                } else if (isMusicFile(file.getName())) {
                    musicList.add(file.getAbsolutePath());
                }
            }
        }
    }

    private static boolean isMusicFile(String name) {
        String extn = name.substring(name.lastIndexOf(".") + 1);
        for (String musicExtn : MUSIC_EXTENSIONS) {
            if (extn.equalsIgnoreCase(musicExtn)) {
                return true;
            }
        }
        return false;
    }

    public void setAdapter(ArrayList<MusicGridData> result) {
        progressBar.setVisibility(View.GONE);
        if (result.isEmpty()) {
            rlNoDataAvailable.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            tvNoData.setText(R.string.text_no_music);
            return;
        }
        rlNoDataAvailable.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        mMusicGridAdapter = new MusicGridAdapter(mainActivity, result, this);
        mRecyclerView.setAdapter(mMusicGridAdapter);
    }

    public void navigateToMusicFragment(String path) {
        Bundle bundle = new Bundle();
        bundle.putString(AppConstant.PATH, path);
        MusicFragment fragment = new MusicFragment();
        fragment.setArguments(bundle);
        ((BaseFragmentManager) getParentFragment()).replaceFragment(fragment, true);
    }

    public void openInfo(MusicGridData gridData) {
        String folderPath = gridData.getFolderName();
        new DetailPopUp().showPopUp(mainActivity, AppConstant.TAB_MUSIC, new File(folderPath).getName(), folderPath,
                gridData.getFolderImagesCount() + " Files");
    }

    /**
     * The first song's embedded picture, else the no-picture image.
     */
    private static Bitmap getPreview(Context context, String songPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        byte[] picture = null;
        try {
            retriever.setDataSource(songPath);
            picture = retriever.getEmbeddedPicture();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (picture == null) {
            return BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_music_no_img);
        }
        return BitmapFactory.decodeByteArray(picture, 0, picture.length);
    }

    /**
     * Walks external storage into mediaList and groups it by parent folder, in first-seen order,
     * off the main thread. Tasks run one after another, so no two walks share mediaList.
     */
    class MusicLoadingAsyncTask extends AsyncTask<String, Void, ArrayList<MusicGridData>> {
        Context mContext;

        MusicLoadingAsyncTask(Context context) {
            this.mContext = context;
        }

        @Override
        protected ArrayList<MusicGridData> doInBackground(String... params) {
            mediaList.clear();
            scanFiles(Environment.getExternalStorageDirectory().listFiles(), mediaList);
            Map<String, String> firstSongOfFolder = new LinkedHashMap<>();
            for (String path : mediaList) {
                String folder = new File(path).getParent();
                if (!firstSongOfFolder.containsKey(folder)) {
                    firstSongOfFolder.put(folder, path);
                }
            }
            ArrayList<MusicGridData> musicGridDatas = new ArrayList<>();
            for (Map.Entry<String, String> folder : firstSongOfFolder.entrySet()) {
                // The count is every entry in the folder, as in the image and video grids.
                int count = new File(folder.getKey()).listFiles().length;
                musicGridDatas.add(new MusicGridData(getPreview(mContext, folder.getValue()), folder.getKey(),
                        folder.getValue(), String.valueOf(count)));
            }
            return musicGridDatas;
        }

        @Override
        protected void onPostExecute(ArrayList<MusicGridData> result) {
            setAdapter(result);
        }
    }
}
