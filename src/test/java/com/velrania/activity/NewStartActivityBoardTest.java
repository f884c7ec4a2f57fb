/*
 * Drives NewStartActivity against ShadowLogicWiFi, Robolectric's shadow of LogicWiFi. Each test
 * enters through the launcher's chooser, so the mode preference and the intent are set as the
 * launcher sets them. The tests cover the chooser and video frames reaching both eye views. They
 * also cover control frames sent about every 40 ms, photos, screenshots, recordings, resolution
 * switching, the Wi-Fi icon and the layout of a control frame. The board's timers and threads run
 * in wall-clock time, so tests poll with waitFor. Every controller built is destroyed in @After,
 * and the shared photo and recording folders are emptied.
 */
package com.velrania.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrania.R;
import com.velrania.widget.AirSld;
import com.zenvevan.lgwifilib.LogicWiFi;
import com.zenvevan.lgwifilib.ShadowLogicWiFi;
import com.zenvevan.utils.FileManageSys;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/** The flight screen on the Wi-Fi board, driven from the launcher with the board's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NewStartActivityBoardTest {
    /**
     * Every controller this test builds, in creation order, so close() can destroy them newest
     * first.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private MainActivity main;

    @Before
    public void launch() {
        // The flight screen lays out again before every draw: frames wait for the clock.
        ShadowChoreographer.setPaused(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Each test starts from a fully set-up launcher, because the flight screen is opened only
        // through its chooser.
        main = keep(Robolectric.buildActivity(MainActivity.class).setup()).get();
    }

    @After
    public void close() {
        // Reverse order destroys each flight screen before the launcher that opened it.
        // Controllers already destroyed are skipped, so destroy is not called on them twice.
        for (int i = opened.size() - 1; i >= 0; i--) {
            if (!opened.get(i).get().isDestroyed()) opened.get(i).pause().stop().destroy();
        }
        // Leave the shared folders empty, as other tests expect them.
        emptied(FileManageSys.get_snapshot_path());
        emptied(FileManageSys.get_record_path());
    }

    @Test
    public void chooserOpensOnStartClosesOnTouchAndPicksMode() {
        main.main_start.performClick();
        assertEquals(View.VISIBLE, main.choose_layout.getVisibility());
        // A touch anywhere on the chooser overlay, even near its corner at (10, 10), hides it.
        main.choose_layout.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        assertEquals(View.GONE, main.choose_layout.getVisibility());

        main.main_start.performClick();
        main.remote_mode_btn.performClick();
        // Remote mode writes mRemote=true. Photo mode below is read with the opposite default,
        // true, so reading false proves that false was actually written.
        assertTrue(MainActivity.mRemotePreferen.getBoolean("mRemote", false));
        assertEquals(View.GONE, main.choose_layout.getVisibility());
        assertEquals(NewStartActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.main_start.performClick();
        main.photo_mode_btn.performClick();
        assertFalse(MainActivity.mRemotePreferen.getBoolean("mRemote", true));
        assertEquals(NewStartActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void boardFramesReachBothEyeViews() {
        NewStartActivity screen = open(false);
        View eye = screen.findViewById(R.id.newSview), eye3d = screen.findViewById(R.id.new3dview);
        // Frames arrive from the board's own thread, so the test waits until the 3D view holds a
        // bitmap instead of checking at once.
        waitFor(() -> ReflectionHelpers.getField(eye3d, "frame") != null);

        assertEquals(View.VISIBLE, eye.getVisibility());
        // Bar n spans x = 60n to 60n + 59, so each bar is sampled at its centre, 60n + 30. For
        // example, red (n = 5) is read at x = 330 and y = 10.
        for (View view : new View[]{eye, eye3d}) {
            Bitmap frame = ReflectionHelpers.getField(view, "frame");
            assertEquals(480, frame.getWidth());
            assertEquals(320, frame.getHeight());
            // Bars of 60 px across the top: white, yellow, cyan, green, magenta, red, blue, black.
            assertEquals(0xffffffff, frame.getPixel(30, 10));
            assertEquals(0xffff0000, frame.getPixel(5 * 60 + 30, 10));
            assertEquals(0xff0000ff, frame.getPixel(6 * 60 + 30, 10));
            assertEquals(0xff000000, frame.getPixel(7 * 60 + 30, 10));
        }
    }

    @Test
    public void controlFramesEvery40msUntilBackAndNoneInRemoteMode() throws Exception {
        NewStartActivity screen = open(false);
        // Waits for the first control frame so that the one-second count starts with the timer
        // already running.
        waitFor(() -> ShadowLogicWiFi.ctrlFrameCount > 0);
        int before = ShadowLogicWiFi.ctrlFrameCount;
        Thread.sleep(1000);
        int sent = ShadowLogicWiFi.ctrlFrameCount - before;
        // At one frame per 40 ms, a second holds 25 frames. The range 10 to 27 allows for sleep
        // jitter and a slow host.
        assertTrue("frames in 1 s: " + sent, sent >= 10 && sent <= 27);
        assertValidFrame(ShadowLogicWiFi.lastCtrlFrame);

        screen.findViewById(R.id.back).performClick();
        assertTrue(screen.isFinishing());
        // Back must cancel the static send timer and set it to null. The 200 ms wait then shows
        // that no further frame is sent.
        assertNull(NewStartActivity.timersend);
        int atBack = ShadowLogicWiFi.ctrlFrameCount;
        Thread.sleep(200);
        assertEquals(atBack, ShadowLogicWiFi.ctrlFrameCount);

        // Reopened in remote mode, the board stays connected (IsConnect is 1) but the frame count
        // stays at its value from back, so remote mode sends no control frames.
        NewStartActivity remote = open(true);
        assertTrue(remote.isRemote);
        Thread.sleep(300);
        assertEquals(1, LogicWiFi.getInstance().IsConnect());
        assertEquals(atBack, ShadowLogicWiFi.ctrlFrameCount);
    }

    @Test
    public void photoSavesTheFrameAsJpegOnlyWhileConnected() throws Exception {
        File folder = emptied(FileManageSys.get_snapshot_path());
        NewStartActivity screen = open(false);
        // A photo needs a frame from the board to save, so the test waits for one first.
        waitFor(() -> ShadowLogicWiFi.currentFrame != null);

        screen.findViewById(R.id.take_photo).performClick();
        File[] photos = folder.listFiles();
        assertEquals(1, photos.length);
        // The name is the 14-digit time stamp from y_sformat plus .jpg. The image keeps the
        // stream's 480 px width.
        assertTrue(photos[0].getName(), photos[0].getName().matches("\\d{14}\\.jpg"));
        assertEquals(480, ImageIO.read(photos[0]).getWidth());
        assertEquals("snapshot", ShadowToast.getTextOfLatestToast());

        // After StopPlay the photo button does nothing: the folder still holds one file, and the
        // number of toasts shown stays the same.
        LogicWiFi.getInstance().StopPlay();
        int toasts = ShadowToast.shownToastCount();
        screen.findViewById(R.id.take_photo).performClick();
        assertEquals(1, folder.listFiles().length);
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void screenshotOfTheVideoViewIsSavedAsJpeg() throws Exception {
        File folder = emptied(FileManageSys.get_snapshot_path());
        View eye = open(false).findViewById(R.id.newSview);
        File shot = new File(folder, "shot.jpg");

        // The screenshot is drawn from the view itself, so its width is the view's laid-out width,
        // not the 480 px stream width.
        LogicWiFi.lgSaveGLSurfaceView2Jpg(eye, shot.getPath());
        assertEquals(eye.getWidth(), ImageIO.read(shot).getWidth());
    }

    @Test
    public void boardReportsWithoutInfoAreDropped() {
        LogicWiFi board = LogicWiFi.getInstance();
        // Each board callback is called directly with null info. There is no assertion: the test
        // passes if neither these calls nor the main-looper work run by idle() throws.
        ReflectionHelpers.callInstanceMethod(board, "lgCallbackSdCarStatus", ClassParameter.from(LogicWiFi.lgSdCarStatusInFo.class, null));
        ReflectionHelpers.callInstanceMethod(board, "lgCallbackSdCarBasicInFo", ClassParameter.from(LogicWiFi.lgSdCarBasicInFo.class, null));
        ReflectionHelpers.callInstanceMethod(board, "lgCallbackSdCarDlState", ClassParameter.from(LogicWiFi.lgSdCarDlState.class, null));
        ReflectionHelpers.callInstanceMethod(board, "lgCallbackBroadcastInFo", ClassParameter.from(LogicWiFi.lgBroadcastInFo.class, null));
        idle();
    }

    @Test
    public void recordWritesVideoAndThumbnailAndShowsTheTime() throws Exception {
        File folder = emptied(FileManageSys.get_record_path());
        NewStartActivity screen = open(false);
        waitFor(() -> ShadowLogicWiFi.currentFrame != null);
        TextView time = screen.findViewById(R.id.record_time);

        // The first tap starts recording and shows the timer. Waiting for 00:01 gives at least one
        // second of frames to write.
        screen.findViewById(R.id.record).performClick();
        assertEquals(View.VISIBLE, time.getVisibility());
        waitFor(() -> "00:01".equals(time.getText().toString()));
        screen.findViewById(R.id.record).performClick();
        assertEquals(View.GONE, time.getVisibility());
        // Stopping resets the label to 00:00 and RecordState to 0. It leaves exactly two files
        // sharing one stem: the .mp4 and its .jpg cover.
        assertEquals("00:00", time.getText().toString());
        assertEquals(0, LogicWiFi.getInstance().RecordState());

        File[] files = folder.listFiles();
        assertEquals(2, files.length);
        // Cutting at the first dot gives the shared stem whichever of the two files comes first.
        String stem = files[0].getName().replaceAll("\\..*", "");
        assertTrue(new File(folder, stem + ".jpg").isFile());
        byte[] video = Files.readAllBytes(new File(folder, stem + ".mp4").toPath());
        // An MP4 starts with a 4-byte box size followed by the type ftyp at bytes 4 to 7.
        // ISO-8859-1 maps each byte to one char, so the search for moov matches raw bytes.
        assertEquals("ftyp", new String(video, 4, 4));
        assertTrue(new String(video, "ISO-8859-1").contains("moov"));
        // The cover is taken from the 480×320 stream, so its height is 320.
        assertEquals(320, ImageIO.read(new File(folder, stem + ".jpg")).getHeight());
    }

    @Test
    public void resolutionButtonTogglesIconAndTheStreamSize() {
        NewStartActivity screen = open(false);
        View eye = screen.findViewById(R.id.newSview);
        ImageView vga = screen.findViewById(R.id.vga);
        waitFor(() -> ReflectionHelpers.getField(eye, "frame") != null);

        // The first tap shows the p720 icon and the frames become 800×600. The second tap brings
        // back the vga icon and 480-wide frames.
        vga.performClick();
        assertEquals(R.drawable.p720, shadowOf(vga.getDrawable()).getCreatedFromResId());
        waitFor(() -> ((Bitmap) ReflectionHelpers.getField(eye, "frame")).getWidth() == 800);
        assertEquals(600, ((Bitmap) ReflectionHelpers.getField(eye, "frame")).getHeight());

        vga.performClick();
        assertEquals(R.drawable.vga, shadowOf(vga.getDrawable()).getCreatedFromResId());
        waitFor(() -> ((Bitmap) ReflectionHelpers.getField(eye, "frame")).getWidth() == 480);
    }

    @Test
    public void wifiIconFollowsRssiAndWifiState() throws Exception {
        NewStartActivity screen = open(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setConnectionInfo(info);
        // An address is set because, without one, the icon shows no signal (checked at the end).
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));

        // Full signal gives icon level 4 and 25% gives level 1. Both points fit level = percentage
        // × 4.
        ShadowWifiManager.setSignalLevelInPercent(1f);
        broadcast(new Intent(WifiManager.RSSI_CHANGED_ACTION));
        assertEquals(4, screen.wifi.getDrawable().getLevel());
        ShadowWifiManager.setSignalLevelInPercent(0.25f);
        broadcast(new Intent(WifiManager.RSSI_CHANGED_ACTION));
        assertEquals(1, screen.wifi.getDrawable().getLevel());
        // Turning Wi-Fi off drops the icon to 0, whatever the last signal was.
        broadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
        assertEquals(0, screen.wifi.getDrawable().getLevel());
        // Without an address there is no signal to show.
        ShadowWifiManager.setSignalLevelInPercent(1f);
        // A fresh WifiInfo has no address, so even at full signal the level is 0.
        shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance());
        broadcast(new Intent(WifiManager.RSSI_CHANGED_ACTION));
        assertEquals(0, screen.wifi.getDrawable().getLevel());
    }

    @Test
    public void filesButtonOpensFiles() {
        NewStartActivity screen = open(false);
        screen.findViewById(R.id.files).performClick();
        assertEquals(FilesActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** Mode 2: the left pad is throttle; dragged to the top with high speed on. */
    @Test
    public void frameCarriesFullThrottleAndSpeedFlag() {
        NewStartActivity screen = open(false);
        AirSld pad = screen.findViewById(R.id.show1);
        screen.findViewById(R.id.speed2).performClick();
        // Half the pad's size is its centre. Moving to y = 0 then drags the stick to the top edge.
        float middle = pad.airsize / 2;
        pad.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, middle, middle));
        pad.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, middle, 0));
        // Byte 0 carries the throttle, and 255 means full throttle. Bit 0x80 of byte 5 is the
        // high-speed flag turned on by the speed2 tap.
        waitFor(() -> ShadowLogicWiFi.lastCtrlFrame != null && ShadowLogicWiFi.lastCtrlFrame[0] == (byte) 255);

        byte[] frame = ShadowLogicWiFi.lastCtrlFrame;
        assertEquals(0x80, frame[5] & 0x80);
        assertValidFrame(frame);
    }

    @Test
    public void recordTimeReadsAsMinutesAndSeconds() {
        // The argument is in milliseconds, cut down to whole seconds. Minutes do not wrap at an
        // hour: 999 gives 00:00, 65000 gives 01:05 and 3725000 gives 62:05.
        assertEquals("00:00", NewStartActivity.lgformatTime(999));
        assertEquals("01:05", NewStartActivity.lgformatTime(65000));
        assertEquals("62:05", NewStartActivity.lgformatTime(3725000));
    }

    /** Taps through the launcher's chooser and opens the flight screen it starts. */
    private NewStartActivity open(boolean remote) {
        main.main_start.performClick();
        (remote ? main.remote_mode_btn : main.photo_mode_btn).performClick();
        // The launcher's own intent is used, so the flight screen gets exactly what the chosen
        // mode put in it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        NewStartActivity screen = keep(Robolectric.buildActivity(NewStartActivity.class, intent).setup()).get();
        // Runs what the screen posted to the main looper while it started.
        idle();
        return screen;
    }

    private <T extends ActivityController<?>> T keep(T controller) {
        opened.add(controller);
        return controller;
    }

    private static void idle() {
        // Advances the main looper's clock by 40 ms and runs everything that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
    }

    /** Timers and the board run in real time: wait up to 5 s for the condition. */
    private static void waitFor(BooleanSupplier condition) {
        // Polls every 20 ms of real time and advances the looper clock by 40 ms each round, so
        // timers on both clocks move forward. Fails once 5 s have passed.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }

    private static void broadcast(Intent intent) {
        // Robolectric delivers the broadcast on the main looper, so idle() must run before the
        // icon is read.
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        idle();
    }

    private static MotionEvent touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, and the meta state is 0.
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    private static File emptied(String path) {
        File folder = new File(path);
        File[] files = folder.listFiles();
        // listFiles returns null when the folder does not exist, and then there is nothing to
        // delete.
        if (files != null) for (File f : files) f.delete();
        return folder;
    }

    private static void assertValidFrame(byte[] frame) {
        assertNotNull(frame);
        // A control frame is 10 bytes, with the checksum in the last one.
        assertEquals(10, frame.length);
        int sum = 0;
        // The checksum is the XOR of bytes 0 to 8 plus 0x55, cut to a byte. For example, bytes
        // that XOR to 0x10 give 0x65.
        for (int i = 0; i < 9; i++) sum ^= frame[i];
        assertEquals((byte) (sum + 0x55), frame[9]);
    }
}
