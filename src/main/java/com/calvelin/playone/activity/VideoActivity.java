/*
 * Plays the file named by the PATH extra in a VideoView with a MediaController attached, starting
 * as soon as the activity is created.
 */
package com.calvelin.playone.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.calvelin.playone.R;
import com.calvelin.playone.utils.AppConstant;

/**
 * Plays the video file named by the "path" extra, with media controls.
 */
public class VideoActivity extends Activity implements AppConstant {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        VideoView videoView = (VideoView) findViewById(R.id.video_view);
        // The controller gives the user play, pause and seek over this view.
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(getIntent().getStringExtra(PATH));
        videoView.start();
    }
}
