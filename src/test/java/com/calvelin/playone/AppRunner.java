package com.calvelin.playone;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * Runs the app as its user does: the launcher's intent opens the splash, 3 s pass, and the
 * MainActivity it starts is shown. AsyncTasks run on the calling thread, so one idle() finishes a
 * scan.
 */
public class AppRunner {

    public static SplashActivity splash;
    public static ActivityController<MainActivity> main;
    /**
     * The controller of the activity that follow() showed last.
     */
    public static ActivityController<? extends Activity> followed;

    public static MainActivity start() {
        return start(Runnable::run);
    }

    /**
     * As start(), with the AsyncTasks handed to the given executor.
     */
    public static MainActivity start(Executor tasks) {
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        splash = launch().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        main = Robolectric.buildActivity(MainActivity.class, next).setup();
        idle();
        return main.get();
    }

    /**
     * Shows the activity that the launcher's intent opens: the splash.
     */
    public static ActivityController<SplashActivity> launch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(SplashActivity.class, launch).setup();
    }

    public static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Runs the tasks handed to a start(Executor) so far, and what they post.
     */
    public static void runTasks(List<Runnable> tasks) {
        for (Runnable task : new ArrayList<>(tasks)) {
            task.run();
        }
        tasks.clear();
        idle();
    }

    /**
     * Recreates the activity that follow() showed last, as a rotation does, and returns how many
     * fragments its manager then holds.
     */
    public static int fragmentsAfterRotation() {
        followed.recreate();
        return ((FragmentActivity) followed.get()).getSupportFragmentManager().getFragments().size();
    }

    public static File storage() {
        return Environment.getExternalStorageDirectory();
    }

    /**
     * Writes a file of the given size under external storage and returns it.
     */
    public static File file(String relativePath, int size) throws Exception {
        File file = new File(storage(), relativePath);
        file.getParentFile().mkdirs();
        java.nio.file.Files.write(file.toPath(), new byte[size]);
        return file;
    }

    /**
     * The fragment now shown by the container of the given tab.
     */
    public static Fragment shownInTab(MainActivity main, int tab) {
        ViewPager pager = main.findViewById(R.id.view_pager);
        pager.setCurrentItem(tab);
        idle();
        // FragmentPagerAdapter's own tag for the page at that position.
        Fragment container = main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + tab);
        return container.getChildFragmentManager().findFragmentById(R.id.container_frame);
    }

    /**
     * Builds and shows the activity that from started last, which must be of the given class.
     */
    public static <T extends Activity> T follow(Activity from, Class<T> activityClass) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertEquals(activityClass.getName(), intent.getComponent().getClassName());
        followed = Robolectric.buildActivity(activityClass, intent).setup();
        idle();
        return activityClass.cast(followed.get());
    }

    /**
     * The text of the view with that id in the dialog shown last.
     */
    public static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    /**
     * Lays the list out and returns the tile at the given position.
     */
    public static View tile(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 10000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
