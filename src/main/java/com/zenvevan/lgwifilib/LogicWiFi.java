/*
 * Wraps a native Wi-Fi camera library behind one eagerly built singleton: the static block loads
 * the library, and the private constructor initializes it and sets its own id before any caller
 * can reach the instance. Incoming data passes through private lgCallback* methods, most of which
 * drop null input, log some fields and post a Message coded by the LgWiFi_ITF_* constants, with
 * any byte buffer carried in a Bundle. The Handler on the main looper casts each message object
 * back to its info class and hands it to the all-in-one Interface and to the matching per-type
 * listener, so listener code only ever runs on the main thread. Public fields hold storage paths
 * and settings, static helpers save a view or bitmap as a JPEG file, and the remaining public
 * methods are native calls into the library for playback, recording, SD-card files, parameters and
 * board queries.
 */
package com.zenvevan.lgwifilib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

public class LogicWiFi
{
	/**
	 * The Message.what codes that the lgCallback* methods post and handleMessage switches on.
	 */
	public final int LgWiFi_ITF_SdCarState    = 0;
	public final int LgWiFi_ITF_SdCarBasicInFo    = 1;
	public final int LgWiFi_ITF_SdCarDlState    = 2;
	public final int LgWiFi_ITF_SdCarFileInFo    = 3;
	public final int LgWiFi_ITF_BroadcastInFo    = 4;
	public final int LgWiFi_ITF_ConnectState    = 5;
	public final int LgWiFi_ITF_Parameters    = 6;
	public final int LgWiFi_ITF_Stream    = 7;
	public final int LgWiFi_ITF_CapturePhoto    = 8;
	public final int LgWiFi_ITF_H264Stream    = 9;
	public final int LgWiFi_ITF_RecYuv    = 10;
	/**
	 * These instance fields are final and set from constants, so Java treats them as constant
	 * expressions and handleMessage can use them as case labels; a duplicate value would fail to
	 * compile there, so new codes need a fresh number.
	 */
	public final int LgWiFi_ITF_Upgrade    = 11;
	
	//视频分辨率类型
	public final byte LgWiFi_Resolution_HVGA    = 1;
	/**
	 * Resolution codes count up from 1 for HVGA to 5 for 1080P, so a larger code here means a
	 * larger frame size.
	 */
	public final byte LgWiFi_Resolution_VGA    = 2;
	public final byte LgWiFi_Resolution_SVGA    = 3;
	public final byte LgWiFi_Resolution_720P    = 4;
	public final byte LgWiFi_Resolution_1080P    = 5;

	
	
	/**
	 *  Sd卡状态信息
	 */
	public class lgSdCarStatusInFo
	{
		/** 摄像头自动录像状态 */
		public boolean Recording;
		/** 摄像头自动录像时间 */
		public int    RecTimes;
		public boolean    IsCover;
		public boolean    IsFull;
		public boolean    IsOnLine;
		public boolean    IsCtrl;
		public boolean    IsFree;
	}
	
	/**
	 *  Sd卡基本信息
	 */
	public class lgSdCarBasicInFo
	{
		/** 是否在线 */
		public byte    IsOnLine;
		/** 视频录像文件个数 */
		public int        RecCount;
		/**  照片文件个数 */
		public int        PicCount;
		/** 已用空间百分比 */
		public byte    UsePerSent;
		/**  容量 */
		public int    Capacity;
		/**
		 * Like every info class in this file, this is an inner (non-static) class, so outside code
		 * must create it through an instance, for example getInstance().new lgSdCarBasicInFo().
		 */
		public int    Reserv;
	}
	
	/**
	 * 数据回调信息节点 
	 */
	public class lgRecvInFo
	{
		/** 数据项索引号 */
		public int    KeyId;
		/** 数据类型 */
		public byte    Type;
		/**  字节数据  */
		public byte[]    Data;

		
		/**
		 * Type is not set here and stays 0 until assigned; the array is stored by reference, so
		 * later writes to it show through KeyId's entry.
		 */
		public  lgRecvInFo(int keyid, byte[] data)
		{
			this.KeyId = keyid;
			this.Data = data;
		}
	}
	
	
	/**
	 *  Sd卡文件下载信息
	 */
	public class lgSdCarDlState
	{
		/** 事件 */
		public int        Even;
		/** 文件ID */
		public int        FileId;
		/** 文件类型 */
		public byte FileType;
		/** 文件名字 */
		public String FileName;
		/** 文件大小 */
		public long FileSize;
		/** 接收到数据大小 */
		public long RecvSize;
	}
	
	/**
	 *  Sd卡文件节点信息
	 */
	public class lgSdCarFileInFo
	{
		/** 事件 */
		public byte Even;
		/** Sd卡文件总个数 */
		public int AllCount;
		/** 是否支持新协议 */
		public byte IsNewPro;
		/** 文件信息结构 */
		public lgSdCarFileNode[] NodeList;
	}
	
	/**
	 * One element of lgSdCarFileInFo.NodeList; lgCallbackSdCarFileInFo logs FileName.length() for
	 * every node, so a posted list needs non-null nodes whose names are non-null.
	 */
	public class lgSdCarFileNode
	{
		/** 文件类型 */
		public byte FileType;
		/** 文件名字 */
		public String FileName;
		/** 文件大小 */
		public long FileSize;
	}
	
	/**
	 * Posted with every decoded frame under LgWiFi_ITF_Stream; per its field comments, RtStPtsMs
	 * belongs to real-time streams and the two VodSt times to on-demand playback, chosen by
	 * IsRtStream.
	 */
	public class lgFrameInFo
	{
		/**  宽度 */
		public int Width;
		/**  高度 */
		public int Height;
		/**  流数据格式 */
		public byte StreamFormat;
		
		/**  是否实时流 */
		public boolean IsRtStream;
		/**  实时流时间戳 */
		public long RtStPtsMs;
		
		/**  点播流 当前播放时间 */
		public long VodStCurTimeMs;
		/**  点播流 持续时间 */
		public long VodStDurTimeMs;
		/**  板子是否支持陀螺仪,加速度数据  */
		public boolean BoardSpGyroAcc;
		
		/**  陀螺仪,加速度数据有效性  */
		public boolean GyroAccAvl;
		/**  陀螺仪 */
		public int Pitch,Roll,Yaw;
		/**  加速度 xyz*/
		public int Accx,Accy,Accz;
	}
	
