package com.velrania.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.zenvevan.utils.FileManageSys;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FilesActivityTest {
    private final String photos = FileManageSys.get_snapshot_path();
    private final String videos = FileManageSys.get_record_path();

    /** The folders outlive the test: leave them empty for the next one. */
    @After
    public void emptyFolders() {
        Folders.empty(photos);
        Folders.empty(videos);
    }

    @Test
    public void showsCountsOpensGridsRefreshesOnReturnAndBackCloses() throws Exception {
        Folders.empty(photos);
        Folders.empty(videos);
        // The second photo is one second later, so the yyyyMMddHHmmss names differ and neither
        // file overwrites the other.
        Folders.jpeg(photos, Folders.T);
        Folders.jpeg(photos, Folders.T + 1000);
        // A board recording (.mp4 + cover) and an IP camera one (.avi + cover).
        Folders.file(videos, Folders.name(Folders.T) + ".mp4", Folders.T);
        // Each recording is a video plus a cover JPEG with the same stem. A count of 2 from these
        // four files shows that covers are not counted as recordings.
        Folders.jpeg(videos, Folders.T);
        Folders.file(videos, Folders.name(Folders.T + 1000) + ".avi", Folders.T + 1000);
        Folders.jpeg(videos, Folders.T + 1000);
        ActivityController<FilesActivity> controller = Robolectric.buildActivity(FilesActivity.class).setup();
        FilesActivity files = controller.get();
        // Both counts are read from the screen's labels as text.
        assertEquals("2", files.snapshotSizeText.getText().toString());
        assertEquals("2", files.recordSizeText.getText().toString());

        files.photoButton.performClick();
        assertEquals(PhotoActivity.class.getName(), shadowOf(files).getNextStartedActivity().getComponent().getClassName());
        files.videoButton.performClick();
        assertEquals(VideoActivity.class.getName(), shadowOf(files).getNextStartedActivity().getComponent().getClassName());
        // A photo taken meanwhile shows when the user comes back.
        controller.pause().stop();
        Folders.jpeg(photos, Folders.T + 2000);
        // Coming back through restart, start and resume must read the folder again, so the photo
        // count goes from 2 to 3.
        controller.restart().start().resume();
        assertEquals("3", files.snapshotSizeText.getText().toString());

        files.backButton.performClick();
        assertTrue(files.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void countsOnlyPhotoAndVideoFilesAndDeletesEmptyPhotos() throws Exception {
        Folders.empty(photos);
        Folders.empty(videos);
        Folders.jpeg(photos, Folders.T);
        // This zero-byte .jpg is treated as broken: it is left out of the count and the screen
        // deletes it (checked below).
        File empty = new File(photos, "broken.jpg");
        empty.createNewFile();
        // A .txt file in the photo folder is not counted as a photo.
        Folders.file(photos, "notes.txt", Folders.T);
        // Of these five names only .mp4, .mov and .avi count, giving 3. The .jpg and the .3gp are
        // not counted.
        for (String name : new String[]{"a.mp4", "b.mov", "c.avi", "c.jpg", "d.3gp"}) {
            Folders.file(videos, name, Folders.T);
        }
        FilesActivity files = Robolectric.buildActivity(FilesActivity.class).setup().get();
        assertEquals("1", files.snapshotSizeText.getText().toString());
        assertFalse(empty.exists());
        assertEquals("3", files.recordSizeText.getText().toString());

        // Folders removed by hand are made again and count nothing.
        Folders.empty(photos);
        // The folder is emptied first because File.delete does not remove a directory that still
        // has files in it.
        new File(photos).delete();
        // Counting a missing folder creates it again and returns 0 instead of failing.
        assertEquals(0, files.get_snapshot_size());
        assertTrue(new File(photos).isDirectory());
    }

    @Test
    public void emptyFilesThatAreNoPhotosStayAndLeaveTheCount() throws Exception {
        Folders.empty(photos);
        Folders.jpeg(photos, Folders.T);
        Folders.jpeg(photos, Folders.T + 1000);
        // .nomedia is empty, but it is not a .jpg, so unlike broken.jpg it is neither counted nor
        // deleted.
        File nomedia = new File(photos, ".nomedia");
        nomedia.createNewFile();
        FilesActivity files = Robolectric.buildActivity(FilesActivity.class).setup().get();
        assertEquals("2", files.snapshotSizeText.getText().toString());
        assertTrue(nomedia.exists());
    }
}
