/*
 * Drives the images tab of the main screen, and the full-screen gallery it opens, over a fixed
 * tree of files written before each test. Tests reach views through AppRunner, key list tiles by
 * their tv_file_name text with tiles, and read dialogs with dialogText. The gallery helpers take
 * the image list from the launching intent, so their indices match the pager and thumbnail strip.
 * The static tiles and text helpers are also used by the apps and music tests.
 */
package com.calvelin.playone;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvelin.playone.activity.ImagesActivity;
import com.calvelin.playone.fragment.ImagesFragment;
import com.calvelin.playone.model.image.ImagesData;
import com.calvelin.playone.utils.StaticUtils;
import com.calvelin.playone.utils.TouchImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.calvelin.playone.AppRunner.dialogText;
import static com.calvelin.playone.AppRunner.file;
import static com.calvelin.playone.AppRunner.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImagesTest {

    /**
     * Files made in storage() for each test: a and b sit directly in DCIM/Camera and c in its old
     * subfolder. Keeping them lets tests compare paths and check existence after deletes.
     */
    private File a, b, c;

    /**
     * Camera holds two images plus the old folder, Pictures holds one image and one text file, and
     * Docs holds only text, so Docs must get no tile. b's upper-case .JPEG extension must still
     * count as an image.
     */
    @Before
    public void storage() throws Exception {
        a = file("DCIM/Camera/a.jpg", 2048);
        b = file("DCIM/Camera/b.JPEG", 1536 * 1024);
        c = file("DCIM/Camera/old/c.png", 10);
        file("Pictures/d.png", 10);
        file("Pictures/notes.txt", 10);
        file("Docs/readme.txt", 10);
    }

    /**
     * The tiles of a list by the text of their tv_file_name.
     */
    static Map<String, View> tiles(RecyclerView list) {
        Map<String, View> tiles = new HashMap<>();
        // Keys each position's tile by its name text; if two tiles share a name, the later one
        // replaces the earlier in the map.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View tile = AppRunner.tile(list, i);
            tiles.put(((TextView) tile.findViewById(R.id.tv_file_name)).getText().toString(), tile);
        }
        return tiles;
    }

    static String text(View tile, int id) {
        return ((TextView) tile.findViewById(id)).getText().toString();
    }

    private Map<String, View> folderTiles(MainActivity main) {
        return tiles(AppRunner.shownInTab(main, 0).getView().findViewById(R.id.recycler_view));
    }

    /**
     * Taps the Camera tile's image and calls idle() before reading the tab, so the switch to the
     * folder's ImagesFragment has happened before the cast.
     */
    private ImagesFragment openCamera(MainActivity main) {
        folderTiles(main).get("Camera").findViewById(R.id.iv_main).performClick();
        idle();
        return (ImagesFragment) AppRunner.shownInTab(main, 0);
    }

    @Test
    public void oneTilePerFolderOfImagesWithItsEntryCount() {
        Map<String, View> tiles = folderTiles(AppRunner.start());
        // Docs has no image, so there are three tiles: Camera, old and Pictures. Counts are direct
        // entries: Camera's three are a.jpg, b.JPEG and the old folder, and Pictures' two include
        // notes.txt.
        assertEquals(3, tiles.size());
        assertEquals(" (3)", text(tiles.get("Camera"), R.id.tv_file_size));
        assertEquals(" (1)", text(tiles.get("old"), R.id.tv_file_size));
        assertEquals(" (2)", text(tiles.get("Pictures"), R.id.tv_file_size));
    }

    @Test
    public void emptyStorageShowsTheNoImageText() {
        // Deleting each top-level entry with its contents leaves the storage root itself in place
        // but empty.
        for (File folder : AppRunner.storage().listFiles()) {
            deleteTree(folder);
        }
        View grid = AppRunner.shownInTab(AppRunner.start(), 0).getView();
        assertEquals(View.VISIBLE, grid.findViewById(R.id.rl_no_data).getVisibility());
        assertEquals("No image found", text(grid, R.id.tv_no_data));
    }

    @Test
    public void theGridWalksStorageInItsTaskAndItsEmptyEndAfterLeavingIsHarmless() throws Exception {
        // Collecting runnables instead of running them lets the test choose when the storage walk
        // runs.
        List<Runnable> tasks = new ArrayList<>();
        MainActivity main = AppRunner.start(tasks::add);
        // Written after start but before the queued tasks run, so the Later tile can appear only
        // if the walk happens inside the task.
        file("Later/e.jpg", 10);
        AppRunner.runTasks(tasks);
        assertTrue(folderTiles(main).containsKey("Later"));

        for (File folder : AppRunner.storage().listFiles()) {
            deleteTree(folder);
        }
        // Second run with empty storage: the activity is destroyed before its queued walk runs,
        // and running that task afterwards must not throw.
        AppRunner.start(tasks::add);
        AppRunner.main.pause().stop().destroy();
        AppRunner.runTasks(tasks);
    }

    /**
     * Depth first: children are deleted before their directory, as File.delete fails on a
     * non-empty directory. listFiles gives null for a plain file, which ends the recursion; failed
     * deletes are ignored.
     */
    static void deleteTree(File file) {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            deleteTree(children[i]);
        }
        file.delete();
    }

    @Test
    public void folderInfoShowsNamePathAndFileCountInImageColours() {
        folderTiles(AppRunner.start()).get("Pictures").findViewById(R.id.iv_item_info).performClick();
        assertEquals("Pictures", dialogText(R.id.tv_file_name));
        assertEquals(AppRunner.storage() + "/Pictures", dialogText(R.id.tv_file_path));
        // notes.txt is counted too, so the dialog says 2 Files although only one entry is an
        // image. The OK tap below must dismiss the dialog.
        assertEquals("2 Files", dialogText(R.id.tv_file_size));
        View title = ShadowDialog.getLatestDialog().findViewById(R.id.tv_title);
        assertEquals(R.color.color_photo_status_bar, shadowOf(title.getBackground()).getCreatedFromResId());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aFolderListsItsImagesRecursivelyWithSizesAndInfo() {
        Map<String, View> images = tiles(openCamera(AppRunner.start()).getView().findViewById(R.id.recycler_view));
        // The listing is recursive: c.png from Camera/old appears beside a and b, while the old
        // folder itself gets no tile.
        assertEquals(3, images.size());
        assertEquals("2 KB", text(images.get("a.jpg"), R.id.tv_file_size));
        // b is 1572864 bytes, 1.5 MiB, yet shows "1 MB": this tile drops the fraction, unlike the
        // two-decimal sizes of the apps tab.
        assertEquals("1 MB", text(images.get("b.JPEG"), R.id.tv_file_size));
        assertTrue(images.containsKey("c.png"));

        images.get("a.jpg").findViewById(R.id.iv_item_info).performClick();
        assertEquals("a.jpg", dialogText(R.id.tv_file_name));
        assertEquals(a.getPath(), dialogText(R.id.tv_file_path));
        assertEquals("2 KB", dialogText(R.id.tv_file_size));
    }

    @Test
    public void fileSizeStepsThroughKbMbAndGb() throws Exception {
        File big = new File(AppRunner.storage(), "big.bin");
        // setLength makes a 3 GiB file without writing its bytes, so the GB step is reached
        // without filling storage.
        try (RandomAccessFile sparse = new RandomAccessFile(big, "rw")) {
            sparse.setLength(3L * 1024 * 1024 * 1024);
        }
        // 10 bytes give "0 KB", 1572864 bytes give "1 MB" and 3221225472 bytes give "3 GB", whole
        // numbers in each unit.
        assertEquals("0 KB", StaticUtils.getFileSize(c.getPath()));
        assertEquals("1 MB", StaticUtils.getFileSize(b.getPath()));
        assertEquals("3 GB", StaticUtils.getFileSize(big.getPath()));
        big.delete();
    }

    /**
     * Taps the named image in the Camera folder and returns the gallery it opens.
     */
    private ImagesActivity openGallery(String name) {
        MainActivity main = AppRunner.start();
        Map<String, View> images = tiles(openCamera(main).getView().findViewById(R.id.recycler_view));
        images.get(name).findViewById(R.id.iv_main).performClick();
        return AppRunner.follow(main, ImagesActivity.class);
    }

    @SuppressWarnings("unchecked")
    private static ArrayList<ImagesData> images(ImagesActivity gallery) {
        // The gallery's own list, read back from the "images_data" extra; the tests take pager and
        // strip positions from its order.
        return (ArrayList<ImagesData>) gallery.getIntent().getSerializableExtra("images_data");
    }

    private static int indexOf(ImagesActivity gallery, File image) {
        ArrayList<ImagesData> images = images(gallery);
        for (int i = 0; i < images.size(); i++) {
            if (images.get(i).getFilePath().equals(image.getPath())) {
                return i;
            }
        }
        // When the image is not in the gallery's list, this fails the test with the file as
        // message rather than returning -1.
        throw new AssertionError(image);
    }

    private static boolean highlighted(RecyclerView strip, int position) {
        ImageView thumbnail = (ImageView) AppRunner.tile(strip, position);
        // A thumbnail counts as highlighted only when its background was inflated from
        // rounded_red_bg.
        return shadowOf(thumbnail.getBackground()).getCreatedFromResId() == R.drawable.rounded_red_bg;
    }

    @Test
    public void galleryOpensAtTheTappedImageAndTheStripFollowsThePager() {
        ImagesActivity gallery = openGallery("b.JPEG");
        ViewPager pager = gallery.findViewById(R.id.vp_gallery);
        RecyclerView strip = gallery.findViewById(R.id.rv_scroller);
        // Positions come from the gallery's list rather than alphabetical order, so the test does
        // not depend on how the gallery sorts.
        int bIndex = indexOf(gallery, b);
        int aIndex = indexOf(gallery, a);
        assertEquals(bIndex, pager.getCurrentItem());
        assertTrue(highlighted(strip, bIndex));

        // Swiping the pager must move the red highlight from b's thumbnail to a's. In the other
        // direction, tapping b's thumbnail must bring the pager back to b.
        pager.setCurrentItem(aIndex);
        idle();
        assertTrue(highlighted(strip, aIndex));
        assertFalse(highlighted(strip, bIndex));

        AppRunner.tile(strip, bIndex).performClick();
        idle();
        assertEquals(bIndex, pager.getCurrentItem());
        // Expects one fragment after AppRunner's rotation, then takes the gallery again from
        // AppRunner.followed, and the back press is made on that instance.
        assertEquals(1, AppRunner.fragmentsAfterRotation());
        gallery = (ImagesActivity) AppRunner.followed.get();

        gallery.findViewById(R.id.iv_back).performClick();
        assertTrue(gallery.isFinishing());
    }

    /**
     * Builds a MotionEvent with one pointer per x, y pair in xy, with pointer ids 0, 1 and so on,
     * down time 0 and unit precision. An odd trailing value is ignored.
     */
    private static MotionEvent touch(long time, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * Reads the nine values of the view's image matrix, indexed by Matrix constants such as
     * MSCALE_X and MTRANS_X.
     */
    private static float[] matrix(ImageView view) {
        float[] values = new float[9];
        new Matrix(view.getImageMatrix()).getValues(values);
        return values;
    }

    @Test
    public void galleryImagesZoomWithAPinchAndDragWhileZoomed() {
        ViewPager pager = openGallery("a.jpg").findViewById(R.id.vp_gallery);
        TouchImageView image = (TouchImageView) pager.getChildAt(0);
        // Stands for the picture the image loader puts in, from its own threads.
        image.setImageBitmap(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));
        float fitted = matrix(image)[Matrix.MSCALE_X];
        image.dispatchTouchEvent(touch(0, MotionEvent.ACTION_DOWN, 300, 300));
        // The second finger goes down as pointer index 1, encoded in the action's pointer-index
        // bits.
        image.dispatchTouchEvent(touch(10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 300, 300, 500, 500));
        image.dispatchTouchEvent(touch(20, MotionEvent.ACTION_MOVE, 250, 250, 550, 550));
        // The distance between the fingers grows from about 283 px to about 849 px, three times as
        // far, so the zoom must end above 1.5 times the fitted scale.
        image.dispatchTouchEvent(touch(30, MotionEvent.ACTION_MOVE, 100, 100, 700, 700));
        image.dispatchTouchEvent(touch(40, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 700, 700));
        image.dispatchTouchEvent(touch(50, MotionEvent.ACTION_UP, 100, 100));
        float[] zoomed = matrix(image);
        assertTrue(zoomed[Matrix.MSCALE_X] > 1.5f * fitted);

        // A new one-finger gesture on the zoomed image: moving by (60, 40) must shift the
        // translation by exactly that much.
        image.dispatchTouchEvent(touch(60, MotionEvent.ACTION_DOWN, 100, 100));
        image.dispatchTouchEvent(touch(70, MotionEvent.ACTION_MOVE, 160, 140));
        float[] dragged = matrix(image);
        assertEquals(zoomed[Matrix.MTRANS_X] + 60, dragged[Matrix.MTRANS_X], 0.01);
        assertEquals(zoomed[Matrix.MTRANS_Y] + 40, dragged[Matrix.MTRANS_Y], 0.01);
    }

    @Test
    public void shareSendsTheShownImage() {
        // Opens at a and then moves to c before sharing, so the shared stream must follow the page
        // shown rather than the image first tapped.
        ImagesActivity gallery = openGallery("a.jpg");
        ((ViewPager) gallery.findViewById(R.id.vp_gallery)).setCurrentItem(indexOf(gallery, c));
        idle();
        gallery.findViewById(R.id.iv_share).performClick();
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(Uri.fromFile(c), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /**
     * Opens the delete confirmation, taps the button with the given id, such as tv_ok or
     * tv_cancel, then calls idle() so the result has taken effect.
     */
    private static void answerDelete(ImagesActivity gallery, int answer) {
        gallery.findViewById(R.id.iv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(answer).performClick();
        idle();
    }

    @Test
    public void deleteAsksThenDeletesTheShownImageEvenAfterASwipe() {
        ImagesActivity gallery = openGallery("a.jpg");
        ViewPager pager = gallery.findViewById(R.id.vp_gallery);
        RecyclerView strip = gallery.findViewById(R.id.rv_scroller);
        // Copied before deleting, so the original three paths can still be checked by index
        // afterwards.
        ArrayList<ImagesData> images = new ArrayList<>(images(gallery));
        // Swipes to the third image, so the delete must hit the page shown and not a.jpg, which
        // opened the gallery.
        pager.setCurrentItem(2);
        idle();

        gallery.findViewById(R.id.iv_delete).performClick();
        assertEquals("Delete Image", dialogText(R.id.tv_title));
        assertEquals("Are you sure?", dialogText(R.id.tv_message));
        assertEquals("No", dialogText(R.id.tv_cancel));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        idle();
        assertFalse(new File(images.get(2).getFilePath()).exists());
        assertTrue(new File(images.get(0).getFilePath()).exists());
        assertTrue(new File(images.get(1).getFilePath()).exists());
        assertEquals("File Deleted.", ShadowToast.getTextOfLatestToast());
        // With index 2 of 3 removed, pager and strip both shrink to 2 and the current page falls
        // back to index 1, the new last one, which must be highlighted.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, strip.getAdapter().getItemCount());
        assertEquals(1, pager.getCurrentItem());
        assertTrue(highlighted(strip, 1));

        // Confirming again deletes images.get(1), the page now shown, leaving one image.
        answerDelete(gallery, R.id.tv_ok);
        assertFalse(new File(images.get(1).getFilePath()).exists());
        assertTrue(new File(images.get(0).getFilePath()).exists());
        assertEquals(1, pager.getAdapter().getCount());
    }

    @Test
    public void noKeepsTheImageAndAFailedDeleteSaysSo() {
        ImagesActivity gallery = openGallery("a.jpg");
        // Cancelling must keep the file and all three pages.
        answerDelete(gallery, R.id.tv_cancel);
        assertTrue(a.exists());
        assertEquals(3, ((ViewPager) gallery.findViewById(R.id.vp_gallery)).getAdapter().getCount());

        // Deleting a outside the gallery makes the confirmed delete fail, which must show the
        // failure toast and keep all three pages.
        a.delete();
        answerDelete(gallery, R.id.tv_ok);
        assertEquals("File Not Deleted.", ShadowToast.getTextOfLatestToast());
        assertEquals(3, ((ViewPager) gallery.findViewById(R.id.vp_gallery)).getAdapter().getCount());
    }
}
