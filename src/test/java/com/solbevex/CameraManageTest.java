/*
 * Tests that the shared camera's connect event counts as connected only when status is 3 and the
 * phone's Wi-Fi name starts with a drone prefix and is longer than it. Each case sets the SSID
 * through Robolectric's WifiManager shadow, feeds the camera a connect event and returns what the
 * registered listener was told. It also checks that the static connect flag agrees with that
 * report.
 */
package com.solbevex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.velrania.activity.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class CameraManageTest {
    private int reported;

    @After
    public void tearDown() {
        // connect_status is static and outlives this test, so it is cleared for the tests that
        // follow.
        CameraManage.connect_status = false;
    }

    private int connectOn(String ssid, int status) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        MyApplication.camera.on_connect(0, status);
        assertEquals(reported == CameraManage.CONNECTED, CameraManage.connect_status);
        return reported;
    }

    @Test
    public void connectCountsOnlyOnWifiNamedLikeTheDrone() {
        CameraManage camera = MyApplication.camera;
        // The context and listener must be set before any event, because connectOn reads its
        // result from this listener.
        camera.setContext(RuntimeEnvironment.getApplication());
        camera.set_live_listener(new CameraManage.live_ui_listerner() {
            public void on_video(int result, int status) {
            }

            public void on_connect(int result, int status) {
                reported = status;
            }

            public void on_record(int result) {
            }
        });

        for (String drone : new String[] {"SkyTech1", "SKY_WIFI_1234", "MOSCA9"}) {
            // Matching is case sensitive and from the first character, so "skytech1" and "My
            // SKY_WIFI_1" below fail.
            assertEquals(drone, CameraManage.CONNECTED, connectOn(drone, 3));
        }
        // A name must be longer than the prefix and start with it exactly.
        for (String other : new String[] {"SkyTech", "SKY_WIFI_", "MOSCA", "skytech1", "My SKY_WIFI_1", "HomeNet"}) {
            assertEquals(other, CameraManage.DISCONNECT, connectOn(other, 3));
        }
        // Any status other than 3 is a disconnect, whatever the Wi-Fi.
        assertEquals(CameraManage.DISCONNECT, connectOn("SKY_WIFI_1234", 0));
    }
}
