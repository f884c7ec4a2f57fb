/*
 * Drives the flight screen with the taps and drags a user would make, and checks the control
 * frames the board receives through ShadowLogicWiFi.lastCtrlFrame. Each test calls start to reach
 * the screen from MainActivity. It feeds input through touch, press and drag, then calls await,
 * which polls until one byte of the latest frame holds the expected value and also checks the
 * frame's check byte. Frames go out on a real-time timer while the main looper runs on a paused
 * clock, so the helpers both sleep and advance the looper. The static rollover timer outlives a
 * test, so close cancels it.
 */
package com.velrania.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrania.R;
import com.velrania.track.DrawingWithBezier;
import com.velrania.widget.AirSld;
import com.zenvevan.lgwifilib.ShadowLogicWiFi;

import org.junit.After;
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

import java.time.Duration;

/** The controls of the flight screen on the board, read from the frames the board gets. */
@RunWith(RobolectricTestRunner.class)
public class NewStartActivityControlsTest {
    /**
     * Kept so close can take the screen through pause, stop and destroy; it stays null when a test
     * fails before start builds it.
     */
    private ActivityController<NewStartActivity> controller;
    private NewStartActivity screen;

    /** Launches the app, opens the chooser and picks the photo (board) or remote mode. */
    private void start(boolean remote) {
        // With the choreographer paused, frames come only when idle moves the looper clock. Camera
        // and storage permissions are granted before any screen is built.
        ShadowChoreographer.setPaused(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Reaches this screen the way a user does: main_start opens the chooser, the mode button
        // starts NewStartActivity, and the intent it started is taken from the shadow to build the
        // controller.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.main_start.performClick();
        (remote ? main.remote_mode_btn : main.photo_mode_btn).performClick();
        controller = Robolectric.buildActivity(NewStartActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        screen = controller.get();
        // Runs 100 ms of looper time so posted start-up work has run before a test touches the
        // views.
        idle(100);
    }

    @After
    public void close() {
        // A rollover timer left running would disarm the next test's rollover early.
        if (NewStartActivity.turnuptimer != null) NewStartActivity.turnuptimer.cancel();
        // Follows the lifecycle order pause, stop, destroy; it is skipped when start never built a
        // controller.
        if (controller != null) controller.pause().stop().destroy();
    }

    /** Runs the main looper for ms of its clock, frame by frame as a screen would. */
    private static void idle(long ms) {
        // Steps of 16 ms, about one frame at 60 Hz, and the last step takes what is left:
        // idle(100) runs six 16 ms steps and then one of 4 ms.
        for (long t = 0; t < ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(16, ms - t)));
        }
    }

    private View view(int id) {
        return screen.findViewById(id);
    }

