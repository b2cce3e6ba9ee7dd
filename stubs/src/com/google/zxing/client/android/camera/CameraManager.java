// Stand-in for the zxing Android client's CameraManager (the device camera behind the QR scanner):
// there is no camera here; a picture is the PNG file named by the system property stubs.camera.image.
package com.google.zxing.client.android.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class CameraManager {

	public CameraManager(Context context) {
	}

	/** The current picture, or null when no picture is set or it cannot be read. */
	public Bitmap takePicture() {
		String path = System.getProperty("stubs.camera.image");
		return path == null ? null : BitmapFactory.decodeFile(path);
	}
}
