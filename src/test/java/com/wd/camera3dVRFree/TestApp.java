package com.wd.camera3dVRFree;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user's way into the gallery, side-by-side test pictures and colour checks. */
final class TestApp {
	private TestApp() {
	}

	/** Opens the gallery from the start screen through GalleryStartup's button. */
	static ActivityController<GalleryActivity> openGallery(StartUpActivity start, int galleryButton) {
		// The gallery's pictures load at once, so that they can be checked.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		start.findViewById(R.id.button_gallery).performClick();
		GalleryStartup choice = Robolectric.buildActivity(GalleryStartup.class,
				shadowOf(start).getNextStartedActivity()).setup().get();
		choice.findViewById(galleryButton).performClick();
		Intent intent = shadowOf(choice).getNextStartedActivity();
		ActivityController<GalleryActivity> gallery =
				Robolectric.buildActivity(GalleryActivity.class, intent).setup();
		idle();
		return gallery;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Writes an 800x400 JPEG whose left half is one colour and right half another. */
	static File writePicture(File dir, String name, int left, int right, long modified)
			throws IOException {
		Bitmap bitmap = Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setColor(left);
		canvas.drawRect(0, 0, 400, 400, paint);
		paint.setColor(right);
		canvas.drawRect(400, 0, 800, 400, paint);
		dir.mkdirs();
		File file = new File(dir, name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
		}
		assertTrue(file.setLastModified(modified));
		return file;
	}

	static Bitmap read(File file) {
		return BitmapFactory.decodeFile(file.getPath());
	}

	/** Whether the pixel is the colour, within JPEG's error. */
	static boolean near(int pixel, int color) {
		return Math.abs(Color.red(pixel) - Color.red(color)) < 40
				&& Math.abs(Color.green(pixel) - Color.green(color)) < 40
				&& Math.abs(Color.blue(pixel) - Color.blue(color)) < 40;
	}
}
