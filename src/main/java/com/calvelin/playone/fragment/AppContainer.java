/*
 * Hosts the app grid by inflating a bare frame layout and, on the first onViewCreated of this
 * instance, calling the inherited replaceFragment with a new AppGridFragment and false.
 */
package com.calvelin.playone.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvelin.playone.R;

/**
 * A simple {@link Fragment} subclass.
 */
public class AppContainer extends BaseFragmentManager {

    boolean isViewInitiate;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.container_frame_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The flag outlives view recreation, so a rebuilt view does not place a second grid
        // fragment.
        if (!isViewInitiate) {
            isViewInitiate = true;
            initView();
        }
    }

    private void initView() {
        replaceFragment(new AppGridFragment(), false);
    }
}
