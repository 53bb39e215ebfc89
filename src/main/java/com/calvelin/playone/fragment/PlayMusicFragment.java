/*
 * Plays tracks from a MusicData list passed in the fragment arguments, starting at the given
 * index, and drives the player screen's buttons, seek bar and time labels. onViewCreated reads the
 * arguments and calls initView, which wires the listeners, creates the MediaPlayer and calls
 * playSong. playSong resets the shared player, prepares and starts the chosen file, refreshes the
 * title and artwork, and schedules mUpdateTimeTask, which redraws progress every 100 ms.
 * currentPosition is the shared index that next, previous, the list pop-up and onCompletion move,
 * and the shuffle and repeat flags decide what follows the end of a track.
 */
package com.calvelin.playone.fragment;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.calvelin.playone.R;
import com.calvelin.playone.model.music.MusicData;
import com.calvelin.playone.utils.AppConstant;
import com.calvelin.playone.utils.MusicListPopUp;
import com.calvelin.playone.utils.Utilities;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

/**
 * Play Music Screen
 */

public class PlayMusicFragment extends BaseFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, MediaPlayer.OnCompletionListener {

    /**
     * Created in initView, which first releases the one of an earlier view, and released in
     * onDestroy; every track change reuses this one instance through reset().
     */
    private MediaPlayer mediaPlayer;
    private TextView tvSongTitle, tvCurrentDuration, tvTotalDuration;

    /**
     * Track list from the arguments; its order defines the index held in currentPosition.
     */
    private ArrayList<MusicData> musicDataList;

    /**
     * Bound to the looper of the thread that builds the fragment; mUpdateTimeTask is posted and
     * removed through this one instance, so removeCallbacks here cancels the pending refresh.
     */
    private Handler mHandler = new Handler();
    private Utilities utils;
    private ImageView ivSong;

    private SeekBar sbSong;
    private ImageButton ibPlaylist, ibShuffle, ibPrevious, ibBackward, ibPlay, ibForward, ibNext, ibRepeat;

    /**
     * At most one of the two flags is true, because turning either on in onShuffle or onRepeat
     * clears the other.
     */
    private boolean isShuffle = false;
    private boolean isRepeat = false;
    /**
     * Index into musicDataList of the track loaded last; it starts from the arguments and is
     * updated right after each playSong call.
     */
    private int currentPosition;

