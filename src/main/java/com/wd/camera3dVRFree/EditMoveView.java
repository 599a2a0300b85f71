/*
 * Shows a screen-sized preview of a side-by-side picture with its right half slid sideways by a
 * seek bar, then redraws the same shift on the full-size picture and writes it as a new JPEG in
 * the source's folder. onCreate has to build the preview bitmap and canvas before the first
 * showPicture. Every bar change updates valShift and repaints through drawHalves. saveBitmapToFile
 * reuses drawHalves at full size, with the shift scaled by the picture's width over the preview's,
 * so a subclass that overrides drawHalves changes both the preview and the saved file.
 */
package com.wd.camera3dVRFree;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Moves the right half of a side-by-side picture against the left half, which changes the
 * picture's depth, and saves the result as a new picture beside the source.
 */
public class EditMoveView extends Activity {
	private final float maxEffectFactor = 0.02F;
	private String pathPicture;
	private ImageView imageDraw;
	private Bitmap previewBitmap;
	private Canvas canvas;
	private int imgWidth, imgHeight;
	/**
	 * valShift is in preview pixels and runs from −maxShift to maxShift; a negative value moves
	 * the right half to the left.
	 */
	private int maxShift, valShift = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.imageedit_move);
		imageDraw = (ImageView) findViewById(R.id.imageView_move);
		pathPicture = getIntent().getExtras().getString("picPath");

		// As in the other editors: the picture takes 4/5 of the screen's width.
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		imgWidth = metric.widthPixels * 4 / 5;
		imgHeight = metric.heightPixels;
		// On a 640-pixel-wide screen, imgWidth is 512 and maxShift is (int) 10.24 = 10, so the bar
		// runs from 0 to 20.
		maxShift = (int) (imgWidth * maxEffectFactor);

		Bitmap decodedBitmap = EditTextView.decodeSampledBitmapFromFile(pathPicture, 1920, 1080,
				Bitmap.Config.RGB_565);
		// An unreadable file gives null here; the editor shows a toast and closes before the bar
		// and button get their listeners.
		if (decodedBitmap == null) {
			Toast.makeText(this, R.string.toast_no_picture_read, Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		// The preview is stretched to the preview area whatever the picture's aspect ratio, which
		// is why the shift has to be rescaled when the full-size picture is saved.
		previewBitmap = Bitmap.createScaledBitmap(decodedBitmap, imgWidth, imgHeight, true);
		Bitmap shownBitmap = Bitmap.createBitmap(imgWidth, imgHeight, Bitmap.Config.RGB_565);
		canvas = new Canvas(shownBitmap);
		imageDraw.setImageBitmap(shownBitmap);
		showPicture();

		// Centred range: progress = shift + maxShift, so mid-bar is no shift.
		SeekBar seekBarMove = (SeekBar) findViewById(R.id.seekBar_move);
		seekBarMove.setMax(2 * maxShift);
		seekBarMove.setProgress(maxShift);
		seekBarMove.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				valShift = progress - maxShift;
				showPicture();
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});

		findViewById(R.id.button_move_save).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Only a successful save closes the editor; after a failure the shift stays set
				// for another try.
				if (saveBitmapToFile()) {
					finish();
				}
			}
		});
	}

	private void showPicture() {
		// Clearing to black first keeps pixels from an earlier shift out of the strip that the
		// moved half no longer covers.
		canvas.drawColor(Color.BLACK);
		drawHalves(canvas, previewBitmap, valShift);
		imageDraw.invalidate();
	}

	/**
	 * Draws the left half in place and the right half moved by shift pixels, kept within its half.
	 */
	protected void drawHalves(Canvas canvas, Bitmap picture, int shift) {
		int width = picture.getWidth(), height = picture.getHeight(), half = width / 2;
		canvas.drawBitmap(picture, new Rect(0, 0, half, height), new Rect(0, 0, half, height), null);
		canvas.save();
		// The clip keeps the moved half inside the right half. A shift of −10 draws it from half −
		// 10, cuts its first 10 columns at the seam and leaves the last 10 columns undrawn.
		canvas.clipRect(half, 0, width, height);
		canvas.drawBitmap(picture, new Rect(half, 0, width, height),
				new Rect(half + shift, 0, width + shift, height), null);
		canvas.restore();
	}

	private boolean saveBitmapToFile() {
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
		File pictureFile = new File(new File(pathPicture).getParent(),
				"IMG_3D_" + timeStamp + SettingData.mPhotoFormat);
		try {
			// If the source is gone, decodeFile returns null and the getWidth call below throws;
			// the catch turns that into a toast and leaves the editor open.
			Bitmap picture = BitmapFactory.decodeFile(pathPicture);
			// The full-size copy goes on a fresh bitmap, so a strip that the shifted half leaves
			// uncovered is never painted. The rescaled shift uses integer maths: −10 × 800 / 512 =
			// −15.625, truncated to −15.
			Bitmap savedBitmap = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(),
					Bitmap.Config.ARGB_8888);
			// The shift on screen is scaled to the picture's full size.
			drawHalves(new Canvas(savedBitmap), picture, valShift * picture.getWidth() / imgWidth);
			try (FileOutputStream fos = new FileOutputStream(pictureFile)) {
				savedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			}
			Toast.makeText(this, R.string.toast_new_photo_save, Toast.LENGTH_LONG).show();
			// The gallery's static flag records a new picture, and it is set only after the stream
			// has been written and closed.
			GalleryActivity.isNewPhotoSaved = true;
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			// Removes any partly written file, so a failed save leaves no new picture beside the
			// source.
			pictureFile.delete();
			Toast.makeText(this, R.string.toast_no_SDCard, Toast.LENGTH_LONG).show();
			return false;
		}
	}
}
