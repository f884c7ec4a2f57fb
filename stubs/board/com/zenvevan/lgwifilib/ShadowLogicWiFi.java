package com.zenvevan.lgwifilib;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stand-in for the Wi-Fi camera board behind LogicWiFi (its native library logicWiFiLib is a
 * device library that can't be had here). A Robolectric shadow that plays the board: it connects
 * on StartPlay and reports that through LogicWiFi's own callbacks, and it receives the control
 * frames.
 */
@Implements(LogicWiFi.class)
public class ShadowLogicWiFi {
	private static final String TAG = "Board";
	/** The last control frame the board received, and how many arrived. */
	public static volatile byte[] lastCtrlFrame;
	public static volatile int ctrlFrameCount;
	private static volatile boolean connected;

	@RealObject
	private LogicWiFi real;

	@Resetter
	public static void reset() {
		lastCtrlFrame = null;
		ctrlFrameCount = 0;
		connected = false;
	}

	@Implementation
	protected void StartPlay(int width, int height) {
		connected = true;
		report("lgCallbackConnectStatus", 1);
	}

	@Implementation
	protected void StopPlay() {
		if (!connected) return;
		connected = false;
		report("lgCallbackConnectStatus", 2);
	}

	@Implementation
	protected byte IsConnect() {
		return (byte) (connected ? 1 : 0);
	}

	@Implementation
	protected byte Protocol() {
		return 2;
	}

	@Implementation
	protected boolean IsCtrlPrivilege() {
		return connected;
	}

	@Implementation
	protected int SendCtrlData(byte[] data, int length) {
		byte[] frame = new byte[length];
		System.arraycopy(data, 0, frame, 0, length);
		int sum = 0;
		for (int i = 0; i < length - 1; i++) sum ^= frame[i] & 0xff;
		boolean valid = ((sum + 0x55) & 0xff) == (frame[length - 1] & 0xff);
		lastCtrlFrame = frame;
		ctrlFrameCount++;
		Log.d(TAG, "control frame throttle=" + (frame[0] & 0xff) + " elevator=" + (frame[1] & 0xff)
				+ " rudder=" + (frame[2] & 0xff) + " aileron=" + (frame[3] & 0xff) + " checksum " + (valid ? "ok" : "bad"));
		return length;
	}

	private void report(String callback, int status) {
		ReflectionHelpers.callInstanceMethod(real, callback, ClassParameter.from(int.class, status));
	}
}
