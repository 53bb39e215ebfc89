/*
 * Checks the Video tab, index 2 of MainActivity's pager, against a fixed tree of files made before
 * each test. It covers a grid with one tile per folder that holds a video, and a folder view that
 * lists its videos with info dialogs and opens VideoActivity on a tap. It also checks a storage
 * walk done in a queued task, no extra image loader threads on reopening, and the Picasso request
 * handler that turns a video-scheme URI into a frame. Tiles are looked up in maps keyed by name,
 * built by ImagesTest's helpers.
 */
package com.calvelin.playone;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.VideoView;

import com.calvelin.playone.activity.VideoActivity;
import com.calvelin.playone.utils.VideoRequestHandler;
import com.squareup.picasso.Request;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.calvelin.playone.AppRunner.dialogText;
import static com.calvelin.playone.AppRunner.file;
import static com.calvelin.playone.AppRunner.idle;
import static com.calvelin.playone.ImagesTest.text;
import static com.calvelin.playone.ImagesTest.tiles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    /**
     * Kept because its path is checked in the info dialog, the player and the frame lookup.
     */
    private File a;

    @Before
    public void storage() throws Exception {
        // Only this size matters: 2048 is expected to show as "2 KB", while the other files just
        // need to exist; e.txt is the one file that is not a video.
        a = file("Movies/Trips/a.mp4", 2048);
        file("Movies/Trips/b.MOV", 10);
        file("Movies/Trips/c.mkv", 10);
        file("Clips/d.avi", 10);
        file("Clips/e.txt", 10);
        file("Other/f.mkv", 10);
    }

    private Map<String, View> folderTiles(MainActivity main) {
        return tiles(AppRunner.shownInTab(main, 2).getView().findViewById(R.id.recycler_view));
    }

    @Test
    public void oneTilePerFolderOfVideosWithItsEntryCountAndInfo() {
        Map<String, View> tiles = folderTiles(AppRunner.start());
        // Trips, Clips and Other each hold a video; Movies, which holds only the Trips folder,
        // gets no tile of its own.
        assertEquals(3, tiles.size());
        assertEquals(" (1)", text(tiles.get("Other"), R.id.tv_file_size));
        assertEquals(" (3)", text(tiles.get("Trips"), R.id.tv_file_size));
        // Clips counts 2 although only d.avi is a video, so the number in brackets counts every
        // entry in the folder, e.txt included.
        assertEquals(" (2)", text(tiles.get("Clips"), R.id.tv_file_size));

        tiles.get("Trips").findViewById(R.id.iv_item_info).performClick();
        assertEquals("Trips", dialogText(R.id.tv_file_name));
        assertEquals(AppRunner.storage() + "/Movies/Trips", dialogText(R.id.tv_file_path));
        // The folder dialog reports the same count, 3 for Trips, as "3 Files".
        assertEquals("3 Files", dialogText(R.id.tv_file_size));
        View title = ShadowDialog.getLatestDialog().findViewById(R.id.tv_title);
        // The dialog title's background is created from the video colour resource, so the dialog
        // takes the Video tab's colour.
        assertEquals(R.color.color_video_status_bar, shadowOf(title.getBackground()).getCreatedFromResId());
    }

    @Test
    public void emptyStorageShowsTheNoVideoText() throws Exception {
        for (String folder : new String[] {"Movies", "Clips", "Other"}) {
            ImagesTest.deleteTree(new File(AppRunner.storage(), folder));
        }
        // Clips comes back holding only a text file, so storage has a folder but no video, and the
        // grid must fall back to its no-data view.
        file("Clips/e.txt", 10);
        View grid = AppRunner.shownInTab(AppRunner.start(), 2).getView();
        assertEquals(View.VISIBLE, grid.findViewById(R.id.rl_no_data).getVisibility());
        assertEquals("No video found", text(grid, R.id.tv_no_data));
    }

    @Test
    public void aFolderListsItsVideosAndTappingOnePlaysIt() {
        MainActivity main = AppRunner.start();
        folderTiles(main).get("Trips").findViewById(R.id.iv_main).performClick();
        // Lets the folder fragment replace the grid before its tiles are read.
        idle();
        Map<String, View> videos = tiles(AppRunner.shownInTab(main, 2).getView().findViewById(R.id.recycler_view));
        // Trips lists all three videos, including b.MOV with its upper-case extension.
        assertEquals(3, videos.size());
        assertEquals("2 KB", text(videos.get("a.mp4"), R.id.tv_file_size));
        assertTrue(videos.containsKey("c.mkv"));

        videos.get("a.mp4").findViewById(R.id.iv_item_info).performClick();
        assertEquals("a.mp4", dialogText(R.id.tv_file_name));
        assertEquals(a.getPath(), dialogText(R.id.tv_file_path));
        // The file's dialog gives its own path and 2 KB, matching the 2048 passed when a was
        // created.
        assertEquals("2 KB", dialogText(R.id.tv_file_size));

        videos.get("a.mp4").findViewById(R.id.iv_main).performClick();
        VideoView video = AppRunner.follow(main, VideoActivity.class).findViewById(R.id.video_view);
        assertEquals(a.getPath(), shadowOf(video).getVideoPath());
        // START means the player was told to begin playback of that path.
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
    }

    @Test
    public void theGridWalksStorageInItsTask() throws Exception {
        List<Runnable> tasks = new ArrayList<>();
        // Work the app hands to this argument is collected instead of run, so the test decides
        // when the storage walk happens.
        MainActivity main = AppRunner.start(tasks::add);
        AppRunner.shownInTab(main, 2);
        // Created after the tab is shown but before the queued tasks run; finding Later afterwards
        // shows the storage is read inside the task, not when the tab appears.
        file("Later/g.mp4", 10);
        AppRunner.runTasks(tasks);
        assertTrue(folderTiles(main).containsKey("Later"));
    }

    private static long imageLoaderThreads() {
        // Counts live threads named Picasso-Dispatcher, the thread each Picasso instance starts,
        // so a higher count means another loader was built.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> thread.getName().equals("Picasso-Dispatcher")).count();
    }

    @Test
    public void reopeningAFolderOrTheGridStartsNoFurtherImageLoader() {
        MainActivity main = AppRunner.start();
        folderTiles(main).get("Trips").findViewById(R.id.iv_main).performClick();
        idle();
        // The baseline is taken after the first folder open, so a loader it needs already exists.
        long threads = imageLoaderThreads();
        for (int i = 0; i < 3; i++) {
            main.onBackPressed();
            idle();
            folderTiles(main).get("Trips").findViewById(R.id.iv_main).performClick();
            idle();
        }
        // A fresh start of the app and its Video grid must not add a loader either.
        folderTiles(AppRunner.start());
        assertEquals(threads, imageLoaderThreads());
    }

    @Test
    public void theRequestHandlerAnswersItsOwnSchemeWithAFrameOfTheVideo() throws Exception {
        VideoRequestHandler handler = new VideoRequestHandler();
        Bitmap frame = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888);
        // Registers a 16x9 frame at time 0 for a's path with Robolectric's retriever shadow; d.avi
        // gets no frame.
        ShadowMediaMetadataRetriever.addFrame(a.getPath(), 0, frame);
        Request video = new Request.Builder(Uri.parse(VideoRequestHandler.SCHEME_VIDEO + ":" + a.getPath())).build();
        assertTrue(handler.canHandleRequest(video));
        // A plain file URI for the same video is refused, so only the video-scheme prefix is
        // answered by this handler.
        assertFalse(handler.canHandleRequest(new Request.Builder(Uri.fromFile(a)).build()));
        Bitmap loaded = handler.load(video, 0).getBitmap();
        assertEquals(16, loaded.getWidth());
        assertEquals(9, loaded.getHeight());
        Request noFrame = new Request.Builder(Uri.parse(VideoRequestHandler.SCHEME_VIDEO + ":" + AppRunner.storage() + "/Clips/d.avi")).build();
        // With no frame registered, load returns null instead of a result.
        assertNull(handler.load(noFrame, 0));
    }
}
