package com.solbevex.camlib;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the IP camera's library com.solbevex.camlib.CamLib (a device library that can't
 * be had here). It plays a camera: connecting reports status 3 after a short handshake,
 * disconnecting status 0, playing
 * reports video status 2 and then streams a moving test pattern as a new Bitmap every 40 ms,
 * recording writes the streamed frames (as JPEGs, one after another) into the named file, and the
 * serial link, while open, keeps the control frames it receives. It contacts no address: the hosts
 * and ports it is handed are ignored. The key given to initIpcamLib is taken as it is.
 */
public class CamLib {
	private static final String TAG = "CamLib";
	private static final int WIDTH = 320, HEIGHT = 240;
	/** A connection takes this long, as the camera's handshake over Wi-Fi does. */
	private static final int HANDSHAKE_MS = 100;
	private static final List<Ipcamera> cameras = new ArrayList<Ipcamera>();
	private static Thread player;
	private static volatile boolean playing;
	private static OutputStream recording;
	/** Whether the serial link is open, the last control frame written to it and how many arrived. */
	public static volatile boolean serialOpen;
	public static volatile byte[] lastSerialFrame;
	public static volatile int serialFrameCount;
	public static volatile int recordedFrames;

	public static int initIpcamLib(Integer score, Integer color, String key, String server, int port, int timeout) {
		return 0;
	}

	public static int deinitIpcamLib() {
		return 0;
	}

	public static synchronized int newCamera(Ipcamera camera) {
		cameras.add(camera);
		return cameras.size();
	}

	public static int deleteCamera(int uid) {
		stopVideo(uid);
		return 0;
	}

	public static int setCamLan(int uid, int mode, String host, int port) {
		return camera(uid) == null ? -1 : 0;
	}

	public static int connectCamera(final int uid, int mode, int timeout) {
		final Ipcamera camera = camera(uid);
		if (camera == null) return -1;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(HANDSHAKE_MS);
				} catch (InterruptedException e) {
					return;
				}
				camera.listener.on_connect(0, 3);
			}
		}).start();
		return 0;
	}

	public static int disconnectCamera(int uid) {
		Ipcamera camera = camera(uid);
		if (camera == null) return -1;
		stopVideo(uid);
		serialOpen = false;
		camera.listener.on_connect(0, 0);
		return 0;
	}

	public static int setAudioBuffer(int uid, int size) {
		return 0;
	}

	public static synchronized int playVideo(int uid, int channel) {
		final Ipcamera camera = camera(uid);
		if (camera == null) return -1;
		if (playing) return 0;
		playing = true;
		player = new Thread(new Runnable() {
			@Override
			public void run() {
				camera.listener.on_video(0, 2);
				for (int n = 0; playing; n++) {
					Bitmap frame = testPattern(n);
					record(frame);
					camera.listener.video_data(0, frame);
					try {
						Thread.sleep(40);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		});
		player.start();
		return 0;
	}

	public static int stopVideo(int uid) {
		Thread running;
		synchronized (CamLib.class) {
			running = player;
			playing = false;
			player = null;
		}
		if (running == null) return 0;
		try {
			running.join(1000);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return 0;
	}

	public static synchronized int startRecord(int uid, int channel, int format, String path) {
		try {
			recording = new FileOutputStream(path);
			recordedFrames = 0;
			return 0;
		} catch (IOException e) {
			return -1;
		}
	}

	public static synchronized int stopRecord(int uid, int result) {
		if (recording == null) return -1;
		try {
			recording.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		recording = null;
		return 0;
	}

	public static int setParams(int uid, byte[] params, int length) {
		return 0;
	}

	public static int openSerial(int uid) {
		if (camera(uid) == null) return -1;
		serialOpen = true;
		return 0;
	}

	public static int closeSerial(int uid) {
		if (camera(uid) == null) return -1;
		serialOpen = false;
		return 0;
	}

	public static int serialWriteData(int uid, byte[] data, int length) {
		if (camera(uid) == null || !serialOpen) return -1;
		byte[] frame = new byte[length];
		System.arraycopy(data, 0, frame, 0, length);
		int sum = 0;
		for (int i = 0; i < length - 1; i++) sum ^= frame[i] & 0xff;
		boolean valid = ((sum + 0x55) & 0xff) == (frame[length - 1] & 0xff);
		lastSerialFrame = frame;
		serialFrameCount++;
		Log.d(TAG, "serial frame throttle=" + (frame[0] & 0xff) + " elevator=" + (frame[1] & 0xff)
				+ " rudder=" + (frame[2] & 0xff) + " aileron=" + (frame[3] & 0xff) + " checksum " + (valid ? "ok" : "bad"));
		return length;
	}

	public static int serialReadData(int uid) {
		return 0;
	}

	private static synchronized Ipcamera camera(int uid) {
		return uid >= 1 && uid <= cameras.size() ? cameras.get(uid - 1) : null;
	}

	private static synchronized void record(Bitmap frame) {
		if (recording == null) return;
		frame.compress(Bitmap.CompressFormat.JPEG, 80, recording);
		recordedFrames++;
	}

	/** Diagonal colour bands that move one step each frame. */
	private static Bitmap testPattern(int n) {
		int[] pixels = new int[WIDTH * HEIGHT];
		for (int y = 0; y < HEIGHT; y++) {
			for (int x = 0; x < WIDTH; x++) {
				int v = (x + y + n * 4) & 0xff;
				pixels[y * WIDTH + x] = 0xff000000 | (v << 16) | ((255 - v) << 8) | ((n * 8) & 0xff);
			}
		}
		return Bitmap.createBitmap(pixels, WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
	}
}
