/*
 * Checks the photo list screen against real files in the snapshot folder. Each test fills the
 * folder through Folders, opens PhotoActivity and reads its PhotoAdapter, then taps grid cells and
 * clicks select, delete and add_album. The adapter holds absolute paths, newest file first. The
 * folder is shared by all tests, so it is emptied before each test adds its files and again
 * afterwards.
 */
package com.velrania.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.velrania.R;
import com.velrania.adapter.PhotoAdapter;
import com.zenvevan.utils.FileManageSys;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoActivityTest {
    /**
     * The path ends in a separator: file names are appended to it directly, as in photos +
     * "z.jpg".
     */
    private final String photos = FileManageSys.get_snapshot_path();

    /** The folders outlive the test: leave them empty for the next one. */
    @After
    public void emptyFolders() {
        Folders.empty(photos);
    }

    @Test
    public void listsNewestFirstOpensPhotoAndDeletesMarkedOne() throws Exception {
        Folders.empty(photos);
        // The times T and T + 1000 make newer the later file, so it is grid item 0 and older is
        // item 1.
        File older = Folders.jpeg(photos, Folders.T);
        File newer = Folders.jpeg(photos, Folders.T + 1000);
        PhotoActivity activity = Folders.open(PhotoActivity.class);
        PhotoAdapter grid = activity.saImageItems;
        assertEquals(2, grid.getCount());
        assertEquals(newer.getAbsolutePath(), grid.getItem(0));

        GridView view = activity.findViewById(R.id.photo_files_grid_view);
        Folders.tap(view, 1);
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("file://" + older.getAbsolutePath(), viewer.getData().toString());
        assertEquals("image/*", viewer.getType());

        Folders.click(activity, R.id.select);
        // In select mode the same tap marks position 1, the older file. Delete, after its confirm
        // dialog, removes only that file.
        Folders.tap(view, 1);
        Folders.click(activity, R.id.delete);
        Folders.confirm();
        assertFalse(older.exists());
        assertTrue(newer.exists());
        assertEquals(1, grid.getCount());
        assertEquals(newer.getAbsolutePath(), grid.getItem(0));
    }

    @Test
    public void orderIsByDateNotNameAndOnlyJpegsAreListed() throws Exception {
        Folders.empty(photos);
        // Put in by hand: names sort the other way round from their dates.
        Folders.jpeg(photos, "a.jpg", Folders.T + 5000);
        Folders.jpeg(photos, "z.jpg", Folders.T + 9000);
        Folders.jpeg(photos, Folders.T + 7000);
        // The png is dated between the jpegs but is still left out of the list.
        Folders.file(photos, "c.png", Folders.T + 8000);
        PhotoAdapter grid = Folders.open(PhotoActivity.class).saImageItems;
        assertEquals(3, grid.getCount());
        // By date the order is z (T + 9000), the auto-named file (T + 7000), then a (T + 5000); a
        // sort by name would put a first.
        assertEquals(photos + "z.jpg", grid.getItem(0));
        assertEquals(photos + Folders.name(Folders.T + 7000) + ".jpg", grid.getItem(1));
        assertEquals(photos + "a.jpg", grid.getItem(2));
    }

    @Test
    public void selectionNeedsAMarkAndAddToAlbumScansMarkedPhotos() throws Exception {
        Folders.empty(photos);
        File first = Folders.jpeg(photos, Folders.T);
        File second = Folders.jpeg(photos, Folders.T + 1000);
        PhotoActivity activity = Folders.open(PhotoActivity.class);
        GridView view = activity.findViewById(R.id.photo_files_grid_view);

        // Outside select mode delete does nothing; in it, nothing marked asks to select.
        Folders.click(activity, R.id.delete);
        // Outside select mode, delete opens no dialog at all.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        Folders.click(activity, R.id.select);
        Folders.click(activity, R.id.delete);
        assertEquals("Select Picture", ShadowToast.getTextOfLatestToast());
        Folders.click(activity, R.id.add_album);
        // add_album with nothing marked shows a second toast rather than a dialog.
        assertEquals(2, ShadowToast.shownToastCount());

        // A second tap unmarks; add to album scans only what stays marked and deletes nothing.
        Folders.tap(view, 0);
        Folders.tap(view, 1);
        assertEquals(View.VISIBLE, view.getChildAt(1).findViewById(R.id.check_image).getVisibility());
        // Position 0 is second, the newer file. Marking 0 and 1 and then unmarking 0 leaves only
        // first marked, so only its path is scanned.
        Folders.tap(view, 0);
        assertEquals(View.GONE, view.getChildAt(0).findViewById(R.id.check_image).getVisibility());
        Folders.click(activity, R.id.add_album);
        Folders.confirm();
        assertEquals(java.util.Collections.singleton(first.getAbsolutePath()), ShadowMediaScannerConnection.getSavedPaths());
        assertTrue(first.exists() && second.exists());
        // Marks are cleared after the add.
        assertEquals(View.GONE, view.getChildAt(1).findViewById(R.id.check_image).getVisibility());
    }

    @Test
    public void emptyFolderSaysNoPicture() throws Exception {
        Folders.empty(photos);
        // A folder that holds no jpeg counts as having no picture.
        Folders.file(photos, "notes.txt", Folders.T);
        PhotoActivity activity = Folders.open(PhotoActivity.class);
        assertEquals("No Picture", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.findViewById(R.id.select).isEnabled());
        assertFalse(activity.findViewById(R.id.delete).isEnabled());

        new File(photos, "notes.txt").delete();
        // The folder itself is removed. Opening the screen again creates the folder anew and shows
        // the toast a second time.
        new File(photos).delete();
        Folders.open(PhotoActivity.class);
        assertTrue(new File(photos).isDirectory());
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
