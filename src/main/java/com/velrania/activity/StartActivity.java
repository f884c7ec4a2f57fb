/*
 * Shows live camera video and, unless the remote-layout preference is set, turns on-screen sticks,
 * press keys and toggle buttons into a 10-byte serial frame written through the camera manager
 * every 40 ms. Touch listeners, timers and click handlers only change the static stick values on
 * AirSld and the Data* flag fields; the sender task reads them on its own thread and packs them
 * with a checksum. Camera callbacks and timer threads never touch views directly: they post
 * message codes to UI_Handler, which updates views on the main thread. onCreate builds and
 * positions the views and must run before onResume, which polls until the camera connects and then
 * starts video, the serial port, the Wi-Fi receiver and the sender. onPause, onRestart and
 * onDestroy undo these steps and reset pulse flags after a long absence.
 */
package com.velrania.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvevan.utils.FileManageSys;
import com.zenvevan.utils.WifiStateReceiver;
import com.solbevex.CameraManage;
import com.velrania.R;
import com.velrania.track.DrawingWithBezier;
import com.velrania.widget.Accelerate;
import com.velrania.widget.AirSld;
import com.velrania.widget.Seekbar_package;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图传与控制同开activity
 * 
 */
@SuppressLint({ "HandlerLeak", "ShowToast" })
public class StartActivity extends BaseActivity implements
		CameraManage.live_ui_listerner {
	private static final String TAG = "startact";

	// Stick value written as soon as a "minus" key is pressed; after MPRESSTIME of holding, the
	// key's timer replaces it with Min.
	private final int mShortPressmin = 36;

	// Stick value written as soon as a "plus" key is pressed; after MPRESSTIME of holding, the
	// key's timer replaces it with Max.
	private final int mShortPressMax = 219;

	// Full range and centre of a stick channel: 0..255 with 128 as rest. Every press key writes
	// Middle back on ACTION_UP.
	private int Max = 255, Middle = 128, Min = 0;

	// Trim seekbars. slidercurrent configures packages 2, 3 and 4 for mode 1 and packages 1, 2 and
	// 3 for mode 2. ModeListener shows package4 or package1 to match.
	private Seekbar_package package1, package2, package3, package4;
	// ------------声明组件------------

	public static AirSld show1, show2;

	// timersend drives the 40 ms frame sender, timer the one-second recording clock, and
	// turnuptimer the 3 s rollover timeout. They are static so the static StopTimerTask and
	// StopTurnupTimer can reach them.
	public static Timer timersend, timer,turnuptimer;

	// Task scheduled on timersend. The back button and stopSendMsg cancel the sender only when
	// both this and timersend are non-null.
	TimerTask mTimerTask;

	private ImageView wifi, vga, back, speed, files, gravity;
	public static ImageView turnup;
	private FrameLayout wholelayout;
	private FrameLayout mainlayout;
	private LinearLayout linearlayout,d3layout;
	private RelativeLayout up_left_ll, down_left_ll, rotation_left_ll,
			rotation_rigth_ll, up_right_ll, down_rigth_ll, turnleft_rigth_ll,
			turnright_rigth_ll;
	private ImageView mode;
	public static ImageView head;
	private ImageView d3,stop,takeoff,landing,mLine;
	public static ImageView trackball;
	
	private ImageView tra_mid;
	private static final String KEY_GUIDE_ACTIVITY = "guide_activity";
	private SharedPreferences mFirstPrefence;

	// Captions beside and above the two sticks. setupluprLocation centres upl and upr over the
	// sticks.
	public static TextView leftl, leftr, upl, upr;

	// mThrottle, mFb, mLr and mLrside hold string resource ids picked from lagselect in onCreate;
	// any lagselect other than 1 or 2 leaves them unset. The width fields are refreshed by the
	// pre-draw listener.
	private int mUprwidth,mUplwidth,mShow1Width,mThrottle,mFb,mLr,mLrside,lagselect;
	
	// Left x positions of the two sticks, read before each draw so the captions can follow them.
	private float mShow1X,mShow2X;

	//-----定时器
	private Timer mPressLeftLTimer,mPressLeftRTimer,mPressLeftBTimer,mPressRigthRTimer,mPressRigthTTimer,mPressRigthBTimer,mPressRigthLTimer,mPressLeftTTimer;
	// Touch overlay shown in gravity mode over the half of the screen whose stick is hidden.
	// Pressing it starts the accelerometer control.
	private ImageView mMiddleThro_Grivity;
	
	private ImageView take_photo;

	private ImageView record;
	private TextView record_time;
	private ImageView up_left, down_left, rotation_left, rotation_rigth,
			up_right, down_rigth, turnleft_rigth, turnright_rigth;
	private ImageView resettune, track;
	private ImageView hide;
	private SurfaceView video_view;
	public static SurfaceView video_view_r;
	// Track drawing view, shown only while isTrack is true.
	DrawingWithBezier newtrackview;
	
	private LinearLayout trackrate_layout;

	// Layout params for the side arrow images, built in viewLocation and kept as fields.
	RelativeLayout.LayoutParams paramsRation_left, paramsRation_right,
			paramsTurnRightR, paramsTurnRigthL;

	// ---模式标识
	public static int selectmode;

	// -----定时操作变量--------
	public static boolean headbool = false, speedbool = false,
			setheightbool = false, turnupbool = false,selectd3=false;

	// Observer of upl's tree, used to register mOnPreDrawListener in viewLocation.
	private ViewTreeObserver mViewTreeObserver;

	// Zero-padded minute and second strings of the recording clock. They are written on the timer
	// thread and read when UI_Handler handles TIME_UPDATE.
	public static String s, m;

	// Recording clock counters. StartTimerTask and onResume reset them, and onRestart also writes
	// them with the time spent away.
	public static int sec = 0, min = 0;

	public static int turnupcount = 0;

	// The outgoing frame, reused on every sender tick rather than allocated anew: bytes 0-3 are
	// sticks, 4-8 trims and flags, and 9 is the checksum.
	public static byte[] targets = new byte[10];

	// Flag values added into frame bytes 5 and 6. slidercurrent sets Data5_6mode to 0 in both
	// modes; Data5_7speed is 0 or 0x80.
	private int Data5_6mode, Data5_7speed, Data6_6photo, Data6_7record;

	// 0x20 in frame byte 8 for the 3 s after the reset-trim button is pressed, then 0.
	private int Data8_5tinyreset;

	// Rollover is 0x40 while armed and head is 0x80 while on. They are static so static timers and
	// other code can clear them; onCreate resets both because values would otherwise carry over
	// from an earlier instance.
	public static int Data4_6rollover = 0, Data7_7head = 0;

	// Pulse flags for frame bytes 7 and 8. Each button sets its bit, then a Handler clears it 1000
	// ms later, so the bit rides about 25 frames.
	public int Data8_3landing,Data7_6takeoff,Data8_4onestop;

	// Hold time in ms before a press key jumps from its short value to the full Min or Max.
	private static final int MPRESSTIME = 1000;

	// Y is the screen height and X the width, copied when the activity object is created, so
	// MyApplication must already hold them. All layout math in viewLocation scales from these two.
	private int Y = MyApplication.height, X = MyApplication.width;

	// gravitybool is true while gravity mode replaces one stick; hideswitch is true while
	// HideListener has hidden the controls.
	private boolean gravitybool, hideswitch;

	// Shared camera and serial manager. onCreate attaches this activity as listener and context,
	// and onDestroy detaches them.
	private CameraManage camera_mgr = MyApplication.camera;

	public static boolean isLanding = false;

	// Static track-mode flag. While true, stopSendMsg and the back button keep the sender running,
	// and back leaves track mode instead of closing.
	public static boolean isTrack = false;

	// Set while a 200 ms rollover reset is pending in keyPressturnup, so repeated key presses
	// queue only one.
	public static boolean isTimeout = false;

	// Message code for the rollover timeout. It is handled by UI_Handler alongside the
	// CameraManage codes, so it must not equal any of them.
	public static final int TIME_TURNUP = 101;

	// Last toast shown. Handlers cancel it before showing a new one, so messages do not queue up.
	private Toast toast = null;

	// Toggled by the vga button. Only the icon changes with it.
	private boolean isVga;

	private boolean isTakeoff = false;

	// Timestamps of the last pause and restart. df keeps only whole seconds, so onRestart measures
	// time away with one-second resolution.
	Date pauseDate, restartDate;
	DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	String pauseTime = "", restartTime = "";
	long day = 0, hour = 0, min1 = 0, sec1 = 0;

	// Accelerometer controller, created anew on every gravity button click.
	Accelerate acc;
	// userInfo holds "language", the stick mode under "values" and "camera_host". userInfocount,
	// the default preferences, holds the three trim values.
	SharedPreferences userInfo;
	SharedPreferences userInfocount;

	// Shared layout fractions: marginleft is 11% of width and textSize 5% of height. margintop
	// uses integer division, so height 1081 gives 270, not 270.25.
	public static double marginleft = 0.11 * MyApplication.width,
			textSize = (float) (MyApplication.height * 0.05),
			margintop = MyApplication.height / 4;

	// Set to the newest instance in onCreate.
	public static StartActivity Oldinstance = null;
	// Side length of a stick in pixels, set to Y / 2 in viewLocation; for Y = 1080 it is 540.
	public static float size = 0;

	// Snapshot and recording folders, created in onCreate if they are missing.
	private String photopath = FileManageSys.get_snapshot_path(), videopath = FileManageSys
			.get_record_path();

	// Wi-Fi connection snapshot taken once in onCreate.
	public static WifiInfo wifiInfo;

	// Main-thread handler created in onCreate. Camera callbacks and timer threads post codes here
	// so every view change runs on the UI thread, which means the static StartTurnupTimer needs
	// onCreate to have run first.
	public static Handler UI_Handler;

	// Receiver that updates the wifi icon, registered by registerWifiReceiver and unregistered in
	// onPause.
	private WifiStateReceiver wifistatereceiver = null;

	// Filter for RSSI and Wi-Fi state changes, filled in onCreate and used each time the receiver
	// is registered.
	IntentFilter filter;

	// Read when the object is created, with a default of true. If true the activity only shows
	// video: sticks and press keys stay hidden, no key listeners are set and no frames are sent.
	boolean isRemote = MainActivity.mRemotePreferen.getBoolean("mRemote", true);

	// Runs before every frame, because it is not removed. It rereads the measured caption and
	// stick sizes and re-lays out upl and upr, which keeps them centred after text or size
	// changes; returning true lets the frame draw.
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

	// Track speed step, clamped to 0..2 by onTrackClick.
	private int rate = 0;

	// Hides all eight arrow images but only the right-hand touch holders (through
	// rightPressKeyInvisble); the left holders keep their visibility.
	public void pressViewHide() {
		up_left.setVisibility(View.GONE);
		down_left.setVisibility(View.GONE);
		rotation_left.setVisibility(View.GONE);
		rotation_rigth.setVisibility(View.GONE);

		up_right.setVisibility(View.GONE);
		down_rigth.setVisibility(View.GONE);
		turnleft_rigth.setVisibility(View.GONE);
		turnright_rigth.setVisibility(View.GONE);
		rightPressKeyInvisble();
	}

	// Shows all eight arrow images and all eight touch holders.
	public void pressViewVisible() {
		up_left.setVisibility(View.VISIBLE);
		down_left.setVisibility(View.VISIBLE);
		rotation_left.setVisibility(View.VISIBLE);
		rotation_rigth.setVisibility(View.VISIBLE);

		up_left_ll.setVisibility(View.VISIBLE);
		down_left_ll.setVisibility(View.VISIBLE);
		rotation_left_ll.setVisibility(View.VISIBLE);
		rotation_rigth_ll.setVisibility(View.VISIBLE);

		up_right.setVisibility(View.VISIBLE);
		down_rigth.setVisibility(View.VISIBLE);
		turnleft_rigth.setVisibility(View.VISIBLE);
		turnright_rigth.setVisibility(View.VISIBLE);

		up_right_ll.setVisibility(View.VISIBLE);
		down_rigth_ll.setVisibility(View.VISIBLE);
		turnleft_rigth_ll.setVisibility(View.VISIBLE);
		turnright_rigth_ll.setVisibility(View.VISIBLE);

	}

	// Gravity layout for mode 2: left keys shown, right keys hidden, since the right stick is
	// replaced by the tilt overlay.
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

	// Gravity layout for mode 1: right keys shown, left keys hidden.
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

	// ----------生命周期----------
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Order matters: initView fills the fields that viewLocation sizes, and the language ids
		// must be set before slidercurrent writes caption text.
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.activity_start);

		Oldinstance = this;

		// 初始化组件
		initView();
		// -----Location组件
		viewLocation();
		
		userInfo = getSharedPreferences("test_info", MODE_WORLD_READABLE);
		userInfocount =PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		lagselect = userInfo.getInt("language", 2);
		Log.e("00000", "lagselect: " + lagselect);
		if (lagselect == 1) {
			mThrottle = R.string.throttlept;
			mFb = R.string.fbpt;
			mLr = R.string.lrpt;
			mLrside = R.string.lrsidept;
		} else if (lagselect == 2) {
			mThrottle = R.string.throttle;
			mFb = R.string.fb;
			mLr = R.string.lr;
			mLrside = R.string.lrside;
		}

		// slidercurrent must come first, because initcurrent2 re-centres the sticks according to
		// the modes it sets.
		slidercurrent();// 给摇杆模式初始化当前方向
		initcurrent2();
		// Remote layout: every control is hidden except the 3D toggle, back, wifi and files.
		if (isRemote) {
			hide.setVisibility(View.GONE);
			allViewHide();
			pressViewHide();
			
			d3layout.setVisibility(View.VISIBLE);
			d3.setVisibility(View.VISIBLE);
			d3.setOnClickListener(new D3Listener());
			back.setVisibility(View.VISIBLE);
			wifi.setVisibility(View.VISIBLE);
			files.setVisibility(View.VISIBLE);

		} else {
			vga.setVisibility(View.VISIBLE);
			// gravitybool is still false here, since only listeners registered later set it, so
			// the flight buttons are set up on every non-remote start.
			if (!gravitybool) {
				pressViewVisible();
				
				d3layout.setVisibility(View.GONE);
				d3.setVisibility(View.GONE);
				stop.setVisibility(View.VISIBLE);
				stop.setOnLongClickListener(new OneKeyStopListener());
				takeoff.setVisibility(View.VISIBLE);
				takeoff.setOnClickListener(new TakeOffListener());
				landing.setVisibility(View.VISIBLE);
				landing.setOnClickListener(new OneLandingKeyListener());
			}
			allViewVisible();
			hide.setVisibility(View.GONE);
		}
		selectd3 = false; // D3双开按钮初始化状态
		// Filter actions for the Wi-Fi receiver, which is registered only later, once video is
		// shown or the resume poll succeeds.
		filter = new IntentFilter();
		filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);

		File photofolder = new File(photopath);
		File videofolder = new File(videopath);
		if (!photofolder.exists()) {
			photofolder.mkdirs();
		}
		if (!videofolder.exists()) {
			videofolder.mkdirs();
		}

		// The listener is attached before connect so that the connection callback reaches this
		// activity.
		camera_mgr.set_live_listener(this);

		camera_mgr.setContext(this);
		WifiManager wifiManager = (WifiManager) getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		wifiInfo = wifiManager.getConnectionInfo();
		Log.e("----------->", "CameraManage.connect_status "+CameraManage.connect_status);
		// A manager already connected by an earlier screen is reused by attaching the view;
		// otherwise connecting starts, and on_connect later posts CONNECTED.
		if (!CameraManage.connect_status) {
			camera_mgr.connect();
		} else {
			video_view.setVisibility(SurfaceView.VISIBLE);
			camera_mgr.set_video_view(video_view);
		}

		UI_Handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				System.out.println("--------------handleMessage: " + msg.what);
				switch (msg.what) {
				// Loss of link: recording and video are stopped, the 3D pair is hidden and reset,
				// and the serial port is closed.
				case CameraManage.DISCONNECT:
					System.out.println("CameraManage.DISCONNECT : ");
					if (camera_mgr.record_status()) {
						camera_mgr.stopRecord();
						System.out.println("-----停止录像-----");

					}
					if (CameraManage.play_status) {
						camera_mgr.stop_video();
						video_view.setVisibility(SurfaceView.GONE);
						video_view_r.setVisibility(SurfaceView.GONE);
						d3.setImageResource(R.drawable.d3_off);
						selectd3 = false;
					}
					camera_mgr.closeSerial();

					break;

				case CameraManage.PLAY:
					System.out.println("open");
					break;

				// Video stopped: both surfaces are hidden and any recording is ended.
				case CameraManage.STOP:
					video_view.setVisibility(SurfaceView.GONE);
					video_view_r.setVisibility(SurfaceView.GONE);
					if (camera_mgr.record_status()) {
						camera_mgr.stopRecord();
					}
					System.out.println("close");
					break;

				// First frame available: the right surface is shown only in 3D mode.
				case CameraManage.SHOW:
					video_view.setVisibility(SurfaceView.VISIBLE);
					if (selectd3) {
						video_view_r.setVisibility(SurfaceView.VISIBLE);
					}

					// The Wi-Fi receiver is registered only once video is shown.
					registerWifiReceiver();
					System.out
							.println("**********case CameraManage.SHOW:************");
					break;

				// The clock is stopped and restarted, so a confirmed recording always counts from
				// 00:00.
				case CameraManage.RECORD_OK:
					record.setImageResource(R.drawable.record_press);
					record_time.setVisibility(View.VISIBLE);
					StopTimerTask();
					StartTimerTask();
					break;

				// Recording failed: clock stopped and display reset to the default time text.
				case CameraManage.RECORD_ERROR:
					StopTimerTask();
					record_time.setVisibility(View.GONE);
					record_time.setText(R.string.time);
					record.setImageResource(R.drawable.record_off);
					break;

				case MyApplication.TIME_UPDATE:
					record_time.setText(m + ":" + s);
					break;

				// The camera's parameters are queried on a worker thread, because Android rejects
				// network calls on the main thread. If comm_baud equals 6, video and serial start;
				// otherwise a toast is posted, the camera is told to save comm_baud=6 and reboot,
				// and the link is dropped.
				case CameraManage.CONNECTED:
					System.out.println("CameraManage.CONNECTED : ");
					new Thread(new Runnable()
			        {
			            @Override
			            public void run() {

			                // The host comes from the "camera_host" preference, with a default
			                // when it is absent.
			                String b= getHtml("http://" + userInfo.getString("camera_host", "192.168.1.1:80") + "/get_params.cgi?comm_baud=&user=admin&pwd=&json=1");
			                // A failed query gives no body to read.
			                if (b == null) {
			                    return;
			                }
			                try {
			                    JSONObject jsonObject=new JSONObject(b);
			                    int comm=Integer.parseInt(jsonObject.getString("comm_baud"));
			                    System.out.println("~~~~comm_baud~~~~ = "+comm);
			                    if(comm==6)
			                    {
			                        camera_mgr.play_video(video_view);
			                        camera_mgr.openSerial();
			                    }else{
			                    	// The toast goes through the handler because this code runs on
			                    	// the worker thread.
			                    	UI_Handler.sendEmptyMessage(CameraManage.BAUD);
			                        getHtml("http://" + userInfo.getString("camera_host", "192.168.1.1:80") + "/set_params.cgi?comm_baud=6&user=admin&pwd=&reboot=1&save=1");
			                        camera_mgr.disconnect();
			                    }
			                } catch (JSONException e) {
			                    e.printStackTrace();
			                }
			            }
			        }).start();
					break;
				case CameraManage.BAUD:
					toast = Toast.makeText(StartActivity.this, getString(R.string.baudreset), Toast.LENGTH_LONG);
					toast.show();
					break;
				// Fired 3 s after rollover was armed: the timer is cancelled and the flag, icon
				// and state are cleared.
				case TIME_TURNUP:
					StopTurnupTimer();
					Data4_6rollover = 0;
					turnup.setImageResource(R.drawable.turnup_off);
					turnupbool = false;

					break;
				}
			}

		};

		gravity.setOnClickListener(new GravityListener());
		hide.setOnClickListener(new HideListener());
		mode.setOnClickListener(new ModeListener());
		
		// Pulse and toggle bits start at 0 so that the first frames carry no commands.
		Data5_7speed = 0;
		Data6_6photo = 0;
		Data6_7record = 0;
		Data7_6takeoff = 0;
		Data7_7head = 0;
		Data4_6rollover = 0;
		Data8_3landing = 0;
		// 数据位初始化--------

	
		if (!isRemote) {
			// Press keys get listeners only in the flight layout; in remote mode they stay inert.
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
	   // Sends a GET with a 5 s connect timeout. On HTTP 200 it returns the whole body decoded as
	   // UTF-8; any other status or an IOException returns null, which callers must check.
	   private static String getHtml(String websiteString) {
	        try {
	            URL url = new URL(websiteString);
	            HttpURLConnection urlConnection = (HttpURLConnection) url
	                    .openConnection();
	            urlConnection.setRequestMethod("GET");
	            urlConnection.setConnectTimeout(5000);
	            System.out.println("connection.getResponseCode() = " + urlConnection.getResponseCode());
	            if (urlConnection.getResponseCode() == 200) {
	                InputStream inputStream = urlConnection.getInputStream();//获取输入流
	                byte[] data = read(inputStream);//把流转化为byte数组
	                return new String(data, "UTF-8");//把byte数组转化为字符串
	            }
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	        return null;
	    }
	    // Copies the stream in 1024-byte chunks until read returns -1, closes it and returns all
	    // the bytes.
	    private static byte[] read(InputStream inputStream) throws IOException {
	        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
	        byte[] buffer = new byte[1024];
	        int len;
	        while ((len = inputStream.read(buffer)) != -1) {
	            outputStream.write(buffer, 0, len);
	        }
	        inputStream.close();
	        return outputStream.toByteArray();
	    }

	// Shows the four right arrow images and their touch holders.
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

	// Dispatches clicks by view id for the files, vga, record, photo and back buttons.
	public void onClick(View view) {
		System.out.println("view.getId(): " + view.getId());
		switch (view.getId()) {
		case R.id.files:
			Intent intent = new Intent(StartActivity.this,FilesActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_down,R.anim.slide_out_top);
			break;
		// Only the icon changes; no camera call is made.
		case R.id.vga:
			isVga = !isVga;
			if (isVga) {
				vga.setImageResource(R.drawable.p720);
			} else {
				vga.setImageResource(R.drawable.vga);
			}
			break;

		// Recording needs live video. Each tap toggles recording, and the clock restarts from zero
		// when recording starts.
		case R.id.record:
			if (!camera_mgr.play_status) {
				if (toast == null) {
					toast = Toast.makeText(this, "The camera is not connected",
							Toast.LENGTH_SHORT);
					toast.show();
				} else {
					toast.cancel();
					toast = Toast.makeText(this, "The camera is not connected",
							Toast.LENGTH_SHORT);
					toast.show();
				}
			} else {
				if (!camera_mgr.record_status()) {
					camera_mgr.startRecord();
					record.setImageResource(R.drawable.record_press);
					record_time.setVisibility(View.VISIBLE);
					StopTimerTask();
					StartTimerTask();
				} else {
					camera_mgr.stopRecord();
					record_time.setVisibility(View.GONE);
					record_time.setText(R.string.time);
					record.setImageResource(R.drawable.record_off);
					StopTimerTask();
				}
			}

			break;

		// A snapshot needs live video. The success toast is shown straight after the call.
		case R.id.take_photo:
			if (!camera_mgr.play_status) {
				if (toast == null) {
					toast = Toast.makeText(this, "The camera is not connected",
							Toast.LENGTH_SHORT);
					toast.show();
				} else {
					toast.cancel();
					toast = Toast.makeText(this, "The camera is not connected",
							Toast.LENGTH_SHORT);
					toast.show();
				}
			} else {
				camera_mgr.snapshot();
				if (toast == null) {
					toast = Toast.makeText(this, "Save successfully ...", Toast.LENGTH_SHORT);
					toast.show();
				} else {
					toast.cancel();
					toast = Toast.makeText(this, "Save successfully ...", Toast.LENGTH_SHORT);
					toast.show();
				}
			}
			break;
		case R.id.back:
			// 返回:如果开始track，则不返还。返回视图到非track界面，隐藏trackview、stop、track rate等view，显示红点，摇杆等。
			if (isTrack) {
				isTrack = false;
				allViewVisible();
				rightPressKeyVisible();
				if (selectmode == 1){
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
				// Puts stop back in the centre: width 7% of X and height 14% of Y. For X = 1920
				// the left margin is 960 - 67.2, cast to 892.
				FrameLayout.LayoutParams stopParams = setlayout((X / 2 - X * 0.07 / 2),margintop,X*0.07,Y*0.14); //将stop按钮还原
				stop.setLayoutParams(stopParams);
				stop.setImageResource(R.drawable.btnstop_nor);
			} else if (!isRemote) {
				// In the flight layout the activity closes only after the running sender is
				// cancelled; with no sender, back does nothing.
				if (timersend != null && mTimerTask != null && !isTrack) {
					timersend.cancel();// 终止定时器可以停止发送时间
					timersend = null;
					mTimerTask.cancel();
					mTimerTask = null;
					StartActivity.this.finish();
					overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_down);
				}
			} else {
				StartActivity.this.finish();
				overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_down);
			}

			break;
		}
	}

	// Camera video callback. It only forwards the code to UI_Handler so view changes happen on the
	// main thread; other codes are ignored.
	@Override
	public void on_video(int error, int res) {
		System.out.println("--------------on_video: " + res);
		switch (res) {
		case CameraManage.SHOW: // 显示
			UI_Handler.sendEmptyMessage(CameraManage.SHOW);
			break;

		case CameraManage.PLAY: // 加载
			UI_Handler.sendEmptyMessage(CameraManage.PLAY);
			break;

		case CameraManage.STOP: // 关闭
			UI_Handler.sendEmptyMessage(CameraManage.STOP);
			break;

		default:
			break;
		}
	}

	// Any status other than CONNECTED is handled as a disconnect.
	@Override
	public void on_connect(int error, int status) {
		System.out.println("--------: " + error+", status: "+status);
		switch (status) {
		case CameraManage.CONNECTED:
			UI_Handler.sendEmptyMessage(CameraManage.CONNECTED);
			break;

		default:
			UI_Handler.sendEmptyMessage(CameraManage.DISCONNECT);
			break;

		}
	}

	// A result of 1 or more counts as success; 0 or negative reports an error.
	@Override
	public void on_record(int result) {
		if (result >= 1) {
			UI_Handler.sendEmptyMessage(CameraManage.RECORD_OK);
		} else {
			UI_Handler.sendEmptyMessage(CameraManage.RECORD_ERROR);
		}
	}

	// Main-thread handler for the connection poll. onPause clears everything posted to it.
	private final Handler handler = new Handler();

	// Registers a new Wi-Fi receiver in place of one still registered. isConnect then allows
	// onPause to unregister it.
	private void registerWifiReceiver() {
		// Registering again without unregistering would leave two receivers, so the old one is
		// removed first.
		if (isConnect) {
			unregisterReceiver(wifistatereceiver);
		}
		wifistatereceiver = new WifiStateReceiver(StartActivity.this, wifi);
		registerReceiver(wifistatereceiver, filter);
		isConnect = true;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The button state is rebuilt from the manager, and the clock counters are reset when
		// nothing is recording.
		if (camera_mgr.record_status()) {
			record.setImageResource(R.drawable.record_press);
			record_time.setVisibility(TextView.VISIBLE);
		} else {
			record.setImageResource(R.drawable.record_off);
			record_time.setVisibility(TextView.GONE);
			record_time.setText(R.string.time);
			sec = 0;
			min = 0;
		}

		// Polls every 250 ms until the camera reports connected. It re-posts itself first, then
		// removes itself once connected; onPause removes it too.
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				// Posting again first keeps the poll alive on every path; the removeCallbacks
				// below cancels that post once connected.
				handler.postDelayed(this, 250);
				if (!CameraManage.connect_status) {
					camera_mgr.connect();
				} else {
					if (CameraManage.connect_status) {
						video_view.setVisibility(SurfaceView.VISIBLE);
						camera_mgr.set_video_view(video_view);
					}
					if (CameraManage.play_status) {
						video_view.setVisibility(SurfaceView.VISIBLE);
						if (selectd3) {
							video_view_r.setVisibility(SurfaceView.VISIBLE);
						}
						camera_mgr.show_last_view();
					}
					Log.e("CameraManage CONNECT222", "CameraManage "+CameraManage.connect_status);
					if (CameraManage.connect_status) {
						Log.e("CameraManage CONNECT333", "CameraManage "+CameraManage.play_status);
						if (!CameraManage.play_status) {
							camera_mgr.play_video(video_view);
						}
						registerWifiReceiver();
						System.out.println("********** openSerial() ************");
						camera_mgr.openSerial();
					}
					// Stops the poll after one successful pass.
					handler.removeCallbacks(this);
				}
			}
		};
		//查看连接
		handler.postDelayed(runnable, 250);// 第二个参数为延迟的时间

		// ---开始发送数据
		if (!isRemote) {
			// A non-null timersend means frames are already being sent, so a second timer is not
			// started.
			if (timersend == null) {
				sendMessage();
			}
		}
	}

	// Works out how long the activity was stopped from the two timestamps saved at second
	// precision. sec holds only the seconds left over after whole minutes, so the flags are reset
	// by the whole time away: more than 5 s.
	@Override
	protected void onRestart() {
		super.onRestart();
		restartTime = df.format(new Date());
		Log.e("onRestart", "*****" + restartTime);
		try {
			// pauseTime is written in onPause. A string that cannot be parsed ends in the
			// ParseException branch with nothing changed.
			pauseDate = df.parse(pauseTime);
			restartDate = df.parse(restartTime);
			long time1 = pauseDate.getTime();
			long time2 = restartDate.getTime();
			long diff = time2 - time1;

			// Example: paused at 10:00:00 and restarted at 10:02:05 gives diff 125000 ms, so day
			// 0, hour 0, min 2, sec 5, and since diff exceeds 5000 the takeoff and head states are
			// cleared.
			day = diff / (1000 * 60 * 60 * 24);
			hour = (diff / (60 * 60 * 1000) - day * 24);
			min = (int) ((diff / (60 * 1000) - day * 24 * 60 - hour * 60));
			sec = (int) (diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min
					* 60);
			if (diff > 5000) {
				Data7_6takeoff = 0;
				headbool = false;
				Data7_7head = 0;
				head.setImageResource(R.drawable.head_off);
				takeoff.setImageResource(R.drawable.takeoff_nor);
			}
		} catch (ParseException e1) {
			e1.printStackTrace();
		}

	}

	// Stops the sender only outside track mode and the remote layout; otherwise it leaves it
	// running.
	public void stopSendMsg() {
		Log.e(TAG, "stopSendMsg");
		if (timersend != null && mTimerTask != null && !isTrack) {
			if (!isRemote) {
				timersend.cancel();// 终止定时器可以停止发送时间
				timersend = null;
				mTimerTask.cancel();
				mTimerTask = null;
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Writes mode 2 to "values", so the next slidercurrent call starts in mode 2 whatever mode
		// was chosen.
		userInfo.edit().putInt("values", 2).apply();
		pauseTime = df.format(new Date());
		Log.e("onRestart", "*****" + pauseTime);
		// Cancels the connection poll if it is still pending.
		handler.removeCallbacksAndMessages(null);
		// Detaching the view stops the manager from drawing into a surface this paused activity no
		// longer shows.
		camera_mgr.set_video_view(null);

		if (camera_mgr.connect_status) {
			camera_mgr.closeSerial();
			// isConnect is set only while a receiver is registered (case 5 or the resume poll).
			// Unregistering without that registration would throw.
			if (isConnect) {
				unregisterReceiver(wifistatereceiver);
				isConnect = false;
			}

		}
		// Leaving in gravity mode stops the sensor and restores both sticks and all keys, so
		// resume starts in stick mode.
		if (gravitybool) {
			acc.endGravity();
			gravitybool = false;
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

	@Override
	protected void onDestroy() {
		System.out.println("--------LiveActivity onDestroy--------");
		// Track mode is left first, so the send timer is stopped unless remote, matching
		// stopSendMsg.
		isTrack = false;
		if (timersend != null && mTimerTask != null && !isTrack) {
			if (!isRemote) {
				timersend.cancel();// 终止定时器可以停止发送时间
				timersend = null;
				mTimerTask.cancel();
				mTimerTask = null;
			}
		}
		// Recording is stopped before the listener is detached, since no callback could update
		// this screen afterwards.
		if (camera_mgr.record_status()) {
			camera_mgr.stopRecord();
		}

		show1.exitSld();
		show2.exitSld();
		// Cancels AirSld's static timer, which is shared by all stick views.
		AirSld.mTimer.cancel();
		camera_mgr.set_live_listener(null);
		camera_mgr.setContext(null);
		camera_mgr.set_video_view(null);
		super.onDestroy();
	}

	// -------------初始化组件---------------
	public void initView() {
		mLine = (ImageView) findViewById(R.id.line);
		trackball = NewStartActivity.trackball = (ImageView) findViewById(R.id.newtrackball);
		trackrate_layout = (LinearLayout) findViewById(R.id.newtrackrate_layout);
		tra_mid = (ImageView) findViewById(R.id.newtra_mid);
		newtrackview = (DrawingWithBezier) findViewById(R.id.newtrackview);
		vga = (ImageView) findViewById(R.id.vga);
		wholelayout = (FrameLayout) findViewById(R.id.wholelayout);
		d3layout = (LinearLayout) findViewById(R.id.vrlayout);
		landing = (ImageView) findViewById(R.id.landing);
		takeoff = (ImageView) findViewById(R.id.takeoff);
		show1 = NewStartActivity.show1 = (AirSld) findViewById(R.id.show1);
		show2 = NewStartActivity.show2 = (AirSld) findViewById(R.id.show2);
		upl = (TextView) findViewById(R.id.upl);
		leftl = (TextView) findViewById(R.id.leftl);
		upr = (TextView) findViewById(R.id.upr);
		leftr = (TextView) findViewById(R.id.leftr);
		track = (ImageView) findViewById(R.id.track);

		up_left = (ImageView) findViewById(R.id.left_up_img);
		down_left = (ImageView) findViewById(R.id.left_down_img);
		rotation_left = (ImageView) findViewById(R.id.left_left_img);
		rotation_rigth = (ImageView) findViewById(R.id.left_right_img);

		up_right = (ImageView) findViewById(R.id.turnup_right_img);
		down_rigth = (ImageView) findViewById(R.id.turndown_right_img);
		turnleft_rigth = (ImageView) findViewById(R.id.turnleft_right_img);
		turnright_rigth = (ImageView) findViewById(R.id.turnright_right_img);

		up_left_ll = (RelativeLayout) findViewById(R.id.left_up_ll);
		down_left_ll = (RelativeLayout) findViewById(R.id.left_down_ll);
		rotation_left_ll = (RelativeLayout) findViewById(R.id.left_left_ll);
		rotation_rigth_ll = (RelativeLayout) findViewById(R.id.left_right_ll);

		up_right_ll = (RelativeLayout) findViewById(R.id.turnup_right_ll);
		down_rigth_ll = (RelativeLayout) findViewById(R.id.turndown_right_ll);
		turnleft_rigth_ll = (RelativeLayout) findViewById(R.id.turnleft_right_ll);
		turnright_rigth_ll = (RelativeLayout) findViewById(R.id.turnright_right_ll);

		mMiddleThro_Grivity = (ImageView) findViewById(R.id.middle_grivtiybg);

		linearlayout = (LinearLayout) findViewById(R.id.aircraftlayout);
		mainlayout = (FrameLayout) findViewById(R.id.mainlayout);
		d3 = (ImageView) findViewById(R.id.d3);
		take_photo = (ImageView) findViewById(R.id.take_photo);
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
		video_view = (SurfaceView) findViewById(R.id.sView);
		video_view_r = (SurfaceView) findViewById(R.id.sView_r);

		package1 = (Seekbar_package) findViewById(R.id.package1);
		package2 = (Seekbar_package) findViewById(R.id.package2);
		package3 = (Seekbar_package) findViewById(R.id.package3);
		package4 = (Seekbar_package) findViewById(R.id.package4);
	}

	// Builds FrameLayout params with only left and top margins. A width or height of 0 keeps
	// WRAP_CONTENT; callers passing WRAP_CONTENT (-2) get the same result.
	private FrameLayout.LayoutParams setlayout(double marginleft,
			double margintop, double width, double height) {
		FrameLayout.LayoutParams paramsz = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		paramsz.setMargins((int) marginleft, (int) margintop, 0, 0);
		if (width != 0) {
			paramsz.width = (int) width;
		}
		if (height != 0) {
			paramsz.height = (int) height;
		}
		return paramsz;
	}

	// Same as setlayout but for views inside the RelativeLayout touch holders.
	private RelativeLayout.LayoutParams setlayoutPress(double marginleft,
			double margintop, double width, double height) {
		RelativeLayout.LayoutParams paramszpress = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		paramszpress.setMargins((int) marginleft, (int) margintop, 0, 0);
		if (width != 0) {
			paramszpress.width = (int) width;
		}
		if (height != 0) {
			paramszpress.height = (int) height;
		}
		return paramszpress;
	}

	// ---------Location-------------
	public void viewLocation() {
		// The top bar is 10% of Y, and its buttons are 1.6 times that wide; for Y = 1080 the bar
		// is 108 px and the buttons 172 px.
		linearlayout.getLayoutParams().height = (int) (Y * 0.1);

		d3.getLayoutParams().width = (int) ((Y * 0.1) * 1.6);
		take_photo.getLayoutParams().width = (int) ((Y * 0.1) * 1.6);
		record.getLayoutParams().width = (int) ((Y * 0.1) * 1.6);
		turnup.getLayoutParams().width = (int) ((Y * 0.1) * 1.6);
		speed.getLayoutParams().width = (int) ((Y * 0.1) * 1.6);
		back.getLayoutParams().width = (int) ((Y * 0.1) * 1.6);
		
		vga.getLayoutParams().width = (int) ((Y * 0.1) * 1.6);


		float scale = getResources().getDisplayMetrics().density;
		double marginleft0 = X * 0.01, margintop0 = Y - 30 - Y * 0.05;
		// Side buttons are 12% of Y wide with a 1.6 aspect ratio; for Y = 1080 that is 129.6 x 81.
		double bntWLeft = Y * 0.12;
		double bntHTop = (Y * 0.12) / 1.6;
		FrameLayout.LayoutParams params = setlayout(marginleft0, margintop0,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		record_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) textSize);
		record_time.setLayoutParams(params);
		
		//Take off位置控制
		int mTakeOffBgWidth = X*2/5;
		int mTakeoffBgLeft = (X-mTakeOffBgWidth)/2;
		double mHeadMarginTop = Y-bntHTop;
		setlayout(mTakeoffBgLeft, Y-15-Y * 0.05-Y*0.35/1.5, mTakeOffBgWidth, Y*0.15);
		FrameLayout.LayoutParams paramsonekey = new FrameLayout.LayoutParams((int) (X*0.07),(int) (Y*0.14));
		// Landing sits centred horizontally, 33% of Y above the bottom edge; for Y = 1080 its top
		// margin is 723.
		paramsonekey.setMargins((int) (X/2-X*0.07/2), (int) (Y-Y*0.15-Y*0.18), 0, 0);
		landing.setLayoutParams(paramsonekey);
	

		FrameLayout.LayoutParams paramsonekeytakeoff = new FrameLayout.LayoutParams((int) (X*0.07),(int) (Y*0.14));
		paramsonekeytakeoff.setMargins((int) (X/2-X*0.07/2),Y/2, 0, 0);
		takeoff.setLayoutParams(paramsonekeytakeoff);
		

		FrameLayout.LayoutParams paramsg = setlayout(marginleft0, Y - 30
				- Y * 0.05 - bntHTop, bntWLeft, bntHTop);
		gravity.setLayoutParams(paramsg);

		FrameLayout.LayoutParams paramres = setlayout(
				(int) (marginleft0), (int) (Y - 30 - Y * 0.05
						- bntHTop * 2.0 - Y * 0.01), bntWLeft,
				bntHTop);
		resettune.setLayoutParams(paramres);
		double mHeadMarginLeft = X-marginleft0-bntWLeft;
		FrameLayout.LayoutParams paramfil = setlayout(mHeadMarginLeft, mHeadMarginTop-bntHTop-Y*0.01, bntWLeft, bntHTop);
		files.setLayoutParams(paramfil);

		FrameLayout.LayoutParams paramwif = setlayout(mHeadMarginLeft,
				mHeadMarginTop, bntWLeft, bntHTop);
		wifi.setLayoutParams(paramwif);

		// 40 dp converted to pixels and rounded; at density 2.0 it is 80.
		int seekbarheight = (int) (40 * scale + 0.5f);

		FrameLayout.LayoutParams paramshea = setlayout((0.38*X),
				mHeadMarginTop, 0.95*bntWLeft, bntHTop);
		head.setLayoutParams(paramshea);

		FrameLayout.LayoutParams paramsmod = setlayout(0.46*X,
				mHeadMarginTop, 0.95*bntWLeft, bntHTop);
		mode.setLayoutParams(paramsmod);
		track.setVisibility(View.VISIBLE);
		FrameLayout.LayoutParams paramsTrack = setlayout(0.54*X,
				mHeadMarginTop, 0.95*bntWLeft,bntHTop);
		track.setLayoutParams(paramsTrack);

		video_view.getLayoutParams().width = X;
		video_view.getLayoutParams().height = Y;

		FrameLayout.LayoutParams paramsviewr = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		// The right 3D surface is 36% x 63.9% of the screen with a left margin of 0.523 X,
		// mirroring the left surface that D3Listener places at 0.117 X.
		paramsviewr.setMargins((int) (X-(0.117)*X-(0.36)*X), (int) ((0.195)*Y),
				(int) ((0.117)*X),(int)((Y - (0.639)*Y-(0.195)*Y)));
		paramsviewr.width = (int) ((0.36)*X);
		paramsviewr.height = (int) ((0.639)*Y);
		video_view_r.setLayoutParams(paramsviewr);

		int seekbarwidth = (int) (190 * scale + 0.5f);

		FrameLayout.LayoutParams paramsbar1= new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		// The negative right margin of -X lets package1 extend past the right edge without being
		// squeezed by the frame.
		paramsbar1.setMargins((int) (X - seekbarwidth / 2 - seekbarheight / 2 - 10), (int) (Y*2.8/6 - (seekbarheight / 4)),
				-X, 0);
		package1.setLayoutParams(paramsbar1);

		FrameLayout.LayoutParams paramsbar2 = setlayout(X*0.1, Y - 15 - (seekbarheight), LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		package2.setLayoutParams(paramsbar2);


		FrameLayout.LayoutParams paramsbar3 = setlayout((0.5*X)+X*0.02*2+(Y*0.14), Y - 15 - (seekbarheight), LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		package3.setLayoutParams(paramsbar3);

		FrameLayout.LayoutParams paramsbar4 = setlayout(-(seekbarheight), (int) (Y*2.8/6 - (seekbarheight / 4)),
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		package4.setLayoutParams(paramsbar4);

		// --------右面左右上下 左侧上下

		double width = (int) ((Y * 0.09)), height = (int) ((Y * 0.045));
		// Side arrows are 8% of Y tall and 0.54 of that wide: 86.4 x 46.656 for Y = 1080.
		double heightLeft = Y * 0.08, widthLeft = 0.54 * heightLeft;
		size = NewStartActivity.size = Y / 2;

		double heightMargin = margintop * 0.8;
		// Touch holders are bigger than the images for easier hits: for Y = 1080, pressW = 145.5
		// and pressH = 155.52.
		double pressW = (width * 1.5),pressH = (heightLeft * 1.8);
		// (Y / 2) is integer division, then the holder is centred on that line.
		double pressLeftLeftMargin = (Y / 2)-(pressH/2);
		double pressHeightMargin = margintop- (pressH-height)/2;
		// Places the lower holder so the down arrow sits just below the bottom of the stick area.
		double pressParam = margintop + size - (pressH)/2.0 - height/2;
		// Centres the up and down holders over the left stick: 0.11 X + size / 2 - pressW / 2.
		double marginleft0left = 0.11 * X + size/2.0f- pressW / 2.0;
		//stop按钮控制
		FrameLayout.LayoutParams stopParams = setlayout((X / 2 - X * 0.07 / 2),margintop,X*0.07,Y*0.14);
		stop.setLayoutParams(stopParams);
		
		FrameLayout.LayoutParams paramsl = setlayout(0.11 * X,margintop, size,
				Y / 2);
		show1.setLayoutParams(paramsl);

		// The pre-draw listener is needed because caption widths are known only after measure,
		// which has not happened yet.
		mViewTreeObserver = upl.getViewTreeObserver();
		mViewTreeObserver.addOnPreDrawListener(mOnPreDrawListener);

		FrameLayout.LayoutParams params3 = setlayout(0.41* X, (int) (margintop
				+ (size - Y * 7 / 200) /2), LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		leftl.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (Y * 0.035));
		leftl.setGravity(Gravity.CENTER);
		leftl.setLayoutParams(params3);

		RelativeLayout.LayoutParams params4 = setlayoutPress(0, 0, width,
				height);
		params4.addRule(RelativeLayout.CENTER_IN_PARENT);
		up_left.setLayoutParams(params4);

		FrameLayout.LayoutParams up_left_ll_params = setlayout(
				(marginleft0left), (pressHeightMargin), (pressW),
				(pressH));
		up_left_ll.setLayoutParams(up_left_ll_params);

		paramsRation_left = setlayoutPress(0, 0, widthLeft, heightLeft);
		paramsRation_left.addRule(RelativeLayout.CENTER_IN_PARENT);
		rotation_left.setLayoutParams(paramsRation_left);

		// Centres the left-turn holder on the stick's left edge by shifting it back by half the
		// width difference between holder and image.
		FrameLayout.LayoutParams paramsRation_left_ll = setlayout(
				 marginleft - (pressW - widthLeft)/2.0 , (pressLeftLeftMargin),
				(pressW), (pressH));
		rotation_left_ll.setLayoutParams(paramsRation_left_ll);

		paramsRation_right = setlayoutPress(0, 0, widthLeft, heightLeft);
		paramsRation_right.addRule(RelativeLayout.CENTER_IN_PARENT);
		rotation_rigth.setLayoutParams(paramsRation_right);

		FrameLayout.LayoutParams paramsRation_right_ll = setlayout(marginleft
				+ size- (pressW) / 2.0- widthLeft / 2.0,  (pressLeftLeftMargin), (pressW),
				pressH);
		rotation_rigth_ll.setLayoutParams(paramsRation_right_ll);

		RelativeLayout.LayoutParams paramsTurndown = setlayoutPress(0, 0,
				width, height);
		paramsTurndown.addRule(RelativeLayout.CENTER_IN_PARENT);
		down_left.setLayoutParams(paramsTurndown);

		FrameLayout.LayoutParams paramsTurndown_ll = setlayout(marginleft0left,
				(pressParam), (pressW),(pressH));
		down_left_ll.setLayoutParams(paramsTurndown_ll);

		// The right stick starts at 60% of X; all the right-hand key positions are derived from
		// this.
		double show2MarginLeft = 0.6 * X;

		double rightUpDoW = show2MarginLeft + size /2.0f  - pressW / 2.0;
		RelativeLayout.LayoutParams params5 = setlayoutPress(0, 0, width,
				height);
		params5.addRule(RelativeLayout.CENTER_IN_PARENT);
		up_right.setLayoutParams(params5);
		FrameLayout.LayoutParams paramsup_right_ll = setlayout(
				(rightUpDoW), (pressHeightMargin),
				(pressW),(pressH));
		up_right_ll.setLayoutParams(paramsup_right_ll);

		paramsTurnRigthL = setlayoutPress(0, 0, widthLeft,
				heightLeft);
		paramsTurnRigthL.addRule(RelativeLayout.CENTER_IN_PARENT);
		turnleft_rigth.setLayoutParams(paramsTurnRigthL);
		final double pressKeyMarginLeft1 = show2MarginLeft - (pressW - widthLeft)/2.0;
		FrameLayout.LayoutParams paramsTurnRigthL_ll = setlayout(pressKeyMarginLeft1, (pressLeftLeftMargin),
				(pressW),(pressH));
		turnleft_rigth_ll.setLayoutParams(paramsTurnRigthL_ll);

		RelativeLayout.LayoutParams paramsTurnRightR = setlayoutPress(0, 0, widthLeft,
				heightLeft);
		paramsTurnRightR.addRule(RelativeLayout.CENTER_IN_PARENT);
		turnright_rigth.setLayoutParams(paramsTurnRightR);
		double magrinLeftTurnRigth = show2MarginLeft + size - (pressW) / 2.0- widthLeft / 2.0;
		FrameLayout.LayoutParams paramsTurnRightR_ll = setlayout((magrinLeftTurnRigth), (pressLeftLeftMargin),
				(pressW)
				, (pressH));
		turnright_rigth_ll.setLayoutParams(paramsTurnRightR_ll);

		RelativeLayout.LayoutParams paramsDownR = setlayoutPress(0, 0, width,
				height);
		paramsDownR.addRule(RelativeLayout.CENTER_IN_PARENT);
		down_rigth.setLayoutParams(paramsDownR);

		FrameLayout.LayoutParams paramsDownR_ll = setlayout((rightUpDoW),(pressParam), (pressW),(pressH));
		down_rigth_ll.setLayoutParams(paramsDownR_ll);

		FrameLayout.LayoutParams paramsr = setlayout( show2MarginLeft, margintop, size, size);
		show2.setLayoutParams(paramsr);

		FrameLayout.LayoutParams params6 = setlayout(show2MarginLeft - Y * 0.035*3,(int)(margintop
				+ (size - Y * 7 / 200) / 2),LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		leftr.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (Y * 0.035));
		leftr.setGravity(Gravity.CENTER);
		leftr.setLayoutParams(params6);

		// ===trackview
		FrameLayout.LayoutParams paramstramid = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		// The track speed bar is 1.5 stick widths wide and 15% of that tall, 5% from the left and
		// 15% of Y above the bottom.
		paramstramid.setMargins((int) (0.05 * X), (int) (Y - 0.15 * Y), 0, 0);
		paramstramid.width = (int) (size * 1.5);
		paramstramid.height = (int) (size * 1.5 * 0.15);
		trackrate_layout.setLayoutParams(paramstramid);

		rate=0;  //track加减速按钮
	}

	// Centres each caption above its stick: x = stick x + stick width / 2 - caption width / 2. For
	// stick x 211, width 540 and caption 100 that gives 431. show1's width is used for both, since
	// both sticks are size wide.
	private void setupluprLocation(){
		FrameLayout.LayoutParams params2 = setlayout(
				(mShow1X+mShow1Width/2)-(mUplwidth/2), margintop * 0.8,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		upl.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (Y * 0.035));
		upl.setGravity(Gravity.CENTER);
		upl.setLayoutParams(params2);

		FrameLayout.LayoutParams uprparams = setlayout(
				(mShow2X+mShow1Width/2)-(mUprwidth/2), margintop * 0.8,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		upr.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (Y * 0.035));
		upr.setGravity(Gravity.CENTER);
		upr.setLayoutParams(uprparams);
		
	}
	// Steps track speed up or down within 0..2, updates the indicator level and sets
	// Translate_Time to (rate + 2) * 2.3, which is 4.6, 6.9 or 9.2.
	public void onTrackClick(android.view.View view) {
		switch (view.getId()) {
		case R.id.newtra_add:
			rate++;
			if (rate >= 2) {
				rate = 2;
			}
			tra_mid.setImageLevel(rate);
			DrawingWithBezier.Translate_Time = ((rate + 2) * 2.3);
			break;
		case R.id.newtra_sub:
			rate--;
			if (rate <= 0) {
				rate = 0;
			}
			tra_mid.setImageLevel(rate);
			DrawingWithBezier.Translate_Time = ((rate + 2) * 2.3);
			break;
		}
	}

	// Dispatches the toggle buttons by view id; each toggle flips a flag that the sender packs
	// into the frame.
	public void onClickFunc(View v) {
		switch (v.getId()) {
		case R.id.head:
			// Head mode sets bit 0x80 in frame byte 7.
			if (!headbool) {
				headbool = true;
				Data7_7head = 0x80;
				head.setImageResource(R.drawable.head_press);
			} else {
				headbool = false;
				Data7_7head = 0;
				head.setImageResource(R.drawable.head_off);
			}
			break;
		case R.id.turnup:

			// Rollover can be armed only while the throttle is above 0. Arming sets 0x40 in byte 4
			// and starts the 3 s timeout that TIME_TURNUP clears.
			if (AirSld.thro > 0) {
				turnupbool = !turnupbool;
				if (turnupbool) {
					Data4_6rollover = 0x40;
					turnup.setImageResource(R.drawable.turnup_press);
					StartTurnupTimer();
				} else {
					StopTurnupTimer();
					Data4_6rollover = 0;
					turnup.setImageResource(R.drawable.turnup_off);
				}

			}
			break;
		case R.id.resettune:
			// The button stays disabled for 3 s while the reset flag rides in the frame, so
			// presses cannot overlap.
			resettune.setEnabled(false);
			resettune.setImageResource(R.drawable.resettune_press);
			
			// All three trims are saved as 32, and the seekbars are rebuilt so they show the saved
			// values.
			userInfocount.edit().putInt("elev",32).commit();
			userInfocount.edit().putInt("rudd",32).commit();
			userInfocount.edit().putInt("aile",32).commit();
			package1.initView();
			package2.initView();
			package3.initView();
			package4.initView();
			Data8_5tinyreset = 0x20;
			Runnable r = new Runnable() {
				public void run() {
					resettune.setEnabled(true);
					resettune.setImageResource(R.drawable.resettune_off);
					Data8_5tinyreset = 0;
				}
			};
			// The Handler binds to the UI thread this click runs on, so the runnable may touch
			// views.
			new Handler().postDelayed(r, 3000);
			break;
		case R.id.speed2:
			// High speed sets bit 0x80 in frame byte 5.
			if (!speedbool) {
				speedbool = true;
				Data5_7speed = 0x80;
				speed.setImageResource(R.drawable.highspeed);
			} else {
				speedbool = false;
				Data5_7speed = 0;
				speed.setImageResource(R.drawable.lowspeed);
			}
			break;

		// ---trackview section
		case R.id.track:
			// Track mode hides everything except stick 1, the media buttons, back, stop, the track
			// view and the speed bar. In mode 1, stick 1 is switched to mode 2 with the throttle
			// caption. Stop moves to the top bar.
			if (!isTrack) {
				isTrack = true;
				allViewHide();
				rightPressKeyInvisble();
				upl.setVisibility(View.VISIBLE);
				leftl.setVisibility(View.VISIBLE);
				if (selectmode == 1) {
					upl.setText(mThrottle);
					show1.mode = 2;
					package4.setVisibility(View.GONE);
				}
				newtrackview.setVisibility(View.VISIBLE);
				vga.setVisibility(View.GONE);
				record.setVisibility(View.VISIBLE);
				take_photo.setVisibility(View.VISIBLE);
				back.setVisibility(View.VISIBLE);
				show1.setVisibility(View.VISIBLE);
				stop.setVisibility(View.VISIBLE);
				trackrate_layout.setVisibility(View.VISIBLE);
				DrawingWithBezier.initballp();
				
				FrameLayout.LayoutParams stopParams = setlayout((int) (0.369*X), (int) (Y*0.03), 1.6*(Y*0.1), Y*0.1);
				stop.setLayoutParams(stopParams);
				stop.setImageResource(R.drawable.stop_nor);
			}
			break;
		}
	}
	
	
	// Hides the four right arrow images and their touch holders.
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

	// Mirrors trim values 0..31 as 32 - v capped at 31 (0x1f): 0 and 1 give 31, 16 gives 16, 31
	// gives 1. Values above 31 pass through, so 32 stays 32.
	public  int getSeekbarValue(int value) {
		int tmpvalue = value;
		if (tmpvalue <= 31) {
			tmpvalue = 31 - tmpvalue + 1;
			if (tmpvalue > 0x1f) {
				tmpvalue = 0x1f;
			}
		}
		return tmpvalue;
	}
	
	// True while a Wi-Fi receiver is registered; registerWifiReceiver and onPause rely on it to
	// avoid a double register or an unregister without registration.
	boolean isConnect = false;
	// Schedules the frame task at once and then every 40 ms, so 25 frames per second, on the
	// Timer's own thread.
	public void sendMessage() {
		timersend = new Timer();
		timersend.schedule(mTimerTask = new TimerTask() {
			@Override
			public void run() {
					// Throttle 0..255 goes out as is; the byte cast keeps the low 8 bits.
					targets[0] = (byte) AirSld.thro;
					// Elevator is folded around 128: 129..255 becomes 1..127 (219 gives 91),
					// 0..127 becomes 255..128 (36 gives 219), and 128 stays 0x80, the same byte
					// that 127 produces.
					if (AirSld.elev > 128) {
						targets[1] = (byte) (AirSld.elev - 128);
					} else if (AirSld.elev < 128) {
						targets[1] = (byte) (0xff - AirSld.elev);
					} else {
						targets[1] = (byte) AirSld.elev;
					}

					// Rudder and aileron keep 128..255 and send 0..127 as 0x7f - v, so 36 gives
					// 91, 0 gives 127 and 127 gives 0.
					if (AirSld.rudd >= 128) {
						targets[2] = (byte) (AirSld.rudd);
					} else {
						targets[2] = (byte) (0x7f - AirSld.rudd);
					}

					if (AirSld.aile >= 128) {
						targets[3] = (byte) (AirSld.aile);
					} else {
						targets[3] = (byte) (0x7f - AirSld.aile);
					}
					// Byte 4 is always at least 32; arming rollover makes it 0x60.
					targets[4] = (byte) ((Data4_6rollover + 32) & 0xFF);
					// Trim plus flag bits; for example a trim of 32 with high speed gives 32 +
					// 0x80 = 0xA0.
					targets[5] = (byte) ((getSeekbarValue(Seekbar_package.elev)
							+ Data5_6mode + Data5_7speed) & 0xFF);
					targets[6] = (byte) ((getSeekbarValue(Seekbar_package.rudd)
							+ Data6_6photo + Data6_7record) & 0xFF);
					targets[7] = (byte) ((getSeekbarValue(Seekbar_package.aile)
							+ Data7_6takeoff + Data7_7head) & 0xFF);
					// The three pulse flags use separate bits (0x20, 0x10, 0x08), so adding them
					// equals OR-ing them.
					targets[8] = (byte) (Data8_5tinyreset + Data8_4onestop + Data8_3landing);
					// Checksum is the XOR of bytes 0..8 plus 0x55, truncated to 8 bits by the
					// cast: an XOR of 0xC0 gives 0x115, sent as 0x15.
					targets[9] = (byte) ((targets[0] ^ targets[1] ^ targets[2]
							^ targets[3] ^ targets[4] ^ targets[5] ^ targets[6]
							^ targets[7] ^ targets[8]) + 0x55);

					camera_mgr.serialWrite(targets, targets.length);
			}
		}, 0, 40);
	}



	// Reads the stick mode from "values" (default 2) and mirrors it into NewStartActivity. Mode 1
	// and mode 2 assign stick modes, captions, mode icon and the three active seekbars; any other
	// value changes nothing.
	private void slidercurrent() {
		System.out.println("******************滑块初始化****************");
		selectmode = NewStartActivity.selectmode = userInfo.getInt("values", 2);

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

			package2.initView();
			package3.initView();
			package4.initView();
		}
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

	// Resets all four channels to the centre value 128 and puts both stick knobs in the middle:
	// (size - radius) / 2, which for size 540 and radius 100 is 220.
	private void initcurrent2() {

		AirSld.elev = 128;
		AirSld.rudd = 128;
		AirSld.thro = 128;
		AirSld.aile = 128;
		show1.currentY = (size - show1.radius) / 2.0f;
		show1.currentX = (size - show1.radius) / 2.0f;
		show1.postInvalidate();

		show2.currentY = (size - show1.radius) / 2.0f;
		show2.currentX = (size - show1.radius) / 2.0f;
		show2.postInvalidate();

		if ((show1.mode == 2) || (show1.mode == 3)) {
			show1.currentY = (size- show1.radius) / 2.0f;
			show1.currentX = (size - show1.radius) / 2.0f;
			show1.postInvalidate();
		}
		if ((show2.mode == 1) || (show1.mode == 4)) {
			show2.currentY = (size- show1.radius) / 2.0f;
			show2.currentX = (size - show1.radius) / 2.0f;
			show2.postInvalidate();
		}

	}

	// Re-centres only one stick after a mode switch: show1 when its mode is 2 or 3, otherwise
	// show2 when its mode is 1 or 4.
	private void othercurrent2() {
		if ((show1.mode == 2) || (show1.mode == 3)) {
			show1.currentY = (size - show2.radius) / 2.0f;
			show1.currentX = (size- show1.radius) / 2.0f;
			show1.postInvalidate();
		} else if ((show2.mode == 1) || (show2.mode == 4)) {
			show2.currentY = (size - show1.radius) / 2.0f;
			show2.currentX = (size - show1.radius) / 2.0f;
			show2.postInvalidate();
		}
	}

	// One-shot timer: 3 s after arming it posts TIME_TURNUP, whose handler clears rollover. It
	// needs UI_Handler, so onCreate must have run.
	public static void StartTurnupTimer() {
		turnuptimer = new Timer();
		turnuptimer.schedule(new TimerTask() {
			@Override
			public void run() {
				Message m = new Message();
				m.what = TIME_TURNUP;
				UI_Handler.sendMessage(m);
			}

		}, 3000);
	}

	// turnuptimer exists only after arming, so it is cancelled only once it is set.
	public static void StopTurnupTimer() {

		if (turnuptimer != null) {
			turnuptimer.cancel();
		}
	}

	// Starts the recording clock from 00:00. The first tick is after 1 s, and each tick formats
	// mm:ss and posts TIME_UPDATE for the main thread to display.
	public void StartTimerTask() {
		sec = 0;
		min = 0;
		s = null;
		m = null;
		timer = new Timer();

		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				sec = sec + 1;
				// 60 seconds roll into a minute; reaching minute 60 stops the recording.
				if (sec == 60) {
					sec = 0;
					min = min + 1;
					if (min == 60) {
						camera_mgr.stopRecord();
					}
				}

				m = "" + min;
				s = "" + sec;
				// Single digits are padded, so 9 seconds shows as "09".
				if (sec < 10) {
					s = "0" + sec;
				}
				if (min < 10) {
					m = "0" + min;
				}

				Message message = new Message();
				message.what = MyApplication.TIME_UPDATE;
				UI_Handler.sendMessage(message);
			}
		}, 1000, 1000);
	}

	public static void StopTimerTask() {
		if (timer != null) {
			timer.cancel();
		}
	}

	
	// Hides the stick that gravity mode replaces: the right one in mode 2, the left one in mode 1.
	public void gravityHideSilder(){
		
		if (selectmode == 2){
			show2.setVisibility(View.GONE);
			upr.setVisibility(View.GONE);
			leftr.setVisibility(View.GONE);
			
		}else if(selectmode == 1){
			show1.setVisibility(View.GONE);
			upl.setVisibility(View.GONE);
			leftl.setVisibility(View.GONE);
		}
	}
	
	// Any press key used while rollover is armed cancels the 3 s timeout and disarms rollover 200
	// ms later. isTimeout makes only the first press schedule that reset.
	public void keyPressturnup() {

		if (turnupbool) {
			Runnable r1 = new Runnable() {
				public void run() {
					Data4_6rollover = 0;
					turnup.setImageResource(R.drawable.turnup_off);
					turnupbool = false;
					isTimeout = false;
				}
			};
			if (!isTimeout) {
				isTimeout = true;
				StopTurnupTimer();
				new Handler().postDelayed(r1, 200);
			}

		}
	}

	// Hides sticks, captions, seekbars 1 to 3 and the flight buttons; package4, vga, take_photo
	// and record keep their visibility.
	public void allViewHide() {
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
		turnup.setVisibility(View.GONE);
		takeoff.setVisibility(View.GONE);
		stop.setVisibility(View.GONE);
		track.setVisibility(View.GONE);
		landing.setVisibility(View.GONE);
	}

	// Shows sticks, captions, seekbars 1 to 3 and all flight buttons; package4 is left as is.
	public void allViewVisible() {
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
		landing.setVisibility(View.VISIBLE);
	}
	// 监听
	class HideListener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			if (!hideswitch) {
				allViewHide();
				pressViewHide();
				if (gravitybool) {
					mMiddleThro_Grivity.setVisibility(View.GONE);
				}
				hideswitch = true;

			} else {
				allViewVisible();
				if (selectmode == 2) {
					if (gravitybool) {
						gravityPressKeyState();
						mMiddleThro_Grivity.setVisibility(View.VISIBLE);
						gravityHideSilder();

					}else {
						pressViewVisible();
					}
					
				} else {
					if (gravitybool) {
						gravityPressKeyState1();
						mMiddleThro_Grivity.setVisibility(View.VISIBLE);
						gravityHideSilder();
					}else {
						pressViewVisible();
					}
				}

				hideswitch = false;
			}

		}
	}

	class D3Listener implements View.OnClickListener {

		/**
		 * With a connection, toggles between full-screen video and a side-by-side pair: the left
		 * surface is 36% x 63.9% of the screen on a black background and the right one is shown.
		 */
		@Override
		public void onClick(View arg0) {
			if (camera_mgr.connect_status) {
				if (!selectd3) {
					wholelayout.setBackgroundColor(getResources().getColor(R.color.black));
					video_view.getLayoutParams().width = (int) ((0.36)*X);
					video_view.getLayoutParams().height = (int)((0.639)*Y);
					FrameLayout.LayoutParams paramsview = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
					// For X = 1920 the left surface starts at 224 px and is 691 px wide, leaving a
					// right margin of 1004.
					paramsview.setMargins((int) ((0.117)*X), (int) ((0.195)*Y),
							(int) (X-(0.117)*X-(0.36)*X),(int)((Y - (0.639)*Y-(0.195)*Y)));
					video_view.setLayoutParams(paramsview);
					camera_mgr.set_3dview(video_view);
					video_view_r.setVisibility(SurfaceView.VISIBLE);
					d3.setImageResource(R.drawable.d3_press);
					selectd3 = true;
				}else {
					wholelayout.setBackgroundResource(R.drawable.loginbg);
					video_view.getLayoutParams().width = X;
					video_view.getLayoutParams().height = Y;
					FrameLayout.LayoutParams paramsview = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
					video_view.setLayoutParams(paramsview);
					camera_mgr.set_3dview(video_view);
					video_view_r.setVisibility(SurfaceView.GONE);
					d3.setImageResource(R.drawable.d3_off);
					selectd3 = false;
				}
			}
		}
	}

	
	class ModeListener implements View.OnClickListener {

		/**
		 * Switches between stick modes 1 and 2, saves the new mode, swaps which side seekbar shows
		 * and re-centres the stick that changed; gravity mode refuses it with a toast.
		 */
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
				} else if (selectmode == 2) {
					userInfo.edit().putInt("values", 1).commit();
					Log.e("view clic", "---2-");
					package4.setVisibility(View.VISIBLE);
					package1.setVisibility(View.GONE);
					slidercurrent();
					othercurrent2();
					mode.setImageResource(R.drawable.mode1);
				}
			} else
				Toast.makeText(StartActivity.this,
						"Please turn off the gravity and try again!", Toast.LENGTH_SHORT).show();
		}

	}

	// Right key of the right pad: aileron goes to 219 at once and to 255 after 1 s of holding.
	class PressKeyRigthRTouch implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (!gravitybool) {
				pressViewVisible();
			}
			// Stick touches are turned off while press keys are in use.
			show1.setFocusable(false);
			show2.setFocusable(false);
			show1.setClickable(false); // 禁用摇杆
			show2.setClickable(false); // 禁用摇杆
			
			switch (event.getAction()) {
			// On press the key sends a short deflection at once (219). If it is held for
			// MPRESSTIME (1000 ms), the timer raises it to Max (255). Release cancels the timer
			// and returns to Middle (128).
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
			case MotionEvent.ACTION_UP:
				mPressRigthRTimer.cancel();
				AirSld.aile = Middle;
				break;

			}
			return false;
		}
	}

	// Left key of the right pad: aileron goes to 36 at once and to 0 after 1 s of holding.
	class PressKeyRigthLTouch implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (!gravitybool) {
				pressViewVisible();
			}
			show1.setFocusable(false);
			show2.setFocusable(false);
			show1.setClickable(false); // 禁用摇杆
			show2.setClickable(false); // 禁用摇杆

			switch (event.getAction()) {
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
			case MotionEvent.ACTION_UP:
				mPressRigthLTimer.cancel();
				AirSld.aile = Middle;
				break;

			}
			return false;
		}
	}

	// Up key of the right pad drives throttle in mode 1 and elevator in mode 2, with the same 219
	// then 255 hold sequence.
	class PressKeyRigthTTouch implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mPressRigthTTimer = new Timer();
				mPressRigthTTimer.schedule(new TimerTask() {

					@Override
					public void run() {

						if (selectmode == 1) {
							AirSld.thro = Max;
						} else if (selectmode == 2) {
							AirSld.elev = Max;
						}
					}
				}, MPRESSTIME);

				if (selectmode == 1) {
					AirSld.thro = mShortPressMax;
				} else if (selectmode == 2) {
					AirSld.elev = mShortPressMax;
					keyPressturnup();
				}
				
				break;
			case MotionEvent.ACTION_UP:
				mPressRigthTTimer.cancel();
				if (selectmode == 1) {
					AirSld.thro = Middle;
				} else if (selectmode == 2) {
					AirSld.elev = Middle;
				}
					
				break;

			}
			return false;
		}
	}

	// Down key of the right pad: throttle in mode 1 or elevator in mode 2, 36 at once and 0 after
	// holding.
	class PressKeyRigthBTouch implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (!gravitybool) {
				pressViewVisible();
			}
			show1.setFocusable(false);
			show2.setFocusable(false);
			show1.setClickable(false); // 禁用摇杆
			show2.setClickable(false); // 禁用摇杆

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mPressRigthBTimer = new Timer();
				mPressRigthBTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						if (selectmode == 1) {
							AirSld.thro = Min;
							System.out.println("StartActivity thro 0-32");
						} else if (selectmode == 2) {
							AirSld.elev = Min;
						}
					}
				}, MPRESSTIME);

				if (selectmode == 1) {
					AirSld.thro = mShortPressmin;
				} else if (selectmode == 2) {
					AirSld.elev = mShortPressmin;
					keyPressturnup();
				}
				break;
			case MotionEvent.ACTION_UP:
				mPressRigthBTimer.cancel();
				if (selectmode == 1) {
					AirSld.thro = Middle;
				} else if (selectmode == 2) {
					AirSld.elev = Middle;
				}
				break;

			}
			return false;
		}
	}

	// Up key of the left pad: elevator in mode 1 or throttle in mode 2, 219 at once and 255 after
	// holding; only elevator presses disarm rollover.
	class PressKeyLeftTTouch implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (!gravitybool) {
				pressViewVisible();
			}
			show1.setFocusable(false);
			show2.setFocusable(false);
			show1.setClickable(false); // 禁用摇杆
			show2.setClickable(false); // 禁用摇杆

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mPressLeftTTimer = new Timer();
				if (selectmode == 1) {
					AirSld.elev = mShortPressMax;
					keyPressturnup();
				} else if (selectmode == 2) {
					AirSld.thro = mShortPressMax;

				}

				mPressLeftTTimer.schedule(new TimerTask() {

					@Override
					public void run() {
						if (selectmode == 1) {
							AirSld.elev = Max;

						} else if (selectmode == 2) {
							AirSld.thro = Max;
						}
					}
				}, MPRESSTIME);

				break;
			case MotionEvent.ACTION_UP:
				mPressLeftTTimer.cancel();
				if (selectmode == 1) {
					AirSld.elev = Middle;
				} else if (selectmode == 2) {
					AirSld.thro = Middle;
				}
				break;

			}
			return false;
		}
	}

	// Down key of the left pad: elevator in mode 1 or throttle in mode 2, 36 at once and 0 after
	// holding.
	class PressKeyLeftBTouch implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (!gravitybool) {
				pressViewVisible();
			}
			show1.setFocusable(false);
			show2.setFocusable(false);
			show1.setClickable(false); // 禁用摇杆
			show2.setClickable(false); // 禁用摇杆
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:

				if (selectmode == 1) {
					AirSld.elev = mShortPressmin;
					keyPressturnup();
				} else if (selectmode == 2) {
					AirSld.thro = mShortPressmin;
				}

				mPressLeftBTimer = new Timer();
				mPressLeftBTimer.schedule(new TimerTask() {

					@Override
					public void run() {

						if (selectmode == 1) {
							AirSld.elev = Min;
						} else if (selectmode == 2) {
							AirSld.thro = Min;
						}
					}
				}, MPRESSTIME);
				break;
			case MotionEvent.ACTION_UP:
				mPressLeftBTimer.cancel();
				if (selectmode == 1) {
					AirSld.elev = Middle;
				} else if (selectmode == 2) {
					AirSld.thro = Middle;
				}
				break;

			}
			return false;
		}
	}

	// Right key of the left pad: rudder goes to 219 at once and 255 after holding.
	class PressKeyLeftRTouch implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (!gravitybool) {
				pressViewVisible();
			}
			
			show1.setFocusable(false);
			show2.setFocusable(false);
			show1.setClickable(false); // 禁用摇杆
			show2.setClickable(false); // 禁用摇杆
			
			switch (event.getAction()) {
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
			case MotionEvent.ACTION_UP:
				mPressLeftRTimer.cancel();
				AirSld.rudd = Middle;
				break;

			}

			return false;
		}
	}

	// Left key of the left pad: rudder goes to 36 at once and 0 after holding.
	class PressKeyLeftLTouch implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (!gravitybool) {
				pressViewVisible();
			}

			show1.setFocusable(false);
			show2.setFocusable(false);
			show1.setClickable(false); // 禁用摇杆
			show2.setClickable(false); // 禁用摇杆
			switch (event.getAction()) {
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
			case MotionEvent.ACTION_UP:
				mPressLeftLTimer.cancel();
				AirSld.rudd = Middle;
				break;
			}
			return false;
		}
	}

	class GravityListener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			// A new Accelerate is created on each click, before the branch, so both enabling and
			// disabling replace acc.
			acc = new Accelerate(StartActivity.this);

			if (!gravitybool) {
				mMiddleThro_Grivity.setVisibility(View.VISIBLE);
				mLine.setVisibility(View.VISIBLE);
				// The overlay is a third of the width and the full height. For X = 1920 it starts
				// at 1129 in mode 2 (over the right stick) and at 211 in mode 1 (over the left
				// stick).
				FrameLayout.LayoutParams mMiddlep = new FrameLayout.LayoutParams(X / 3, Y);
 
				if (selectmode == 2) {
					mMiddlep.setMargins((int)(X / 1.7), 0, 0, 0);
					gravityPressKeyState();
				}else if(selectmode == 1){
					gravityPressKeyState1();
					mMiddlep.setMargins((int) (X*0.11), 0, 0, 0);
				}
				
				gravityHideSilder();
				mMiddleThro_Grivity.setLayoutParams(mMiddlep);
				 
				mMiddleThro_Grivity
						.setImageResource(R.drawable.gravity_press_use_en);

				mMiddleThro_Grivity
						.setOnTouchListener(new mMiddleThroOnTouchListener());
				gravitybool = true;

			} else {
				mLine.setVisibility(View.GONE);
				gravitybool = false;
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

	class mMiddleThroOnTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (gravitybool = false) {
					acc = new Accelerate(StartActivity.this);
				}
				// Tilt control runs only while the overlay is held down.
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

	class OneLandingKeyListener implements View.OnClickListener {
		
		@Override
		public void onClick(View v) {
			// Landing sets bit 0x08 in byte 8 and clears takeoff, so both never go out together;
			// the bit is cleared after 1 s.
			Data8_3landing |= 0x08;
			Data7_6takeoff &= 0x00;
			landing.setImageResource(R.drawable.landing_sel);
			Runnable r2 = new Runnable() {
				public void run() {
					landing.setImageResource(R.drawable.landing_nor);
					Data8_3landing &= 0x00;
				}
			};
			new Handler().postDelayed(r2, 1000);
		}
		
	}
	
	class TakeOffListener implements View.OnClickListener {
		
		@Override
		public void onClick(View v) {
			// Takeoff sets bit 0x40 in byte 7 and clears landing; the bit is cleared after 1 s.
			Data7_6takeoff |= 0x40;
			Data8_3landing &= 0x00;
			takeoff.setImageResource(R.drawable.takeoff_sel);
			Runnable r2 = new Runnable() {
				public void run() {
					takeoff.setImageResource(R.drawable.takeoff_nor);
					Data7_6takeoff &= 0x00;
				}
			};
			new Handler().postDelayed(r2, 1000);
		}
		
	}
	
	class OneKeyStopListener implements View.OnLongClickListener {


		@Override
		public boolean onLongClick(View v) {
			// The stop icon set depends on whether stop is in its track-mode position or its
			// centred flight position.
			if (isTrack) {
				stop.setImageResource(R.drawable.stop_sel);
			}else{
				stop.setImageResource(R.drawable.btnstop_sel);
			}
			Data7_6takeoff = 0x00;
			// Stop sets bit 0x10 in byte 8 for 1 s and clears takeoff. Returning true consumes the
			// long press, so no click follows.
			Data8_4onestop = 0x10;
			Runnable r2 = new Runnable() {
				public void run() {

					if (isTrack) {
						stop.setImageResource(R.drawable.stop_nor);
					}else{
						stop.setImageResource(R.drawable.btnstop_nor);
					}
					
					Data8_4onestop = 0x00;
				}
			};
			new Handler().postDelayed(r2, 1000);
			return true;
		}

	}
}
