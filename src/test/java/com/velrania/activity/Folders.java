package com.velrania.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.zenvevan.utils.FileManageSys;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Fills the app's folders as the flight screens do, and drives the photo and video grids. */
class Folders {
    /** A time of day for the files' names and dates; later files add seconds to it. */
    static final long T = 1700000000000L;

    /** Empties the folder, creating it if needed. */
    static void empty(String path) {
        File dir = new File(path);
        dir.mkdirs();
        for (File f : dir.listFiles()) f.delete();
    }

    /** The name the app gives a photo or recording taken at time t, without extension. */
    static String name(long t) {
        return FileManageSys.y_sformat.format(new Date(t));
    }

    /** A real JPEG written by the app's own writer, named and dated by t. */
    static File jpeg(String path, long t) {
        return jpeg(path, name(t) + ".jpg", t);
    }

    /** A real JPEG named name, dated t. */
    static File jpeg(String path, String name, long t) {
        Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.RED);
        FileManageSys.write_cover(path, RuntimeEnvironment.getApplication(), frame, name);
        File f = new File(path, name);
        f.setLastModified(t);
        return f;
    }

    /** A file of a few bytes (a recording's video, or anything put in by hand) dated t. */
    static File file(String path, String name, long t) throws IOException {
        File f = new File(path, name);
        Files.write(f.toPath(), new byte[]{0, 0, 0, 24});
        f.setLastModified(t);
        return f;
    }

    /** Waits for the grid's loader on AsyncTask's serial executor, then lets the main looper run its results. */
    static void loaded() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        idle();
    }

    /** Opens the grid screen and waits until it has loaded its folder. */
    static <T extends Activity> T open(Class<T> screen) throws InterruptedException {
        T activity = Robolectric.buildActivity(screen).setup().get();
        loaded();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Taps the view with that id, then lets the main looper run. */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Answers the open dialog with its positive button. */
    static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Taps the grid cell at position as a user would. */
    static void tap(GridView grid, int position) {
        View cell = grid.getChildAt(position - grid.getFirstVisiblePosition());
        grid.performItemClick(cell, position, position);
        idle();
    }
}