	/**
	 * Sent with the encoded buffer under LgWiFi_ITF_H264Stream; lgCallbackH264Stream posts only
	 * when this object is non-null, but the buffer beside it may still be null.
	 */
	public class lgH264StreamInFo
	{
		/**  分辨率 宽度 */
		public int Width;		
		
		/**  分辨率 高度*/
		public int Height;
		
		/** 帧类型 */
		public int FrameType;
		
		/** 时间戳(ms) */
		public long Pts;
	}
	
	/**
	 *  网络广播信息
	 */
	public class lgBroadcastInFo
	{
		/** 大板ID */
		public int BId;

		/** 子板ID */
		public int CId;

		/** IP地址（小端对齐）（例如：ff00a8c0 == 192.168.0.255）  */
		public int IpAddr;
		
		/** Wifi名字 */
		public String WiFiName;
	}
	
	/**
	 * 所有接口回调 *
	 */
	public interface LogicWiFiInterface
	{
		/**
		 * Sd卡状态  */
		public abstract void CallbackSdCarState(lgSdCarStatusInFo Info);

		/**
		 * Sd卡基本信息 */
		public abstract void CallbackSdCarBasicInFo(lgSdCarBasicInFo Info);

		/**
		 * Sd卡文件下载信息 */
		public abstract void CallbackSdCarDlState(lgSdCarDlState Info);

		/**
		 * Sd卡文件节点信息 */
		public abstract void CallbackSdCarFileInFo(lgSdCarFileInFo Info);

		/**
		 * 板子广播信息 */
		public abstract void CallbackBroadcastInFo(lgBroadcastInFo Info);

		/**
		 * 连接状态 */
		public abstract void CallbackConnectState(int status);
		
		/**
		 * 参数 */
		public abstract void CallbackParameters(lgRecvInFo[] RecvInFoArray);
		
		/**
		 * 视频帧回调 */
		public abstract void CallbackStream(lgFrameInFo Info, byte[] DataArray);
		
		/**
		 * 拍照完成回调 */
		public abstract void CallbackCapturePhoto(String PhotoPath);
		
		/**
		 *  编码H264流 */
		public abstract void CallbackH264Stream(lgH264StreamInFo Info,byte[] DataBuf);
		
		/**
		 *  录像源YUV数据回调 */
		public abstract void CallbackRecYuv(byte[] DataBuf,int W,int H);
		
		/**
		 *  升级进度/升级结果 */
		public abstract void CallbackUpgrade(int percent,int result);
	}
		           
	/**
	 * Static initializers run in textual order, so this block loads the library before SingleClass
	 * is built and the constructor's native calls can resolve; if loading fails only an error is
	 * logged, and the constructor's first native call then throws UnsatisfiedLinkError during
	 * class initialization.
	 */
	static 
	{
		try
		{
			System.loadLibrary("logicWiFiLib");		
		}catch(UnsatisfiedLinkError ex)
		{
			Log.e("lgError", "Can not load liblogicWifiLib.so");
		}
	}
	
	/**
	 * Built eagerly during class initialization, so the first touch of LogicWiFi runs the library
	 * load, InitLogicWiFi and SetSelfId exactly once per class load.
	 */
	private static final LogicWiFi SingleClass = new LogicWiFi();	
	
	/**
	 *  回调接口 */
	public LogicWiFiInterface Interface =null;
	
	/**
	 * SD卡状态信息  */
	private CallbackSdCarStateListener sdCarStateListener;
	/**
	 * Sd卡基本信息  */
	private CallbackSdCarBasicInFoListener sdCarBasicInFoListener	;	
	/** 
	 * Sd卡文件下载信息 */
	private CallbackSdCarDlStateListener sdCarDlStateListener; 
	/** 
	 * Sd卡文件节点信息 */
	private CallbackSdCarFileInFoLisener sdCarFileInFoListener;
	/** 
	 * 广播信息 */
	private CallbackBroadcastInFoListener broadcastInFoListener;
	/** 
	 * 连接状态回调*/
	private CallbackConnectStateListener connectStateListener;
	/**
	 * 参数回调  */
	private CallbackParametersListener  lgCallbackParametersListener;
	/** 
	 * 帧数据回调  */
	private CallbackStreamListener callbackStreamListener;
	/** 
	 * 拍照回调 */
	private CallbackCapturePhotoListener callbackCapturePhotoListener;
	/** 
	 * H264流回调 */
	private CallbackH264StreamListener callbackH264StreamListener;
	/** 
	 * 录像YUV数据回调 */
	private CallbackRecYuvListener callbackRecYuvListener;
	/** 
	 * 升级回调 */
	private CallbackUpgradeListener callbackUpgradeListener;
	
	
	/**
	 * Per-type listeners exist beside the all-in-one Interface; either or both may be set, and
	 * handleMessage checks each for null before calling it.
	 */
	public interface CallbackSdCarStateListener
	{
		/**
		 * Sd卡状态  */
		public abstract void CallbackSdCarState(lgSdCarStatusInFo Info);
	}
	
	/**
	 * Each setter overwrites a single slot, so only the last listener set is called, and passing
	 * null stops delivery; handleMessage reads the slot when the message is handled, not when it
	 * was posted.
	 */
	public void setCallbackSdCarStateListener(CallbackSdCarStateListener CallbackItf)
	{
		this.sdCarStateListener = CallbackItf;
	}
	
	public interface CallbackSdCarBasicInFoListener
	{
		/**
		 * Sd卡基本信息  */
		public abstract void CallbackSdCarBasicInFo(lgSdCarBasicInFo Info);
	}
	
	/**
	 * Same single-slot rule as the other setters: a second call replaces the first listener.
	 */
	public void setCallbackSdCarBasicInFoListener(CallbackSdCarBasicInFoListener CallbackItf)
	{
		this.sdCarBasicInFoListener = CallbackItf;
	}
	
	public interface CallbackSdCarDlStateListener
	{
		/**
		 * Sd卡文件下载信息  */
		public abstract void CallbackSdCarDlState(lgSdCarDlState Info);
	}
	
	public void setCallbackSdCarDlStateListener(CallbackSdCarDlStateListener CallbackItf)
	{
		this.sdCarDlStateListener = CallbackItf;
	}
	
	public interface CallbackSdCarFileInFoLisener
	{
		/**
		 * Sd卡文件节点信息  */
		public abstract void CallbackSdCarFileInFo(lgSdCarFileInFo Info);
	}
	
