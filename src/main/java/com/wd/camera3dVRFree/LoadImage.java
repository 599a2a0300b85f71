package com.wd.camera3dVRFree;

import android.graphics.Bitmap;

/**
 * A picture file of the gallery with its thumbnail.
 */
public class LoadImage {
	private final String fileName;
	private final Bitmap bitmap;

	public LoadImage(String fileName, Bitmap bitmap) {
		this.fileName = fileName;
		this.bitmap = bitmap;
	}

	public String getFileName() {
		return fileName;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}
