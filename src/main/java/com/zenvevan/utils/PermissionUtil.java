/*
 * Checks sets of runtime permissions through one shared instance. Each request returns true only
 * when all of the given permissions are granted. Otherwise it asks the system for the missing ones
 * under request code 1 and returns false, and the answer comes later through the activity's
 * permission result callback.
 */
package com.zenvevan.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: each request checks what is granted and asks for what is not.
 */
public class PermissionUtil {
	private static final int REQUEST_CODE = 1;
	private static final PermissionUtil instance = new PermissionUtil();

	public static PermissionUtil getInstance() {
		return instance;
	}

	public boolean requestAll(Activity activity) {
		return request(activity, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE);
	}

	public boolean requestCamera(Activity activity) {
		return request(activity, Manifest.permission.CAMERA);
	}

	public boolean requestSD(Activity activity) {
		return request(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
	}

	/** True when every permission is granted; otherwise asks for the missing ones. */
	private boolean request(Activity activity, String... permissions) {
		List<String> missing = new ArrayList<String>();
		for (String permission : permissions) {
			if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				missing.add(permission);
			}
		}
		// An empty list, including a call with no permissions at all, counts as all granted.
		if (missing.isEmpty()) return true;
		// Only the missing permissions are requested, so the dialog never asks again for one
		// already granted.
		activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
		return false;
	}
}
