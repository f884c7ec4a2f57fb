/*
 * Runs StartActivity, the camera screen, against a local CameraWebServer whose host is written
 * into the "test_info" preferences, with the Wi-Fi name set through the Wi-Fi shadow. Tests check
 * when the camera connects and the serial link opens, the baud reset, the check byte of control
 * frames, and that keys, sticks, track and gravity reach the frames. They also check that photos
 * and recordings are written to disk. The camera and serial parts answer on their own threads, so
 * waitFor sleeps in real time while advancing the looper. State is shared through static fields of
 * CameraManage, CamLib and MyApplication, and tearDown disconnects the camera and clears
 * CameraManage's two status flags.
 */
package com.velrania.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.solbevex.CameraManage;
import com.solbevex.camlib.CamLib;
import com.solbevex.camlib.CameraWebServer;
import com.velrania.R;
import com.zenvevan.utils.FileManageSys;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    /**
     * The toast that both photo and record show when there is no camera.
     */
    private static final String NOT_CONNECTED = "The camera is not connected";
    /**
     * Created on a test's first launch and kept for its later launches, so only the first commBaud
     * passed counts.
     */
    private CameraWebServer web;
    private ActivityController<StartActivity> controller;

    @Before
    public void setUp() {
        // Frames (which clear the way for the camera's messages) come every 1 ms of the paused clock.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(1));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // The screen is torn down before the camera is disconnected. The static flags are then
        // cleared by hand for the next test, and the server is stopped last.
        if (controller != null) controller.pause().stop().destroy();
        MyApplication.camera.disconnect();
        CameraManage.connect_status = false;
        CameraManage.play_status = false;
        if (web != null) web.stop();
    }

    /** Opens the launcher (remote mode or not), then this screen by intent, the camera's web page answering commBaud. */
    private StartActivity launch(String ssid, String commBaud, boolean remote) throws IOException {
        // Only the first launch of a test creates the server and stores its host.
        if (web == null) {
            web = new CameraWebServer(commBaud);
            RuntimeEnvironment.getApplication().getSharedPreferences("test_info", Context.MODE_PRIVATE).edit()
                    .putString("camera_host", web.host()).commit();
        }
        // The SSID is set before either screen is built.
        setSsid(ssid);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The remote button is clicked on the launcher. This screen is then built directly, not
        // from the launcher's intent.
        if (remote) main.findViewById(R.id.remote_mode_btn).performClick();
        // Only one StartActivity runs at a time: any earlier one is taken through pause, stop and
        // destroy first.
        if (controller != null) controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(StartActivity.class).setup();
        return controller.get();
    }

    private static void setSsid(String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    /** The stand-ins answer on their own threads: waits in real time, the clock moving 10 ms each 10 ms. */
    private static boolean waitFor(long ms, BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each wait, so one that is already true returns at once.
        // Each round sleeps 10 ms and moves the looper 10 ms, so the two clocks stay close.
        for (long end = System.currentTimeMillis() + ms; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // The final check decides the result, so a condition that becomes true right at the
        // deadline still counts. waitFor(ms, () -> false) serves as a plain wait of ms.
        return done.getAsBoolean();
    }

    private static boolean videoAndSerial(StartActivity start) {
        // True only when the serial link is open, a frame bitmap exists and sView is shown.
        return CamLib.serialOpen && MyApplication.camera.lastMap != null
                && start.findViewById(R.id.sView).getVisibility() == View.VISIBLE;
    }

    private static void touch(View view, int action, float x, float y) {
        // The event goes straight to the view, so x and y are view-local and the window hierarchy
        // is not involved.
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
    }

    private static File[] files(String folder, String ext) {
        // An empty ext matches every name. For a folder that does not exist, listFiles gives null,
        // which becomes an empty array.
        File[] found = new File(folder).listFiles((dir, name) -> name.endsWith(ext));
        return found == null ? new File[0] : found;
    }

    private static void empty(String... folders) {
        // Deletes every entry that files lists in each folder.
        for (String folder : folders) for (File f : files(folder, "")) f.delete();
    }

    /** Alpha of the last frame's top-left pixel, read while CameraManage can't recycle it. */
    private static int cornerAlpha() {
        Bitmap frame = MyApplication.camera.lastMap;
        if (frame == null) return -1;
        // -1 means no frame or a recycled one, so it never equals the 255 or 0 the tests wait for.
        synchronized (frame) {
            return frame.isRecycled() ? -1 : Color.alpha(frame.getPixel(0, 0));
        }
    }

    @Test
    public void droneWifiAndBaud6StartVideoAndSerial() throws Exception {
        StartActivity start = launch("SKY_WIFI_1234", "6", false);

        // Baud "6" is the value the screen resets a camera to, so no reset happens here.
        assertTrue(waitFor(5000, () -> videoAndSerial(start)));
        assertTrue(CameraManage.connect_status);
    }

    @Test
    public void otherWifiNameNeverConnectsAndPhotoAndRecordSayNotConnected() throws Exception {
        empty(FileManageSys.get_snapshot_path(), FileManageSys.get_record_path());
        StartActivity start = launch("HomeNet", "6", false);

        // A full 500 ms passes without a connection on a name that does not match.
        assertFalse(waitFor(500, () -> CameraManage.connect_status));
        start.findViewById(R.id.take_photo).performClick();
        assertEquals(NOT_CONNECTED, ShadowToast.getTextOfLatestToast());
        // Toasts are reset so the next check sees only the toast from the record click.
        ShadowToast.reset();
        start.findViewById(R.id.record).performClick();
        assertEquals(NOT_CONNECTED, ShadowToast.getTextOfLatestToast());
        // Neither click writes any file within 300 ms.
        assertFalse(waitFor(300, () -> files(FileManageSys.get_snapshot_path(), "").length
                + files(FileManageSys.get_record_path(), "").length > 0));
        assertNull(MyApplication.camera.lastMap);

        // The screen tries again every 250 ms: on the drone's Wi-Fi it connects.
        setSsid("MOSCA_77");
        // One retry period of looper time starts the next try, which now sees the new name.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertTrue(waitFor(5000, () -> videoAndSerial(start)));
    }

    @Test
    public void otherBaudShowsResetToastSetsBaud6AndDisconnects() throws Exception {
        StartActivity start = launch("SkyTech-5", "3", false);

        // The condition waits for both results: the camera's baud is set to 6 and the connection
        // is dropped.
        assertTrue(waitFor(5000, () -> "6".equals(web.commBaud()) && !CameraManage.connect_status));
        // Runs the queued main-looper work so the toast has been shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(start.getString(R.string.baudreset), ShadowToast.getTextOfLatestToast());
        assertFalse(CamLib.serialOpen);
        assertNull(MyApplication.camera.lastMap);
    }

    @Test
    public void cameraPageThatDoesNotAnswerStopsNothing() throws Exception {
        // The server is started and stopped at once, so nothing answers at the stored host.
        web = new CameraWebServer("6");
        RuntimeEnvironment.getApplication().getSharedPreferences("test_info", Context.MODE_PRIVATE).edit()
                .putString("camera_host", web.host()).commit();
        web.stop();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        // Uncaught exceptions from any thread are collected instead of ending the run; the old
        // handler is restored in finally.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            StartActivity start = launch("SKY_WIFI_1234", "6", false);
            assertTrue(waitFor(5000, () -> videoAndSerial(start)));
            // Waits the full 500 ms; a true result would mean some thread threw.
            assertFalse(waitFor(500, () -> !crashes.isEmpty()));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void leavingWhileNotConnectedStopsTryingUntilTheScreenIsBack() throws Exception {
        launch("HomeNet", "6", false);
        assertFalse(waitFor(500, () -> CameraManage.connect_status));
        // Paused while the screen is still trying on the wrong network.
        controller.pause();
        // Tries begun before the pause end on the old network.
        Thread.sleep(1000);
        setSsid("MOSCA_77");
        // While the screen is paused, a full second on the matching network brings no connection.
        assertFalse(waitFor(1000, () -> CameraManage.connect_status));
        controller.resume();
        assertTrue(waitFor(5000, () -> CameraManage.connect_status));
    }

    private static int wifiReceivers() {
        // Finds the screen's Wi-Fi receiver by the RSSI_CHANGED_ACTION it listens for.
        return shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent(WifiManager.RSSI_CHANGED_ACTION)).size();
    }

    @Test
    public void wifiReceiverIsRegisteredOnceAndLetGoOnceWhenPausedTwice() throws Exception {
        StartActivity start = launch("SKY_WIFI_1234", "6", false);
        assertTrue(waitFor(5000, () -> videoAndSerial(start)));
        // The resume poll and the video-shown report both have run.
        waitFor(500, () -> false);
        assertEquals(1, wifiReceivers());
        // Paused again before the resume poll has run.
        controller.pause().resume().pause();
        // pause, resume, pause in a row leaves no receiver at all.
        assertEquals(0, wifiReceivers());
        controller.resume();
        // After resume there is exactly one receiver, checked again 500 ms later so that a delayed
        // registration would show up as a second.
        assertTrue(waitFor(5000, () -> wifiReceivers() == 1 && videoAndSerial(start)));
        waitFor(500, () -> false);
        assertEquals(1, wifiReceivers());
    }

    @Test
    public void controlFramesReachTheSerialLinkWithChecksum() throws Exception {
        launch("SKY_WIFI_1234", "6", false);
        assertTrue(waitFor(5000, () -> CamLib.serialOpen));
        // Counting from the current number ensures that the checked frames were sent after the
        // link opened.
        int count = CamLib.serialFrameCount;

        assertTrue(waitFor(5000, () -> CamLib.serialFrameCount >= count + 5));
        byte[] frame = CamLib.lastSerialFrame;
        int xor = 0;
        // The XOR runs on signed bytes, but its low 8 bits match the unsigned result, and the
        // (byte) cast keeps only those bits. The four 128s in bytes 0 to 3 XOR to 0.
        for (int i = 0; i < 9; i++) xor ^= frame[i];
        // Sticks centred (128), no flags but 0x20 in byte 4, trims at their stored middle.
        assertArrayEquals(new byte[] {(byte) 128, (byte) 128, (byte) 128, (byte) 128, 0x20},
                Arrays.copyOf(frame, 5));
        assertEquals((byte) (xor + 0x55), frame[9]);

        // Leaving the screen closes the serial link; coming back opens it again.
        controller.pause();
        // pause closes the serial link at once.
        assertFalse(CamLib.serialOpen);
        controller.resume();
        // The baseline is taken after resume, so the five frames waited for are new ones.
        int resumed = CamLib.serialFrameCount;
        assertTrue(waitFor(5000, () -> CamLib.serialFrameCount >= resumed + 5));
    }

    @Test
    public void heldKeyGoesToFullAndReleaseToTheCentre() throws Exception {
        StartActivity start = launch("SKY_WIFI_1234", "6", false);
        assertTrue(waitFor(5000, () -> CamLib.serialOpen && CamLib.lastSerialFrame != null));
        View key = start.findViewById(R.id.turnup_right_ll);

        // Mode 2: the right-up key is the elevator, 219 at once (sent as 91), 255 after 1 s (127).
        touch(key, MotionEvent.ACTION_DOWN, 5, 5);
        // Comparisons are on signed bytes: 91 and 127 compare directly, while 128 has to be
        // written (byte) 128, which is -128.
        assertTrue(waitFor(5000, () -> CamLib.lastSerialFrame[1] == 91));
        assertTrue(waitFor(5000, () -> CamLib.lastSerialFrame[1] == 127));
        touch(key, MotionEvent.ACTION_UP, 5, 5);
        assertTrue(waitFor(5000, () -> CamLib.lastSerialFrame[1] == (byte) 128));
    }

    @Test
    public void tappedThrottleKeyStaysAtTheCentre() throws Exception {
        StartActivity start = launch("SKY_WIFI_1234", "6", false);
        assertTrue(waitFor(5000, () -> CamLib.serialOpen && CamLib.lastSerialFrame != null));
        View key = start.findViewById(R.id.left_down_ll);

        touch(key, MotionEvent.ACTION_DOWN, 5, 5);
        // The down key sends 36 as soon as it is pressed.
        assertTrue(waitFor(5000, () -> CamLib.lastSerialFrame[0] == 36));
        touch(key, MotionEvent.ACTION_UP, 5, 5);
        assertTrue(waitFor(5000, () -> CamLib.lastSerialFrame[0] == (byte) 128));
        // 1.2 s after the release, byte 0 is still 128, so the held-press step never fired.
        Thread.sleep(1200);
        assertEquals((byte) 128, CamLib.lastSerialFrame[0]);
    }

    @Test
    public void leavingInTrackModeLetsTheNextScreenSendAndClose() throws Exception {
        // Each screen starts its send timer on resume, connected or not.
        launch("SKY_WIFI_1234", "6", false).findViewById(R.id.track).performClick();
        // launch destroys the first screen while track is still on; the second screen's back still
        // finishes it.
        StartActivity next = launch("SKY_WIFI_1234", "6", false);
        next.findViewById(R.id.back).performClick();
        assertTrue(next.isFinishing());
    }

    @Test
    public void photoSavesJpgAndRecordWritesAviWithCoverAndClock() throws Exception {
        String photos = FileManageSys.get_snapshot_path(), videos = FileManageSys.get_record_path();
        empty(photos, videos);
        StartActivity start = launch("SKY_WIFI_1234", "6", false);
        // Waits for playback and a first frame before the photo is taken.
        assertTrue(waitFor(5000, () -> CameraManage.play_status && MyApplication.camera.lastMap != null));

        start.findViewById(R.id.take_photo).performClick();
        assertTrue(waitFor(5000, () -> files(photos, ".jpg").length == 1));

        TextView clock = start.findViewById(R.id.record_time);
        start.findViewById(R.id.record).performClick();
        // The test calls on_record(1) itself, as the camera's report does. The clock becomes
        // visible and then reaches 00:01 along with the cover .jpg.
        start.on_record(1);
        assertEquals(View.VISIBLE, clock.getVisibility());
        assertTrue(waitFor(5000, () -> files(videos, ".jpg").length == 1 && "00:01".equals(clock.getText().toString())));
        start.findViewById(R.id.record).performClick();
        // Stopping hides the clock and sets it back to zero.
        assertEquals(View.GONE, clock.getVisibility());
        assertEquals("00:00", clock.getText().toString());
        // The camera's report started no second clock: none ticks on after the stop.
        waitFor(300, () -> false);
        // The clock text is read after a 300 ms pause, and the next 1.5 s must leave it unchanged.
        String stopped = clock.getText().toString();
        assertFalse(waitFor(1500, () -> !stopped.equals(clock.getText().toString())));

        File avi = files(videos, ".avi")[0], cover = files(videos, ".jpg")[0];
        // The cover shares the .avi's base name, and both the cover and the photo decode 320
        // pixels wide.
        assertEquals(avi.getName().replace(".avi", ".jpg"), cover.getName());
        assertEquals(320, BitmapFactory.decodeFile(cover.getPath()).getWidth());
        assertEquals(320, BitmapFactory.decodeFile(files(photos, ".jpg")[0].getPath()).getWidth());
        assertTrue(CamLib.recordedFrames > 0);
        try (FileInputStream in = new FileInputStream(avi)) {
            // The first two bytes of the .avi are checked.
            assertEquals(0xff, in.read());
            assertEquals(0xd8, in.read());
        }
    }

    @Test
    public void recordClockRollsMinutesAndRestartsWithEachRecording() throws Exception {
        empty(FileManageSys.get_record_path());
        StartActivity start = launch("SKY_WIFI_1234", "6", false);
        assertTrue(waitFor(5000, () -> CameraManage.play_status && MyApplication.camera.lastMap != null));
        TextView clock = start.findViewById(R.id.record_time);
        View record = start.findViewById(R.id.record);

        record.performClick();
        // sec is static, so the test can jump the clock ahead: from 59, the next tick shows 01:00.
        StartActivity.sec = 59;
        assertTrue(waitFor(5000, () -> "01:00".equals(clock.getText().toString())));
        record.performClick();
        // Stopping and starting again begins a new recording. 00:01 then shows that sec started
        // over at 0.
        record.performClick();
        assertTrue(waitFor(5000, () -> "00:01".equals(clock.getText().toString())));
        record.performClick();

        // Two recordings leave two covers and two .avi files.
        assertTrue(waitFor(5000, () -> files(FileManageSys.get_record_path(), ".jpg").length == 2));
        assertEquals(2, files(FileManageSys.get_record_path(), ".avi").length);
    }

    @Test
    public void sticksTrackGravityAndThreeDWorkOnThisScreen() throws Exception {
        StartActivity start = launch("SKY_WIFI_1234", "6", false);
        assertTrue(waitFor(5000, () -> CamLib.serialOpen && CamLib.lastSerialFrame != null));

        // Mode 2: the right stick drives the elevator; pushed to the top it sends 255 - 128.
        View stick = start.findViewById(R.id.show2);
        // Pressed at the centre (180, 180), then moved up to y 10.
        touch(stick, MotionEvent.ACTION_DOWN, 180, 180);
        touch(stick, MotionEvent.ACTION_MOVE, 180, 10);
        assertTrue(waitFor(5000, () -> CamLib.lastSerialFrame[1] == 127));
        touch(stick, MotionEvent.ACTION_UP, 180, 10);

        // Track: a path drawn to the right flies the ball and sends aileron 229.
        start.findViewById(R.id.track).performClick();
        View path = start.findViewById(R.id.newtrackview);
        touch(path, MotionEvent.ACTION_DOWN, 100, 400);
        touch(path, MotionEvent.ACTION_MOVE, 400, 400);
        // The stroke runs to the right, so it sends roll rather than pitch.
        touch(path, MotionEvent.ACTION_UP, 700, 400);
        assertTrue(waitFor(5000, () -> CamLib.lastSerialFrame[3] == (byte) 229));
        // trackball is static on StartActivity.
        assertEquals(View.VISIBLE, StartActivity.trackball.getVisibility());
        start.findViewById(R.id.back).performClick();
        assertEquals(View.GONE, path.getVisibility());

        // Gravity: holding the strip, a tilt to the right sends aileron 255.
        SensorManager sensors = (SensorManager) start.getSystemService(Context.SENSOR_SERVICE);
        // The sensor is added after the screen is already open, before gravity is turned on.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        start.findViewById(R.id.gravity).performClick();
        View strip = start.findViewById(R.id.middle_grivtiybg);
        assertEquals(View.VISIBLE, strip.getVisibility());
        touch(strip, MotionEvent.ACTION_DOWN, 10, 10);
        // Here y = 6 alone gives full roll, 255.
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[] {0, 6, 0}).build());
        assertTrue(waitFor(5000, () -> CamLib.lastSerialFrame[3] == (byte) 255));
        touch(strip, MotionEvent.ACTION_UP, 10, 10);
        assertTrue(waitFor(5000, () -> CamLib.lastSerialFrame[3] == (byte) 128));

        // 3D (remote mode): both views show the frames, with their corners cut round.
        StartActivity remote = launch("SKY_WIFI_1234", "6", true);
        // Before 3D the corner pixel is opaque (255); after it, the pixel is transparent (0),
        // which is the rounded corner.
        assertTrue(waitFor(5000, () -> cornerAlpha() == 255));
        remote.findViewById(R.id.d3).performClick();
        assertTrue(waitFor(5000, () -> cornerAlpha() == 0));
        View left = remote.findViewById(R.id.sView), right = remote.findViewById(R.id.sView_r);
        assertEquals(View.VISIBLE, right.getVisibility());
        // Each view is less than half of 1280 wide, and the left one ends at or before the point
        // where the right one starts.
        assertTrue(left.getWidth() > 0 && left.getWidth() < 1280 / 2 && left.getRight() <= right.getLeft());
    }
}