    /** A finger at (x, y) inside view v, given to the window as the screen gives it. */
    private void touch(View v, int action, float x, float y) {
        // getLocationInWindow gives the view's top-left corner in window pixels. Adding x and y
        // turns the view-local point into a window point, so the decor view routes the event
        // through the whole hierarchy as it routes real input.
        int[] at = new int[2];
        v.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, at[0] + x, at[1] + y, 0);
        screen.getWindow().getDecorView().dispatchTouchEvent(event);
        // The obtained event goes back to MotionEvent's pool once it has been dispatched.
        event.recycle();
    }

    /** A finger down or up in the middle of a key. */
    private void press(int id, int action) {
        View key = view(id);
        // Uses the key's centre in its own coordinates, so the point hits the key whatever its
        // size or position.
        touch(key, action, key.getWidth() / 2f, key.getHeight() / 2f);
    }

    /** Presses the ball in the middle of a pad and drags it to (x, y); the pad works on its own thread. */
    private void drag(View pad, float x, float y) throws InterruptedException {
        // In these tests a pad's points run from 0 to 359: (180, 180) is its centre, (180, 0) its
        // top edge and (359, 180) its right edge.
        touch(pad, MotionEvent.ACTION_DOWN, 180, 180);
        touch(pad, MotionEvent.ACTION_MOVE, x, y);
        // The same move is sent again 100 ms later, after the pad's own thread has had time to
        // run. The finger stays down until the test sends ACTION_UP.
        Thread.sleep(100);
        touch(pad, MotionEvent.ACTION_MOVE, x, y);
    }

    /**
     * Waits (in real time, the send timer's clock) until the board's latest frame holds value in
     * byte index under mask, checks the frame's check byte and returns the frame.
     */
    private static byte[] await(int index, int mask, int value) throws InterruptedException {
        byte[] frame = null;
        // At most 80 rounds of a 50 ms sleep plus 20 ms of looper time, so it gives up after about
        // 4 s of real time. It stops at the first frame that matches.
        for (int i = 0; i < 80; i++) {
            Thread.sleep(50);
            // A frame lifts the layout barrier that holds back the handlers' messages.
            idle(20);
            frame = ShadowLogicWiFi.lastCtrlFrame;
            // The mask keeps only the bits under test, so await(5, 0x80, 0x80) passes whatever
            // trim sits in the low bits of byte 5. frame[index] is a signed byte; with mask 0xff,
            // a stored -1 reads back as 255.
            if (frame != null && (frame[index] & mask) == value) break;
        }
        // After a timeout the last frame seen is still checked, so the failure names the byte and
        // shows its actual value.
        assertNotNull("no frame reached the board", frame);
        assertEquals("byte " + index, value, frame[index] & mask);
        int sum = 0;
        // The check byte is the XOR of bytes 0 to 8 plus 0x55, cut to 8 bits. For example, an XOR
        // of 0xC0 gives 0x115, which is stored as 0x15.
        for (int i = 0; i < 9; i++) sum ^= frame[i] & 0xff;
        assertEquals("check byte", (sum + 0x55) & 0xff, frame[9] & 0xff);
        return frame;
    }

    /**
     * Compares the whole byte.
     */
    private static byte[] await(int index, int value) throws InterruptedException {
        return await(index, 0xff, value);
    }

    /** The byte as it stands after a few more frames, for checks that something did not change. */
    private static int later(int index) throws InterruptedException {
        // Waits through a few sends without running the looper, then reads the byte unmasked and
        // without the checksum check. The tests use it to show that an input did not change a
        // byte.
        Thread.sleep(150);
        return ShadowLogicWiFi.lastCtrlFrame[index] & 0xff;
    }

    @Test
    public void sticksAndKeysSetTheChannelsPerStickMode() throws Exception {
        // Photo (board) mode; the screen opens in stick mode 2.
        start(false);
        // Mode 2: the left pad is the throttle; speed on sets 0x80 in byte 5.
        drag(view(R.id.show1), 180, 0);
        // speed2 is clicked while the throttle is still held, so the next two awaits see byte 0 at
        // 255 and the 0x80 bit of byte 5 in the same period.
        view(R.id.speed2).performClick();
        await(0, 255);
        await(5, 0x80, 0x80);
        touch(view(R.id.show1), MotionEvent.ACTION_UP, 180, 0);
        // Lifting the finger centres the pad, so byte 0 returns to 128 without a drag back.
        await(0, 128);
        // The right pad is pitch and roll: right edge is full aileron.
        drag(view(R.id.show2), 359, 180);
        await(3, 255);
        touch(view(R.id.show2), MotionEvent.ACTION_UP, 359, 180);
        await(3, 128);
        // Keys: the right pad's right key rolls, the left pad's up key is throttle in mode 2.
        press(R.id.turnright_right_ll, MotionEvent.ACTION_DOWN);
        // A key sends 219 at once rather than 255. The full value comes only after the key is held
        // for a second.
        await(3, 219);
        press(R.id.turnright_right_ll, MotionEvent.ACTION_UP);
        await(3, 128);
        press(R.id.left_up_ll, MotionEvent.ACTION_DOWN);
        await(0, 219);
        press(R.id.left_up_ll, MotionEvent.ACTION_UP);
        await(0, 128);

        // Mode 1: the left up key and the left pad drive the pitch (219 goes out as 91, 255 as 127).
        view(R.id.mode).performClick();
        press(R.id.left_up_ll, MotionEvent.ACTION_DOWN);
        await(1, 91);
        press(R.id.left_up_ll, MotionEvent.ACTION_UP);
        await(1, 128);
        drag(view(R.id.show1), 180, 0);
        await(1, 127);
        // Byte 0 stays at 128 while the left pad is pushed up, which shows that in mode 1 the left
        // pad no longer drives the throttle.
        assertEquals(128, later(0));
        touch(view(R.id.show1), MotionEvent.ACTION_UP, 180, 0);
        await(1, 128);
    }

    @Test
    public void trimButtonsSetBytes5To7AndResetRaisesItsFlagFor3s() throws Exception {
        start(false);
        // Each package holds its own slidersub, slideradd and slidertext, so the ids are looked up
        // inside the package view rather than the screen.
        View package1 = view(R.id.package1), package2 = view(R.id.package2), package3 = view(R.id.package3);
        package1.findViewById(R.id.slidersub).performClick();
        package2.findViewById(R.id.slidersub).performClick();
        package3.findViewById(R.id.slideradd).performClick();
        // One click moves a label by 1 from 0; on package1, slidersub raises the label.
        assertEquals("1", ((TextView) package1.findViewById(R.id.slidertext)).getText().toString());
        assertEquals("-1", ((TextView) package2.findViewById(R.id.slidertext)).getText().toString());
        assertEquals("1", ((TextView) package3.findViewById(R.id.slidertext)).getText().toString());
        // Trims are stored in the default shared preferences, so the stored value persists past
        // the screen.
        assertEquals(31, PreferenceManager.getDefaultSharedPreferences(screen).getInt("rudd", 0));
        // Each trim lands in its own byte, 5, 6 and 7 in the order of package1 to package3.
        await(5, 33);
        await(6, 1);
        await(7, 33);

        view(R.id.resettune).performClick();
        // The reset key is disabled straight after the click and is enabled again only once its
        // flag has dropped, so it can't be pressed twice in that window.
        assertFalse(view(R.id.resettune).isEnabled());
        assertEquals("0", ((TextView) package2.findViewById(R.id.slidertext)).getText().toString());
        // Reset sends 0x20 in byte 8 and puts all three trim bytes at 32 in the same frame.
        byte[] frame = await(8, 0x20);
        assertEquals(32, frame[5]);
        assertEquals(32, frame[6]);
        assertEquals(32, frame[7]);
        // The flag survives 2800 ms of looper time and drops after 200 ms more, so its 3 s is
        // counted on the looper clock that idle advances.
        idle(2800);
        assertEquals(0x20, later(8));
        idle(200);
        await(8, 0);
        assertTrue(view(R.id.resettune).isEnabled());
    }

    @Test
    public void trimsStayWithin0To63() throws Exception {
        start(false);
        View package1 = view(R.id.package1);
        TextView label = package1.findViewById(R.id.slidertext);
        // 40 clicks would pass the end, so the stored value stops at 63, 31 steps up from the
        // middle at 32. The label shows the stored value minus 32: 63 - 32 = 31.
        for (int i = 0; i < 40; i++) package1.findViewById(R.id.slidersub).performClick();
        assertEquals("31", label.getText().toString());
        assertEquals(63, PreferenceManager.getDefaultSharedPreferences(screen).getInt("elev", 0));
        await(5, 63);
        // 70 clicks down from 63 stop at 0, and the label reads 0 - 32 = -32.
        for (int i = 0; i < 70; i++) package1.findViewById(R.id.slideradd).performClick();
        assertEquals("-32", label.getText().toString());
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(screen).getInt("elev", -1));
        await(5, 31);
    }

    @Test
    public void flagButtonsSetTheirBitsForTheirTime() throws Exception {
        start(false);
        // head is a toggle: a second click clears the same bit.
        view(R.id.head).performClick();
        await(7, 0x80, 0x80);
        view(R.id.head).performClick();
        await(7, 0x80, 0);

        // takeoff and landing hold their bits for about 1 s of looper time. stop, which takes a
        // long click, holds its bit for about 2 s.
        view(R.id.takeoff).performClick();
        await(7, 0x40, 0x40);
        idle(1000);
        await(7, 0x40, 0);
        view(R.id.landing).performClick();
        await(8, 0x08, 0x08);
        idle(1000);
        await(8, 0x08, 0);
        view(R.id.stop).performLongClick();
        await(8, 0x10, 0x10);
        idle(2000);
        await(8, 0x10, 0);

        // Rollover: 0x40 in byte 4 (on top of its constant 0x20), dropped by itself after 3 s.
        view(R.id.turnup).performClick();
        // Timed with System.nanoTime because the rollover timer runs on real time. Nothing here
        // calls idle, yet the bit drops after at least 2.9 s.
        long armed = System.nanoTime();
        await(4, 0x60);
        await(4, 0x20);
        assertTrue((System.nanoTime() - armed) / 1_000_000 >= 2900);
    }

    @Test
    public void rolloverArmsOnlyAboveThrottle0AndAStickMoveClearsIt() throws Exception {
        start(false);
        // The throttle is pulled to the bottom edge, which sends 0.
        drag(view(R.id.show1), 180, 359);
        await(0, 0);
        view(R.id.turnup).performClick();
        // At throttle 0 turnup is ignored, so byte 4 keeps only its constant 0x20.
        assertEquals(0x20, later(4));
        touch(view(R.id.show1), MotionEvent.ACTION_UP, 180, 359);
        await(0, 128);

        view(R.id.turnup).performClick();
        long armed = System.nanoTime();
        // Once the throttle is back at 128, the same click arms the rollover.
        await(4, 0x60);
        // Moving the right pad clears the flag. Because the real-time check below requires less
        // than 2.5 s, the flag was cleared by the move and not by its 3 s timer.
        drag(view(R.id.show2), 180, 0);
        idle(300);
        await(4, 0x20);
        assertTrue((System.nanoTime() - armed) / 1_000_000 < 2500);
        touch(view(R.id.show2), MotionEvent.ACTION_UP, 180, 0);
    }

    @Test
    public void keysGoToFullAfterAHeldSecondAndBackToCentreOnRelease() throws Exception {
        start(false);
        // A held down key sends 36 at once and 0 once about a second has passed. The elapsed real
        // time shows the second step waited for the hold.
        press(R.id.left_down_ll, MotionEvent.ACTION_DOWN);
        long pressed = System.nanoTime();
        await(0, 36);
        await(0, 0);
        assertTrue((System.nanoTime() - pressed) / 1_000_000 >= 950);
        press(R.id.left_down_ll, MotionEvent.ACTION_UP);
        await(0, 128);

        // A short press never reaches the end: release cancels the held-press timer.
        press(R.id.left_down_ll, MotionEvent.ACTION_DOWN);
        await(0, 36);
        press(R.id.left_down_ll, MotionEvent.ACTION_UP);
        await(0, 128);
        // A full second after the release, byte 0 still reads 128, so no delayed step fires.
        Thread.sleep(1000);
        assertEquals(128, later(0));
    }

    @Test
    public void modeButtonSwapsLabelsPadsAndTrims() throws Exception {
        start(false);
        // AirSld.mode and the labels show which pad does what: mode 2 uses pad modes 2 and 1, mode
        // 1 uses 3 and 4.
        AirSld show1 = (AirSld) view(R.id.show1), show2 = (AirSld) view(R.id.show2);
        TextView upl = (TextView) view(R.id.upl), upr = (TextView) view(R.id.upr);
        assertEquals(screen.getString(R.string.throttlept), upl.getText().toString());
        view(R.id.mode).performClick();
        // selectmode is read straight from the static field on NewStartActivity.
        assertEquals(1, NewStartActivity.selectmode);
        assertEquals(screen.getString(R.string.fbpt), upl.getText().toString());
        assertEquals(screen.getString(R.string.throttlept), upr.getText().toString());
        assertEquals(3, show1.mode);
        assertEquals(4, show2.mode);
        // The trim bars swap as well: package4 takes package1's place in mode 1.
        assertEquals(View.VISIBLE, view(R.id.package4).getVisibility());
        assertEquals(View.GONE, view(R.id.package1).getVisibility());
        // In mode 1 package4 trims the pitch.
        view(R.id.package4).findViewById(R.id.slideradd).performClick();
        await(5, 33);

        // A second click returns everything to mode 2.
        view(R.id.mode).performClick();
        assertEquals(2, NewStartActivity.selectmode);
        assertEquals(screen.getString(R.string.throttlept), upl.getText().toString());
        assertEquals(2, show1.mode);
        assertEquals(1, show2.mode);
        assertEquals(View.GONE, view(R.id.package4).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.package1).getVisibility());
    }

    @Test
    public void modeIsRefusedWhileGravityIsOn() throws Exception {
        start(false);
        // While gravity is on, the mode click changes nothing: selectmode and the left pad stay at
        // 2 and a toast is shown.
        view(R.id.gravity).performClick();
        view(R.id.mode).performClick();
        assertEquals(2, NewStartActivity.selectmode);
        assertEquals(2, ((AirSld) view(R.id.show1)).mode);
        assertEquals("Please turn off the gravity and try again!", ShadowToast.getTextOfLatestToast());
        view(R.id.gravity).performClick();
        view(R.id.mode).performClick();
        assertEquals(1, NewStartActivity.selectmode);
    }

    @Test
    public void gravityTiltDrivesPitchAndRollWhileHeld() throws Exception {
        // The accelerometer is added to the sensor manager before start opens the screen.
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        start(false);
        // Turning gravity on shows the middle strip in place of the right pad.
        view(R.id.gravity).performClick();
        idle(50);
        View strip = view(R.id.middle_grivtiybg);
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(View.GONE, view(R.id.show2).getVisibility());

        // The sensor events are sent between the strip's ACTION_DOWN and ACTION_UP, while a finger
        // holds it.
        touch(strip, MotionEvent.ACTION_DOWN, 200, 360);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {-6, 6, 9.8f}).setTimestamp(1).build());
        // With x = -6, pitch reads 127 (255 sent as value minus 128), and y = 6 gives full roll,
        // 255. The next event flips x to 6, which sends pitch the other way.
        await(1, 127);
        await(3, 255);
        // Tilted back past the limit, the ball goes to the bottom edge as elevator goes to 0.
        AirSld show2 = (AirSld) view(R.id.show2);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {6, 6, 9.8f}).setTimestamp(2).build());
        // The ball's centre stops one radius short of the pad's size, so the whole ball stays
        // inside the pad.
        assertEquals(show2.airsize - show2.radius, show2.currentY, 0.5);
        touch(strip, MotionEvent.ACTION_UP, 200, 360);
        await(1, 128);
        await(3, 128);
        // No listeners remain after the release, so the screen unregisters from the sensor when
        // the finger lifts.
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    @Test
    public void hideHidesAllControlsAndASecondTapShowsThem() throws Exception {
        start(false);
        // One id from each group of controls.
        int[] controls = {R.id.show1, R.id.show2, R.id.package1, R.id.gravity, R.id.speed2, R.id.left_up_ll, R.id.turnup_right_ll};
        view(R.id.hide).performClick();
        for (int id : controls) assertEquals(View.GONE, view(id).getVisibility());
        view(R.id.hide).performClick();
        for (int id : controls) assertEquals(View.VISIBLE, view(id).getVisibility());
        // Hiding changes only visibility: frames keep going out with the sticks at 128.
        await(0, 128);
    }

    @Test
    public void trackFliesTheBallAlongADrawnPath() throws Exception {
        start(false);
        // track replaces the right pad with the drawing view newtrackview and its ball.
        view(R.id.track).performClick();
        idle(50);
        View path = view(R.id.newtrackview);
        ImageView ball = (ImageView) view(R.id.newtrackball);
        assertEquals(View.VISIBLE, path.getVisibility());
        assertEquals(View.GONE, view(R.id.show2).getVisibility());

        // A stroke to the right and then up: full right roll first, then pitch forward.
        touch(path, MotionEvent.ACTION_DOWN, 700, 500);
        touch(path, MotionEvent.ACTION_MOVE, 1100, 500);
        touch(path, MotionEvent.ACTION_MOVE, 1100, 200);
        touch(path, MotionEvent.ACTION_UP, 1100, 200);
        // The ball moves on looper time. After 700 ms it is partway along the first leg, between x
        // 700 and 1100.
        idle(700);
        assertEquals(View.VISIBLE, ball.getVisibility());
        assertTrue(ball.getTranslationX() > 700 && ball.getTranslationX() < 1100);
        // First leg: roll 229 with pitch left at 128. After another second the upward leg sends
        // pitch 229, which reads 229 - 128 = 101, with roll back at 128.
        await(3, 229);
        assertEquals(128, later(1));
        idle(1000);
        await(1, 229 - 128);
        assertEquals(128, later(3));
        // After 3 s more the path is finished: both sticks are centred and the ball is hidden.
        idle(3000);
        await(1, 128);
        await(3, 128);
        assertEquals(View.GONE, ball.getVisibility());

        ImageView speed = (ImageView) view(R.id.newtra_mid);
        // The speed level moves one step per click and stops at 2 going up and at 0 going down.
        view(R.id.newtra_add).performClick();
        assertEquals(1, speed.getDrawable().getLevel());
        view(R.id.newtra_add).performClick();
        view(R.id.newtra_add).performClick();
        assertEquals(2, speed.getDrawable().getLevel());
        for (int i = 0; i < 3; i++) view(R.id.newtra_sub).performClick();
        assertEquals(0, speed.getDrawable().getLevel());

        // back leaves track mode and brings the right pad back. While in track mode it does not
        // finish the screen.
        view(R.id.back).performClick();
        assertFalse(NewStartActivity.isTrack);
        assertEquals(View.GONE, path.getVisibility());
        assertEquals(View.VISIBLE, view(R.id.show2).getVisibility());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void hideInMode1HidesAndShowsItsOwnTrimBar() throws Exception {
        start(false);
        view(R.id.mode).performClick();
        view(R.id.hide).performClick();
        assertEquals(View.GONE, view(R.id.package4).getVisibility());
        view(R.id.hide).performClick();
        assertEquals(View.VISIBLE, view(R.id.package4).getVisibility());
        assertEquals(View.GONE, view(R.id.package1).getVisibility());
    }

    @Test
    public void headTurnsItselfOffAfterSixSecondsAtThrottle0() throws Exception {
        start(false);
        view(R.id.head).performClick();
        await(7, 0x80, 0x80);
        // With head on and the throttle at 0, head turns itself off after about six seconds: 5.5 s
        // of sleep plus await's polling.
        drag(view(R.id.show1), 180, 359);
        await(0, 0);
        Thread.sleep(5500);
        await(7, 0x80, 0);
        // headbool is static on NewStartActivity and is read directly.
        assertFalse(NewStartActivity.headbool);
        touch(view(R.id.show1), MotionEvent.ACTION_UP, 180, 359);
    }

    @Test
    public void trackSpeedStartsAtLevel0OnEachScreen() throws Exception {
        start(false);
        view(R.id.newtra_add).performClick();
        view(R.id.newtra_add).performClick();
        // The screen is destroyed and a new one started, to check that the speed level and the
        // static DrawingWithBezier.Translate_Time start fresh: 4.6 at level 0.
        controller.pause().stop().destroy();
        start(false);
        assertEquals(0, ((ImageView) view(R.id.newtra_mid)).getDrawable().getLevel());
        assertEquals(4.6, DrawingWithBezier.Translate_Time, 1e-9);
    }

    @Test
    public void leavingInTrackModeLetsTheNextScreenSendAndClose() throws Exception {
        start(false);
        // The first screen is destroyed with track still on. The new screen's back still finishes
        // it, so the static isTrack does not carry over.
        view(R.id.track).performClick();
        controller.pause().stop().destroy();
        start(false);
        view(R.id.back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void threeDShowsTwoEyeViewsSideBySideInRemoteMode() {
        // Remote mode. d3 switches between two side-by-side 640 x 480 views, the right one offset
        // by 640, and a single 1280 x 720 view.
        start(true);
        View left = view(R.id.newSview), right = view(R.id.new3dview);
        view(R.id.d3).performClick();
        assertEquals(View.VISIBLE, right.getVisibility());
        assertEquals(640, left.getLayoutParams().width);
        assertEquals(480, left.getLayoutParams().height);
        assertEquals(640, right.getLayoutParams().width);
        assertEquals(640, ((FrameLayout.LayoutParams) right.getLayoutParams()).leftMargin);
        view(R.id.d3).performClick();
        assertEquals(View.GONE, right.getVisibility());
        assertEquals(1280, left.getLayoutParams().width);
        assertEquals(720, left.getLayoutParams().height);
    }
}