	/**
	 * Setter name keeps the interface's spelling CallbackSdCarFileInFoLisener, so callers must use
	 * that spelling too.
	 */
	public void setCallbackSdCarFileInFoLisener(CallbackSdCarFileInFoLisener CallbackItf)
	{
		this.sdCarFileInFoListener = CallbackItf;
	}	
	
	public interface CallbackBroadcastInFoListener
	{
		/**
		 * 广播信息  */
		public abstract void CallbackBroadcastInFo(lgBroadcastInFo Info);
	}
	
	public void setCallbackBroadcastInFoListener(CallbackBroadcastInFoListener CallbackItf)
	{
		this.broadcastInFoListener = CallbackItf;
	}
	
	public interface CallbackConnectStateListener
	{
		/**
		 * 连接状态  */
		public abstract void CallbackConnectState(int status);
	}
	
	/**
	 * Status codes reach this listener through msg.arg1 exactly as the native side reports them;
	 * no mapping or range check happens here.
	 */
	public void setCallbackConnectStateListener(CallbackConnectStateListener CallbackItf)
	{
		this.connectStateListener = CallbackItf;
	}
	
	public interface CallbackParametersListener
	{
		/**
		 * 参数  */
		public abstract void CallbackParameters(lgRecvInFo[] RecvInFoArray);
	}
	
	public void setCallbackParametersListener(CallbackParametersListener CallbackItf)
	{
		this.lgCallbackParametersListener = CallbackItf;
	}
	
	public interface CallbackStreamListener
	{
		/**
		 * 视频帧回调  */
		public abstract void CallbackStream(lgFrameInFo Info, byte[] DataArray);
	}
	
	/**
	 * Frames arrive on the main thread, one listener call per posted frame, so slow work in this
	 * listener delays every other callback queued on the main looper.
	 */
	public void setCallbackStreamListener(CallbackStreamListener CallbackItf)
	{
		this.callbackStreamListener = CallbackItf;
	}
	
	public interface CallbackCapturePhotoListener
	{
		/**
		 * 拍照完成回调 */
		public abstract void CallbackCapturePhoto(String PhotoPath);
	}
	
	public void setCallbackCapturePhotoListener(CallbackCapturePhotoListener CallbackItf)
	{
		this.callbackCapturePhotoListener = CallbackItf;
	}
	
	public interface CallbackH264StreamListener
	{
		/**
		 *  编码H264流 */
		public abstract void CallbackH264Stream(lgH264StreamInFo Info,byte[] DataBuf);
	}
	
	public interface CallbackRecYuvListener
	{
		/**
		 *  录像源YUV数据回调 */
		public abstract void CallbackRecYuv(byte[] DataBuf,int W,int H);
	}
	
	public interface CallbackUpgradeListener //升级进度
	{
		/**
		 * 升级进度/升级结果  */
		public abstract void CallbackUpgrade(int percent,int result);
	}
	
	
	/** 
	 * 是否打印库的调试信息 默认为true
	 * */
	public boolean PrintfLibInFo = true;

	
	/**
	 * Paths are built once when the singleton is created and each ends with a slash so a file name
	 * can be appended; SaveBitmap and lgSaveByteToFileWithPath do not create parent directories,
	 * so these folders must exist before files are written into them.
	 */
	public String CapturePhotoPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/ZX-BSE/LcPIC/";
	public String LocalRecordPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/ZX-BSE/LcREC/";
	
	/**
	 * Kept separate from the local photo and record paths above so files downloaded from the SD
	 * card sit in their own folders.
	 */
	public String SdPhotoDlPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/ZX-BSE/SdPIC/";
	public String SdRecordDlPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/ZX-BSE/SdREC/";
	
	
	public long ConnetTimeOut =500;
	
	public  int RecvTimeOutMs=4000;

	public int DecodeType=1;

	public int ListBufferType=1;

	public int ListCount=5;
	
	/**  是否往主板发送数据  */
	public boolean EnableSendData = false;
	
	/**  音频播放音量 */
	public byte AudioPlay=50;
	
	/**  音频采集 */
	public boolean AudioCapture=true;

	/**  音频录音格式 */
	public int AudioRecType = 2;

	/**  音频推流格式 */
	public int AudioPushType = 2;
	
	
	/**  自动获取控制权 */
	public boolean AutoGetPriv = true;
	
	
	/**  是否接收飞行调试数据 */
	public boolean EableFlyDbugData =false;
	
	/**
	 * Returns the same object on every call; there is no lazy path, since the instance already
	 * exists once the class is initialized.
	 */
	public static LogicWiFi getInstance()
	{
		return SingleClass;	
	} 
	
	private LogicWiFi()
	{
		// A one-element array lets the native side write back through the libId parameter; the
		// value is not read afterwards in this constructor.
		int[] libid = {0};
		InitLogicWiFi(0,libid);
		// Runs after InitLogicWiFi so the library is set up before its own id is assigned.
		SetSelfId((byte)5);
		
		// Instance field initializers, including lgHandler and the storage paths, have already run
		// before this constructor body, so they are ready when the native calls above return.
		Log.i("lgInFo","构造函数 logicWiFiLib.Version: "+LibVersion());
	}
	
	
	/** 把回调转到主线程  */
	private void lgHandlerSendMessage(int what,int arg1,int arg2,Object obj,byte[] Data)
	{
		// A fresh Message is built per call; what selects the switch case in handleMessage, and
		// arg1, arg2 and obj carry the values that case reads.
		Message tMsg=new Message();
		tMsg.what = what;
		tMsg.arg1 = arg1;
		tMsg.arg2 = arg2;
		tMsg.obj = obj;
		
		// A null or empty array attaches no Bundle, so the Stream, H264Stream and RecYuv cases then
		// hand a null buffer to the listeners.
		if((Data != null)&&(Data.length > 0))
		{
			Bundle tBundle = new Bundle();
			tBundle.putByteArray("byte[]",Data);
			tMsg.setData(tBundle);
		}
		// obj travels by reference, so the sender must not change a posted info object before the
		// main thread has handled it; sendMessage returns at once without waiting for delivery.
		lgHandler.sendMessage(tMsg);		
	}
	
