/*
 * Holds process-wide static state set once in onCreate: the screen size normalised to landscape,
 * the application context, the "test_info" preferences and a CameraManage instance. It also
 * defines a set of fixed integer ids.
 */
package com.velrania.activity;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.util.Log;

import com.solbevex.CameraManage;

public class MyApplication extends Application{
    public static SharedPreferences userInfo;
    public static int width;
    public static int height;
    private static final String TAG = "123456";
    public static Context context;
    public static final int TIME_UPDATE = 100;
    public static final Integer ID_TAKEPHOTO = 1;
    public static final Integer ID_BUTTON = 2;
    public static final Integer ID_BUTTONMIDDLE = 3;
    public static final Integer ID_TAKEVIDEO_ON = 4;
    public static final Integer ID_SPEED_L= 5;
    public static final Integer ID_SPEED_H = 6;
    public static final Integer ID_TAKEVIDEO_OFF = 7;
    /**
     * null until onCreate runs.
     */
    public static CameraManage camera = null;
    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Swaps the sides so width is always the longer one; a portrait 720x1280 display gives
        // width 1280 and height 720. The activities' layout formulas treat width as the long edge.
        if(dm.widthPixels < dm.heightPixels){
            width = dm.heightPixels;
            height = dm.widthPixels;
        }else {
            width = dm.widthPixels;
            height = dm.heightPixels;
        }
        Log.e(TAG, "onCreate: width="+width+"  height="+height );
        userInfo = getSharedPreferences("test_info", MODE_PRIVATE);
        camera = new CameraManage();
    }
}
