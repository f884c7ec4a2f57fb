/*
 * Robolectric tests for the video list screen, run against the real record folder. Each test fills
 * the folder through the Folders helpers with videos and optional same-named .jpg covers at known
 * times, then opens VideoActivity. It then checks the adapter, the grid's thumbnails, toasts,
 * dialogs and the files on disk. Grid positions count from the newest video, and both helpers
 * below address rows by that position. The folder is emptied before each test and again after it,
 * so counts see only the files that test makes.
 */
package com.velrania.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.GridView;
import android.widget.ImageView;

import com.velrania.R;
import com.velrania.adapter.VideoAdapter;
import com.zenvevan.utils.FileManageSys;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoActivityTest {
    /**
     * The tests join this to file names by plain concatenation, so they rely on it ending in a
     * separator.
     */
    private final String videos = FileManageSys.get_record_path();

    /** The folders outlive the test: leave them empty for the next one. */
    @After
    public void emptyFolders() {
        Folders.empty(videos);
    }

    /**
     * Every position is marked before the delete, so positions refer to the grid as it stood
     * before it; deleting 0 and 2 of three rows leaves only the old row 1.
     */
    private static void deleteMarked(VideoActivity activity, int... positions) {
        GridView grid = activity.findViewById(R.id.photo_files_grid_view);
        Folders.click(activity, R.id.select);
        for (int position : positions) Folders.tap(grid, position);
        Folders.click(activity, R.id.delete);
        Folders.confirm();
    }

    private static ImageView thumbnail(VideoActivity activity, int position) {
        GridView grid = activity.findViewById(R.id.photo_files_grid_view);
        // The child index stands in for the adapter position, which holds while the grid lays out
        // every row from the first, as it does for these few files.
        return grid.getChildAt(position).findViewById(R.id.snapshot_image);
    }

    /** A recording as the flight screens leave it: the video and its same-named .jpg cover. */
    private File record(String extension, long t) throws Exception {
        // The cover is written first, and both files take their names from t.
        Folders.jpeg(videos, t);
        return Folders.file(videos, Folders.name(t) + extension, t);
    }

    @Test
    public void listsVideosNewestFirstWithThumbnailsAndDeletesVideoAndCover() throws Exception {
        Folders.empty(videos);
        File board = record(".mp4", Folders.T);
        File camera = record(".avi", Folders.T + 1000);
        File byHand = Folders.file(videos, "clip.mov", Folders.T + 2000);
        VideoActivity activity = Folders.open(VideoActivity.class);
        // A row's item is its cover's path when a cover of the same name exists, and the video's
        // own path otherwise.
        VideoAdapter grid = activity.saImageItems;
        assertEquals(3, grid.getCount());
        // Row 0 is clip.mov, the newest at T+2000, which has no cover: no bitmap and a black
        // background.
        assertNull(grid.getItemL(0).getBitmap());
        assertEquals(Color.BLACK, ((ColorDrawable) thumbnail(activity, 0).getBackground()).getColor());
        assertEquals(videos + Folders.name(Folders.T + 1000) + ".jpg", grid.getItem(1));
        assertNotNull(thumbnail(activity, 1).getDrawable());
        assertEquals(videos + Folders.name(Folders.T) + ".jpg", grid.getItem(2));

        // Row 1 is the .avi at T+1000; deleting it also removes its cover, leaving clip.mov at 0
        // and the .mp4 at 1.
        deleteMarked(activity, 1);
        assertFalse(camera.exists());
        assertFalse(new File(videos, Folders.name(Folders.T + 1000) + ".jpg").exists());
        assertTrue(board.exists() && byHand.exists());
        assertEquals(2, grid.getCount());

        // The row that showed black now shows a cover, with no black left behind it.
        deleteMarked(activity, 0);
        assertNotNull(thumbnail(activity, 0).getDrawable());
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) thumbnail(activity, 0).getBackground()).getColor());
    }

    @Test
    public void tapPlaysTheVideoInThePlayer() throws Exception {
        Folders.empty(videos);
        record(".mp4", Folders.T);
        File newer = record(".avi", Folders.T + 1000);
        VideoActivity activity = Folders.open(VideoActivity.class);
        // Row 0 is the newer .avi, so that is the path the player must receive.
        Folders.tap(activity.findViewById(R.id.photo_files_grid_view), 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyVideoPlayer.class.getName(), intent.getComponent().getClassName());

        // The player is built from the started intent itself, so the check covers what the list
        // put into it.
        MyVideoPlayer player = Robolectric.buildActivity(MyVideoPlayer.class, intent).setup().get();
        ShadowVideoView video = shadowOf(player.videoView);
        assertEquals(newer.getAbsolutePath(), video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void thumbnailsPairByWholeNameAndTheGridFollowsDeletes() throws Exception {
        Folders.empty(videos);
        File c = Folders.file(videos, "c.avi", Folders.T + 3000);
        // The cover's later time doesn't move c from the top: the order follows the videos alone.
        File cCover = Folders.jpeg(videos, "c.jpg", Folders.T + 9000);
        File b = Folders.file(videos, "b.mov", Folders.T + 2000);
        // bb.jpg does not pair with b.mov, so row 1 keeps the video's path and has no bitmap.
        Folders.jpeg(videos, "bb.jpg", Folders.T + 2000);
        File a = Folders.file(videos, "a.mp4", Folders.T + 1000);
        VideoActivity activity = Folders.open(VideoActivity.class);
        VideoAdapter grid = activity.saImageItems;
        assertEquals(3, grid.getCount());
        assertEquals(cCover.getAbsolutePath(), grid.getItem(0));
        assertEquals(b.getAbsolutePath(), grid.getItem(1));
        assertNull(grid.getItemL(1).getBitmap());
        assertEquals(a.getAbsolutePath(), grid.getItem(2));

        // A video with a cover and one without go; the one left shows black and plays by position.
        deleteMarked(activity, 0, 2);
        assertFalse(c.exists() || cCover.exists() || a.exists());
        assertTrue(b.exists());
        assertEquals(1, grid.getCount());
        assertEquals(Color.BLACK, ((ColorDrawable) thumbnail(activity, 0).getBackground()).getColor());
        assertNull(thumbnail(activity, 0).getDrawable());
        Folders.tap(activity.findViewById(R.id.photo_files_grid_view), 0);
        // cur_file shows that the tap went by the remaining row's position after the deletes.
        assertEquals(b.getAbsolutePath(), VideoActivity.cur_file);
    }

    @Test
    public void addToAlbumScansMarkedVideosAndALaterDeleteTakesOnlyNewMarks() throws Exception {
        Folders.empty(videos);
        File older = record(".mp4", Folders.T);
        File newer = record(".avi", Folders.T + 1000);
        VideoActivity activity = Folders.open(VideoActivity.class);
        GridView grid = activity.findViewById(R.id.photo_files_grid_view);
        Folders.click(activity, R.id.select);
        // Delete with nothing marked only shows a toast; select mode stays on, so the tap below
        // marks row 1, the older .mp4.
        Folders.click(activity, R.id.delete);
        assertEquals("Select Video", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        Folders.tap(grid, 1);
        Folders.click(activity, R.id.add_album);
        Folders.confirm();
        // The scanner receives the video's path, not its cover's.
        assertEquals(Collections.singleton(older.getAbsolutePath()), ShadowMediaScannerConnection.getSavedPaths());
        // Adding ends select mode: a new selection takes only what is marked then.
        Folders.click(activity, R.id.select);
        Folders.tap(grid, 0);
        Folders.click(activity, R.id.delete);
        Folders.confirm();
        assertTrue(older.exists());
        assertFalse(newer.exists());
        assertEquals(1, activity.saImageItems.getCount());
    }

    @Test
    public void folderWithoutVideosSaysNoVideo() throws Exception {
        Folders.empty(videos);
        // A lone cover is not a video, so the list stays empty.
        Folders.jpeg(videos, Folders.T);
        VideoActivity activity = Folders.open(VideoActivity.class);
        assertEquals("No Video", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.findViewById(R.id.select).isEnabled());
        assertFalse(activity.findViewById(R.id.delete).isEnabled());
    }
}
