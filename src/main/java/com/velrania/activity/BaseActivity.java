/*
 * Base screen for the app's activities. On creation it plays an enter transition, keeps the screen
 * on, shows the window over the lock screen and turns the screen on, then takes a dim wake lock.
 * onStop releases that lock, and onRestart plays a separate back transition.
 */
package com.velrania.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.WindowManager;

import com.velrania.R;

public class BaseActivity extends Activity {
    private PowerManager manager;
    public static final String TAG = "123456";
    PowerManager.WakeLock wakeLock = null;
    private String[] permissions = new String[]{};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
            overridePendingTransition( R.anim.anim_ente,R.anim.anim_exit);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        acquireWakeLock();
    }

    private void acquireWakeLock() {
        // The null check stops a second lock from being created while one is held. Because onStop
        // clears the field and only onCreate acquires, a restarted activity holds no lock until it
        // is recreated.
        if (null == wakeLock) {
            wakeLock = ((PowerManager) this.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.ON_AFTER_RELEASE | PowerManager.SCREEN_DIM_WAKE_LOCK, "TAG");
            wakeLock.acquire();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        releaseWakeLock();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        overridePendingTransition( R.anim.back_ente,R.anim.back_exit);
    }

    private void releaseWakeLock() {
        // The isHeld test keeps release from running on a lock that is no longer held. Nulling the
        // field afterwards lets acquireWakeLock create a fresh lock.
        if (null != wakeLock && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
    }
}
