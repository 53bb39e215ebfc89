/*
 * Shows the splash layout, then after 3000 ms replaces itself with MainActivity by way of a
 * runnable posted on a Handler.
 */
package com.calvelin.playone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

public class SplashActivity extends Activity {

    private Handler mHandler;

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            openActivity();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spash);
        initializeView();
    }

    public void initializeView() {
        // A Handler built with no arguments uses the current thread's looper, here the main
        // thread, so openActivity runs on the UI thread.
        mHandler = new Handler();
        mHandler.postDelayed(mRunnable,3000);
    }

    private void openActivity() {
        Intent i = new Intent(getApplicationContext(), MainActivity.class);
        finish();
        startActivity(i);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the splash before the 3000 ms pass drops the pending jump to MainActivity.
        mHandler.removeCallbacks(mRunnable);
    }
}
