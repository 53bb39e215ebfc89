/*
 * Checks the music tab and the player activity it opens, with Robolectric shadows standing in for
 * storage, media metadata and playback. Before each test, four songs are written in two folders
 * and registered with the metadata and media-player shadows. A create listener keeps the newest
 * MediaPlayer in player. play opens a Rock song and stores the activity and its song list, which
 * press, drag, pass and shown then act on; the seek bar works in percent of the 60 s length the
 * player reports.
 */
package com.calvelin.playone;

import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calvelin.playone.activity.MusicActivity;
import com.calvelin.playone.model.music.MusicData;
import com.calvelin.playone.utils.StaticUtils;
import com.calvelin.playone.utils.Utilities;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static com.calvelin.playone.AppRunner.dialogText;
import static com.calvelin.playone.AppRunner.idle;
import static com.calvelin.playone.ImagesTest.text;
import static com.calvelin.playone.ImagesTest.tiles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {

    /**
     * Set by the create listener in storage() on each creation, so it is the most recently created
     * player.
     */
    private MediaPlayer player;
    private MusicActivity activity;
    /**
     * Song list from the player's "music_data" extra; title(i) and the index arithmetic in the
     * tests follow its order, not file names.
     */
    private ArrayList<MusicData> songs;

    /**
     * Writes a song file and tells the host of its metadata and its 60 s length.
     */
    private static File song(String path, String title) throws Exception {
        // Metadata is stored under the file path for the info dialog, where the 185000 ms duration
        // shows as 3:05. The player shadow is told the file plays for 60000 ms with no preparation
        // delay, which drives the seek bar and time labels.
        File file = AppRunner.file(path, 3072);
        String p = file.getPath();
        ShadowMediaMetadataRetriever.addMetadata(p, MediaMetadataRetriever.METADATA_KEY_TITLE, title);
        ShadowMediaMetadataRetriever.addMetadata(p, MediaMetadataRetriever.METADATA_KEY_ARTIST, title + " Artist");
        ShadowMediaMetadataRetriever.addMetadata(p, MediaMetadataRetriever.METADATA_KEY_COMPOSER, title + " Composer");
        ShadowMediaMetadataRetriever.addMetadata(p, MediaMetadataRetriever.METADATA_KEY_ALBUM, title + " Album");
        ShadowMediaMetadataRetriever.addMetadata(p, MediaMetadataRetriever.METADATA_KEY_YEAR, "1999");
        ShadowMediaMetadataRetriever.addMetadata(p, MediaMetadataRetriever.METADATA_KEY_DURATION, "185000");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(p), new ShadowMediaPlayer.MediaInfo(60000, 0));
        return file;
    }

    @Before
    public void storage() throws Exception {
        song("Music/Rock/one.mp3", "One");
        song("Music/Rock/two.mp3", "Two");
        song("Music/Rock/three.MP3", "Three");
        song("Music/Jazz/four.mp3", "Four");
        // A non-song file, so Jazz's count of 2 shows that the folder count includes every entry,
        // not only songs.
        AppRunner.file("Music/Jazz/cover.txt", 10);
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = mediaPlayer);
    }

    private Map<String, View> folderTiles(MainActivity main) {
        return tiles(AppRunner.shownInTab(main, 1).getView().findViewById(R.id.recycler_view));
    }

    private Map<String, View> rockSongs(MainActivity main) {
        folderTiles(main).get("Rock").findViewById(R.id.iv_main).performClick();
        idle();
        return tiles(AppRunner.shownInTab(main, 1).getView().findViewById(R.id.recycler_view));
    }

    @Test
    public void oneTilePerMusicFolderWithPreviewCountAndInfo() {
        Map<String, View> tiles = folderTiles(AppRunner.start());
        assertEquals(2, tiles.size());
        assertEquals(" (3)", text(tiles.get("Rock"), R.id.tv_file_size));
        assertEquals(" (2)", text(tiles.get("Jazz"), R.id.tv_file_size));
        ImageView preview = tiles.get("Jazz").findViewById(R.id.iv_main);
        assertNotNull(((BitmapDrawable) preview.getDrawable()).getBitmap());

        tiles.get("Jazz").findViewById(R.id.iv_item_info).performClick();
        assertEquals("Jazz", dialogText(R.id.tv_file_name));
        assertEquals(AppRunner.storage() + "/Music/Jazz", dialogText(R.id.tv_file_path));
        assertEquals("2 Files", dialogText(R.id.tv_file_size));
        View title = ShadowDialog.getLatestDialog().findViewById(R.id.tv_title);
        assertEquals(R.color.color_music_status_bar, shadowOf(title.getBackground()).getCreatedFromResId());
    }

    @Test
    public void emptyStorageShowsTheNoMusicText() {
        // Empties both folders but keeps them, so the tab must show the no-music text rather than
        // empty tiles.
        for (String folder : new String[]{"Music/Rock", "Music/Jazz"}) {
            for (File file : new File(AppRunner.storage(), folder).listFiles()) {
                file.delete();
            }
        }
        View grid = AppRunner.shownInTab(AppRunner.start(), 1).getView();
        assertEquals(View.VISIBLE, grid.findViewById(R.id.rl_no_data).getVisibility());
        assertEquals("No music found", text(grid, R.id.tv_no_data));
    }

    @Test
    public void aFolderListsItsSongsWithSizeArtAndInfo() {
        // Tiles are keyed by song title here, since song rows show the metadata title in
        // tv_file_name.
        Map<String, View> songs = rockSongs(AppRunner.start());
        assertEquals(3, songs.size());
        View one = songs.get("One");
        // 3072 bytes shows as 3 KB. With no embedded art registered, the tile falls back to
        // ic_music_no_img.
        assertEquals("3 KB", text(one, R.id.tv_file_size));
        ImageView art = one.findViewById(R.id.iv_main);
        assertEquals(R.drawable.ic_music_no_img, shadowOf(art.getDrawable()).getCreatedFromResId());

        one.findViewById(R.id.iv_item_info).performClick();
        assertEquals("One Album", dialogText(R.id.tv_album_name));
        assertEquals("One", dialogText(R.id.tv_file_name));
        assertEquals(AppRunner.storage() + "/Music/Rock/one.mp3", dialogText(R.id.tv_file_path));
        assertEquals("3 KB", dialogText(R.id.tv_file_size));
        assertEquals("One Artist", dialogText(R.id.tv_artist_name));
        // This comes from the metadata duration, 185000 ms = 3 min 5 s, not from the 60 s the
        // player reports.
        assertEquals("3:05", dialogText(R.id.tv_song_duration));
        assertEquals("One Composer", dialogText(R.id.tv_composer_name));
        assertEquals("1999", dialogText(R.id.tv_song_year));
    }

    /**
     * Taps the named song in the Rock folder and shows the player it opens.
     */
    @SuppressWarnings("unchecked")
    private void play(String title) {
        MainActivity main = AppRunner.start();
        rockSongs(main).get(title).findViewById(R.id.iv_main).performClick();
        activity = AppRunner.follow(main, MusicActivity.class);
        songs = (ArrayList<MusicData>) activity.getIntent().getSerializableExtra("music_data");
    }

    private String shown(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String title(int index) {
        return songs.get(index).getSongName();
    }

    private void press(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private void pass(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Drags the seek bar to the given progress, of 100.
     */
    private void drag(int progress) {
        SeekBar seekBar = activity.findViewById(R.id.songProgressBar);
        seekBar.setProgress(progress);
        // setProgress from code does not call onStopTrackingTouch, so it is invoked by hand, and
        // the tests expect the seek there. For example, 50 of 100 of 60000 ms gives 30000 ms.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        idle();
    }

    /**
     * Ends the song now playing, as the host does when its time has passed.
     */
    private void finishSong() {
        // 99 percent of 60000 ms is 59400 ms; advancing the clock 1000 ms passes the 60000 ms end,
        // so the song completes.
        drag(99);
        pass(1000);
    }

    @Test
    public void tappingASongPlaysItWithTitleTimesAndPlayPause() {
        play("Two");
        assertEquals("Two", shown(R.id.songTitle));
        assertTrue(player.isPlaying());
        drag(50);
        // After 2500 ms more, the position is 32500 ms: the label shows 0:32, and the progress
        // 32500 / 60000 = 54.17 shows as 54.
        assertEquals(30000, player.getCurrentPosition());
        pass(2500);
        assertEquals("1:00", shown(R.id.songTotalDurationLabel));
        assertEquals("0:32", shown(R.id.songCurrentDurationLabel));
        assertEquals(54, ((SeekBar) activity.findViewById(R.id.songProgressBar)).getProgress());
        press(R.id.btnPlay);
        assertFalse(player.isPlaying());
        press(R.id.btnPlay);
        assertTrue(player.isPlaying());

        assertEquals(1, AppRunner.fragmentsAfterRotation());
    }

    @Test
    public void nextAndPreviousWrapAround() {
        play("One");
        // Steps forward to the last title of the list, whatever song that is, so the wrap is
        // tested from the end.
        while (!title(songs.size() - 1).equals(shown(R.id.songTitle))) {
            press(R.id.btnNext);
        }
        press(R.id.btnNext);
        assertEquals(title(0), shown(R.id.songTitle));
        press(R.id.btnPrevious);
        assertEquals(title(songs.size() - 1), shown(R.id.songTitle));
    }

    @Test
    public void forwardAndBackwardStepFiveSecondsClampedAtBothEnds() {
        play("One");
        // 5 percent of 60000 ms is 3000 ms. Forward adds 5000 to reach 8000, backward returns to
        // 3000, and a second backward must stop at 0 rather than -2000.
        drag(5);
        press(R.id.btnForward);
        assertEquals(8000, player.getCurrentPosition());
        press(R.id.btnBackward);
        assertEquals(3000, player.getCurrentPosition());
        press(R.id.btnBackward);
        assertEquals(0, player.getCurrentPosition());
        // From 57000 ms, a step forward would reach 62000, so the seek must stop at the 60000 ms
        // end. It is read as the pending seek because no idle follows the click.
        drag(95);
        activity.findViewById(R.id.btnForward).performClick();
        assertEquals(60000, shadowOf(player).getPendingSeek());
    }

    @Test
    public void shuffleAndRepeatExcludeEachOtherAndDecideWhatPlaysAtTheEnd() {
        play("One");
        // Index of One in the intent's order, since the list need not start with One.
        int one = songs.indexOf(songs.stream().filter(s -> s.getSongName().equals("One")).findFirst().get());
        finishSong();
        // With shuffle and repeat off, the finished song must hand over to the next index,
        // wrapping past the end.
        assertEquals(title((one + 1) % songs.size()), shown(R.id.songTitle));

        press(R.id.btnRepeat);
        assertEquals("Repeat is ON", ShadowToast.getTextOfLatestToast());
        String repeated = shown(R.id.songTitle);
        finishSong();
        assertEquals(repeated, shown(R.id.songTitle));

        // Turning shuffle on must reset repeat to its off icon. The six finishes only check that
        // playback continues, as no particular next song is asserted.
        press(R.id.btnShuffle);
        assertEquals("Shuffle is ON", ShadowToast.getTextOfLatestToast());
        ImageView repeat = activity.findViewById(R.id.btnRepeat);
        assertEquals(R.drawable.btn_repeat, shadowOf(repeat.getDrawable()).getCreatedFromResId());
        for (int i = 0; i < 6; i++) {
            finishSong();
            assertTrue(player.isPlaying());
        }
        // In the other direction, turning repeat on must reset the shuffle icon; the second press
        // turns repeat off again.
        press(R.id.btnRepeat);
        ImageView shuffle = activity.findViewById(R.id.btnShuffle);
        assertEquals(R.drawable.btn_shuffle, shadowOf(shuffle.getDrawable()).getCreatedFromResId());
        press(R.id.btnRepeat);
        assertEquals("Repeat is OFF", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePlaylistListsTheSongsAndPlaysThePickedOne() {
        play("One");
        press(R.id.btnPlaylist);
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        assertEquals(3, list.getAdapter().getItemCount());
        // Row 2 must show title(2); tapping it must play that song and dismiss the dialog.
        View row = AppRunner.tile(list, 2);
        assertEquals(title(2), ((TextView) row.findViewById(R.id.tv_song_name)).getText().toString());
        row.performClick();
        idle();
        assertEquals(title(2), shown(R.id.songTitle));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void timeConversions() {
        Utilities utilities = new Utilities();
        // 65000 ms gives 1:05 with no hour part; 3723000 ms = 1 h 2 min 3 s gives 1:02:03.
        assertEquals("1:05", utilities.milliSecondsToTimer(65000));
        assertEquals("1:02:03", utilities.milliSecondsToTimer(3723000));
        assertEquals(25, utilities.getProgressPercentage(2500, 10000));
        // A zero total must give 0 percent.
        assertEquals(0, utilities.getProgressPercentage(2500, 0));
        // 25 percent of 180000 ms is 45000 ms.
        assertEquals(45000, utilities.progressToTimer(25, 180000));
        // getTotalTime takes seconds. Below an hour it pads minutes to two digits, so 61 s gives
        // 01:01; from an hour on the hour is not padded, so 3909 s = 1 h 5 min 9 s gives 1:05:09.
        assertEquals("00:30", StaticUtils.getTotalTime(30));
        assertEquals("01:01", StaticUtils.getTotalTime(61));
        assertEquals("1:00:00", StaticUtils.getTotalTime(3600));
        assertEquals("1:05:09", StaticUtils.getTotalTime(3909));
        assertEquals("2:00:00", StaticUtils.getTotalTime(7200));
        assertEquals(30, StaticUtils.getFastForwardOrBackwardValue(300000));
    }
}
