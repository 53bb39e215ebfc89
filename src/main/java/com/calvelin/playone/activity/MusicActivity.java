/*
 * Hosts PlayMusicFragment in content_frame, passing the launching Intent's track position and
 * serializable MusicData list through as fragment arguments, in the same way the image detail
 * screen does with its own keys.
 */
package com.calvelin.playone.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.calvelin.playone.R;
import com.calvelin.playone.fragment.PlayMusicFragment;
import com.calvelin.playone.model.music.MusicData;
import com.calvelin.playone.utils.AppConstant;

import java.util.ArrayList;

public class MusicActivity extends AppCompatActivity implements AppConstant {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        // Index 0 is used when the extra is absent.
        final int position = getIntent().getIntExtra(MUSIC_CURRENT_POS, 0);
        // Unchecked cast; a missing extra gives null, which is stored in the bundle as is.
        ArrayList<MusicData> musicDataArrayList = (ArrayList<MusicData>) getIntent().getSerializableExtra(MUSIC_DATA);
        PlayMusicFragment mPlayMusicFragment = new PlayMusicFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(MUSIC_CURRENT_POS, position);
        bundle.putSerializable(MUSIC_DATA, musicDataArrayList);
        mPlayMusicFragment.setArguments(bundle);
        // After a recreation the fragment manager has already restored the fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content_frame, mPlayMusicFragment).commit();
        }
    }
}