    /**
     * Step used by onForward and onBackward, which clamp the target to the track's bounds.
     */
    private int seekForwardTime = 5000; // 5000 milliseconds
    private int seekBackwardTime = 5000; // 5000 milliseconds

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_play_music, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without arguments there is no list, so no view is wired and no player is created.
        if (getArguments() != null) {
            currentPosition = getArguments().getInt(AppConstant.MUSIC_CURRENT_POS);
            musicDataList = (ArrayList<MusicData>) getArguments().getSerializable(AppConstant.MUSIC_DATA);

            initView(view);
        }
    }

    private void initView(View view) {


        // All player buttons
        ibPlaylist = (ImageButton) view.findViewById(R.id.btnPlaylist);
        ibPrevious = (ImageButton) view.findViewById(R.id.btnPrevious);
        ibBackward = (ImageButton) view.findViewById(R.id.btnBackward);
        ibPlay = (ImageButton) view.findViewById(R.id.btnPlay);
        ibForward = (ImageButton) view.findViewById(R.id.btnForward);
        ibNext = (ImageButton) view.findViewById(R.id.btnNext);
        ibRepeat = (ImageButton) view.findViewById(R.id.btnRepeat);
        ibShuffle = (ImageButton) view.findViewById(R.id.btnShuffle);

        tvSongTitle = (TextView) view.findViewById(R.id.songTitle);
        tvCurrentDuration = (TextView) view.findViewById(R.id.songCurrentDurationLabel);
        tvTotalDuration = (TextView) view.findViewById(R.id.songTotalDurationLabel);

        ivSong = (ImageView) view.findViewById(R.id.iv_song);
        sbSong = (SeekBar) view.findViewById(R.id.songProgressBar);

        // Listeners
        ibPlaylist.setOnClickListener(this);
        ibPrevious.setOnClickListener(this);
        ibBackward.setOnClickListener(this);
        ibPlay.setOnClickListener(this);
        ibForward.setOnClickListener(this);
        ibNext.setOnClickListener(this);
        ibRepeat.setOnClickListener(this);
        ibShuffle.setOnClickListener(this);


        utils = new Utilities();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        sbSong.setOnSeekBarChangeListener(this);
        mediaPlayer.setOnCompletionListener(this);

        // Needs the views found above and the player created just before.
        playSong(currentPosition);

        Animation marquee = AnimationUtils.loadAnimation(getActivity(), R.anim.marquee);

        tvSongTitle.startAnimation(marquee);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnPlaylist:
                onSongList();
                break;
            case R.id.btnPrevious:
                onPrevious();
                break;
            case R.id.btnBackward:
                onBackward();
                break;
            case R.id.btnPlay:
                onPlayPause();
                break;
            case R.id.btnForward:
                onForward();
                break;
            case R.id.btnNext:
                onNext();
                break;
            case R.id.btnRepeat:
                onRepeat();
                break;
            case R.id.btnShuffle:
                onShuffle();
                break;
        }
    }

    /**
     * Progress is written only by mUpdateTimeTask and read back in onStopTrackingTouch, so nothing
     * happens while dragging.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {

    }

    /**
     * Stops the periodic refresh so that it does not move the thumb while the user drags it.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mHandler.removeCallbacks(mUpdateTimeTask);
    }

    /**
     * Converts the released thumb position (0 to 100, the max set in playSong) into milliseconds
     * through utils.progressToTimer, seeks there and restarts the refresh. The callback is removed
     * first so that the restart leaves a single pending task.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mHandler.removeCallbacks(mUpdateTimeTask);
        int totalDuration = mediaPlayer.getDuration();
        // This local shadows the track index field and holds milliseconds.
        int currentPosition = utils.progressToTimer(seekBar.getProgress(), totalDuration);
        mediaPlayer.seekTo(currentPosition);
        updateProgressBar();
    }

    /**
     * Picks what plays after a track ends: repeat replays the same index, shuffle draws a random
     * index that may equal the current one, and otherwise the index advances and wraps, so with 3
     * tracks index 2 goes to 0.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (isRepeat) {
            playSong(currentPosition);
        } else if (isShuffle) {
            Random rand = new Random();
            currentPosition = rand.nextInt(musicDataList.size());
            playSong(currentPosition);
        } else {
            if (currentPosition < (musicDataList.size() - 1)) {
                playSong(currentPosition + 1);
                currentPosition = currentPosition + 1;
            } else {
                playSong(0);
                currentPosition = 0;
            }
        }
    }

    /**
     * reset returns the shared player to its idle state so that a new data source can be set, and
     * prepare then loads the file synchronously on the calling thread before start. On an empty
     * list it only resets. Illegal-argument, illegal-state and I/O failures are printed and leave
     * the title, icon and artwork unchanged, but callers still store the new index.
     */
    public void playSong(int songIndex) {
        try {
            mediaPlayer.reset();
            if (musicDataList.size() != 0) {
                mediaPlayer.setDataSource(musicDataList.get(songIndex).getSongFullPath());
                mediaPlayer.prepare();
                mediaPlayer.start();
                String songTitle = musicDataList.get(songIndex).getSongName();
                tvSongTitle.setText(songTitle);
                ibPlay.setImageResource(R.drawable.selector_pause);
                // The bar works in percent; mUpdateTimeTask maps the playback position onto 0 to
                // 100.
                sbSong.setProgress(0);
                sbSong.setMax(100);
                ivSong.setImageBitmap(getMusicThumbnail(musicDataList.get(songIndex).getSongFullPath()));
                updateProgressBar();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the first run is scheduled here, 100 ms ahead; after that the task reschedules itself.
     */
    public void updateProgressBar() {
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    /**
     * Reads duration and position in milliseconds, shows both through utils.milliSecondsToTimer
     * and sets the bar to utils.getProgressPercentage of them. It then posts itself again, so it
     * keeps running until it is removed in onStartTrackingTouch, onStopTrackingTouch or onDestroy.
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
            long totalDuration = mediaPlayer.getDuration();
            long currentDuration = mediaPlayer.getCurrentPosition();
            tvTotalDuration.setText(utils.milliSecondsToTimer(totalDuration));
            tvCurrentDuration.setText(utils.milliSecondsToTimer(currentDuration));
            int progress = utils.getProgressPercentage(currentDuration, totalDuration);
            sbSong.setProgress(progress);
            mHandler.postDelayed(this, 100);
        }
    };

    /**
     * Asks the player whether it is playing and switches the button to the icon of the action that
     * the next tap will take.
     */
    private void onPlayPause() {
        if (mediaPlayer.isPlaying()) {
            if (mediaPlayer != null) {
                mediaPlayer.pause();
                ibPlay.setImageResource(R.drawable.selector_play);
            }
        } else {
            if (mediaPlayer != null) {
                mediaPlayer.start();
                ibPlay.setImageResource(R.drawable.selector_pause);
            }
        }
    }

    /**
     * Moves one track back and wraps from the first to the last, so with 4 tracks index 0 goes to
     * 3. playSong receives the new index before currentPosition is updated.
     */
    private void onPrevious() {
        if (currentPosition > 0) {
            playSong(currentPosition - 1);
            currentPosition = currentPosition - 1;
        } else {
            playSong(musicDataList.size() - 1);
            currentPosition = musicDataList.size() - 1;
        }
    }

    /**
     * Seeks back by seekBackwardTime and stops at 0: at 3000 ms it goes to 0, at 12000 ms to 7000.
     * The local holds milliseconds.
     */
    private void onBackward() {
        int currentPosition = mediaPlayer.getCurrentPosition();
        if (currentPosition - seekBackwardTime >= 0) {
            mediaPlayer.seekTo(currentPosition - seekBackwardTime);
        } else {
            mediaPlayer.seekTo(0);
        }
    }

    /**
     * Seeks ahead by seekForwardTime and stops at the duration: at 58000 ms in a 60000 ms track it
     * goes to 60000.
     */
    private void onForward() {
        int currentPosition = mediaPlayer.getCurrentPosition();
        if (currentPosition + seekForwardTime <= mediaPlayer.getDuration()) {
            mediaPlayer.seekTo(currentPosition + seekForwardTime);
        } else {
            mediaPlayer.seekTo(mediaPlayer.getDuration());
        }
    }

    /**
     * Same wrap as the default branch of onCompletion; shuffle and repeat do not apply to this
     * button.
     */
    private void onNext() {
        if (currentPosition < (musicDataList.size() - 1)) {
            playSong(currentPosition + 1);
            currentPosition = currentPosition + 1;
        } else {
            playSong(0);
            currentPosition = 0;
        }
    }

    /**
     * Flips shuffle, updates both icons and shows the new state in a toast.
     */
    private void onShuffle() {
        if (isShuffle) {
            isShuffle = false;
            Toast.makeText(getActivity(), "Shuffle is OFF", Toast.LENGTH_SHORT).show();
            ibShuffle.setImageResource(R.drawable.btn_shuffle);
        } else {
            // make repeat to false
            isShuffle = true;
            Toast.makeText(getActivity(), "Shuffle is ON", Toast.LENGTH_SHORT).show();
            isRepeat = false;
            ibShuffle.setImageResource(R.drawable.btn_shuffle_focused);
            ibRepeat.setImageResource(R.drawable.btn_repeat);
        }
    }

    private void onRepeat() {
        if (isRepeat) {
            isRepeat = false;
            Toast.makeText(getActivity(), "Repeat is OFF", Toast.LENGTH_SHORT).show();
            ibRepeat.setImageResource(R.drawable.btn_repeat);
        } else {
            isRepeat = true;
            Toast.makeText(getActivity(), "Repeat is ON", Toast.LENGTH_SHORT).show();
            isShuffle = false;
            ibRepeat.setImageResource(R.drawable.btn_repeat_focused);
            ibShuffle.setImageResource(R.drawable.btn_shuffle);
        }
    }

    /**
     * Shows the track list; the chosen index is played and then stored as currentPosition.
     */
    private void onSongList() {

        MusicListPopUp musicListPopUp = new MusicListPopUp();
        musicListPopUp.showPopUp(getActivity(), musicDataList, new MusicListPopUp.SongSelection() {
            @Override
            public void onSongSelected(int pos) {
                playSong(pos);
                currentPosition = pos;
            }
        });
    }


    /**
     * The pending refresh is removed before release, because the task calls getDuration and
     * getCurrentPosition on this player.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(mUpdateTimeTask);
        mediaPlayer.release();
    }

    /**
     * Returns a 200 by 200 thumbnail, scaled and center-cropped by ThumbnailUtils, of the file's
     * embedded picture, or of the ic_music_no_img drawable when getEmbeddedPicture gives null. An
     * exception from setDataSource is swallowed, and the method goes on to read the picture.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
    private Bitmap getMusicThumbnail(String path) {

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();

        try {
            retriever.setDataSource(path);
        } catch (Exception e) {

        }

        byte[] data = retriever.getEmbeddedPicture();
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap bitmap;

        if (data == null) {
            bitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.ic_music_no_img);
        } else {
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        }

        return ThumbnailUtils.extractThumbnail(bitmap, 200, 200);
    }
}
