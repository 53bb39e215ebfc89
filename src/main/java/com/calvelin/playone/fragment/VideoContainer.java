/*
 * Container whose frame layout gets a VideoGridFragment through replaceFragment the first time its
 * view is created.
 */
package com.calvelin.playone.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvelin.playone.R;

public class VideoContainer extends BaseFragmentManager {

    /**
     * Set on the first onViewCreated, so later views of the same instance skip replaceFragment and
     * do not add the grid again.
     */
    boolean isViewInitiate;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.container_frame_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (!isViewInitiate) {
            isViewInitiate = true;
            initView();
        }
    }

    private void initView() {
        replaceFragment(new VideoGridFragment(), false);
    }

}
