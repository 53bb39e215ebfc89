/*
 * Lists the songs in one folder tree, taken from the PATH argument. onViewCreated sets up the
 * grid. Each onResume starts MusicLoadingAsyncTask, which fills mediaList through
 * MusicGridFragment.scanFiles. It then builds a MusicData for every path with
 * MediaMetadataRetriever, saving any embedded picture to the cache folder. onPostExecute hands the
 * list to setAdapter. The adapter receives this fragment; openSongInfo shows one song's details,
 * and navigateToMusicPlayer starts MusicActivity with the whole list and the chosen index.
 */
package com.calvelin.playone.fragment;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.calvelin.playone.R;
import com.calvelin.playone.activity.MusicActivity;
import com.calvelin.playone.adapter.music.MusicAdapter;
import com.calvelin.playone.model.music.MusicData;
import com.calvelin.playone.utils.AppConstant;
import com.calvelin.playone.utils.SongDetailPopUp;
import com.calvelin.playone.utils.SpacesItemDecoration;
import com.calvelin.playone.utils.StaticUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Lists the music files under the "path" argument, recursively, with their metadata. It scans
 * again on every resume.
 */
public class MusicFragment extends BaseFragmentManager {
    /**
     * Paths found by the latest walk, in the order scanFiles met them.
     */
    private ArrayList<String> mediaList = new ArrayList<String>();
    /**
     * Set in onViewCreated, which the lifecycle runs before onResume starts the first task.
     */
    String root;
    RecyclerView mRecyclerView;
    ProgressBar progressBar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_common_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The arguments must carry PATH, as MusicGridFragment.navigateToMusicFragment sets them.
        root = getArguments().getString(AppConstant.PATH);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mainActivity, 2));
        mRecyclerView.setHasFixedSize(true);
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.recycler_view_spacing);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts again on every resume, so coming back from the player rescans the folder and
        // rebuilds the list.
        new MusicLoadingAsyncTask(mainActivity).execute("");
    }

    public void setAdapter(ArrayList<MusicData> musicDatas) {
        progressBar.setVisibility(View.GONE);
        // Each finished scan replaces the adapter with a new one over the fresh list.
        mRecyclerView.setAdapter(new MusicAdapter(mainActivity, musicDatas, this));
    }

    public void openSongInfo(MusicData musicData) {
        new SongDetailPopUp().showPopUp(mainActivity, musicData);
    }

    /**
     * The keys are the ones MusicActivity reads. The list travels as a Serializable extra.
     */
    public void navigateToMusicPlayer(ArrayList<MusicData> musicDatas, int position) {
        Intent intent = new Intent(mainActivity, MusicActivity.class);
        intent.putExtra(AppConstant.MUSIC_DATA, musicDatas);
        intent.putExtra(AppConstant.MUSIC_CURRENT_POS, position);
        startActivity(intent);
    }

    /**
     * Reads one song's metadata. A song without a title is named by its file; one without a
     * known duration gets "0", since the song info parses it as a number.
     */
    private static MusicData getMusicData(Context context, String path) {
        File file = new File(path);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // A file the retriever cannot open throws a RuntimeException here; it is only logged,
            // and the reads below still run.
            retriever.setDataSource(path);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        String title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
        String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        // lastModified gives milliseconds since the epoch, or 0 when the file cannot be read; the
        // same string fills two MusicData fields.
        String modified = String.valueOf(file.lastModified());
        MusicData musicData = new MusicData(title != null ? title : file.getName(), path,
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST),
                saveAlbumArt(context, retriever.getEmbeddedPicture(), file),
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_COMPOSER),
                duration != null ? duration : "0",
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_YEAR), modified, modified,
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM),
                StaticUtils.getFileSize(path));
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return musicData;
    }

    /**
     * Writes the song's embedded picture to the cache folder and returns that file's path, or null
     * for a song without one.
     */
    private static String saveAlbumArt(Context context, byte[] picture, File song) {
        if (picture == null) {
            return null;
        }
        // The name joins the file name and the hash of its full path, so two "a.mp3" files in
        // different folders get different cache files, while rescanning one song rewrites its own
        // file.
        File art = new File(context.getCacheDir(), song.getName() + song.getAbsolutePath().hashCode() + ".art");
        // The stream closes in both outcomes; a failed write returns null, as a song without a
        // picture does.
        try (FileOutputStream out = new FileOutputStream(art)) {
            out.write(picture);
            return art.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    class MusicLoadingAsyncTask extends AsyncTask<String, Void, ArrayList<MusicData>> {
        Context mContext;

        MusicLoadingAsyncTask(Context context) {
            this.mContext = context;
        }

        @Override
        protected ArrayList<MusicData> doInBackground(String... params) {
            // The walk runs here, off the main thread. Tasks run one after another, so no two
            // walks share mediaList.
            mediaList.clear();
            // listFiles returns null when root is not a readable folder, and scanFiles skips null,
            // so the list comes back empty.
            MusicGridFragment.scanFiles(new File(root).listFiles(), mediaList);
            ArrayList<MusicData> musicDatas = new ArrayList<>();
            for (String path : mediaList) {
                // Metadata for every song is read here, on the background thread, once per scan.
                musicDatas.add(getMusicData(mContext, path));
            }
            return musicDatas;
        }

        @Override
        protected void onPostExecute(ArrayList<MusicData> result) {
            setAdapter(result);
        }
    }
}
