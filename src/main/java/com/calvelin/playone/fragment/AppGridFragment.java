/*
 * Builds a two-column grid of the installed apps. The first onCreateView sets up the list and
 * starts AppLoadingAsyncTask. That task reads every ApplicationInfo off the main thread, draws
 * each icon into a bitmap and measures the size of its package file in MB. onPostExecute passes
 * the list to setAdapter, which hides the spinner and installs an AppGridAdapter. The adapter gets
 * this fragment, and onOpenInfoDialog shows one app's name, path and size in a DetailPopUp.
 */
package com.calvelin.playone.fragment;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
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
import com.calvelin.playone.adapter.app.AppGridAdapter;
import com.calvelin.playone.model.app.AppGridData;
import com.calvelin.playone.utils.AppConstant;
import com.calvelin.playone.utils.DetailPopUp;
import com.calvelin.playone.utils.SpacesItemDecoration;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the installed applications: icon, name and the size of their package file.
 */
public class AppGridFragment extends BaseFragmentManager {
    View view;
    RecyclerView mRecyclerView;
    ProgressBar progressBar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept, so coming back reuses it with its loaded list.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_common_list, container, false);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
            // mainActivity is the Context set in BaseFragment.onAttach, and 2 is the column count.
            mRecyclerView.setLayoutManager(new GridLayoutManager(mainActivity, 2));
            mRecyclerView.setHasFixedSize(true);
            int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.recycler_view_spacing);
            mRecyclerView.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
            // doInBackground ignores the argument. The task starts only when the view is first
            // built, so a kept view is not scanned again.
            new AppLoadingAsyncTask(mainActivity).execute("");
        }
        return view;
    }

    /**
     * Runs on the main thread from onPostExecute; each call replaces the whole adapter.
     */
    public void setAdapter(ArrayList<AppGridData> appGridDatas) {
        progressBar.setVisibility(View.GONE);
        mRecyclerView.setAdapter(new AppGridAdapter(mainActivity, appGridDatas, this));
    }

    public void onOpenInfoDialog(AppGridData appGridData, int position) {
        // Prints two decimals, so 12.5f gives "12.50 MB"; the width of 2 is only a minimum, so
        // larger sizes are not cut.
        new DetailPopUp().showPopUp(mainActivity, AppConstant.TAB_APPS, appGridData.getAppName(), appGridData.getAppPath(),
                String.format("%2.2f", appGridData.getAppSize()) + " MB");
    }

    private static Bitmap toBitmap(Drawable icon) {
        // A drawable with no intrinsic size reports -1, and createBitmap rejects a size below 1,
        // so max(1, …) keeps the bitmap at least 1x1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, icon.getIntrinsicWidth()), Math.max(1, icon.getIntrinsicHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Setting the bounds to the whole canvas scales the drawable to fill the bitmap.
        icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        icon.draw(canvas);
        return bitmap;
    }

    /**
     * Reads the installed applications from the PackageManager off the main thread.
     */
    class AppLoadingAsyncTask extends AsyncTask<String, Void, ArrayList<AppGridData>> {
        Context mContext;

        AppLoadingAsyncTask(Context context) {
            this.mContext = context;
        }

        @Override
        protected ArrayList<AppGridData> doInBackground(String... params) {
            PackageManager packageManager = mContext.getPackageManager();
            ArrayList<AppGridData> appGridDatas = new ArrayList<>();
            // Flag 0 asks for no extra metadata; system apps are listed along with user-installed
            // ones.
            for (ApplicationInfo info : packageManager.getInstalledApplications(0)) {
                // The size is bytes over 1024*1024 as a float, so a 5,242,880-byte file gives 5.0.
                appGridDatas.add(new AppGridData(toBitmap(packageManager.getApplicationIcon(info)),
                        String.valueOf(packageManager.getApplicationLabel(info)), info.sourceDir,
                        new File(info.sourceDir).length() / (1024f * 1024f)));
            }
            return appGridDatas;
        }

        @Override
        protected void onPostExecute(ArrayList<AppGridData> result) {
            setAdapter(result);
        }
    }
}
