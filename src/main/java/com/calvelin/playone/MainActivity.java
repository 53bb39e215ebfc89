/*
 * Shows the app's four tabs in a ViewPager and lets Back close an opened folder before it leaves
 * the app. onCreate sets up the shared ImageLoader before the layout inflates, then gives the
 * pager a TabAdapter. The adapter builds one container fragment per TAB_ position. Each time the
 * pager reports a new current page, setPrimaryItem stores that container in mShownContainer.
 * onBackPressed reads that field to pop the container's own back stack first.
 */
package com.calvelin.playone;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

import com.calvelin.playone.fragment.AppContainer;
import com.calvelin.playone.fragment.ImagesContainer;
import com.calvelin.playone.fragment.MusicContainer;
import com.calvelin.playone.fragment.VideoContainer;
import com.calvelin.playone.utils.AppConstant;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The four tabs, each a container fragment at its TAB_ position.
 */
public class MainActivity extends AppCompatActivity implements AppConstant {

    /**
     * Tab titles, in TAB_ order.
     */
    private final int[] titles = {R.string.tab_images, R.string.tab_music, R.string.tab_video, R.string.tab_apps};
    /**
     * The pager whose TabAdapter supplies the containers; it is kept after onCreate.
     */
    private ViewPager mViewPager;
    /**
     * The container of the tab now shown, as the pager reports it.
     */
    private Fragment mShownContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The grids, the image list and the gallery all load through the shared ImageLoader.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        setContentView(R.layout.activity_main);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        // FragmentPagerAdapter keeps the pages it creates in this manager, so getItem runs only
        // for a position whose fragment is not already there.
        mViewPager.setAdapter(new TabAdapter(getSupportFragmentManager()));
    }

    @Override
    public void onBackPressed() {
        // An opened folder returns to its grid before Back leaves the app.
        FragmentManager childManager = mShownContainer.getChildFragmentManager();
        // The child manager holds the stack that BaseFragmentManager.replaceFragment fills when
        // called with addToBackStack true.
        if (childManager.getBackStackEntryCount() > 0) {
            childManager.popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    class TabAdapter extends FragmentPagerAdapter {

        TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions are compared with the TAB_ constants, and any other position, TAB_APPS
            // included, falls through to AppContainer.
            switch (position) {
                case TAB_IMAGE:
                    return new ImagesContainer();
                case TAB_MUSIC:
                    return new MusicContainer();
                case TAB_VIDEO:
                    return new VideoContainer();
                default:
                    return new AppContainer();
            }
        }

        @Override
        public int getCount() {
            // The tab count comes from titles, so a new tab needs both a title here and a case in
            // getItem.
            return titles.length;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // The pager calls this with the object that getItem returned for the current page, so
            // the cast to Fragment holds.
            mShownContainer = (Fragment) object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(titles[position]);
        }
    }
}