	/**
	 * Bound to the main looper, so messages posted from any thread are handled one at a time in
	 * posting order on the UI thread.
	 */
	private Handler lgHandler= new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message nMsg)
		{
			super.handleMessage(nMsg);

			Bundle tBundle;
			// getData() creates an empty Bundle when none was attached, so tBundle is never null
			// and getByteArray below simply returns null for messages sent without data.
			tBundle = nMsg.getData();
			switch(nMsg.what)
			{
				// Interface is told before the per-type listener, and both get the same object.
				case LgWiFi_ITF_SdCarState:
					//Sd卡状态信息
					if(Interface != null)
						Interface.CallbackSdCarState((lgSdCarStatusInFo)nMsg.obj);
					
					if(sdCarStateListener != null)
						sdCarStateListener.CallbackSdCarState((lgSdCarStatusInFo)nMsg.obj);
					
					break;
				case LgWiFi_ITF_SdCarBasicInFo:
					//Sd卡基本信息				
					if(Interface != null)
						Interface.CallbackSdCarBasicInFo((lgSdCarBasicInFo)nMsg.obj);
					
					if(sdCarBasicInFoListener != null)
						sdCarBasicInFoListener.CallbackSdCarBasicInFo((lgSdCarBasicInFo)nMsg.obj);
					
					break;
				case LgWiFi_ITF_SdCarDlState:
					//Sd卡文件下载信息
					if(Interface != null)
						Interface.CallbackSdCarDlState((lgSdCarDlState)nMsg.obj);
					
					if(sdCarDlStateListener != null)
						sdCarDlStateListener.CallbackSdCarDlState((lgSdCarDlState)nMsg.obj);
					
					break;
				case LgWiFi_ITF_SdCarFileInFo:
					//Sd卡文件节点信息
					if(Interface != null)
						Interface.CallbackSdCarFileInFo((lgSdCarFileInFo)nMsg.obj);
					
					if(sdCarFileInFoListener != null)
						sdCarFileInFoListener.CallbackSdCarFileInFo((lgSdCarFileInFo)nMsg.obj);
					
					break;
				case LgWiFi_ITF_BroadcastInFo:
					//广播信息
					if(Interface != null)
						Interface.CallbackBroadcastInFo((lgBroadcastInFo)nMsg.obj);
					
					if(broadcastInFoListener != null)
						broadcastInFoListener.CallbackBroadcastInFo((lgBroadcastInFo)nMsg.obj);
					
					break;
				// Status rides in arg1 and no object is attached, so this case never casts obj.
				case LgWiFi_ITF_ConnectState:
					// 状态	
					if(Interface != null)
						Interface.CallbackConnectState(nMsg.arg1);
					
					if(connectStateListener != null)
						connectStateListener.CallbackConnectState(nMsg.arg1);
					break;
				// The array is the same one passed to lgCallbackParameters, including any null
				// entries that the logging loop skips.
				case LgWiFi_ITF_Parameters:
					//参数
					if(Interface != null)
						Interface.CallbackParameters((lgRecvInFo[])nMsg.obj);
					
					if(lgCallbackParametersListener != null)
						lgCallbackParametersListener.CallbackParameters((lgRecvInFo[])nMsg.obj);
					
					break;
				case LgWiFi_ITF_Stream:
					//帧数据
					byte[] FrameBuf= tBundle.getByteArray("byte[]");	
					
					if(Interface != null)
						Interface.CallbackStream((lgFrameInFo)nMsg.obj,FrameBuf);
					
					if(callbackStreamListener != null)
						callbackStreamListener.CallbackStream((lgFrameInFo)nMsg.obj,FrameBuf);
					
					break;
				// The path string comes from lgCallbackCapturePhoto, which never posts null, so
				// listeners here always get a non-null path.
				case LgWiFi_ITF_CapturePhoto:
					//拍照完成回调
					if(Interface != null)
						Interface.CallbackCapturePhoto((String)nMsg.obj);
					
					if(callbackCapturePhotoListener != null)
						callbackCapturePhotoListener.CallbackCapturePhoto((String)nMsg.obj);
					
					
					break;
				case LgWiFi_ITF_H264Stream:
					//H264流
					byte[] DataBuf= tBundle.getByteArray("byte[]");	
					
					if(Interface != null)
						Interface.CallbackH264Stream((lgH264StreamInFo)nMsg.obj,DataBuf);
					
					if(callbackH264StreamListener != null)
						callbackH264StreamListener.CallbackH264Stream((lgH264StreamInFo)nMsg.obj,DataBuf);
					
					break;
				// Width and height come from arg1 and arg2 rather than obj, which lgCallbackRecYUV
				// leaves null.
				case LgWiFi_ITF_RecYuv:
					//YUV数据回调
					byte[] yuvBuf= tBundle.getByteArray("byte[]");	
					
					if(Interface != null)
						Interface.CallbackRecYuv(yuvBuf,nMsg.arg1,nMsg.arg2);
					
					if(callbackRecYuvListener != null)
						callbackRecYuvListener.CallbackRecYuv(yuvBuf,nMsg.arg1,nMsg.arg2);
					
					break;
				// arg1 carries the percent and arg2 the result, matching the parameter order of
				// CallbackUpgrade.
				case LgWiFi_ITF_Upgrade:
					//升级进度/结果
					if(Interface != null)
						Interface.CallbackUpgrade(nMsg.arg1,nMsg.arg2);
					
					if(callbackUpgradeListener != null)
						callbackUpgradeListener.CallbackUpgrade(nMsg.arg1,nMsg.arg2);
					
					break;	
				// Codes without a case, such as an unknown what value, are dropped with no
				// listener call.
				default:
					break;
			}

		}
	};
	
	

	
	
	/** Sd卡状态信息 */
	private void lgCallbackSdCarStatus(lgSdCarStatusInFo SCSInFo)
	{
		// A null argument is neither posted nor logged.
		if(SCSInFo != null)
		{
			// The message is queued before logging, so the log line may appear after the main
			// thread has already delivered it.
			lgHandlerSendMessage(LgWiFi_ITF_SdCarState,0,0,SCSInFo,null);
			Log.i("lgSdCarStatusInFo", " Recording:"+SCSInFo.Recording +"  RecTimes:"+SCSInFo.RecTimes
												+"   IsCover:"+SCSInFo.IsCover +"   IsFull:"+SCSInFo.IsFull
												+" IsOnLine:"+SCSInFo.IsOnLine +" IsCtrl:"+SCSInFo.IsCtrl +" IsFree:"+SCSInFo.IsFree);
		}
	}
	
	/** Sd卡基本信息 */
	private void lgCallbackSdCarBasicInFo(lgSdCarBasicInFo InFo)
	{
		if(InFo != null)
		{
			lgHandlerSendMessage(LgWiFi_ITF_SdCarBasicInFo,0,0,InFo,null);
			// UsePerSent is printed as the used-space percentage followed by Capacity in
			// parentheses; IsOnLine is a byte here, so it prints as a number rather than true or
			// false.
			Log.i("lgApp", "Sd卡基本信息回调  是否在线: "+InFo.IsOnLine+"  录像:"+ InFo.RecCount + "个" + "   图片:" +InFo.PicCount + "个"
					+ "   已用:"+ InFo.UsePerSent + "%"+"  ("+InFo.Capacity+")");   
		}
	}
	
	/**文件下载信息回调  */
	private void lgCallbackSdCarDlState(lgSdCarDlState ScdlState)
	{
		if(ScdlState != null)
		{
			lgHandlerSendMessage(LgWiFi_ITF_SdCarDlState,0,0,ScdlState,null);
			// The download line shows progress as RecvSize / FileSize, for example 2048 / 8192 for
			// a quarter-done file.
			Log.i("lgApp", "文件下载信息回调  事件:"+ScdlState.Even+"  文件类型:"+ScdlState.FileType+"   文件ID:"+ScdlState.FileId
					+ "    大小: "+ScdlState.RecvSize+" / "+ ScdlState.FileSize+"   名字:"+ ScdlState.FileName);   
		}
	}
	
	/**  文件节点信息回调 */
	private void lgCallbackSdCarFileInFo(lgSdCarFileInFo SCFInFo)
	{
		if(SCFInFo != null)
			lgHandlerSendMessage(LgWiFi_ITF_SdCarFileInFo,0,0,SCFInFo,null);
		
		// A non-null info needs a non-null NodeList here, because its length is read both in this
		// summary and in the loop below.
		if(SCFInFo != null)
		{
			Log.i("lgApp", "文件节点信息回调 " + "共"+SCFInFo.NodeList.length+"/"+SCFInFo.AllCount+"个节点"+"   使能文件大小: "+SCFInFo.IsNewPro+"    Even: "+SCFInFo.Even);  
			
			// Logs one line per node, so the log grows with the number of files in the list.
			for(int j=0;j<SCFInFo.NodeList.length;j++)
			{
				Log.i("lgApp","文件大小："+SCFInFo.NodeList[j].FileSize+ " \t类型: "+SCFInFo.NodeList[j].FileType+" \t名字: " +"["+SCFInFo.NodeList[j].FileName.length()+"] "+SCFInFo.NodeList[j].FileName);
			}
		}
	}

	
	/** 视频流信息回调  */
	private void lgCallbackH264Stream(lgH264StreamInFo InFo,byte[] Data)
	{
		if(InFo != null)
			lgHandlerSendMessage(LgWiFi_ITF_H264Stream,0,0,InFo,Data);			
	}
	
	
	/** 截图完成回调  */
	private void lgCallbackCapturePhoto(String path)
	{
		// Null paths are dropped, so a capture reported without a path reaches no listener.
		if(path != null)
			lgHandlerSendMessage(LgWiFi_ITF_CapturePhoto,0,0,path,null);
	}
	
	
	/** 广播信息:大版本,子版本等  */
	private void lgCallbackBroadcastInFo(lgBroadcastInFo BInFo)
	{
		if(BInFo != null)
		{
			lgHandlerSendMessage(LgWiFi_ITF_BroadcastInFo,0,0,BInFo,null);
			// Integer.toHexString treats the address as unsigned and omits leading zeros, so the
			// printed value can be shorter than eight digits.
			Log.i("lgBroadcastInFo", " Bid:"+BInFo.BId +"  Cid:"+BInFo.CId +"   Ip:0x"+Integer.toHexString(BInFo.IpAddr) +"   Name:"+BInFo.WiFiName);
		}
	}
	
	/** 连接状态  */
	private void lgCallbackConnectStatus(int status)
	{
		// Every status is posted, with no null or range filter, and arg2 is always 0.
		lgHandlerSendMessage(LgWiFi_ITF_ConnectState,status,0,null,null);
		
		String ss[]={"0-图像连接中","1-图像已连接","2-图像断开","3-操控连接中","4-操控已连接","5-操控断开","6-操控停止","7-连接校验失败","8-连接校验成功","9-开始播放"};
	}
	
	/** 数据参数回调  */
	private void lgCallbackParameters(lgRecvInFo[]  RecvInFoArray)
	{
		// The array is posted as is; the loop below only logs and never changes the entries.
		if(RecvInFoArray !=null)
			lgHandlerSendMessage(LgWiFi_ITF_Parameters,0,0,RecvInFoArray,null);
		
		
		if(RecvInFoArray !=null)
		{
			for(int j=0;j<RecvInFoArray.length;j++)
			{
				 lgRecvInFo RecvInFo = RecvInFoArray[j];
			
				if(RecvInFo !=null)
				{
					// Decimal form, not printed by the helper itself; at most 100 bytes of each
					// entry appear in the log line built below.
					String DataStr = lgShowByteArray(RecvInFo.Data,false,false);
					Log.i("lgCallbackParameters", " KeyId: "+RecvInFo.KeyId+"  Type："+RecvInFo.Type+"  "+DataStr);
				}
			}
		}
	}
	
	private void lgCallbackStreamYUV(lgFrameInFo InFo,byte[] FrameBuf)
	{
		// Both the info and the buffer must be non-null to post, unlike the H264 path, which
		// checks only the info.
		if((InFo != null)&&(FrameBuf != null))
			lgHandlerSendMessage(LgWiFi_ITF_Stream,0,0,InFo,FrameBuf);
	}
	
	private void lgCallbackRecYUV(byte[] FrameBuf,int w,int h)
	{
		// A non-positive size or a null buffer drops the frame. Width goes in arg1 and height in
		// arg2, which the RecYuv case passes on as W and H.
		if(((w > 0)&&(h > 0))&&(FrameBuf != null))
			lgHandlerSendMessage(LgWiFi_ITF_RecYuv,w,h,null,FrameBuf);
	}
	
	/**
	 * Percent and result are posted unfiltered, so every progress report reaches the listeners.
	 */
	private void lgCallbackUpgrade(int Percent,int Result)
	{
		lgHandlerSendMessage(LgWiFi_ITF_Upgrade,Percent,Result,null,null);
	}
	
	
	/**
	 * 手机截屏 
	 * @param view
	 * @param path
	 */
	public static void lgSaveGLSurfaceView2Jpg(View view,String path) 
	{
		// Width and height are the view's laid-out size, so a view that has not been measured yet
		// gives 0 and createBitmap then throws.
		int w = view.getWidth();
		int h = view.getHeight();
		Bitmap Bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888); 
		view.setDrawingCacheEnabled(true);
		// The drawing cache is the view's own bitmap; it is drawn into the fresh bitmap below so
		// the saved copy does not depend on the cache afterwards.
		Bmp = view.getDrawingCache();	
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			// The retriever has no video to give a frame from: the view is drawn on a blank one.
			Bitmap bitmap=Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas canvas=new Canvas(bitmap);
			canvas.drawBitmap(Bmp,0f, 0f, new Paint());
			SaveBitmap(bitmap,path);  
		} catch (Exception e) {
			Log.i("SaveBitmap", "1111111");
			e.printStackTrace();
		}
		finally{
			// release() sits in finally so the retriever is freed on every path; a
			// RuntimeException or IOException from it is ignored.
			try {
				retriever.release();
			} catch (IOException | RuntimeException e) {}
			Log.i("SaveBitmap", "0000000");

		}
	}
	
	/**
	 * 手机截屏 
	 * @param view
	 * @param path
	 */
	public static void lgSaveView2Jpg(View view,String path) 
	{
		 // Cache is enabled before reading it, and disabled only after SaveBitmap returns, so the
		 // cache is still valid while the JPEG is written.
		 view.setDrawingCacheEnabled(true);
		 Bitmap tBitmap =Bitmap.createBitmap(view.getDrawingCache());
		 SaveBitmap(tBitmap,path);
		 view.setDrawingCacheEnabled(false);
	}
	
	/**
	 * Does nothing when either argument is null; otherwise writes the bitmap as a JPEG at Path,
	 * replacing any existing file there.
	 */
	public static void SaveBitmap(Bitmap bm,String Path) 
	{
		if((bm != null)&&(Path != null))
		{
			File f = new File(Path);
			// The result of delete() is not checked; the FileOutputStream below truncates the file
			// anyway if it still exists.
			if(f.exists())
				f.delete();
			
			// Write errors are printed and swallowed; the caller gets no result. The stream is
			// closed either way.
			try (FileOutputStream out = new FileOutputStream(f)) {
				// Quality 100 is the highest JPEG setting, giving the largest file.
				bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.flush();
				Log.i("SaveBitmap", "已经保存");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}	
	
	/**
	 * Builds a readable dump of at most 100 bytes with a count header; for 150 bytes in hex it
	 * gives "[100/150  ] HEX-> { " then 100 two-digit values, a note that 50 bytes were not shown,
	 * then "}".
	 */
	public String lgShowByteArray(byte[] byteArray,boolean IsHex,boolean IsPrintf) 
	{   
		String Strt="";
		
		// Null input returns the empty string without logging, even when IsPrintf is true.
		if(byteArray == null)  
		   return Strt;  
		
		int ShowCount = Math.min(100, byteArray.length);
		
		// %3d right-aligns the shown count and %-5d left-aligns the total, so the header keeps a
		// fixed width for totals up to five digits.
		Strt = String.format(Locale.ENGLISH,"[%3d/%-5d] %s-> { ",ShowCount,byteArray.length,IsHex?"HEX":"DEC");
		
		for (int i = 0; i < ShowCount; i++) 
		{ 
			if(IsHex)
			{
				// Formatting a byte with %02x yields its unsigned value, so -1 prints as ff.
				Strt = Strt + String.format(Locale.ENGLISH,"%02x ", byteArray[i]);
			}
			else
			{
				// In decimal the byte stays signed, so -1 prints as " -1" within the
				// three-character field.
				Strt = Strt + String.format(Locale.ENGLISH,"%3d ", byteArray[i]);
			}
		} 
		  
		if(ShowCount < byteArray.length)
			Strt = Strt +" ...(还有"+(byteArray.length-ShowCount)+"个字节没显示) ";
		
		Strt += "}";
		
		if(IsPrintf)
			Log.i("lgShowByteArray", Strt);
		
		return Strt;
	}
	
	/**
	 * Overwrites outputFile from the start; a null Data makes write throw, which the catch below
	 * only logs, leaving an empty file behind.
	 */
	public void lgSaveByteToFileWithPath(byte[] Data,String outputFile) 
	{   	
		BufferedOutputStream  bos=null;
		try {
	        File file = new File(outputFile);   

			FileOutputStream fos = new FileOutputStream(file); //建立FileOutputStream对象,并指定输出的文件   
			bos = new BufferedOutputStream(fos); //建立BufferedOutputStream对象   
			// The bytes may sit in the buffer until close() in the finally block flushes them to
			// the file.
			bos.write(Data); //将byte写入到输出流中去   
			
		} catch (Exception e) {   
			Log.e("SaveByteToFile","helper:get file from byte process error!");   
			e.printStackTrace(); 
			
		} 
		finally {   
			// bos is null when the file could not be opened, so close is skipped on that path.
			if (bos != null) {   
				try {   
					bos.close();   
				} catch (IOException e1) {   
					Log.e("SaveByteToFile","helper:get file from byte process error!");   
					e1.printStackTrace();   
				}   
			}   
		}   
	}
	
/******************************* C层  native 实现 *******************************/
    /**
     * 获取 连接状态
     */
	public native byte IsConnect();

	/**
	 * 获取广播接收状态
	 * 
	 */
    public native int getRecvBroadcastStatus();
    /**
     * Pairs with getRecvBroadcastStatus above, which reports the state this call sets.
     */
    public native int setRecvBroadcast(boolean bRecv);
    
    

	/**
	 * 设置录像源数据
	 *
	 * @param DataBuf  码流数据包
	 * @param pts      时间戳
	 */
	public native int SetRecordSrc(byte[] DataBuf, long pts);

	/**
	 * 初始化库
	 *
	 * @param version 版本
	 * @param libId   库ID
	 */
	public native int InitLogicWiFi(int version, int[] libId);


    /**
     * 设置本端ID
     */
	public native void SetSelfId(byte byLibId);
	
	 /**
	  * Counterpart of the InitLogicWiFi call in the private constructor; getInstance still returns
	  * the same object after this call.
	  */
	 public native void ReleaseLogicWiFi();
	 
	/**
	 * 获取 库封装版本 
	 */
	 public native String LibVersion();
	
	/**
	 * 获取 当前视频宽度
	 */
	public native int VideoWidth();
	

	/**
	 * 获取 当前视频高度
	 *
	 */
	public native int VideoHeight();
	

	// 以下为板级 参数相关
	/**
	 * 获取 大版本ID
	 */
	public native int BoardID();
	
	/**
	 * 获取 主版本号
	 */
	public native int BoardMainID();

	/**
	 * 获取 库主版本号
	 */
	public native  int LibMainID() ;
	
	/**
	 * 获取 版本号
	 */
	public native int BoardVersion();

	/**
	 * 获取 帧间隔时间
	 */
	public native long FrameIntervalTime();
	
	/**
	 * 视频接收计数
	 */
	public native  long VRecvBgCont() ;

	/**
	 * 待显示队列长度
	 */
    public native int CurPlayListCount();
	/**
	 * 音频接收计数
	 */
    public native long ARecvBgCont();

	/**
	 * 音频丢失计数
	 */
	public native long AMissBgCont();

	/**
	 * 视频丢失计数
	 */
	public native long VMissBgCont();

	/**
	 * 获取 板子当前支持的最高分辨率
	 */

	public native  char BoardMaxResolution() ;

	public native boolean IsMjxBoard();

	/**
	 * 获取 是否支持sd卡功能
	 */

	public native boolean BoardIsSupportSdCar();

	/**
	 * 获取 板子Sd卡是否在线
	 */
	public native boolean BoardSdCarIsOnLine();

	/**
	 * 获取 板子IC类型
	 */
	public native char BoardIcType();

	/**
	 * 获取 是否 支持音频传输
	 */
	public native boolean BoardIsSupportAudioRec();


	/**
	 *  获取 协议类型
	 */
	public native byte Protocol();
	
	// 以上为板级 参数相关 ===================================================================================================
	
	
	// 以下为 获取系统参数 相关==========================================================================================================
	
	/**
	 * 设置 控制权限
	 */
	public native int lgSetPrivilege(boolean IspEnable);
	
	/**
	 * 获取 是否有控制权限
	 *
	 * @return true 表示有权限
	 */
	public native boolean IsCtrlPrivilege();


	/**
	 * 请求获取参数
	 */
	public native int GetParameters(int[] arrKeyID);

	/**
	 * 设置参数
	 */
	public native int SetParameters(ArrayList<lgRecvInFo> nListInfo);
	// 以上为 获取系统参数 相关==========================================================================================================



	// 以下为功能协议相关===================================================================================================
    /**
     * 传递控制信息
     *
     * @param DataBuf 发送数据
     * @param Length  长度
     */
	public native int SendCtrlData(byte[] DataBuf, int Length);
	
	/**
	 * 发送 加密控制数据
	 *
	 * @param DataBuf
	 */
	public native int SendEncryptinCtrlData(byte[] DataBuf);

	/**
	 * 获取 WIFI通道参数的KeyId
	 */
    public native int getWiFiChannelKId();

	/**
	 * 获取 APP录像参数的KeyId
	 */
    public native int getSetToAppRecordKId();

	/**
	 * 获取 APP调试数据参数的KeyId
     */
    public native int getSetToAppDbugDataKId();
    
	/**
	 * 获取 APP飞行调试数据参数的KeyId
	 */
    public native int getSetToAppFlyDbugDataKId();

	/**
	 * 获取 APP拍照参数的KeyId
	 */
    public native int getSetToAppPhtotKId();

	/**
	 * 获取 WIFI开关参数的KeyId
	 */
    public native int getWiFiPowerKId();

	/**
	 * 获取 WIFI名字参数的KeyId
	 */
    public native int getWiFiNameKId();

	/**
	 * 获取 WIFI密码参数的KeyId
	 */
    public native int getWiFiPassWordKId();

    /**
   	 * 获取 大板类型参数的KeyId
   	 */
       public native int getBoardTypeKId();
	
	/**
	 * 获取 大板ID参数的KeyId
	 */
    public native int getBoardIDKId();

	/**
	 * 获取 大板版本号参数的KeyId
     */
    public native int getBoardVersionKId();

	/**
	 * 获取 所有WIFI名字参数的KeyId
	 */
    public native int getWiFiAllNameKId();

	/**
	 * 获取 WIFI工作模式参数的KeyId
	 */
    public native int getWiFiModeKId();

	/**
	 * 获取 视频亮度参数的KeyId
	 */
    public native int getStBrightnessKId();

	/**
	 * 获取 视频对比度参数的KeyId
	 */
    public native int getStContrastsKId();

	/**
	 * 获取 视频饱和度参数的KeyId
	 */
    public native int getStSaturationKId();

	/**
	 * 获取 视频锐度参数的KeyId
	 */
    public native int getStSharpnessKId();

	/**
	 * 获取 视频码率参数的KeyId
	 */
    public native int getStBitRateKId();

	/**
	 * 获取 视频镜像翻转参数的KeyId
	 */
    public native int getStMirrorImgKId();

	/**
	 * 获取 视频分辨率参数的KeyId
	 */
    public native int getStResolutionKId();

	/**
	 * 获取 WIFI名字参数的KeyId
	 */
    public native int getStWiFiNameKId();

	/**
	 * 获取 WIFI密码参数的KeyId
	 */
    public native int getStWiFiPassWordKId();

	/**
	 * 获取 SD卡清除命令的KeyId
	 */
    public native int getSdCmdCleanKId();

	/**
	 * 获取 SD卡格式化命令的KeyId
	 */
    public native int getSdCmdFormatKId();

	/**
	 * 获取 SD卡文件格式命令的KeyId
	 */
    public native int getSdCmdFileFormatKId();

	/**
	 * 获取 SD卡文件覆盖命令的KeyId
	 */
    public native int getSdCmdFileCoverKId();

	/**
	 * 获取 SD卡文件删除命令的KeyId
	 */
    public native int getSdCmdFileDeleteKId();

	/**
	 * 获取 SD卡分段录像命令的KeyId
	 */
    public native int getSdCmdSubsectionKId();

    /**
	 * 获取 NFC数据的KeyId
	 */
    public native int getSerialNFCDataKid();

	/**
	 * Sd卡录像缩略图
	 */
    public native int SdCarRecordThumbnail(String path);

	/**
	 * 重置 所有的 板级参数
	 */
    public native  int ResetDefaultsSetting() ;

	/**
	 * 请求Sd卡基本信息
	 */
    public native  int GetSdCarBasicInfo() ;

	/**
	 * 开始Sd卡录像
	 */
    public native  int StartSdCarRecord() ;

	/**
	 * 停止Sd卡录像
	 */
    public native  int StopSdCarRecord() ;

	/**
	 * 格式化
	 */
    public native  int SdCarFormat() ;

	/**
	 * 拍照
	 */
    public native  int SdCarGeneralPhoto(int PhotoSize) ;

	/**
	 * 文件覆盖使能
	 */
    public native  int SetSdCarFileIsCover(boolean IsCover) ;

	/**
	 * 文件格式
	 */
    public native  int SetSdCarFileFormat(int Type,String CarId) ;

	/**
	 * 分段录像
	 */
    public native  int SetSdCarRecorSubsection(int IntMin) ;

	/**
	 * 全景映射角度设置
	 */
    public native  int SetSdCarPanoramaAngle(int Angle) ;

	/**
	 * 请求获取文件
	 */
    public native  int GetSdCarPathInfo(int Type) ;

	/**
	 * 是否使用新协议请求文件
	 */
    public native  byte SdCarPathNewPro() ;

	/**
	 * 请求删除文件
	 */
    public native  int DeleteSdCarFile(String FileName) ;

	/**
	 * SD卡文件下载请求
	 */
    public native  int SdCarFileDownloadStart(String FileName) ;

	/**
	 * SD卡文件下载请求
	 */
    public native  int SdCarFileDownloadStartOfs(String FileName,long RecvSize) ;

	/**
	 * SD卡文件下载继续
	 */
    public native  int SdCarFileDownloadContinue(String FileName,long RecvSize) ;

	/**
	 * 取消Sd卡文件下载请求
	 */
    public native  int SdCarFileDownloadStop() ;

	/**
	 * 暂停Sd卡文件下载请求
	 */
    public native  int SdCarFileDownloadPause() ;

	/**
	 * Sd卡文件VOD请求
	 */
    public native  int SdCarVODStart(String FileName) ;

	/**
	 * Sd卡文件VOD跳转
	 */
    public native  int SdCarVODSeek(long Time) ;

	/**
	 * Sd卡VOD继续
	 */
    public native  int SdCarVODContinue() ;

	/**
	 * 取消Sd卡VOD卡文件请求
	 */
    public native  int SdCarVODStop() ;

	/**
	 * 暂停Sd卡VOD卡文件请求
	 */
    public native  int SdCarVODPause() ;

	/**
	 * 在线
	 */
    public native  boolean SdOnLine() ;

	/**
	 * 是否正在录像
	 */
    public native  boolean SdRecing() ;

	/**
	 * 录像已经录制时间(S)
	 */
    public native  int SdRecTimeS() ;

	/**
	 *  是否覆盖模式
	 */
    public native  boolean SdCover() ;

	/**
	 *  Sd卡是否满
	 */
    public native  boolean SdIsFull() ;

	// 以上为功能协议相关===================================================================================================

	// 以下为控制相关===================================================================================================
    /**
     * 开始播放
     *
     * @param Width  宽度(像素)
     * @param Height 高度(像素)
     */
	
	public native void StartPlay(int Width, int Height) ;

	/**
	 * The final modifiers on these parameters have no effect for callers of a native method.
	 */
	public native   int CapturePhoto(final String SaveFilePath, final int Width, final int Height);
	
	/**
	 * Declared next to CapturePhoto and StopPlay as part of the playback and recording controls
	 * that follow.
	 */
	public native int GetAVRecModel();	
	
	/**
     * 停止播放
     */
	public native void StopPlay() ;
	
   /**
     * 重启播放
     */
	public native void RestartPlay();
	
	/**
     * 开始 录像
     *
     * @param  WithAudio  是否录制音频
     * @param  SavePath   录像文件路径
     */    
	public native int StartRecord(boolean WithAudio,String SavePath);
	
	/**
     * 停止 录像
     */
	public native int StopRecord();
	
	/**
	 * 本地录像状态
	 * */
     public native int RecordState();

	/**
     * 录像时间
     */
	public native  long RecordTimes();
	
	 /**
     * 开始 APP录像
     *
     * @param  W         宽度
     * @param  H         高度
     * @param  savePath  录像文件路径
     */
	
	public native int StartAppRecord(int W, int H,boolean LocalMap,String savePath);
	
	/**
     * 开始 推流到服务器
     *
     * @param  HostUrl  URL
     */
    
	public native int StartPushUrl(String HostUrl);
	
	/**
     * 结束 推流到服务器
     */
	public native void StopPushUrl(); 
	
	 /**
     * 推送状态
     */
	public native int PushState();
	
	/**
     * 推流时间(ms)
     */
	public native long PushTimeMs();
	
	/**
     * 是否 空闲控制权
     */
	public native boolean IsFreePrivilege();
	
	/**
     * 录像 SPS/PPS
     */
    public native int RecSpsPps(byte[] Sps,byte[] Pps); 	
    
    /**
     * 录像 H264帧数据
     */
    public native int RecH26(byte[] H26,long uTimeStamp,int FrameType); 	
	
	/**
      * 升级
      */
    
	public native int Upgrade(String FileName) ;
	
	/**
      * 清除 Sd卡文件路径
      */
    
	public native int CleanSdFilePath(int Type) ;
	
	/**
      * 获取 码流帧率
      */
    
	public native int StreamFps() ;
	
	/**
      * 获取 码率
      */
    
	public native int Streambps(int Width) ;
	
	/**
      * 获取 播放帧率
      */
    
	public native int PlayFps() ;
	
	/**
      * 获取 音频帧率
      */
    
	public native int AudioFps() ;
	
	/**
      * 获取 强制I帧次数
      */
    
	public native int ForCedIframeCount() ;
	
	/**
      * 获取 GOP大小
      */
    
	public native int GopSize() ;
	
	/**
      * 获取 WiFi音频通道状态
      */
    
	public native int WiFiAudioState() ;
	// 以上为控制相关===================================================================================================
}
