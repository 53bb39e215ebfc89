package com.calvelin.playone.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * Base of every fragment in the app. mainActivity is the hosting activity, set on attach, and is
 * what the tab fragments use as their Context.
 */
public class BaseFragment extends Fragment {

    protected Activity mainActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mainActivity = (Activity) context;
    }
}
