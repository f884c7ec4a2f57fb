/*
 * Wraps one native IP camera session. The constructor initialises the native library and builds
 * the camera description, and connect() registers this object for native callbacks. Every later
 * call addresses the camera by the uid that connect() stores. Frames arrive through video_data,
 * are kept in lastMap and drawn onto the shared static video_view. Connection and playback
 * callbacks are turned into this class's status codes for the UI listener, and snapshot and cover
 * requests are flags consumed by the next drawn frame.
 */
package com.solbevex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceView;

import com.zenvevan.utils.FileManageSys;
import com.zenvevan.utils.WifiStateReceiver;
import com.solbevex.camlib.CamLib;
import com.solbevex.camlib.Ipcamera;
import com.velrania.activity.MyApplication;
import com.velrania.activity.StartActivity;

import java.io.File;
import java.util.Date;

public class CameraManage implements Ipcamera.camera_manage_listener {
	/**
	 * EXIT and PLAY are both 3, so a listener cannot tell them apart by value.
	 */
	public static final int CONNECTING = 1, DISCONNECT = 2, EXIT = 3, STOP = 4, SHOW = 5, RECORD_OK = 6, RECORD_ERROR = 7, CONNECTED = 9, BAUD = 10, RESTART = 11, PLAY = 3;
	public static final int SHOW_VIDEO = 1, SHOW_LAST_VIEW = 2;
	public static final int ERROR_BAD_STATUS = -7, ERROR_BAD_PARAM = -6;
	/**
	 * Static, so the view and both status flags are shared by every CameraManage instance and can
	 * be read by other classes.
	 */
	public static SurfaceView video_view;
	public static boolean play_status = false;
	public static boolean connect_status = false;
	private boolean isSnapshot = false;
	private boolean isRecord = false;
	private int record_result = -1;
	private Context context;
	private String record_cover = null;
	private boolean save_cover = false;
	private boolean start_view = false;
	public interface live_ui_listerner {
		void on_video(int result, int status);
		void on_connect(int result, int status);
		void on_record(int result);
	}
	/**
	 * Most recent frame; show_video recycles the previous one before replacing it, and both it and
	 * show_bitmap lock on the current bitmap.
	 */
	public Bitmap  lastMap = null;
	Ipcamera camera;
	int uid;
	private Handler EventLoop = null;
	private String name = null;
	live_ui_listerner listener;
	/**
	 * The native library is initialised and the camera object created only while connect_status is
	 * false.
	 */
	@SuppressLint("UseValueOf")
	public CameraManage() {
		Integer score = new Integer(0);
		Integer color = new Integer(0);
		if (!connect_status) {
			int resiult = CamLib.initIpcamLib(score, color, "EFGBFFBJKDJIGEJIENGKFIEHHBMAHONDGJFPBACDBKJCLOLFCEAOCFOBHDLPJEKCAKMMLMCHOLMHACDDJJNIIJAD", "203.0.113.10", 18118, 30000);
			camera = new Ipcamera(1, 1, null, null, "192.168.1.1", 80, 0, "admin", "", null);
		}
	}
	/**
	 * When a listener exists, the swap happens under that listener's lock, so it waits for any
	 * callback holding it in show_bitmap, on_connect or on_video.
	 */
	public void set_live_listener(live_ui_listerner listener) {
		if (this.listener != null) {
			synchronized (this.listener) {
				this.listener = listener;
			}
		} else {
			this.listener = listener;
		}
	}
	/**
	 * The listener is registered before newCamera so native callbacks reach this object; the
	 * returned uid is kept here and on the camera for every later library call, and the outcome
	 * arrives through on_connect.
	 */
	public void connect() {
		System.out.println("------connect--------");
		camera.set_manage_listener(this);
		uid = CamLib.newCamera(camera);
		camera.uid = uid;
		CamLib.setCamLan(uid, 1, "192.168.1.1", 80);
		CamLib.connectCamera(uid, 1, 5);
	}
	public void disconnect() {
		System.out.println("------disconnect 1--------");
		CamLib.disconnectCamera(uid);
		System.out.println("------disconnect 2--------");
	}
	/**
	 * Clearing start_view makes the first frame after playback starts send SHOW to the listener.
	 */
	public void play_video(SurfaceView view) {
		System.out.println("------play_video--------");
		video_view = view;
		CamLib.setAudioBuffer(uid, 0);
		CamLib.playVideo(uid, 0);
		play_status = true;
		start_view = false;
	}
	public void set_3dview(SurfaceView view){
		video_view=view;
	}
	public void set_video_view(SurfaceView view) {
		if (video_view != null) {
			synchronized (video_view) {
				video_view = view;
			}
		} else {
			video_view = view;
		}
		start_view = false;
		System.out.println("------set_video_view--------: "+view);
	}
	public void stop_video() {
		System.out.println("------stop_video 1--------");
		CamLib.stopVideo(uid);
		System.out.println("------stop_video 2--------");
		play_status = false;
	}
	public void exitApk() {
		CamLib.deleteCamera(uid);
		// 销毁ipcamlib整个库
		Log.e("123", "try to deinit ipcam lib");
		CamLib.deinitIpcamLib();
		System.out.println("------deinitIpcamLib--------");

	}
	@Override
	public void video_data(int result, Bitmap map) {
		show_video(map);
	}
	public void show_last_view() {
		show_bitmap();
	}
	/**
	 * 显示图像
	 *
	 * @param bmp
	 */
	private void show_video(Bitmap bmp) {
		if (bmp != null) {
			//添加圆角
			if (StartActivity.selectd3) {
				bmp = getRoundedCornerBitmap(bmp);
			}
			// The previous frame is recycled under its own lock, so a draw in show_bitmap is not
			// using it at that moment.
			if (lastMap != null) {
				synchronized (lastMap) {
					lastMap.recycle();
					lastMap = bmp;
				}
			} else {
				lastMap = bmp;
			}
			// With no view or no listener the new frame is recycled but stays in lastMap;
			// show_bitmap then skips drawing it because of its isRecycled check.
			if (video_view == null) {
				bmp.recycle();
			} else {
				if (listener == null)
					bmp.recycle();
				else
					show_bitmap();
			}
		}
	}
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		// Corner radius is 3% of MyApplication.width truncated to an int, e.g. width 1080 gives
		// 32.4, stored as 32.
		final float roundPx = (int) (MyApplication.width * 0.03);
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		// The opaque rounded rectangle acts as a mask: SRC_IN keeps source pixels only where it
		// was drawn, so the corners stay transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
	/**
	 * Under the lastMap lock: consumes one-shot snapshot and cover requests, notifies the listener
	 * once per playback start, then scales the whole bitmap onto video_view and, in 3D mode, onto
	 * the second surface.
	 */
	private void show_bitmap() {
		if ((lastMap != null)) {
			synchronized (lastMap) {
				if (isSnapshot) {
					FileManageSys.savePicture(context,lastMap);
					isSnapshot = false;
				}
				if (save_cover) {
					FileManageSys.write_cover(FileManageSys.get_record_path(), context, lastMap, record_cover);
					save_cover = false;
				}
				if (!start_view) {
					// Without a listener nothing is drawn and start_view stays false, so SHOW is
					// sent once a listener is set.
					if (listener == null)
						return;
					synchronized (listener) {
						listener.on_video(0, SHOW);
					}
					start_view = true;
				}
				if (video_view != null) {

					synchronized (video_view) {
						Canvas c = null;
						try {
							// If locking the surface throws, the frame is skipped; a null canvas
							// skips only the main-view draw.
							c = video_view.getHolder().lockCanvas();
						} catch (Exception e) {
							e.printStackTrace();
							return;
						}
						if (c != null) {
							
							c.drawColor(Color.BLACK);
							// The break makes the loop run at most once, so it acts as a check
							// that show_video has not recycled the bitmap before drawing.
							while(!lastMap.isRecycled()){
								c.drawBitmap(lastMap, new Rect(0, 0, lastMap.getWidth(), lastMap.getHeight()), new Rect(0, 0, video_view.getWidth(), video_view.getHeight()), null);
								break;
							}
							try {
								video_view.getHolder().unlockCanvasAndPost(c);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						if(StartActivity.selectd3){
							Canvas d = StartActivity.video_view_r.getHolder().lockCanvas();
							if(d != null){
								d.drawColor(Color.BLACK);	//清空背景图像
								while(!lastMap.isRecycled()){	//Null&Destruct ポインタ防止
									d.drawBitmap(lastMap, new Rect(0, 0, lastMap.getWidth(), lastMap.getHeight()), new Rect(0, 0, StartActivity.video_view_r.getWidth(), StartActivity.video_view_r.getHeight()), null);
									break;
								}
								try {
									StartActivity.video_view_r.getHolder().unlockCanvasAndPost(d);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void on_connect(int result, int status) {
		System.out.println("-------con error : "+result+", status: "+status);
		if(listener != null){
			// Native status 3 counts as connected only when the Wi-Fi name matches a known prefix;
			// any other status, or an unknown network, reports DISCONNECT and clears
			// connect_status.
			if( status == 3 ){
				if( WifiStateReceiver.isKnownWifiName(context) ){
					connect_status = true;
					synchronized (listener) {
						listener.on_connect(result, CONNECTED);
					}
				}else{
					connect_status = false;
					synchronized (listener) {
						listener.on_connect(result, DISCONNECT);
					}
				}
			}else{
				connect_status = false;
				synchronized (listener) {
					listener.on_connect(result, DISCONNECT);
				}
			}
		}
	}

	@Override
	public void on_video(int result, int status) {
		if (listener != null) {

			// Resetting start_view in every handled case makes the next drawn frame send SHOW
			// again.
			synchronized (listener) {
				// Native status 0 reports STOP and 2 reports PLAY; 1 resets the state without
				// telling the listener.
				switch (status) {
				case 0:
					play_status = false;
					start_view = false;
					listener.on_video(0, STOP);
					break;
				case 1:
					play_status = false;
					start_view = false;
					break;
				case 2:
					play_status = true;
					start_view = false;
					listener.on_video(0, PLAY);
					break;
				default:
					break;
				}
			}
		}
	}
	public void setContext(Context con) {
		this.context = con;
	}
	public void snapshot() {
		this.isSnapshot = true;
	}
	public boolean record_status() {
		return isRecord;
	}
	/**
	 * Video and cover share one timestamp from FileManageSys.y_sformat: that text plus .avi in the
	 * record path, and the same text plus .jpg.
	 */
	public void startRecord() {
		Date now = new Date();
		String time = FileManageSys.y_sformat.format(now);
		name = FileManageSys.get_record_path() + time + ".avi";
		String path = FileManageSys.get_record_path();
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		record_cover = time + ".jpg";
		int record_result_tmp = CamLib.startRecord(uid, 0, 2, name);
		System.out.println("----------record ret: "+record_result_tmp);
		isRecord = true;
		// save_cover makes the next frame drawn by show_bitmap be written as the cover;
		// record_result is the value later passed to stopRecord.
		save_cover = true;
		record_result = 1;
	}
	/**
	 * Does nothing unless a recording was started; after stopping, the video file name is passed
	 * to MediaScannerNotifier.
	 */
	public void stopRecord() {
		if (isRecord) {
			CamLib.stopRecord(uid, record_result);
			isRecord = false;
			record_cover = null;
			System.out.println("stop record: "+record_result);
			if(name != null)
				new MediaScannerNotifier(context, name);
		}
	}
	@Override
	public void on_record(int result) {

	}
	/**
	 * Parameters are sent only while a listener is set; otherwise ERROR_BAD_PARAM (-6) is returned
	 * without calling the library.
	 */
	public int setParams(byte[] con, int length) {
		if (listener != null) {
			return CamLib.setParams(uid, con, length);
		} else {
			return ERROR_BAD_PARAM;
		}
	}
	/**
	 * Each serial method forwards to the library only while connect_status is true and otherwise
	 * returns ERROR_BAD_STATUS (-7).
	 */
	public int openSerial(){
		if(connect_status){
			return CamLib.openSerial(uid);
		}else{
			return ERROR_BAD_STATUS;
		}
	}
	public int closeSerial(){
		if(connect_status){
			return CamLib.closeSerial(uid);
		}else{
			return ERROR_BAD_STATUS;
		}
	}
	public int serialWrite(byte[] content, int length){
		if(connect_status){
			return CamLib.serialWriteData(uid, content, length);
		}else{
			return ERROR_BAD_STATUS;
		}
	}
	public int serialRead(){
		if(connect_status){
			return CamLib.serialReadData(uid);
		}else{
			return ERROR_BAD_STATUS;
		}
	}

}
