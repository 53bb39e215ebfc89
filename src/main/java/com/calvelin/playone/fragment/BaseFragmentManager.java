package com.calvelin.playone.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.calvelin.playone.R;

/**
 * A fragment that shows other fragments in its own frame (layout container_frame_layout), with
 * its own back stack.
 */
public class BaseFragmentManager extends BaseFragment {

    public void replaceFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.container_frame, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }
}
