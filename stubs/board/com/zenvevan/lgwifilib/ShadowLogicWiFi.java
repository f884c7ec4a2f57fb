package com.zenvevan.lgwifilib;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in for the Wi-Fi camera board behind LogicWiFi (its native library logicWiFiLib is a
 * device library that can't be had here). A Robolectric shadow that plays the board: it connects
 * on StartPlay and reports that through LogicWiFi's own callbacks, then streams I420 frames of a
 * test pattern (colour bars on top, a white block moving along the bottom quarter) at 25 fps from
 * a daemon thread until StopPlay. It receives the control frames, applies the resolution
 * parameter to its stream, records the frames it streams as an MP4 of JPEG frames, captures the
 * current frame as a JPEG, and has no SD card.
 */
@Implements(LogicWiFi.class)
public class ShadowLogicWiFi {
	private static final String TAG = "Board";
	/** Key id of the resolution parameter (getStResolutionKId). */
	private static final int RESOLUTION_KID = 0x21;
	/** Frame sizes for LogicWiFi's LgWiFi_Resolution_* values 1 (HVGA) to 5 (1080P). */
	private static final int[][] SIZES = {{480, 320}, {640, 480}, {800, 600}, {1280, 720}, {1920, 1080}};
	/** The eight colour bars (Y, U, V): white, yellow, cyan, green, magenta, red, blue, black. */
	private static final int[][] BARS = {{235, 128, 128}, {210, 16, 146}, {170, 166, 16}, {145, 54, 34},
			{106, 202, 222}, {81, 90, 240}, {41, 240, 110}, {16, 128, 128}};
	private static final int FRAME_MS = 40;
	/** The last control frame the board received, and how many arrived. */
	public static volatile byte[] lastCtrlFrame;
	public static volatile int ctrlFrameCount;
	private static volatile boolean connected;
	/** The stream's frame size; the last frame streamed (I420) and its size. */
	private static volatile int width = SIZES[0][0], height = SIZES[0][1];
	public static volatile byte[] currentFrame;
	private static int frameWidth, frameHeight;
	private static volatile Thread stream;
	private static Recording recording;

	@RealObject
	private LogicWiFi real;

	@Resetter
	public static void reset() {
		stopStream();
		stopRecording();
		lastCtrlFrame = null;
		ctrlFrameCount = 0;
		connected = false;
		width = SIZES[0][0];
		height = SIZES[0][1];
		currentFrame = null;
	}

	@Implementation
	protected void StartPlay(int width, int height) {
		connected = true;
		report("lgCallbackConnectStatus", 1);
		synchronized (ShadowLogicWiFi.class) {
			if (stream != null && stream.isAlive()) return;
			stream = new Thread(this::streamLoop, "board-stream");
			stream.setDaemon(true);
			stream.start();
		}
	}

	@Implementation
	protected void StopPlay() {
		if (!connected) return;
		connected = false;
		stopStream();
		stopRecording();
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

	@Implementation
	protected int getStResolutionKId() {
		return RESOLUTION_KID;
	}

	/** Applies the resolution parameter (one byte, 1..5) to the stream; other keys are refused. */
	@Implementation
	protected int SetParameters(ArrayList<LogicWiFi.lgRecvInFo> list) {
		if (!connected) return -1;
		int result = 0;
		for (LogicWiFi.lgRecvInFo info : list) {
			int value = info.Data != null && info.Data.length > 0 ? info.Data[0] : 0;
			if (info.KeyId != RESOLUTION_KID || value < 1 || value > SIZES.length) {
				result = -1;
				continue;
			}
			synchronized (ShadowLogicWiFi.class) {
				width = SIZES[value - 1][0];
				height = SIZES[value - 1][1];
			}
			Log.d(TAG, "resolution " + value + ": " + width + "x" + height);
		}
		return result;
	}

	/** Writes the current frame as a JPEG (scaled to width x height when both are given). */
	@Implementation
	protected int CapturePhoto(String path, int width, int height) {
		BufferedImage image;
		synchronized (ShadowLogicWiFi.class) {
			if (!connected || currentFrame == null) return -1;
			image = toImage(currentFrame, frameWidth, frameHeight);
		}
		try {
			if (width > 0 && height > 0) {
				BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
				Graphics2D g = scaled.createGraphics();
				g.drawImage(image, 0, 0, width, height, null);
				g.dispose();
				image = scaled;
			}
			if (!ImageIO.write(image, "jpg", new File(path))) return -1;
		} catch (IOException e) {
			Log.e(TAG, "photo " + path + ": " + e);
			return -1;
		}
		ReflectionHelpers.callInstanceMethod(real, "lgCallbackCapturePhoto", ClassParameter.from(String.class, path));
		return 0;
	}

	/** Records the streamed frames into path until StopRecord; 0 when started. */
	@Implementation
	protected int StartRecord(boolean withAudio, String path) {
		synchronized (ShadowLogicWiFi.class) {
			if (!connected || recording != null) return -1;
			try {
				recording = new Recording(path);
			} catch (IOException e) {
				Log.e(TAG, "record " + path + ": " + e);
				return -1;
			}
		}
		return 0;
	}

	@Implementation
	protected int StopRecord() {
		synchronized (ShadowLogicWiFi.class) {
			if (recording == null) return -1;
		}
		stopRecording();
		return 0;
	}

	/** 1 while recording, 0 otherwise. */
	@Implementation
	protected int RecordState() {
		synchronized (ShadowLogicWiFi.class) {
			return recording != null ? 1 : 0;
		}
	}

	/** Milliseconds recorded so far, 0 when not recording. */
	@Implementation
	protected long RecordTimes() {
		synchronized (ShadowLogicWiFi.class) {
			return recording != null ? (System.nanoTime() - recording.start) / 1000000 : 0;
		}
	}

	// The board has no SD card: it is neither online nor full, and SD commands fail.
	@Implementation
	protected boolean SdOnLine() {
		return false;
	}

	@Implementation
	protected boolean SdIsFull() {
		return false;
	}

	@Implementation
	protected int StartSdCarRecord() {
		return -1;
	}

	@Implementation
	protected int StopSdCarRecord() {
		return -1;
	}

	@Implementation
	protected int SdCarGeneralPhoto(int photoSize) {
		return -1;
	}

	private void streamLoop() {
		long next = System.nanoTime();
		for (int n = 0; connected && stream == Thread.currentThread(); n++) {
			int w, h;
			synchronized (ShadowLogicWiFi.class) {
				w = width;
				h = height;
			}
			byte[] frame = pattern(w, h, n);
			Recording rec;
			synchronized (ShadowLogicWiFi.class) {
				currentFrame = frame;
				frameWidth = w;
				frameHeight = h;
				rec = recording;
			}
			if (rec != null) rec.add(frame, w, h);
			// Like the library's play list, a new frame is dropped while the last one still waits
			// for the main thread.
			android.os.Handler handler = ReflectionHelpers.getField(real, "lgHandler");
			if (!handler.hasMessages(real.LgWiFi_ITF_Stream)) {
				LogicWiFi.lgFrameInFo info = real.new lgFrameInFo();
				info.Width = w;
				info.Height = h;
				info.StreamFormat = 0;
				info.IsRtStream = true;
				info.RtStPtsMs = n * FRAME_MS;
				ReflectionHelpers.callInstanceMethod(real, "lgCallbackStreamYUV",
						ClassParameter.from(LogicWiFi.lgFrameInFo.class, info), ClassParameter.from(byte[].class, frame));
			}
			next += FRAME_MS * 1000000L;
			long wait = (next - System.nanoTime()) / 1000000;
			try {
				if (wait > 0) Thread.sleep(wait);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** Colour bars over the top three quarters; a white block moves along the black bottom quarter. */
	static byte[] pattern(int w, int h, int n) {
		byte[] f = new byte[w * h * 3 / 2];
		int block = h / 4, bx = (n * 8) % w;
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int[] c = y < h - block ? BARS[x * 8 / w] : (x >= bx && x < bx + block ? BARS[0] : BARS[7]);
				f[y * w + x] = (byte) c[0];
				if (y % 2 == 0 && x % 2 == 0) {
					int chroma = (y / 2) * (w / 2) + x / 2;
					f[w * h + chroma] = (byte) c[1];
					f[w * h * 5 / 4 + chroma] = (byte) c[2];
				}
			}
		}
		return f;
	}

	/** Converts a w x h I420 frame to RGB (BT.601, as the eye views do). */
	private static BufferedImage toImage(byte[] f, int w, int h) {
		int[] rgb = new int[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int chroma = (y / 2) * (w / 2) + x / 2;
				int c = (f[y * w + x] & 0xff) - 16, d = (f[w * h + chroma] & 0xff) - 128,
						e = (f[w * h * 5 / 4 + chroma] & 0xff) - 128;
				int r = clamp((298 * c + 409 * e + 128) >> 8), g = clamp((298 * c - 100 * d - 208 * e + 128) >> 8),
						b = clamp((298 * c + 516 * d + 128) >> 8);
				rgb[y * w + x] = (r << 16) | (g << 8) | b;
			}
		}
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		image.setRGB(0, 0, w, h, rgb, 0, w);
		return image;
	}

	private static int clamp(int v) {
		return v < 0 ? 0 : (v > 255 ? 255 : v);
	}

	private static void stopStream() {
		Thread t;
		synchronized (ShadowLogicWiFi.class) {
			t = stream;
			stream = null;
		}
		if (t != null && t != Thread.currentThread()) {
			t.interrupt();
			try {
				t.join(1000);
			} catch (InterruptedException ignored) {
				Thread.currentThread().interrupt();
			}
		}
	}

	private static void stopRecording() {
		Recording rec;
		synchronized (ShadowLogicWiFi.class) {
			rec = recording;
			recording = null;
		}
		if (rec != null) rec.close();
	}

	private void report(String callback, int status) {
		ReflectionHelpers.callInstanceMethod(real, callback, ClassParameter.from(int.class, status));
	}

	/**
	 * Robolectric runs @Resetter methods only for shadows named by a ShadowProvider; this one
	 * (listed in src/test/resources/META-INF/services) has reset() run after every test, so the
	 * stream stops there. The shadow itself is registered in robolectric.properties.
	 */
	public static class Provider implements ShadowProvider {
		@Override
		public void reset(ClassTracker classTracker) {
			ShadowLogicWiFi.reset();
		}

		@Override
		public String[] getProvidedPackageNames() {
			return new String[0];
		}

		@Override
		public Collection<Map.Entry<String, String>> getShadows() {
			return Collections.emptyList();
		}
	}

	/**
	 * An MP4 file (ISO base media) with one video track of JPEG frames timed as they were streamed:
	 * ftyp, the frames in mdat, and on close the moov box that indexes them.
	 */
	private static class Recording {
		final long start = System.nanoTime();
		final RandomAccessFile file;
		final ArrayList<long[]> samples = new ArrayList<>();
		int w, h;
		boolean closed;

		Recording(String path) throws IOException {
			file = new RandomAccessFile(path, "rw");
			file.setLength(0);
			file.write(box("ftyp", "isom".getBytes(), ints(0x200), "isommp41".getBytes()));
			file.write(ints(8));
			file.write("mdat".getBytes());
		}

		synchronized void add(byte[] frame, int width, int height) {
			if (closed) return;
			try {
				ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
				ImageIO.write(toImage(frame, width, height), "jpg", jpeg);
				if (samples.isEmpty()) {
					w = width;
					h = height;
				}
				samples.add(new long[]{file.getFilePointer(), jpeg.size(), (System.nanoTime() - start) / 1000000});
				file.write(jpeg.toByteArray());
			} catch (IOException e) {
				Log.e(TAG, "record: " + e);
			}
		}

		synchronized void close() {
			closed = true;
			try {
				long end = file.getFilePointer();
				file.seek(24);
				file.write(ints((int) (end - 24)));
				file.seek(end);
				// Each frame lasts until the next one came, the last one a frame period.
				int n = samples.size(), duration = n == 0 ? 0 : (int) samples.get(n - 1)[2] + FRAME_MS;
				int[] matrix = {0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000};
				ByteArrayOutputStream sizes = new ByteArrayOutputStream(), offsets = new ByteArrayOutputStream(),
						times = new ByteArrayOutputStream();
				for (int i = 0; i < n; i++) {
					long[] s = samples.get(i);
					offsets.write(ints((int) s[0]));
					sizes.write(ints((int) s[1]));
					times.write(ints(1, i + 1 < n ? (int) (samples.get(i + 1)[2] - s[2]) : FRAME_MS));
				}
				byte[] stbl = box("stbl",
						box("stsd", ints(0, 1), box("jpeg", new byte[6], shorts(1, 0, 0), new byte[12], shorts(w, h),
								ints(0x480000, 0x480000, 0), shorts(1), new byte[32], shorts(24, -1))),
						box("stts", ints(0, n), times.toByteArray()),
						box("stsc", ints(0, 1, 1, 1, 1)),
						box("stsz", ints(0, 0, n), sizes.toByteArray()),
						box("stco", ints(0, n), offsets.toByteArray()));
				byte[] minf = box("minf", box("vmhd", ints(1), new byte[8]),
						box("dinf", box("dref", ints(0, 1), box("url ", ints(1)))), stbl);
				byte[] mdia = box("mdia", box("mdhd", ints(0, 0, 0, 1000, duration), shorts(0x55c4, 0)),
						box("hdlr", ints(0, 0), "vide".getBytes(), new byte[12], "VideoHandler\0".getBytes()), minf);
				byte[] trak = box("trak", box("tkhd", ints(3, 0, 0, 1, 0, duration, 0, 0), new byte[8], ints(matrix),
						ints(w << 16, h << 16)), mdia);
				file.write(box("moov", box("mvhd", ints(0, 0, 0, 1000, duration, 0x10000), shorts(0x100), new byte[10],
						ints(matrix), new byte[24], ints(2)), trak));
				file.close();
			} catch (IOException e) {
				Log.e(TAG, "record: " + e);
			}
		}

		static byte[] box(String type, byte[]... parts) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				int size = 8;
				for (byte[] p : parts) size += p.length;
				out.write(ints(size));
				out.write(type.getBytes());
				for (byte[] p : parts) out.write(p);
			} catch (IOException impossible) {
				throw new IllegalStateException(impossible);
			}
			return out.toByteArray();
		}

		static byte[] ints(int... values) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DataOutputStream data = new DataOutputStream(out);
			try {
				for (int v : values) data.writeInt(v);
			} catch (IOException impossible) {
				throw new IllegalStateException(impossible);
			}
			return out.toByteArray();
		}

		static byte[] shorts(int... values) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DataOutputStream data = new DataOutputStream(out);
			try {
				for (int v : values) data.writeShort(v);
			} catch (IOException impossible) {
				throw new IllegalStateException(impossible);
			}
			return out.toByteArray();
		}
	}
}
