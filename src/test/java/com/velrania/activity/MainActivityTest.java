/*
 * Tests the launcher MainActivity under Robolectric. With all permissions granted, it records a
 * 1280×720 screen size, hides the mode chooser, scales the start button and creates the four
 * storage folders. It also leaves the board link connected. Without permissions, it requests them,
 * creates no folder and leaves the link unconnected. The video button opens the video grid.
 */
package com.velrania.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import com.zenvevan.lgwifilib.LogicWiFi;
import com.zenvevan.utils.FileManageSys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void launchBindsViewsSizesButtonsAndCreatesFolders() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(1280, MyApplication.width);
        assertEquals(720, MyApplication.height);
        assertNotNull(main.choose_layout);
        assertEquals(View.GONE, main.choose_layout.getVisibility());
        // The start button's width is the screen width scaled by 325/1325: 1280 × 325 / 1325 =
        // 416000 / 1325 = 313 in integer math.
        assertEquals(1280 * 325 / 1325, main.main_start.getLayoutParams().width);
        // All four folders exist as directories after launch: the two local ones and the two SD
        // download ones.
        assertTrue(new File(FileManageSys.get_snapshot_path()).isDirectory());
        assertTrue(new File(FileManageSys.get_record_path()).isDirectory());
        assertTrue(new File(FileManageSys.SDDOWNLOAD_DCIM_PATH).isDirectory());
        assertTrue(new File(FileManageSys.SDDOWNLOAD_VIDEO_PATH).isDirectory());
        // Compare 0 in the test without permissions: IsConnect reads 1 only when the launcher
        // passed its permission check.
        assertEquals(1, LogicWiFi.getInstance().IsConnect());
    }

    @Test
    public void withoutPermissionsAsksAndCreatesNoFolders() {
        // The photo folder is removed first, so the exists check below proves that the launcher
        // did not create it.
        Folders.empty(FileManageSys.get_snapshot_path());
        new File(FileManageSys.get_snapshot_path()).delete();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Nothing is granted in this test, so the launcher must ask for at least one permission.
        assertTrue(shadowOf(main).getLastRequestedPermission().requestedPermissions.length > 0);
        assertFalse(new File(FileManageSys.get_snapshot_path()).exists());
        assertEquals(0, LogicWiFi.getInstance().IsConnect());
    }

    @Test
    public void videoButtonOpensTheVideoGrid() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.main_vido.performClick();
        assertEquals(VideoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
