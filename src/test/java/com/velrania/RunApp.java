package com.velrania;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;

import com.solbevex.camlib.CameraWebServer;
import com.velrania.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: runs the app in its host, Robolectric, and saves a picture of the screen to
 * target/. Run by name: mvn test -Dtest=RunApp -Dsurefire.failIfNoSpecifiedTests=false
 * (-Dactivity=NewStartActivity or another screen of com.velrania.activity; MainActivity by default).
 * StartActivity finds the IP camera's stand-ins: the phone is on the drone's Wi-Fi SKY_WIFI_1234
 * and the camera's web interface answers on loopback with comm_baud 6 (-Dcomm_baud=N for another).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {
    @Test
    public void run() throws Exception {
        String name = System.getProperty("activity", "MainActivity");
        // The flight screens lay out their labels again before every draw: frames wait for the clock.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        CameraWebServer web = new CameraWebServer(System.getProperty("comm_baud", "6"));
        RuntimeEnvironment.getApplication().getSharedPreferences("test_info", Context.MODE_PRIVATE).edit()
                .putString("camera_host", web.host()).commit();
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("SKY_WIFI_1234");
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        // The app always starts at its launcher; another screen is then opened by intent.
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (!name.equals("MainActivity")) {
            Class<? extends Activity> screen = Class.forName("com.velrania.activity." + name).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(screen).setup().get();
        }
        // The camera's stand-ins answer on their own threads: let real time pass along with the clock.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        View decor = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(picture));
        File file = new File("target/" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + file.getAbsolutePath());
    }
}
