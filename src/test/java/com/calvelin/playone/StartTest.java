/*
 * Runs the app under Robolectric through AppRunner and checks the launch flow. The splash activity
 * hands over to MainActivity and is finishing. Pressing back on the splash, then tearing it down,
 * leaves nothing started after three seconds of main-looper time. MainActivity's pager holds four
 * titled tabs, the first showing a grid, and back leaves an opened folder before it finishes the
 * activity.
 */
package com.calvelin.playone;

import android.support.v4.view.ViewPager;

import com.calvelin.playone.fragment.AppGridFragment;
import com.calvelin.playone.fragment.ImagesFragment;
import com.calvelin.playone.fragment.ImagesGridFragment;
import com.calvelin.playone.fragment.MusicGridFragment;
import com.calvelin.playone.fragment.VideoGridFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensMainActivityAfterThreeSecondsAndFinishes() {
        MainActivity main = AppRunner.start();
        assertTrue(AppRunner.splash.isFinishing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void backOnTheSplashOpensNothingLater() {
        ActivityController<SplashActivity> splash = AppRunner.launch();
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        // Advances the main looper by three seconds, so any start the splash had posted with a
        // delay would have run by now.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void fourTabsEachStartOnItsGridAndBackClosesAFolderFirst() throws Exception {
        // Creates one image, so the DCIM folder exists for the folder view opened below.
        AppRunner.file("DCIM/a.jpg", 10);
        MainActivity main = AppRunner.start();
        ViewPager pager = main.findViewById(R.id.view_pager);
        String[] titles = {"Images", "Music", "Video", "Apps"};
        for (int tab = 0; tab < 4; tab++) {
            assertEquals(titles[tab], pager.getAdapter().getPageTitle(tab));
        }
        assertTrue(AppRunner.shownInTab(main, 1) instanceof MusicGridFragment);
        assertTrue(AppRunner.shownInTab(main, 2) instanceof VideoGridFragment);
        assertTrue(AppRunner.shownInTab(main, 3) instanceof AppGridFragment);
        ImagesGridFragment grid = (ImagesGridFragment) AppRunner.shownInTab(main, 0);

        grid.navigateToImageFragment(AppRunner.storage() + "/DCIM");
        // Lets the pending fragment change finish before the tab's fragment is checked.
        AppRunner.idle();
        assertTrue(AppRunner.shownInTab(main, 0) instanceof ImagesFragment);
        main.onBackPressed();
        AppRunner.idle();
        assertTrue(AppRunner.shownInTab(main, 0) instanceof ImagesGridFragment);
        assertFalse(main.isFinishing());
        // With the grid shown again, a second back closes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
