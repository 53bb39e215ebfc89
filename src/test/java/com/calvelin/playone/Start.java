package com.calvelin.playone;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.nio.file.Paths;

/**
 * Not a test: starts the app in its host, Robolectric, and prints what is on the screen. The
 * system property playone.storage names the folder that serves as the device's external storage.
 * Run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() {
        String storage = System.getProperty("playone.storage");
        if (storage != null) {
            ShadowEnvironment.setExternalStorageDirectory(Paths.get(storage).toAbsolutePath());
        }
        MainActivity main = AppRunner.start();
        ViewPager pager = main.findViewById(R.id.view_pager);
        System.out.println("Shown: " + main.getClass().getSimpleName());
        for (int tab = 0; tab < pager.getAdapter().getCount(); tab++) {
            System.out.println((tab == pager.getCurrentItem() ? "* " : "  ") + pager.getAdapter().getPageTitle(tab));
        }
        Fragment grid = AppRunner.shownInTab(main, pager.getCurrentItem());
        RecyclerView tiles = grid.getView().findViewById(R.id.recycler_view);
        TextView noData = grid.getView().findViewById(R.id.tv_no_data);
        if (grid.getView().findViewById(R.id.rl_no_data).getVisibility() == View.VISIBLE) {
            System.out.println("    " + noData.getText());
        }
        for (int i = 0; tiles.getAdapter() != null && i < tiles.getAdapter().getItemCount(); i++) {
            View tile = AppRunner.tile(tiles, i);
            System.out.println("    " + ((TextView) tile.findViewById(R.id.tv_file_name)).getText()
                    + ((TextView) tile.findViewById(R.id.tv_file_size)).getText());
        }
    }
}
