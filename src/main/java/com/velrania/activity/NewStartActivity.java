package com.velrania.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvevan.lgwifilib.LogicWiFi;
import com.zenvevan.lgwifilib.lgEyeView;
import com.zenvevan.utils.FileManageSys;
import com.zenvevan.utils.WifiStateReceiver;
import com.velrania.R;
import com.velrania.track.DrawingWithBezier;
import com.velrania.widget.Accelerate;
import com.velrania.widget.AirSld;
import com.velrania.widget.Seekbar_package;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implementing both LogicWiFi listener interfaces lets the library deliver connection status to
 * CallbackConnectState and each decoded frame to CallbackStream; onCreate registers this instance
 * for both.
 */
public class NewStartActivity extends BaseActivity implements
        LogicWiFi.CallbackConnectStateListener, LogicWiFi.CallbackStreamListener {
    private static final String TAG = "newStartActivity";
    private static final String KEY_GUIDE_ACTIVITY = "guide_activity";
    /**
     * Message codes for UI_Handler: TIME_UPDATE refreshes the record clock label and TIME_TURNUP
     * ends an active rollover. Both are posted from Timer threads.
     */
    private static final int TIME_UPDATE = 100;
    public static final int TIME_TURNUP = 101;
    /**
     * Static timers: timer ticks the record clock, timersend sends the control frame, and
     * turnuptimer times the 3 s rollover release. Being static, StopTimerTask and StopTurnupTimer
     * act on whichever instance was created last.
     */
    public static Timer timer, timersend, turnuptimer;
    /**
     * Read once when the field is initialised, defaulting to true, so MainActivity.mRemotePreferen
     * must already be set before this activity is built. True selects the video-only layout;
     * onResume then never starts the send timer and initSource attaches no press-key listeners.
     */
    boolean isRemote = MainActivity.mRemotePreferen.getBoolean("mRemote", true);
    private String photopath = FileManageSys.get_snapshot_path();
    private String videopath = FileManageSys.get_record_path();
    private boolean gravitybool;
    /**
     * Delay in ms after which a held press key moves from its short-press level (36 or 219) to
     * full deflection (0 or 255).
     */
    private static final int MPRESSTIME = 1000;
    TimerTask mTimerTask;
    /**
     * Codes CallbackConnectState posts for status 1 and 2.
     */
    private static final int CONNECTED = 111,
            DISCONNECT = 112;
    public static AirSld show1, show2;
    private static TextView record_time;
    /**
     * mFb, mLr, mLrside and mThrottle hold string resource ids chosen in onCreate from the stored
     * "language" value (1 or 2); slidercurrent and the track toggles pass them to setText.
     */
    private int mFb,mLr,mLrside,mThrottle,lagselect;
    public static TextView leftl, leftr, upl, upr;
    /**
     * One timer per press key. ACTION_DOWN creates it to schedule the full-deflection step, and
     * ACTION_UP cancels it so a release within MPRESSTIME never reaches 0 or 255.
     */
    private Timer mPressLeftBTimer, mPressLeftRTimer, mPressLeftLTimer,
            mPressLeftTTimer, mPressRigthTTimer, mPressRigthBTimer,
            mPressRigthLTimer, mPressRigthRTimer;

    /**
     * Stick scale used by the press keys: 0 and 255 are full deflection and 128 is centre,
     * matching the 128 neutral that initcurrent2 writes into every AirSld axis.
     */
    private int Max = 255, Middle = 128, Min = 0;
    /**
     * Short-press levels, 36 below and 219 above the centre, held for the first MPRESSTIME ms of a
     * press.
     */
    private final int mShortPressmin = 36, mShortPressMax = 219;
    /**
     * The library singleton; playback, recording, photo capture and frame sending all go through
     * this one object.
     */
    private LogicWiFi mLogicWiFi = LogicWiFi.getInstance();
    /**
     * Stick layout chosen from the "values" preference. In mode 1 the right pad carries throttle;
     * in mode 2 the left pad does. Most handlers branch on it, and values other than 1 or 2 make
     * them change nothing.
     */
    public static int selectmode;
    /**
     * Pad side length, set to Y/2 in viewLocation. initcurrent2 and othercurrent2 centre the knobs
     * with it, so viewLocation must run before them.
     */
    public static float size;
    /**
     * Screen width and height from MyApplication; every position and size in viewLocation,
     * GravityListener and D3Listener is a fraction of these two.
     */
    private int X = MyApplication.width, Y = MyApplication.height;
    /**
     * Left pad margin is 11 % of width, label text 5 % of height, and pad top a quarter of height.
     * Example for height 1080: margintop = 270 and textSize = 54.
     */
    public static double marginleft = MyApplication.width * 0.11,
            textSize = (float) (MyApplication.height * 0.05), margintop = MyApplication.height / 4;
    public static String m, s;
    /**
     * Set in onCreate so other code can reach the running screen through the class.
     */
    public static NewStartActivity instance = null;
    private ImageView up_left, down_left, rotation_left, rotation_rigth,
            down_rigth, up_right, turnleft_rigth, turnright_rigth, back,
            speed, hide, mode, gravity, track, mMiddleThro_Grivity, line,
            photo, d3, record, files, resettune,stop,landing,takeoff;
    public static ImageView vga, turnup, head;

    private FrameLayout wholelayout, mainlayout;

    private RelativeLayout up_left_ll, down_left_ll, rotation_left_ll, rotation_rigth_ll,
            up_right_ll, down_rigth_ll, turnleft_rigth_ll, turnright_rigth_ll;

    private ImageView tra_mid;
    DrawingWithBezier newtrackview;
    private boolean hideswitch = false, d3bool;
    /**
     * Resolution code sent by the vga button, toggling between 1 and 3; the value is put into a
     * one-byte parameter array.
     */
    private byte isVga = 1;
    /**
     * Path replay speed step, kept between 0 and 2 by onTrackClick and reset to 0 by viewLocation.
     */
    private int rate = 0;
    private Toast toast = null;
    private String name = "";
    int recordstatus = -1;

    /**
     * Status 1 posts CONNECTED and status 2 posts DISCONNECT to the UI thread; any other status is
     * only stored in mConnectStatus.
     */
    @Override
    public void CallbackConnectState(int status) {
        Log.e(TAG, "connectStatus: "+status);
        mConnectStatus = status;
        if (mConnectStatus == 1) {
            UI_Handler.sendEmptyMessage(CONNECTED);
        } else if (mConnectStatus == 2) {
            UI_Handler.sendEmptyMessage(DISCONNECT);
        }

    }

    /**
     * Called by the library for each frame. Only StreamFormat 0 (YUV) is drawn, into both eye
     * views, so the split view shows the same picture on each half; other formats are dropped.
     */
    @Override
    public void CallbackStream(LogicWiFi.lgFrameInFo InFo, byte[] FrameBuf) {
        if(video_view!=null){
            // Makes the main view visible on the first frame, so it stays hidden until the stream
            // delivers data.
            video_view.setVisibility(View.VISIBLE);
            if (InFo.StreamFormat == 0)// YUV
            {
                video_view.DrawYUV(FrameBuf, InFo.Width, InFo.Height);
                video_view_r.DrawYUV(FrameBuf, InFo.Width, InFo.Height);
            } else if (InFo.StreamFormat == 1) {
            }
        }
    }

    /**
     * Last status from CallbackConnectState; 1 and 2 are the only values acted on.
     */
    private int mConnectStatus = 0;
    private boolean isConnect = false;

    /**
     * Static so the static timer helpers can post to it. Timer tasks run off the UI thread and
     * cannot touch views themselves, so they send message codes here and this handler applies the
     * change.
     */
    static Handler UI_Handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case TIME_UPDATE:
                    record_time.setText(recordTime);
                    break;
                case TIME_TURNUP:
                    // Clears the rollover value so the next frames send byte 4 as 32 again, then
                    // resets the button icon and flag; the timer is stopped first because this
                    // message comes from that timer's own task.
                    StopTurnupTimer();
                    Data4_6rollover = 0;
                    turnup.setImageResource(R.drawable.turnup_off);
                    turnupbool = false;
                    break;
                default:
                    break;
            }
        }

    };
    private lgEyeView video_view_r;
    private lgEyeView video_view;
    private Seekbar_package package1, package2, package3, package4;
    IntentFilter filter;
    public ImageView wifi;
    private LinearLayout trackrate_layout, linearlayout, d3layout;

    /**
     * Hides all eight press keys, both the arrow images and the RelativeLayout touch areas that
     * carry the listeners, so hidden keys also stop taking touches.
     */
    public void pressViewHide() {
        up_left.setVisibility(View.GONE);
        down_left.setVisibility(View.GONE);
        rotation_left.setVisibility(View.GONE);
        rotation_rigth.setVisibility(View.GONE);
        up_left_ll.setVisibility(View.GONE);
        down_left_ll.setVisibility(View.GONE);
        rotation_left_ll.setVisibility(View.GONE);
        rotation_rigth_ll.setVisibility(View.GONE);
        rightPressKeyInvisble();
    }

    private void rightPressKeyInvisble() {
        up_right.setVisibility(View.GONE);
        down_rigth.setVisibility(View.GONE);
        turnleft_rigth.setVisibility(View.GONE);
        turnright_rigth.setVisibility(View.GONE);
        up_right_ll.setVisibility(View.GONE);
        down_rigth_ll.setVisibility(View.GONE);
        turnleft_rigth_ll.setVisibility(View.GONE);
        turnright_rigth_ll.setVisibility(View.GONE);
    }

    private void rightPressKeyVisible() {
        up_right.setVisibility(View.VISIBLE);
        down_rigth.setVisibility(View.VISIBLE);
        turnleft_rigth.setVisibility(View.VISIBLE);
        turnright_rigth.setVisibility(View.VISIBLE);
        up_right_ll.setVisibility(View.VISIBLE);
        down_rigth_ll.setVisibility(View.VISIBLE);
        turnleft_rigth_ll.setVisibility(View.VISIBLE);
        turnright_rigth_ll.setVisibility(View.VISIBLE);
    }

    public void pressViewVisible() {
        up_left.setVisibility(View.VISIBLE);
        down_left.setVisibility(View.VISIBLE);
        rotation_left.setVisibility(View.VISIBLE);
        rotation_rigth.setVisibility(View.VISIBLE);
        up_left_ll.setVisibility(View.VISIBLE);
        down_left_ll.setVisibility(View.VISIBLE);
        rotation_left_ll.setVisibility(View.VISIBLE);
        rotation_rigth_ll.setVisibility(View.VISIBLE);
        // In path-tracking mode the right-hand keys stay hidden and only the left set is shown.
        if (isTrack) {

            rightPressKeyInvisble();
        } else {
            rightPressKeyVisible();

        }

    }

    /**
     * Used in gravity mode with selectmode 2: keeps the left keys and hides the right ones, whose
     * pad the tilt area replaces.
     */
    public void gravityPressKeyState() {
        up_left.setVisibility(View.VISIBLE);
        down_left.setVisibility(View.VISIBLE);
        rotation_left.setVisibility(View.VISIBLE);
        rotation_rigth.setVisibility(View.VISIBLE);
        up_left_ll.setVisibility(View.VISIBLE);
        down_left_ll.setVisibility(View.VISIBLE);
        rotation_left_ll.setVisibility(View.VISIBLE);
        rotation_rigth_ll.setVisibility(View.VISIBLE);
        up_right.setVisibility(View.GONE);
        down_rigth.setVisibility(View.GONE);
        turnleft_rigth.setVisibility(View.GONE);
        turnright_rigth.setVisibility(View.GONE);
        up_right_ll.setVisibility(View.GONE);
        down_rigth_ll.setVisibility(View.GONE);
        turnleft_rigth_ll.setVisibility(View.GONE);
        turnright_rigth_ll.setVisibility(View.GONE);
    }

    /**
     * Mirror of gravityPressKeyState for selectmode 1: right keys shown, left keys hidden.
     */
    public void gravityPressKeyState1() {
        up_left.setVisibility(View.GONE);
        down_left.setVisibility(View.GONE);
        rotation_left.setVisibility(View.GONE);
        rotation_rigth.setVisibility(View.GONE);
        up_left_ll.setVisibility(View.GONE);
        down_left_ll.setVisibility(View.GONE);
        rotation_left_ll.setVisibility(View.GONE);
        rotation_rigth_ll.setVisibility(View.GONE);
        up_right.setVisibility(View.VISIBLE);
        down_rigth.setVisibility(View.VISIBLE);
        turnleft_rigth.setVisibility(View.VISIBLE);
        turnright_rigth.setVisibility(View.VISIBLE);
        up_right_ll.setVisibility(View.VISIBLE);
        down_rigth_ll.setVisibility(View.VISIBLE);
        turnleft_rigth_ll.setVisibility(View.VISIBLE);
        turnright_rigth_ll.setVisibility(View.VISIBLE);
    }

    /**
     * Values added into bytes 4 to 8 of the control frame. Each one is 0 or a single flag value
     * (0x80, 0x40, 64, 32, 0x10, 0x08), so sums within a byte equal bitwise ORs.
     */
    private int Data5_6mode,Data5_7speed,Data6_6photo,Data6_7record,Data8_3landing, Data8_5tinyreset;
    public static int Data7_7head,Data4_6rollover;
    public int Data8_4onestop, Data7_6takeoff;
    /**
     * Guard for keyPressturnup so only one delayed rollover release is queued at a time; the
     * runnable resets it when it runs.
     */
    public static boolean isTimeout = false;

    /**
     * Order matters here: setContentView and initView must come before any view is touched,
     * viewLocation needs the language ids set before slidercurrent fills labels, and initSource
     * runs last to reset toggles and attach listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while this screen is shown, so the screen does not sleep during
        // control.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_start);
        instance = this;
        initView();
        video_view.requestFocus();
        video_view.setFocusableInTouchMode(true);
        // Starts the stream before the callbacks are registered; AutoGetPriv is set for the
        // protocol 3+ path, where sendMessage also checks IsCtrlPrivilege before sending.
        mLogicWiFi.StartPlay(1,0);
        mLogicWiFi.AutoGetPriv = true;

        mLogicWiFi.setCallbackConnectStateListener(this);
        mLogicWiFi.setCallbackStreamListener(this);

        // Top bar is 10 % of screen height and each bar button 1.6 times that wide. Example Y =
        // 1080: bar 108 px, buttons 172 px. viewLocation repeats these and also sizes stop.
        linearlayout.getLayoutParams().height = (int) (Y*0.1);
        back.getLayoutParams().width = (int) (Y*0.1*1.6);

        d3.getLayoutParams().width = (int) (Y*0.1*1.6);
        photo.getLayoutParams().width = (int) (Y*0.1*1.6);
        record.getLayoutParams().width = (int) (Y*0.1*1.6);
        turnup.getLayoutParams().width = (int) (Y*0.1*1.6);
        speed.getLayoutParams().width = (int) (Y*0.1*1.6);
        vga.getLayoutParams().width = (int) (Y*0.1*1.6);
        viewLocation();

        // "zx-bes" holds the language and stick mode; the default preferences in userInfocount
        // hold the trim values that resettune rewrites.
        userInfo = getSharedPreferences("zx-bes", Context.MODE_PRIVATE);
        userInfocount = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        lagselect = userInfo.getInt("language", 1);

        // Language 1 and 2 select different label sets; any other stored value leaves the four ids
        // at 0.
        if (lagselect == 1) {

            mThrottle = R.string.throttlept;
            mFb = R.string.fbpt;
            mLr = R.string.lrpt;
            mLrside = R.string.lrsidept;
        } else {
            if (lagselect == 2) {

                mThrottle = R.string.throttle;
                mFb = R.string.fb;
                mLr = R.string.lr;
                mLrside = R.string.lrside;
            }

        }
        // slidercurrent sets pad modes and labels, then initcurrent2 centres all four stick values
        // at 128 and places the knobs in the middle of each pad.
        slidercurrent();
        initcurrent2();
        // Remote layout: everything but back, wifi, files and the split-view toggle is hidden, and
        // only D3Listener is attached here.
        if (isRemote) {
            hide.setVisibility(View.GONE);
            allViewHide();
            pressViewHide();
            back.setVisibility(View.VISIBLE);
            wifi.setVisibility(View.VISIBLE);
            files.setVisibility(View.VISIBLE);
            d3layout.setVisibility(View.VISIBLE);
            d3.setVisibility(View.VISIBLE);
            d3.setOnClickListener(new D3Listener());

        } else {


            // gravitybool still holds its default false at this point, so this branch runs on each
            // pilot-mode start and wires stop, landing and takeoff.
            if (!gravitybool) {

                pressViewVisible();
                d3layout.setVisibility(View.GONE);
                d3.setVisibility(View.GONE);
                stop.setVisibility(View.VISIBLE);
                // Stop reacts to a long press only, so a brief tap does not send the stop flag.
                stop.setOnLongClickListener(new OneKeyStopListener());
                landing.setVisibility(View.VISIBLE);
                landing.setOnClickListener(new OneLandingKeyListener());
                takeoff.setVisibility(View.VISIBLE);
                takeoff.setOnClickListener(new TakeOffListener());

            }
            allViewVisible();
        }

        // The receiver updates the wifi icon on RSSI and Wi-Fi state broadcasts; onDestroy
        // unregisters it.
        wifistatereceiver = new WifiStateReceiver(this, wifi);
        filter = new IntentFilter();
        filter.addAction("android.net.wifi.RSSI_CHANGED");
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        registerReceiver(wifistatereceiver, filter);
        initSource();

    }

    /**
     * Disables library sending first, then cancels the 40 ms timer and its task only when both
     * exist and the screen is neither tracking nor remote. onDestroy clears isTrack before calling
     * so the cancel can run.
     */
    public void stopSendMsg(){
        Log.e(TAG, "stopSendMsg");
        mLogicWiFi.EnableSendData = false;
        if (timersend != null && mTimerTask != null && !isTrack && !isRemote ) {
            timersend.cancel();
            timersend = null;
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * Resets the static toggles because they outlive a single activity instance and would
     * otherwise carry the previous screen's head, speed or rollover state into the first frames.
     */
    private void initSource() {
        setheightbool = false;
        speedbool = false;
        headbool = false;
        turnupbool = false;
        gravitybool = false;
        gravity.setOnClickListener(new GravityListener());
        hide.setOnClickListener(new HideListener());
        mode.setOnClickListener(new ModeListener());
        // Flag values go back to 0 so the first frame sent after onResume has no leftover function
        // bits.
        Data5_7speed = 0;
        Data6_6photo = 0;
        Data6_7record = 0;
        Data7_6takeoff = 0;
        Data7_7head = 0;
        Data4_6rollover = 0;
        Data8_3landing = 0;
        // Press-key listeners go on the RelativeLayout touch areas rather than the arrow images,
        // giving a larger hit area around each key.
        if (!isRemote) {
            up_left_ll.setOnTouchListener(new PressKeyLeftTTouch());
            down_left_ll.setOnTouchListener(new PressKeyLeftBTouch());
            rotation_left_ll.setOnTouchListener(new PressKeyLeftLTouch());
            rotation_rigth_ll.setOnTouchListener(new PressKeyLeftRTouch());
            up_right_ll.setOnTouchListener(new PressKeyRigthTTouch());
            down_rigth_ll.setOnTouchListener(new PressKeyRigthBTouch());
            turnleft_rigth_ll.setOnTouchListener(new PressKeyRigthLTouch());
            turnright_rigth_ll.setOnTouchListener(new PressKeyRigthRTouch());
        }

    }

    /**
     * Binds every view by id. Several targets are static fields (show1, show2, labels, vga,
     * turnup, head, trackball), so each new instance overwrites them.
     */
    private void initView() {
        trackball = (ImageView) findViewById(R.id.newtrackball);
        line = (ImageView) findViewById(R.id.line);
        trackrate_layout = (LinearLayout) findViewById(R.id.newtrackrate_layout);
        tra_mid = (ImageView) findViewById(R.id.newtra_mid);

        newtrackview = (DrawingWithBezier) findViewById(R.id.newtrackview);

        vga = (ImageView) findViewById(R.id.vga);

        wholelayout = (FrameLayout) findViewById(R.id.wholelayout);

        landing = (ImageView)findViewById(R.id.landing);
        takeoff = (ImageView)findViewById(R.id.takeoff);
        show1 = (AirSld) findViewById(R.id.show1);
        show2 = (AirSld) findViewById(R.id.show2);
        upl = (TextView) findViewById(R.id.upl);
        leftl = (TextView) findViewById(R.id.leftl);
        upr = (TextView) findViewById(R.id.upr);
        leftr = (TextView) findViewById(R.id.leftr);
        track = (ImageView) findViewById(R.id.track);
        // left direction key
        up_left = (ImageView) findViewById(R.id.left_up_img);
        down_left = (ImageView) findViewById(R.id.left_down_img);
        rotation_left = (ImageView) findViewById(R.id.left_left_img);
        rotation_rigth = (ImageView) findViewById(R.id.left_right_img);
        // right direction key
        up_right = (ImageView) findViewById(R.id.turnup_right_img);
        down_rigth = (ImageView) findViewById(R.id.turndown_right_img);
        turnleft_rigth = (ImageView) findViewById(R.id.turnleft_right_img);
        turnright_rigth = (ImageView) findViewById(R.id.turnright_right_img);

        // left direction long press key
        up_left_ll = (RelativeLayout) findViewById(R.id.left_up_ll);
        down_left_ll = (RelativeLayout) findViewById(R.id.left_down_ll);
        rotation_left_ll = (RelativeLayout) findViewById(R.id.left_left_ll);

        rotation_rigth_ll = (RelativeLayout) findViewById(R.id.left_right_ll);
        // right direction long press key
        up_right_ll = (RelativeLayout) findViewById(R.id.turnup_right_ll);

        down_rigth_ll = (RelativeLayout) findViewById(R.id.turndown_right_ll);
        turnleft_rigth_ll = (RelativeLayout) findViewById(R.id.turnleft_right_ll);
        turnright_rigth_ll = (RelativeLayout) findViewById(R.id.turnright_right_ll);
        mMiddleThro_Grivity = (ImageView) findViewById(R.id.middle_grivtiybg);

        linearlayout = (LinearLayout) findViewById(R.id.aircraftlayout);
        mainlayout = (FrameLayout) findViewById(R.id.mainlayout);

        d3 = (ImageView) findViewById(R.id.d3);
        d3layout = (LinearLayout) findViewById(R.id.vrlayout);

        photo = (ImageView) findViewById(R.id.take_photo);
        record = (ImageView) findViewById(R.id.record);
        turnup = (ImageView) findViewById(R.id.turnup);
        speed = (ImageView) findViewById(R.id.speed2);
        stop = (ImageView) findViewById(R.id.stop);

        back = (ImageView) findViewById(R.id.back);
        resettune = (ImageView) findViewById(R.id.resettune);
        hide = (ImageView) findViewById(R.id.hide);
        files = (ImageView) findViewById(R.id.files);
        gravity = (ImageView) findViewById(R.id.gravity);
        wifi = (ImageView) findViewById(R.id.wifi);
        head = (ImageView) findViewById(R.id.head);
        mode = (ImageView) findViewById(R.id.mode);
        record_time = (TextView) findViewById(R.id.record_time);
        video_view = (lgEyeView) findViewById(R.id.newSview);
        video_view_r = (lgEyeView) findViewById(R.id.new3dview);

        package1 = (Seekbar_package) findViewById(R.id.package1);
        package2 = (Seekbar_package) findViewById(R.id.package2);
        package3 = (Seekbar_package) findViewById(R.id.package3);
        package4 = (Seekbar_package) findViewById(R.id.package4);

    }

    /**
     * Builds FrameLayout params with only left and top margins; a width or height of 0 keeps
     * WRAP_CONTENT. Callers that pass LayoutParams.WRAP_CONTENT (-2) write -2 explicitly, with the
     * same result. Fractions are truncated by the int casts.
     */
    private FrameLayout.LayoutParams setlayout(double marginleft,
                                               double margintop, double width, double height) {
        FrameLayout.LayoutParams paramsz = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramsz.setMargins((int) marginleft, (int) margintop, 0, 0);
        if (width != 0) {
            paramsz.width = (int) width;
        }
        if (height != 0) {
            paramsz.height = (int) height;

        }
        return paramsz;
    }
    /**
     * Same rule as setlayout but for RelativeLayout params. Used for the arrow images, which
     * callers then centre inside their touch areas with CENTER_IN_PARENT.
     */
    private RelativeLayout.LayoutParams setlayoutPress(double marginleft,
                                                       double margintop, double width, double height) {
        RelativeLayout.LayoutParams paramszpress = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramszpress.setMargins((int) marginleft, (int) margintop, 0, 0);
        if (width != 0) {
            paramszpress.width = (int) width;
        }
        if (height != 0) {
            paramszpress.height = (int) height;

        }
        return paramszpress;
    }


    /**
     * Places every control as a fraction of X and Y. The worked numbers in the comments below
     * assume X = 1920 and Y = 1080.
     */
    public void viewLocation() {
        linearlayout.getLayoutParams().height = (int) (Y*0.1);
        back.getLayoutParams().width = (int) (Y*0.1*1.6);
        d3.getLayoutParams().width = (int) (Y*0.1*1.6);
        photo.getLayoutParams().width = (int) (Y*0.1*1.6);
        record.getLayoutParams().width = (int) (Y*0.1*1.6);
        turnup.getLayoutParams().width = (int) (Y*0.1*1.6);
        speed.getLayoutParams().width = (int) (Y*0.1*1.6);
        stop.getLayoutParams().width = (int) (Y*0.1*1.6);
        // Density converts the seekbar's 40 by 190 dp footprint into pixels below.
        float scale = getResources().getDisplayMetrics().density;


        // Bottom-row buttons are 12 % of height wide with a 1.6 aspect: 129.6 by 81 px.
        double bntW = Y*0.12,bntH =Y*0.12/1.6;


        FrameLayout.LayoutParams params;
        // Record clock near the bottom left, with top at Y - 30 - 0.05Y = 996 px.
        params = setlayout((int) (X * 0.01), (int) (Y - 30 - Y * 0.05), LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        record_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) textSize);
        record_time.setLayoutParams(params);

        // Top of the bottom button row, so those buttons sit flush with the bottom edge: 1080 - 81
        // = 999.
        double mHeadMarginTop = (Y - bntH);

        FrameLayout.LayoutParams paramsonekey = new FrameLayout.LayoutParams((int) (X*0.07), (int) (Y*0.14));
        // Landing is centred horizontally, 7 % wide and 14 % tall, with top at Y - 0.33Y: left 892
        // px, top 723 px.
        paramsonekey.setMargins((int) (X/2-X*0.07/2.0), (int) (Y-Y*0.15-Y*0.18), 0, 0);
        landing.setLayoutParams(paramsonekey);


        FrameLayout.LayoutParams paramsonekeytakeoff = new FrameLayout.LayoutParams((int) (X*0.07), (int) (Y*0.14));
        // Takeoff uses the same size with its top at the vertical midpoint (integer Y/2, 540).
        paramsonekeytakeoff.setMargins((int) (X/2 - X*0.07/2.0), (int) (Y/2), 0, 0);
        takeoff.setLayoutParams(paramsonekeytakeoff);

        // Gravity sits one button height above the record clock line; resettune sits another
        // button height plus a 1 % gap above it.
        params = setlayout(X * 0.01,
                Y - 30-Y*0.05 - bntH, bntW, bntH);
        gravity.setLayoutParams(params);
        params = setlayout((int)(X * 0.01), (int) (Y - 30 - Y * 0.05 - bntH*2-Y*0.01), bntW, bntH);
        resettune.setLayoutParams(params);


        // Files and wifi are right-aligned with a 1 % margin, wifi on the bottom row and files one
        // button plus 1 % gap above it.
        params = setlayout(X - X * 0.01 - Y* 0.12, mHeadMarginTop-bntH - Y * 0.01, bntW, bntH);
        files.setLayoutParams(params);
        params = setlayout(X- X * 0.01 - Y* 0.12, mHeadMarginTop, bntW, bntH);
        wifi.setLayoutParams(params);


        // Adding 0.5 before the int cast rounds the dp-to-pixel result to the nearest pixel.
        int seekbarheight = (int) (40* scale + 0.5f);
        int seekbarwidth = (int) (190* scale + 0.5f);


        // Head, mode and track share the bottom row at 38 %, 46 % and 54 % of width.
        params = setlayout(0.38 * X, mHeadMarginTop, bntW * 0.95, bntH);
        head.setLayoutParams(params);
        params = setlayout(0.46 * X, mHeadMarginTop, bntW * 0.95, bntH);
        mode.setLayoutParams(params);
        track.setVisibility(View.VISIBLE);

        params = setlayout(0.54 * X, mHeadMarginTop, bntW * 0.95, bntH);
        track.setLayoutParams(params);

        // The main video fills the whole screen; D3Listener later replaces these params for the
        // split view.
        video_view.getLayoutParams().width = X;
        video_view.getLayoutParams().height = Y;


        FrameLayout.LayoutParams paramsviewr = new FrameLayout.LayoutParams(	LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Second video box: 36 % wide, 63.9 % tall, 11.7 % from the right and 19.5 % from the top.
        // Its left margin is 0.523X (1004 px) and its bottom margin 0.166Y.
        paramsviewr.setMargins((int) (X - 0.117 * X-0.36 * X), (int) (0.195 * Y), (int) (0.117 * X),(int) (Y - 0.639 * Y-0.195 * Y));

        paramsviewr.width = (int) (0.36 * X);
        paramsviewr.height = (int) (0.639 * Y);
        video_view_r.setLayoutParams(paramsviewr);

        FrameLayout.LayoutParams  paramsbar1 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        // package1 sits at the right edge, centred on 2.8/6 of height; the negative right margin
        // keeps the frame from shrinking its width.
        paramsbar1.setMargins(X-seekbarwidth/2-seekbarheight/2-10, (int) (Y * 2.8 / 6 - seekbarheight / 4), -X, 0);
        package1.setLayoutParams(paramsbar1);
        // package2 and package3 sit 15 px above the bottom, under the left and right pads
        // respectively.
        package2.setLayoutParams(setlayout(X * 0.1, Y - 15 - seekbarheight, LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
        package3.setLayoutParams(setlayout((int) (X * 0.5 + X * 0.02 * 2 + Y * 0.14),
                Y - 15 - seekbarheight, LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
        // package4 takes the left edge with a negative left margin of one seekbar height, at the
        // same height as package1.
        package4.setLayoutParams(setlayout(-seekbarheight, (int) (Y * 2.8 / 6 - seekbarheight / 4), LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));

        // Up/down arrows are 9 % by 4.5 % of height (97 by 48 px); side arrows are 8 % tall and
        // 0.54 times that wide (86.4 by 46.7 px).
        double width = (int) (Y * 0.09), height = (int) (Y * 0.045), heightLeft = Y * 0.08, widthLeft = 0.54 * heightLeft;

        // Pads are square with a side of half the screen height (540 px).
        size = Y / 2;
        double d =  margintop * 0.8;
        // Each touch area is 1.5 arrow widths by 1.8 side-arrow heights, 145.5 by 155.5 px, so it
        // is larger than the arrow it surrounds.
        double pressLayoutW = width * 1.5, pressLayoutH = heightLeft * 1.8;
        // Side-key areas are centred vertically on the screen: 540 - 77.8 = 462 px.
        double pressKeyLeftMarginTop = Y /2 - pressLayoutH / 2;
        // Top-key areas are centred on the pads' top edge: 270 - (155.5 - 48)/2 = 216 px.
        double pressKeyTopMarginTop = margintop - (pressLayoutH - height) / 2;
        // Bottom-key areas are centred on the pads' bottom edge: 270 + 540 - 77.8 - 24 = 708 px.
        double pressKeyButtomMargintop = margintop + size - pressLayoutH / 2 - height / 2;
        // Left up/down areas are centred on the left pad's horizontal middle: 211.2 + 270 - 72.75
        // = 408 px.
        double pressKeyMarginLeft = 0.11 * X + size / 2 - pressLayoutW / 2;

        // Stop is centred horizontally at pad-top height; the track toggle moves it and the back
        // button restores this same layout.
        FrameLayout.LayoutParams stopParams = setlayout((int) (X/2 -  X*0.07/2.0),
                margintop,  (int) (X*0.07), (int) (Y*0.14));
        stop.setLayoutParams(stopParams);


        // left key board
        FrameLayout.LayoutParams paramsl = setlayout(0.11 * X, margintop, size,
                Y / 2);
        // Left pad at 11 % of width and margintop, size wide and Y/2 tall.
        show1.setLayoutParams(paramsl);
        // upl and upr are centred over the pads only after measurement, so a pre-draw listener on
        // upl's tree recomputes their place on each draw.
        mViewTreeObserver = upl.getViewTreeObserver();
        mViewTreeObserver.addOnPreDrawListener(mOnPreDrawListener);


        // leftl at 41 % of width, centred on the pad's middle line. Y*7/200 is integer arithmetic:
        // 7560/200 = 37.
        FrameLayout.LayoutParams params3 = setlayout(0.41 * X, (int)(margintop + (size - Y * 7 / 200) / 2), LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        leftl.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (Y * 0.035));
        leftl.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
        leftl.setLayoutParams(params3);

        RelativeLayout.LayoutParams upLeftParams = setlayoutPress(0, 0, width,height);
        upLeftParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        up_left.setLayoutParams(upLeftParams);
        FrameLayout.LayoutParams up_left_ll_params = setlayout(pressKeyMarginLeft, pressKeyTopMarginTop, pressLayoutW, pressLayoutH);
        up_left_ll.setLayoutParams(up_left_ll_params);

        paramsRation_left = setlayoutPress(0, 0, widthLeft, heightLeft);
        paramsRation_left.addRule(RelativeLayout.CENTER_IN_PARENT);
        rotation_left.setLayoutParams(paramsRation_left);
        // The left side-key area is centred on the left pad's left edge; the next block centres
        // the right side-key area on that pad's right edge.
        FrameLayout.LayoutParams paramsRation_left_ll = setlayout(marginleft- (pressLayoutW - widthLeft) / 2, pressKeyLeftMarginTop, pressLayoutW, pressLayoutH);
        rotation_left_ll.setLayoutParams(paramsRation_left_ll);


        paramsRation_right = setlayoutPress(0, 0, widthLeft, heightLeft);
        paramsRation_right.addRule(RelativeLayout.CENTER_IN_PARENT);
        rotation_rigth.setLayoutParams(paramsRation_right);
        FrameLayout.LayoutParams  paramsRation_right_ll = setlayout(marginleft + size - pressLayoutW / 2 - widthLeft / 2, pressKeyLeftMarginTop, pressLayoutW, pressLayoutH);
        rotation_rigth_ll.setLayoutParams(paramsRation_right_ll);


        RelativeLayout.LayoutParams paramsTurndown =setlayoutPress(0, 0, width, height);
        paramsTurndown.addRule(RelativeLayout.CENTER_IN_PARENT);
        down_left.setLayoutParams(paramsTurndown);
        FrameLayout.LayoutParams  paramsTurndown_ll = setlayout(pressKeyMarginLeft ,pressKeyButtomMargintop , pressLayoutW,pressLayoutH);
        down_left_ll.setLayoutParams(paramsTurndown_ll);


        // Right pad starts at 60 % of width (1152 px); rightUpDoW centres its up and down areas on
        // the pad's middle: 1152 + 270 - 72.75 = 1349 px.
        double show2MarginLeft = X * 0.6;
        double rightUpDoW = size / 2 + show2MarginLeft - pressLayoutW / 2;

        RelativeLayout.LayoutParams params5 =setlayoutPress(0, 0, width, height);
        params5.addRule(RelativeLayout.CENTER_IN_PARENT);
        up_right.setLayoutParams(params5);
        FrameLayout.LayoutParams paramsup_right_ll = setlayout(rightUpDoW, pressKeyTopMarginTop, pressLayoutW,pressLayoutH);
        up_right_ll.setLayoutParams(paramsup_right_ll);


        paramsTurnRigthL = setlayoutPress(0, 0, widthLeft, heightLeft);
        paramsTurnRigthL.addRule(RelativeLayout.CENTER_IN_PARENT);
        turnleft_rigth.setLayoutParams(paramsTurnRigthL);
        double pressKeyMarginLeft1 = show2MarginLeft -(pressLayoutW - widthLeft) / 2;
        FrameLayout.LayoutParams paramsTurnRigthL_ll = setlayout(pressKeyMarginLeft1, pressKeyLeftMarginTop, pressLayoutW, pressLayoutH);
        turnleft_rigth_ll.setLayoutParams(paramsTurnRigthL_ll);


        RelativeLayout.LayoutParams paramsTurnRightR = setlayoutPress(0, 0, widthLeft, heightLeft);
        paramsTurnRightR.addRule(RelativeLayout.CENTER_IN_PARENT);
        turnright_rigth.setLayoutParams(paramsTurnRightR);
        double magrinLeftTurnRigth = size + show2MarginLeft -pressLayoutW / 2-widthLeft / 2;
        FrameLayout.LayoutParams paramsTurnRightR_ll =setlayout(magrinLeftTurnRigth,pressKeyLeftMarginTop, pressLayoutW,pressLayoutH);
        turnright_rigth_ll.setLayoutParams(paramsTurnRightR_ll);
        RelativeLayout.LayoutParams paramsDownR = setlayoutPress(0, 0, width, height);
        paramsDownR.addRule(RelativeLayout.CENTER_IN_PARENT);
        down_rigth.setLayoutParams(paramsDownR);
        FrameLayout.LayoutParams paramsDownR_ll =  setlayout(rightUpDoW,pressKeyButtomMargintop, pressLayoutW,pressLayoutH);
        down_rigth_ll.setLayoutParams(paramsDownR_ll);

        // right key board
        FrameLayout.LayoutParams paramsr = setlayout(show2MarginLeft,  margintop, size,size);
        // Right pad is size by size at margintop, level with the left pad.
        show2.setLayoutParams(paramsr);
        // leftr sits three label heights (3 × 0.035Y) left of the right pad, at the same middle
        // line as leftl.
        FrameLayout.LayoutParams params6 = setlayout(show2MarginLeft  - Y * 0.035*3, (int)(margintop+(size-Y*7/200)/2), LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);


        leftr.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (Y * 0.035));
        leftr.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
        leftr.setLayoutParams(params6);
        FrameLayout.LayoutParams paramstramid = new FrameLayout.LayoutParams( LayoutParams.WRAP_CONTENT,	LayoutParams.WRAP_CONTENT);
        // Path speed bar at 5 % of width and 85 % of height, 1.5 pad sides wide and 15 % of that
        // tall: 810 by 121 px.
        paramstramid.setMargins((int) (X * 0.05), (int)(Y-Y*0.15), 0, 0);
        paramstramid.width = (int) (size * 1.5);
        paramstramid.height = (int) (size * 1.5 * 0.15);
        trackrate_layout.setLayoutParams(paramstramid);

        // rate 0 gives Translate_Time = (0 + 2) × 2.3 = 4.6, the same formula onTrackClick uses.
        rate = 0;
        DrawingWithBezier.Translate_Time = (rate + 2) * 2.3;


    }

    private ViewTreeObserver mViewTreeObserver;

    /**
     * Centres upl over the left pad and upr over the right pad from measured widths, with both at
     * 0.8 × margintop (216 px). show1's width serves both pads since both are size wide.
     */
    private void setupluprLocation() {

        FrameLayout.LayoutParams params2 = setlayout(mShow1X+mShow1Width/2-mUplwidth/2, (int)(margintop * 0.8), LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        upl.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (Y * 0.035));
        upl.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
        upl.setLayoutParams(params2);

        FrameLayout.LayoutParams uprparams = setlayout(mShow2X+mShow1Width/2-mUprwidth/2, (int)(margintop * 0.8), LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        upr.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (Y * 0.035));
        upr.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
        upr.setLayoutParams(uprparams);
    }

    private int mShow1Width,mUplwidth,mUprwidth;
    private float mShow1X,mShow2X;
    /**
     * Copies the current measurements and pad positions, then relays the labels; returning true
     * lets the draw go ahead.
     */
    ViewTreeObserver.OnPreDrawListener mOnPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {

            mUplwidth = upl.getMeasuredWidth();
            mUprwidth = upr.getMeasuredWidth();
            mShow1Width = show1.getMeasuredWidth();
            mShow1X = show1.getX();
            mShow2X = show2.getX();
            setupluprLocation();
            return true;
        }
    };

    RelativeLayout.LayoutParams paramsRation_right;
    RelativeLayout.LayoutParams paramsRation_left;
    RelativeLayout.LayoutParams paramsTurnRigthL;

    /**
     * Dispatches clicks by view id for back, files, record, take_photo and vga.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                // In path-tracking mode back leaves tracking instead of closing: it restores the
                // sticks and keys, hides the path view, ends its animation and returns stop to the
                // centre position.
                if (isTrack) {
                    isTrack = false;
                    allViewVisible();
                    rightPressKeyVisible();
                    // Mode 1 turns the left pad back from throttle into the side-stick role and
                    // swaps package4 in for package1, undoing what the track toggle changed.
                    if (selectmode == 1) {
                        upl.setText(mLrside);
                        show1.mode = 3;
                        package4.setVisibility(View.VISIBLE);
                        package1.setVisibility(View.GONE);
                    }
                    slidercurrent();

                    stop.setVisibility(View.VISIBLE);

                    trackrate_layout.setVisibility(View.GONE);
                    newtrackview.setVisibility(View.GONE);
                    DrawingWithBezier.endAnimer();
                    FrameLayout.LayoutParams stopParams = setlayout((int) (X/2 -  X*0.07/2.0),
                            margintop,  (int) (X*0.07), (int) (Y*0.14));
                    stop.setLayoutParams(stopParams);
                    stop.setImageResource(R.drawable.btnstop_nor);

                } else {

                    // In pilot mode the send timer and its task are cancelled before finish, so no
                    // control frames go out after the screen closes.
                    if (!isRemote) {
                        if (timersend != null  && mTimerTask != null && !isTrack) {
                            timersend.cancel();
                            timersend = null;
                            mTimerTask.cancel();
                            mTimerTask = null;
                            finish();
                            overridePendingTransition(R.anim.slide_in_up,R.anim.slide_out_down);
                        }
                    } else {
                        finish();
                        overridePendingTransition(R.anim.slide_in_up,R.anim.slide_out_down);
                    }
                }

                break;
            case R.id.files:
                Intent intent = new Intent(this, FilesActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_down,R.anim.slide_out_top);
                break;
            case R.id.record:
                // A RecordState of 0 starts a recording; any other value stops the running one.
                if (0 == mLogicWiFi.RecordState()) {
                    startVideo();
                } else {
                    stopVideo();
                }

                break;
            case R.id.take_photo:
                takePhoto();
                break;
            case R.id.vga:
                // Toggles between code 1 and code 3 with the matching icon, then sends the code as
                // a one-byte parameter under the library's resolution key id.
                if (isVga == 1) {
                    isVga = 3;
                    vga.setImageResource(R.drawable.p720);
                } else {
                    isVga = 1;
                    vga.setImageResource(R.drawable.vga);
                }
                ArrayList<LogicWiFi.lgRecvInFo> ParArray = new ArrayList<LogicWiFi.lgRecvInFo>();
                byte[] Resolution = new byte[1];
                Resolution[0] = isVga;
                ParArray.add(mLogicWiFi.new lgRecvInFo(mLogicWiFi
                        .getStResolutionKId(), Resolution));
                // The result is only logged; the icon and isVga already show the new value
                // whatever it returns.
                int result = mLogicWiFi.SetParameters(ParArray);
                Log.e("----->vga", "----->result " + result);
                break;

        }
    }


    /**
     * Stops both local and SD-card recording, resets the clock to 00:00 and stops the clock timer.
     */
    private void stopVideo() {

        mLogicWiFi.StopRecord();
        mLogicWiFi.StopSdCarRecord();
        record.setImageResource(R.drawable.record_off);
        record_time.setVisibility(View.GONE);
        record_time.setText("00:00");
        StopTimerTask();
    }



    /**
     * The mp4 and its jpg thumbnail share one timestamp base name in the record folder. The local
     * variable recordstatus here is separate from the field of the same name.
     */
    private void startVideo() {
        Date date = new Date();
        String time = FileManageSys.y_sformat.format(date);
        String name = FileManageSys.get_record_path() + time + ".mp4";
        String thum = FileManageSys.get_record_path() + time + ".jpg";
        // Only a StartRecord result of 0 takes the thumbnail, changes the icon and starts the
        // clock; the SD-card recording below is started independently.
        int recordstatus = mLogicWiFi.StartRecord(false,name);
        if(recordstatus == 0){
            mLogicWiFi.CapturePhoto(thum,0,0);
            record.setImageResource(R.drawable.record_press);
            record_time.setVisibility(View.VISIBLE);
            StartTimerTask();
        }
        // Camera-side recording starts only when a card is present and not full.
        if (!mLogicWiFi.SdIsFull() && mLogicWiFi.SdOnLine()) {
            mLogicWiFi.StartSdCarRecord();
        }

    }

    /**
     * Returns silently unless IsConnect reports 1. It saves a timestamped jpg locally, asks the
     * camera for an SD-card photo when a card is usable, and shows a toast.
     */
    private void takePhoto() {
        if (mLogicWiFi.IsConnect() != 1)
            return;
        Date pdate = new Date();
        String ptime = FileManageSys.y_sformat.format(pdate);
        String photoName = FileManageSys.get_snapshot_path() + ptime + ".jpg";
        mLogicWiFi.CapturePhoto(photoName,0,0);
        if (!mLogicWiFi.SdIsFull() && mLogicWiFi.SdOnLine()) {
            mLogicWiFi.SdCarGeneralPhoto(1);
        }
        Toast.makeText(this, "snapshot", Toast.LENGTH_SHORT).show();


    }

    /**
     * Adjusts the path replay step, kept between 0 and 2, and derives Translate_Time = (rate + 2)
     * × 2.3: 4.6, 6.9 or 9.2.
     */
    public void onTrackClick(View view) {

        switch (view.getId()) {


            case R.id.newtra_add:

                rate += 1;

                if (rate >= 2) {
                    rate = 2;
                }
                tra_mid.setImageLevel(rate);
                DrawingWithBezier.Translate_Time = (rate + 2) * 2.3;
                break;
            case R.id.newtra_sub:
                rate -= 1;
                if (rate <= 0) {
                    rate = 0;
                }
                tra_mid.setImageLevel(rate);
                DrawingWithBezier.Translate_Time = (rate + 2) * 2.3;
                break;

            default:
                break;
        }

    }

    public static boolean speedbool;

    public static boolean headbool,setheightbool;

    /**
     * Handles head, resettune, speed, track and turnup by view id.
     */
    public void onClickFunc(View view) {
        switch (view.getId()) {

            case R.id.head:
                // Head toggles 0x80 in the value added into byte 7 of the frame.
                if (!headbool) {// head pressed
                    headbool = true;
                    Data7_7head = 0x80;
                    head.setImageResource(R.drawable.head_press);
                } else {
                    headbool = false;
                    Data7_7head = 0x00;
                    head.setImageResource(R.drawable.head_off);
                }
                break;
            case R.id.resettune:
                // Disables the button so repeated taps cannot queue overlapping reset runnables
                // while the reset value is active.
                resettune.setEnabled(false);
                resettune.setImageResource(R.drawable.resettune_press);
                // Writes the neutral trim of 32 for each axis, then re-initialises all four bars
                // so they redraw from the stored value.
                userInfocount.edit().putInt("elev", 32).commit();
                userInfocount.edit().putInt("rudd", 32).commit();
                userInfocount.edit().putInt("aile", 32).commit();
                package1.initView();
                package2.initView();
                package3.initView();
                package4.initView();
                // The reset value 32 rides in byte 8 for 3 s, about 75 frames at one per 40 ms,
                // before the runnable clears it and re-enables the button.
                Data8_5tinyreset = 32;

                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        resettune.setEnabled(true);
                        resettune.setImageResource(R.drawable.resettune_off);
                        Data8_5tinyreset = 0;
                    }
                };
                new Handler().postDelayed(r, 3000);
                break;
            // Speed toggles 0x80 in the value added into byte 5.
            case R.id.speed2:
                if (!speedbool) {
                    speedbool = true;
                    Data5_7speed = 0x80;
                    speed.setImageResource(R.drawable.highspeed);
                } else {
                    speedbool = false;
                    Data5_7speed = 0x00;
                    speed.setImageResource(R.drawable.lowspeed);
                }
                break;

            case R.id.track:

                // Path tracking starts only while gravity is off and tracking is not already on:
                // the sticks and keys are hidden except the left pad, and record, photo, back and
                // stop stay on.
                if (!gravitybool) { // Switch no press gravity
                    if (!isTrack) {

                        isTrack = true;
                        allViewHide();
                        rightPressKeyInvisble();
                        upl.setVisibility(View.VISIBLE);
                        leftl.setVisibility(View.VISIBLE);

                        // In mode 1 the left pad becomes the throttle pad (mode 2) during
                        // tracking, because the right pad that normally holds throttle is hidden.
                        if (selectmode == 1) {
                            upl.setText(mThrottle);
                            show1.mode = 2;
                            package4.setVisibility(View.GONE);
                        }
                        newtrackview.setVisibility(View.VISIBLE);
                        vga.setVisibility(View.GONE);
                        record.setVisibility(View.VISIBLE);
                        photo.setVisibility(View.VISIBLE);
                        back.setVisibility(View.VISIBLE);
                        show1.setVisibility(View.VISIBLE);
                        stop.setVisibility(View.VISIBLE);
                        trackrate_layout.setVisibility(View.VISIBLE);
                        DrawingWithBezier.initballp();
                        // Stop moves to 36.9 % of width near the top with bar-button size; the
                        // back button restores its centre layout.
                        FrameLayout.LayoutParams stopParams = setlayout((int) (0.369*X), (int)(Y*0.03), (int) (Y*0.10*1.6), (int) (Y*0.10));
                        stop.setLayoutParams(stopParams);
                        stop.setImageResource(R.drawable.stop_nor);


                    }

                }

                break;
            case R.id.turnup:
                // Rollover is accepted only while throttle is above 0. The first tap adds 64 into
                // byte 4 and starts the 3 s auto-release; a second tap clears it at once.
                if (AirSld.thro > 0) {
                    if (!turnupbool) {
                        Data4_6rollover = 64;
                        turnup.setImageResource(R.drawable.turnup_press);
                        turnupbool = true;
                        StartTurnupTimer();
                    } else {
                        Data4_6rollover = 0;
                        turnupbool = false;
                        StopTurnupTimer();
                        turnup.setImageResource(R.drawable.turnup_off);
                    }

                }
                break;

            default:
                break;
        }
    }
    /**
     * Mirrors trim values 0 to 31 as 32 - v capped at 31, so 0 and 1 both give 31, 10 gives 22 and
     * 31 gives 1; values of 32 and above pass unchanged.
     */
    public int getSeekbarValue(int value) {
        int tmpvalue = value;
        if(tmpvalue <= 31){
            tmpvalue =31 - tmpvalue + 1;
            if(tmpvalue >31){
                tmpvalue = 31;
            }

        }
        return tmpvalue;
    }
    /**
     * Shared frame buffer, rewritten in place on each timer tick and then passed to SendCtrlData.
     */
    public static byte targets[] = new byte[10];
    /**
     * Enables library sending, then schedules the frame task with no initial delay and a 40 ms
     * period (25 frames per second). mTimerTask is assigned inline so back, stopSendMsg and
     * onDestroy can cancel it.
     */
    public void  sendMessage() {
        mLogicWiFi.EnableSendData = true;
        timersend = new Timer();
        timersend.schedule(mTimerTask = new TimerTask() {

            public void run() {
                // Byte 0 is throttle as stored, 0 to 255, narrowed to a signed byte.
                targets[0] = (byte) AirSld.thro;
                // Elevator is re-encoded around 128. Values above become v - 128 (219 gives 91),
                // values below become 255 - v (36 gives 219), and 128 stays 128.
                if (AirSld.elev > 128) {
                    targets[1] = (byte) (AirSld.elev - 128);
                } else if (AirSld.elev < 128) {
                    targets[1] = (byte) (255 - AirSld.elev);
                } else {
                    targets[1] = (byte) AirSld.elev;

                }
                // Rudder and aileron keep values of 128 and above and map lower values to 127 - v:
                // 36 gives 91 and 0 gives 127.
                targets[2] = (byte) ((AirSld.rudd >= 128) ? AirSld.rudd : (127-AirSld.rudd));
                targets[3] = (byte) ((AirSld.aile >= 128) ? AirSld.aile : (127-AirSld.aile));
                // Send Control Data(Start)
                targets[4] = (byte) ((Data4_6rollover + 32) & 0xff);

                // Byte 4 above is 32 plus the rollover value, so 32 or 96. Bytes 5 to 7 each add a
                // mirrored trim to their flag values (mode, speed, photo, record, takeoff, head)
                // and keep the low 8 bits.
                targets[5] = (byte) ((getSeekbarValue(Seekbar_package.elev) + Data5_6mode + Data5_7speed) & 0xff);
                targets[6] = (byte) ((getSeekbarValue(Seekbar_package.rudd) + Data6_6photo + Data6_7record) & 0xff);
                targets[7] = (byte) ((getSeekbarValue(Seekbar_package.aile) + Data7_6takeoff + Data7_7head) & 0xff);
                // Byte 8 adds reset (32), stop (0x10) and landing (0x08); these are distinct bits,
                // so the sum is at most 56.
                targets[8] = (byte) (Data8_5tinyreset
                        + Data8_4onestop + Data8_3landing);
                // Checksum is the XOR of bytes 0 to 8 plus 0x55, truncated to a byte. Example: an
                // XOR of 0x10 gives 0x65.
                targets[9] = (byte)((targets[0] ^ targets[1] ^ targets[2] ^ targets[3]
                        ^ targets[4] ^ targets[5] ^ targets[6] ^ targets[7] ^ targets[8])+0x55);


                // Frames go out only while connected. Protocol 3 and above additionally needs the
                // control privilege; in other cases the frame is built and not sent.
                if (mLogicWiFi.IsConnect() == 1 && mLogicWiFi.Protocol() < 3)
                    mLogicWiFi.SendCtrlData(targets, targets.length);
                else if (mLogicWiFi.IsConnect() == 1 && mLogicWiFi.Protocol() >= 3
                        && mLogicWiFi.IsCtrlPrivilege())
                    mLogicWiFi.SendCtrlData(targets, targets.length);

                // Send Control Data(End)
            }

        }, 0, 40);

    }
    /**
     * The timersend null check keeps a return from FilesActivity or another pause from starting a
     * second send timer.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!isRemote && timersend == null ) {
            sendMessage();
        }

    }

    /**
     * Reads the stick mode, default 2, and applies the pad modes, labels, mode icon and bar
     * assignment. Mode 1 uses bars 2, 3 and 4 with throttle on the right pad; mode 2 uses bars 1,
     * 2 and 3 with throttle on the left pad.
     */
    private void slidercurrent() {
        selectmode = userInfo.getInt("values", 2);
        Log.e(TAG, "slidercurrent: "+selectmode);
        if (selectmode == 1) {
            Data5_6mode = 0;
            show1.mode = 3;
            show2.mode = 4;
            upl.setText(mFb);
            upr.setText(mThrottle);
            leftr.setText(mLr);
            leftl.setText(mLrside);
            mode.setImageResource(R.drawable.mode1);
            package2.setmode = 2;
            package3.setmode = 3;
            package4.setmode = 4;
            package1.initView();
            package2.initView();
            package4.initView();

        }
        // Both modes clear Data5_6mode, so the mode choice changes only the UI and the pad-to-axis
        // mapping, not byte 5.
        if (selectmode == 2) {
            Data5_6mode = 0;
            show1.mode = 2;
            show2.mode = 1;
            upl.setText(mThrottle);
            upr.setText(mFb);
            leftr.setText(mLr);
            leftl.setText(mLrside);
            mode.setImageResource(R.drawable.mode2);
            package1.setmode = 1;
            package2.setmode = 2;
            package3.setmode = 3;
            package1.initView();
            package2.initView();
            package3.initView();
        }

    }

    /**
     * Centres every stick axis at 128 and puts both knobs at (size - radius)/2, using show1's
     * radius for both pads. Example: size 540, radius 60 gives 240.
     */
    private void initcurrent2() {
        AirSld.elev = 128;
        AirSld.rudd = 128;
        AirSld.thro = 128;
        AirSld.aile = 128;
        show1.currentX = (size - show1.radius) / 2;
        show1.postInvalidate();
        show2.currentY = (size - show1.radius) / 2;
        show2.currentX = (size - show1.radius) / 2;
        show2.postInvalidate();

        // The Y coordinate is reset only for pad modes that move vertically (2 and 3 for show1, 1
        // and 4 for show2).
        if (show1.mode == 2 || show1.mode == 3) {
            show1.currentY = (size - show1.radius) / 2;
            show1.currentX = (size - show1.radius) / 2;
            show1.postInvalidate();
        }
        if (show2.mode == 1 || show2.mode == 4) {
            show2.currentY = (size - show1.radius) / 2;
            show2.currentX = (size - show1.radius) / 2;
            show2.postInvalidate();
        }
    }

    /**
     * Re-centres a single pad after a mode switch, show1 when it is in mode 2 or 3 and otherwise
     * show2. The AirSld values are left as they are.
     */
    private void othercurrent2() {

        if (show1.mode == 2 || show1.mode == 3) {
            show1.currentY = (size - show2.radius) / 2;
            show1.currentX = (size - show1.radius) / 2;
            show1.postInvalidate();
        } else if (show2.mode == 1 || show2.mode == 4) {
            show2.currentY = (size - show1.radius) / 2;
            show2.currentX = (size - show1.radius) / 2;
            show2.postInvalidate();
        }
    }

    /**
     * One-shot 3000 ms timer that posts TIME_TURNUP so the UI thread clears the rollover. It
     * creates a new Timer on each call.
     */
    public static void StartTurnupTimer() {
        turnuptimer = new Timer();
        turnuptimer.schedule(new TimerTask() {
            @Override
            public void run() {

                Message message = new Message();
                message.what = TIME_TURNUP;
                UI_Handler.sendMessage(message);
            }

        }, 3000);

    }

    /**
     * Cancels the timer once one was started, whatever turnupbool holds.
     */
    public static void StopTurnupTimer() {
        if (turnuptimer != null) {
            turnuptimer.cancel();
        }
    }

    /**
     * Written by the clock timer thread and read on the UI thread when TIME_UPDATE arrives.
     */
    private static String recordTime;

    /**
     * Every 500 ms it reads the library's elapsed record time in ms, formats it and posts
     * TIME_UPDATE; two ticks per second keep the shown seconds current.
     */
    private void StartTimerTask() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                long time = mLogicWiFi.RecordTimes();
                recordTime = lgformatTime(time);
                Message message = new Message();
                message.what = TIME_UPDATE;
                UI_Handler.sendMessage(message);
            }

        }, 0, 500);

    }

    public static void StopTimerTask() {
        if (timer != null)
            timer.cancel();
    }

    /**
     * Formats ms as mm:ss with zero padding. Minutes do not wrap at 60: 65000 gives 01:05 and
     * 3725000 gives 62:05.
     */
    public static String lgformatTime(long msTime) {
        String strTime;
        long s = (msTime / 1000) % 60, m = msTime / 60000;
        if (m < 10) {
            strTime = "0" + m;
        } else {
            strTime = "" + m;
        }
        if (s < 10) {
            strTime = strTime + ":" + "0" + s;
        } else {
            strTime = strTime + ":" + s;
        }
        return strTime;
    }

    /**
     * Hides the pad and labels that the gravity tilt area replaces: the right pad in mode 2, the
     * left pad in mode 1.
     */
    public void gravityHideSilder() {
        if (selectmode == 2) {
            show2.setVisibility(View.GONE);
            upr.setVisibility(View.GONE);
            leftr.setVisibility(View.GONE);
        } else {
            if (selectmode == 1) {
                show1.setVisibility(View.GONE);
                upl.setVisibility(View.GONE);
                leftl.setVisibility(View.GONE);
            }
        }

    }

    public static boolean turnupbool = false;

    /**
     * Called from the direction keys. While a rollover is active it cancels the 3 s timer and
     * clears the rollover 200 ms later, so the rollover value rides along with the direction for
     * about 5 frames.
     */
    public void keyPressturnup(){
        if (turnupbool) {
            Runnable r = new Runnable() {

                @Override
                public void run() {
                    Data4_6rollover = 0;
                    turnup.setImageResource(R.drawable.turnup_off);
                    turnupbool = false;
                    isTimeout = false;
                }
            };

            // isTimeout keeps further key presses within those 200 ms from queuing a second
            // release.
            if(!isTimeout) {
                isTimeout = true;
                StopTurnupTimer();
                new Handler().postDelayed(r, 200);
            }
        }
    }

    /**
     * Hides the sticks, bars and function buttons; the press keys, package4, vga, record, photo
     * and the split-view toggle are handled elsewhere.
     */
    public void allViewHide(){
        track.setVisibility(View.GONE);
        show1.setVisibility(View.GONE);
        show2.setVisibility(View.GONE);
        leftl.setVisibility(View.GONE);
        upl.setVisibility(View.GONE);
        leftr.setVisibility(View.GONE);
        upr.setVisibility(View.GONE);
        package1.setVisibility(View.GONE);
        package2.setVisibility(View.GONE);
        package3.setVisibility(View.GONE);
        speed.setVisibility(View.GONE);
        gravity.setVisibility(View.GONE);
        files.setVisibility(View.GONE);
        wifi.setVisibility(View.GONE);
        back.setVisibility(View.GONE);
        resettune.setVisibility(View.GONE);
        stop.setVisibility(View.GONE);
        mode.setVisibility(View.GONE);
        head.setVisibility(View.GONE);
        landing.setVisibility(View.GONE);
        turnup.setVisibility(View.GONE);
        takeoff.setVisibility(View.GONE);
        stop.setVisibility(View.GONE);
    }

    /**
     * Shows the pilot controls including vga and landing; record, photo, package4 and the press
     * keys are not touched here.
     */
    public void allViewVisible(){
        landing.setVisibility(View.VISIBLE);
        track.setVisibility(View.VISIBLE);
        show1.setVisibility(View.VISIBLE);
        show2.setVisibility(View.VISIBLE);
        leftl.setVisibility(View.VISIBLE);
        upl.setVisibility(View.VISIBLE);
        leftr.setVisibility(View.VISIBLE);
        upr.setVisibility(View.VISIBLE);
        package1.setVisibility(View.VISIBLE);
        package2.setVisibility(View.VISIBLE);
        package3.setVisibility(View.VISIBLE);
        speed.setVisibility(View.VISIBLE);
        gravity.setVisibility(View.VISIBLE);
        files.setVisibility(View.VISIBLE);
        wifi.setVisibility(View.VISIBLE);
        back.setVisibility(View.VISIBLE);
        resettune.setVisibility(View.VISIBLE);
        vga.setVisibility(View.VISIBLE);
        mode.setVisibility(View.VISIBLE);
        head.setVisibility(View.VISIBLE);
        turnup.setVisibility(View.VISIBLE);
        takeoff.setVisibility(View.VISIBLE);
        stop.setVisibility(View.VISIBLE);
    }

    /**
     * Each pause stores stick mode 2, so the next slidercurrent call reads mode 2 whatever
     * ModeListener chose. An active gravity mode is switched off and the normal pads and keys are
     * restored.
     */
    @Override
    protected void onPause() {
        super.onPause();
        userInfo.edit().putInt("values", 2).apply();
        if (gravitybool) {
            acc.endGravity();
            gravity.setImageResource(R.drawable.gravity_off);
            gravitybool = false;
            pressViewVisible();
            show2.setVisibility(View.VISIBLE);
            upr.setVisibility(View.VISIBLE);
            leftr.setVisibility(View.VISIBLE);
            show1.setVisibility(View.VISIBLE);
            upl.setVisibility(View.VISIBLE);
            leftl.setVisibility(View.VISIBLE);
            mMiddleThro_Grivity.setVisibility(View.GONE);
        }
    }

    /**
     * Sending stops before playback, the record clock, the pads and the receiver are released.
     */
    @Override
    protected void onDestroy() {
        // isTrack is cleared first because stopSendMsg only cancels the send timer when tracking
        // is off.
        isTrack = false;
        stopSendMsg();
        if (timersend != null  && mTimerTask != null && !isTrack && !isRemote) {
            timersend.cancel();
            timersend = null;
            mTimerTask.cancel();
            mTimerTask = null;
        }
        // Playback stops after sending is disabled; then the record clock, both pads and the Wi-Fi
        // receiver are released and the wifi icon is reset to level 0.
        mLogicWiFi.StopPlay();
        StopTimerTask();
        show1.exitSld();
        show2.exitSld();
        unregisterReceiver(wifistatereceiver);
        wifi.setImageLevel(0);
        super.onDestroy();
    }

    /**
     * Tilt controller, created anew on each gravity button click and on touch in the tilt area.
     */
    Accelerate acc;

    /**
     * The first click shows a touch area a third of the screen wide and full height over the pad
     * being replaced: at X/1.7 (about 59 % of width) in mode 2 and at 11 % in mode 1. A second
     * click restores the pads and keys.
     */
    class GravityListener implements OnClickListener {

        @Override
        public void onClick(View arg0) {

            acc = new Accelerate(NewStartActivity.this);
            if (gravitybool == false) {
                mMiddleThro_Grivity.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);

                // Tilt control does not start here; mMiddleThroOnTouchListener starts it on touch
                // and ends it on release.
                LayoutParams mMiddlep = new LayoutParams(
                        X / 3 , Y);

                if (selectmode == 2) {
                    mMiddlep.setMargins((int) (X / 1.7), 0, 0, 0);

                    gravityPressKeyState();
                } else if (selectmode == 1) {
                    gravityPressKeyState1();
                    mMiddlep.setMargins((int) (X * 0.11), 0, 0, 0);
                }

                gravityHideSilder();
                mMiddleThro_Grivity.setLayoutParams(mMiddlep);
                mMiddleThro_Grivity.setImageResource(R.drawable.gravity_press_use_en);
                mMiddleThro_Grivity.setOnTouchListener(new mMiddleThroOnTouchListener());

                gravitybool = true;

            } else {
                // Turning gravity off restores both pads, all labels and the keys, and hides the
                // tilt area.
                gravitybool = false;

                line.setVisibility(View.GONE);
                pressViewVisible();
                show2.setVisibility(View.VISIBLE);
                upr.setVisibility(View.VISIBLE);
                leftr.setVisibility(View.VISIBLE);
                show1.setVisibility(View.VISIBLE);
                upl.setVisibility(View.VISIBLE);
                leftl.setVisibility(View.VISIBLE);
                mMiddleThro_Grivity.setVisibility(View.GONE);
                gravity.setImageResource(R.drawable.gravity_off);
            }
        }

    }

    /**
     * Runs tilt control only while a finger rests on the tilt area: ACTION_DOWN starts acc and
     * ACTION_UP ends it, switching the gravity icon with it. Returning false leaves the event to
     * other handlers.
     */
    class mMiddleThroOnTouchListener implements OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (gravitybool = false) {
                    acc = new Accelerate(NewStartActivity.this);
                }
                acc.startGravity();
                gravity.setImageResource(R.drawable.gravity_press);
                gravitybool = true;
            } else if (event.getAction() == MotionEvent.ACTION_UP) {

                if (gravitybool = true) {
                    acc.endGravity();
                }
                gravity.setImageResource(R.drawable.gravity_off);
            }

            return false;
        }

    }

    /**
     * Toggles every control off and back on. Restoring follows the mode and gravity state,
     * re-showing the tilt area and the matching half of the keys when gravity is on.
     */
    class HideListener implements View.OnClickListener {

        @Override
        public void onClick(View arg0) {
            if (!hideswitch) {

                allViewHide();
                package4.setVisibility(View.GONE);
                pressViewHide();

                if (gravitybool) {
                    mMiddleThro_Grivity.setVisibility(View.GONE);
                }
                hideswitch = true;
            } else {
                // In mode 1, package4 replaces package1 after allViewVisible, mirroring
                // slidercurrent's bar choice.
                allViewVisible();

                if (selectmode == 2) {
                    if (gravitybool) {
                        gravityPressKeyState();
                        mMiddleThro_Grivity.setVisibility(View.VISIBLE);
                        gravityHideSilder();
                    } else {
                        pressViewVisible();

                    }

                } else {
                    package4.setVisibility(View.VISIBLE);
                    package1.setVisibility(View.GONE);
                    if (gravitybool) {
                        gravityPressKeyState1();
                        mMiddleThro_Grivity.setVisibility(View.VISIBLE);
                        gravityHideSilder();
                    } else {
                        pressViewVisible();
                    }
                }

                hideswitch = false;

            }

        }
    }

    /**
     * Switching is refused while gravity is on. Otherwise it writes the other mode to preferences,
     * swaps package1 and package4, reloads through slidercurrent and re-centres the changed pad.
     */
    class ModeListener implements View.OnClickListener {

        @Override
        public void onClick(View arg0) {
            Log.e("view clic", "mode:" + selectmode);
            if (!gravitybool) {
                if (selectmode == 1) {
                    Log.e("view clic", "---1-");
                    userInfo.edit().putInt("values", 2).commit();
                    package4.setVisibility(View.GONE);
                    package1.setVisibility(View.VISIBLE);
                    slidercurrent();
                    othercurrent2();
                    mode.setImageResource(R.drawable.mode2);
                } else {
                    if (selectmode == 2) {
                        userInfo.edit().putInt("values", 1).commit();
                        Log.e("view clic", "---2-");
                        package4.setVisibility(View.VISIBLE);
                        package1.setVisibility(View.GONE);
                        slidercurrent();
                        othercurrent2();
                        mode.setImageResource(R.drawable.mode1);
                    }
                }
            } else {
                Toast.makeText(NewStartActivity.this,"Please turn off the gravity and try again!", Toast.LENGTH_SHORT).show();
            }

        }
    }


    SharedPreferences userInfo;
    SharedPreferences userInfocount;
    /**
     * Upper key on the left pad: elevator in mode 1, throttle in mode 2. Down sets 219 at once and
     * a timer raises it to 255 after MPRESSTIME; up cancels the timer and returns the axis to 128.
     */
    class PressKeyLeftTTouch implements OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // While a key is in use the pads lose focus and clickability, so the pad views stop
            // taking the same touch.
            if(!gravitybool) {
                pressViewVisible();
            }
            show1.setFocusable(false);
            show2.setFocusable(false);
            show1.setClickable(false);
            show2.setClickable(false);
            switch (event.getAction()) {
                //触摸
                case MotionEvent.ACTION_DOWN:
                    // Only the elevator press in mode 1 calls keyPressturnup, so a direction press
                    // ends a pending rollover early while a throttle press does not.
                    mPressLeftTTimer = new Timer();
                    if (selectmode == 1) {
                        AirSld.elev = mShortPressMax;
                        keyPressturnup();
                    } else {
                        if (selectmode == 2) {
                            AirSld.thro = mShortPressMax;
                        }
                    }
                    mPressLeftTTimer.schedule(new TimerTask() {

                        @Override
                        public void run() {
                            if (selectmode == 1) {
                                AirSld.elev = Max;
                            } else {
                                if (selectmode == 2) {
                                    AirSld.thro = Max;
                                }
                            }

                        }
                    }, MPRESSTIME);

                    break;
                //放开
                case MotionEvent.ACTION_UP:
                    // Cancelling before resetting keeps a pending full-deflection task from
                    // overwriting the centre value after release.
                    mPressLeftTTimer.cancel();
                    if (selectmode == 1) {
                        AirSld.elev = Middle;
                    } else {
                        if (selectmode == 2) {
                            AirSld.thro =  Middle;
                        }
                    }
                    break;

                default:
                    break;
            }
            return false;
        }
    }

    /**
     * Upper key on the right pad: throttle in mode 1, elevator in mode 2. Unlike the other keys it
     * does not re-show the key set or disable the pads.
     */
    class PressKeyRigthTTouch implements OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction()) {
                //触摸
                case MotionEvent.ACTION_DOWN:
                    mPressRigthTTimer = new Timer();
                    mPressRigthTTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            if (selectmode == 1) {
                                AirSld.thro = Max;
                            } else {
                                if (selectmode == 2) {
                                    AirSld.elev = Max;
                                }
                            }
                        }
                    }, MPRESSTIME);
                    if (selectmode == 1) {
                        AirSld.thro = mShortPressMax;
                    } else {
                        if (selectmode == 2) {
                            AirSld.elev = mShortPressMax;
                            keyPressturnup();
                        }
                    }
                    break;
                //放开
                case MotionEvent.ACTION_UP:
                    mPressRigthTTimer.cancel();
                    if (selectmode == 1) {
                        AirSld.thro = Middle;
                    } else {
                        if (selectmode == 2) {
                            AirSld.elev = Middle;
                        }
                    }
                    break;


                default:
                    break;
            }
            return false;

        }
    }

    /**
     * Lower key on the right pad: throttle in mode 1, elevator in mode 2, going to 36 and then 0
     * after MPRESSTIME, and back to 128 on release.
     */
    class PressKeyRigthBTouch implements OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if(!gravitybool) {
                pressViewVisible();
            }
            show1.setFocusable(false);
            show2.setFocusable(false);
            show1.setClickable(false);
            show2.setClickable(false);
            switch (event.getAction()) {
                //触摸
                case MotionEvent.ACTION_DOWN:
                    mPressRigthBTimer = new Timer();
                    mPressRigthBTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            if (selectmode == 1) {
                                AirSld.thro = Min;
                                System.out.println("StartActivity thro 0-32");
                            } else {
                                if (selectmode == 2) {
                                    AirSld.elev = Min;
                                }
                            }
                        }
                    }, MPRESSTIME);
                    if (selectmode == 1) {
                        AirSld.thro = mShortPressmin;
                    } else {
                        if (selectmode == 2) {
                            AirSld.elev = mShortPressmin;
                            keyPressturnup();
                        }
                    }
                    break;
                //放开
                case MotionEvent.ACTION_UP:
                    mPressRigthBTimer.cancel();
                    if (selectmode == 1) {
                        AirSld.thro = Middle;
                    } else {
                        if (selectmode == 2) {
                            AirSld.elev = Middle;
                        }
                    }
                    break;

                default:
                    break;
            }
            return false;
        }
    }

    /**
     * Left key on the right pad: aileron goes to 36 at once and to 0 after MPRESSTIME, and ends a
     * pending rollover.
     */
    class PressKeyRigthLTouch implements OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if(!gravitybool) {
                pressViewVisible();
            }
            show1.setFocusable(false);
            show2.setFocusable(false);
            show1.setClickable(false);
            show2.setClickable(false);
            switch (event.getAction()) {
                //触摸
                case MotionEvent.ACTION_DOWN:
                    mPressRigthLTimer = new Timer();
                    mPressRigthLTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            AirSld.aile = Min;
                        }
                    }, MPRESSTIME);
                    AirSld.aile = mShortPressmin;
                    keyPressturnup();
                    break;
                //放开
                case MotionEvent.ACTION_UP:
                    mPressRigthLTimer.cancel();
                    AirSld.aile = Middle;
                    break;

                default:
                    break;
            }
            return false;
        }

    }

    /**
     * Right key on the right pad: aileron goes to 219 at once and to 255 after MPRESSTIME, and
     * ends a pending rollover.
     */
    class PressKeyRigthRTouch implements OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if(!gravitybool) {
                pressViewVisible();
            }
            show1.setFocusable(false);
            show2.setFocusable(false);
            show1.setClickable(false);
            show2.setClickable(false);
            switch (event.getAction()) {
                //触摸
                case MotionEvent.ACTION_DOWN:

                    mPressRigthRTimer = new Timer();
                    mPressRigthRTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            AirSld.aile = Max;
                        }
                    }, MPRESSTIME);
                    AirSld.aile = mShortPressMax;
                    keyPressturnup();
                    break;
                //放开
                case MotionEvent.ACTION_UP:
                    mPressRigthRTimer.cancel();
                    AirSld.aile = Middle;

                    break;


                default:
                    break;
            }
            return false;
        }

    }

    /**
     * Lower key on the left pad: elevator in mode 1, throttle in mode 2, going to 36 and then 0;
     * only the mode 1 elevator press calls keyPressturnup.
     */
    class PressKeyLeftBTouch implements OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if(!gravitybool) {
                pressViewVisible();
            }
            show1.setFocusable(false);
            show2.setFocusable(false);
            show1.setClickable(false);
            show2.setClickable(false);
            switch (event.getAction()) {
                //触摸
                case MotionEvent.ACTION_DOWN:
                    System.out.println("***************  1-32  selectmode==***************************" + selectmode);
                    if (selectmode == 1) {
                        AirSld.elev = mShortPressmin;
                        keyPressturnup();
                    } else {
                        if (selectmode == 2) {
                            AirSld.thro = mShortPressmin;
                        }
                    }
                    mPressLeftBTimer = new Timer();
                    mPressLeftBTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            if (selectmode == 1) {
                                AirSld.elev = Min;
                                Log.e("StartActivity", " time elev==**********" + AirSld.elev);
                            } else {
                                if (selectmode == 2) {
                                    AirSld.thro = Min;
                                    Log.e("StartActivity", " time thro==**********" + AirSld.thro);
                                }
                            }

                        }
                    }, MPRESSTIME);



                    break;
                //放开
                case MotionEvent.ACTION_UP:
                    System.out.println("*************action up left*********************");
                    mPressLeftBTimer.cancel();
                    if (selectmode == 1) {
                        AirSld.elev = Middle;

                    } else {
                        if (selectmode == 2) {
                            AirSld.thro =  Middle;
                        }
                    }
                    break;

                default:
                    break;
            }
            return false;
        }
    }


    /**
     * Right key on the left pad: rudder goes to 219 and then 255, returning to 128 on release;
     * rudder keys do not touch the rollover.
     */
    class PressKeyLeftRTouch implements OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if(!gravitybool) {
                pressViewVisible();
            }
            show1.setFocusable(false);
            show2.setFocusable(false);
            show1.setClickable(false);
            show2.setClickable(false);
            switch (event.getAction()) {
                //触摸
                case MotionEvent.ACTION_DOWN:
                    mPressLeftRTimer = new Timer();
                    mPressLeftRTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            AirSld.rudd = Max;
                        }
                    }, MPRESSTIME);
                    AirSld.rudd = mShortPressMax;
                    break;
                //放开
                case MotionEvent.ACTION_UP:
                    mPressLeftRTimer.cancel();
                    AirSld.rudd = Middle;
                    break;
                default:
                    break;
            }
            return false;
        }

    }

    /**
     * Left key on the left pad: rudder goes to 36 and then 0, returning to 128 on release.
     */
    class PressKeyLeftLTouch implements OnTouchListener {

        @Override
        public boolean onTouch(View arg0, MotionEvent event) {
            if(!gravitybool) {
                pressViewVisible();
            }
            show1.setFocusable(false);
            show2.setFocusable(false);
            show1.setClickable(false);
            show2.setClickable(false);
            switch (event.getAction()) {
                //触摸
                case MotionEvent.ACTION_DOWN:
                    mPressLeftLTimer = new Timer();
                    mPressLeftLTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            AirSld.rudd = Min;
                        }
                    }, MPRESSTIME);
                    AirSld.rudd = mShortPressmin;
                    break;
                //放开
                case MotionEvent.ACTION_UP:
                    mPressLeftLTimer.cancel();
                    AirSld.rudd = Middle;
                    break;
                default:
                    break;
            }
            return false;
        }

    }

    /**
     * Split view: each eye view is half the width with a 4:3 height, centred vertically on a black
     * background. Example X = 1920, Y = 1080: 960 by 720 at top 180.
     */
    class D3Listener implements OnClickListener {

        @Override
        public void onClick(View arg0) {
            if(!d3bool){
                d3bool = true;

                int height = (int) (X / 2 * 0.75);
                wholelayout.setBackgroundResource(R.color.black);

                LayoutParams mVideoParams = new LayoutParams(X/2, height);
                mVideoParams.setMargins(0,(Y-height) / 2, 0, 0);
                video_view.setLayoutParams(mVideoParams);

                LayoutParams mVideoRParams = new LayoutParams(X/2, height);
                mVideoRParams.setMargins(X/2,(Y-height) / 2, 0, 0);
                video_view_r.setLayoutParams(mVideoRParams);
                d3.setImageResource(R.drawable.d3_press);
                video_view_r.setVisibility(View.VISIBLE);

            }else{
                // Turning the split off gives the main view full-screen params again, hides the
                // second view and restores the background.
                d3bool = false;

                LayoutParams mVideoParams = new LayoutParams(X,	Y);
                video_view.setLayoutParams(mVideoParams);
                wholelayout.setBackgroundResource(R.drawable.loginbg);
                video_view_r.setVisibility(View.GONE);
                d3.setImageResource(R.drawable.d3_off);
            }
        }

    }

    public static ImageView trackball;

    /**
     * Static, so the path-tracking state is shared with other classes and kept across instances;
     * onDestroy clears it.
     */
    public static boolean isTrack = false;

    private WifiStateReceiver wifistatereceiver;


    /**
     * A long press sends the stop value 0x10 in byte 8 and clears takeoff. The value is cleared
     * after 2 s (about 50 frames) and the icon set is chosen by tracking mode. Returning true
     * consumes the long press.
     */
    class OneKeyStopListener implements View.OnLongClickListener{

        @Override
        public boolean onLongClick(View v) {
            if(isTrack) stop.setImageResource(R.drawable.stop_sel);
            else stop.setImageResource(R.drawable.btnstop_sel);

            Data7_6takeoff = 0;
            Data8_4onestop = 0x10;

            Runnable r2 = new Runnable() {
                @Override

                public void run() {
                    if(isTrack)stop.setImageResource(R.drawable.stop_nor);
                    else stop.setImageResource(R.drawable.btnstop_nor);
                    Data8_4onestop = 0x00;

                }
            };
            new Handler().postDelayed(r2, 2000);
            return true;
        }
    }


    /**
     * Adds the landing value 0x08 into byte 8 and clears takeoff so the two are not sent together;
     * after 1 s, about 25 frames, landing is cleared and the icon reset.
     */
    class OneLandingKeyListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {

            Data8_3landing =Data8_3landing|0x08;
            Data7_6takeoff &=0;

            landing.setImageResource(R.drawable.landing_sel);
            Runnable r1 = new Runnable() {

                @Override
                public void run() {

                    landing.setImageResource(R.drawable.landing_nor);
                    Data8_3landing =Data8_3landing&0;

                }
            };
            new Handler().postDelayed(r1, 1000);
        }
    }

    /**
     * Adds the takeoff value 0x40 into byte 7 and clears landing; after 1 s the value and icon are
     * reset, so takeoff is sent in about 25 frames.
     */
    class TakeOffListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {

            Data7_6takeoff =Data7_6takeoff|0x40;
            Data8_3landing =Data8_3landing&0;

            takeoff.setImageResource(R.drawable.takeoff_sel);
            Runnable r1 = new Runnable() {

                @Override
                public void run() {

                    takeoff.setImageResource(R.drawable.takeoff_nor);
                    Data7_6takeoff =Data7_6takeoff&0;
                }
            };
            new Handler().postDelayed(r1, 1000);
        }
    }
}
