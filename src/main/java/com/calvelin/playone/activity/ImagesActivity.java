/*
 * Hosts ImagesDetailFragment in content_frame, copying the launching Intent's current position and
 * serializable image list into the fragment's arguments.
 */
package com.calvelin.playone.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.calvelin.playone.R;
import com.calvelin.playone.fragment.ImagesDetailFragment;
import com.calvelin.playone.model.image.ImagesData;
import com.calvelin.playone.utils.AppConstant;

import java.util.ArrayList;

public class ImagesActivity extends AppCompatActivity implements AppConstant {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        // Falls back to index 0 when the extra is absent.
        final int position = getIntent().getIntExtra(IMAGE_CURRENT_POS, 0);
        // Unchecked cast of the serializable extra; when the extra is missing this is null, and
        // the null is passed on to the fragment unchanged.
        ArrayList<ImagesData> imgList = (ArrayList<ImagesData>) getIntent().getSerializableExtra(IMAGES_DATA);
        ImagesDetailFragment mViewFragment = new ImagesDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(IMAGE_CURRENT_POS, position);
        bundle.putSerializable(IMAGES_DATA, imgList);
        mViewFragment.setArguments(bundle);
        // After a recreation the fragment manager has already restored the fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content_frame, mViewFragment).commit();
        }
    }
}
