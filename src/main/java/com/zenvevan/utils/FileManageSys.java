package com.zenvevan.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The app's folders under external storage, named as LogicWiFi names them, and the JPEG writes
 * that the IP camera's frames need.
 */
public class FileManageSys {
	private static final String ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ZX-BSE/";
	public static final String SDDOWNLOAD_DCIM_PATH = ROOT + "SdPIC/";
	public static final String SDDOWNLOAD_VIDEO_PATH = ROOT + "SdREC/";
	/** Names photos and recordings by the time they were taken. */
	public static final SimpleDateFormat y_sformat = new SimpleDateFormat("yyyyMMddHHmmss");

	public static String get_snapshot_path() {
		return ROOT + "LcPIC/";
	}

	public static String get_record_path() {
		return ROOT + "LcREC/";
	}

	/** Saves the frame as a .jpg named by the time in the photo folder. */
	public static void savePicture(Context context, Bitmap bmp) {
		write_cover(get_snapshot_path(), context, bmp, y_sformat.format(new Date()) + ".jpg");
	}

	/** Writes the frame as a JPEG named name in the folder path. */
	public static void write_cover(String path, Context context, Bitmap bmp, String name) {
		File folder = new File(path);
		if (!folder.exists()) folder.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
			bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
