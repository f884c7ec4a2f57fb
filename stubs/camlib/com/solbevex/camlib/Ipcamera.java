package com.solbevex.camlib;

import android.graphics.Bitmap;

/**
 * Stand-in for the IP camera library's camera handle (com.solbevex.camlib.Ipcamera; the real
 * library is a device library that can't be had here): its uid and the listener its callbacks
 * reach. The address and login it is built with are not used: the stand-in contacts nothing.
 */
public class Ipcamera {
	public interface camera_manage_listener {
		void video_data(int result, Bitmap map);
		void on_connect(int result, int status);
		void on_video(int result, int status);
		void on_record(int result);
	}

	public int uid;
	camera_manage_listener listener;

	public Ipcamera(int type, int channel, String id, String name, String host, int port, int mode,
			String user, String pwd, String extra) {
	}

	public void set_manage_listener(camera_manage_listener listener) {
		this.listener = listener;
	}
}
