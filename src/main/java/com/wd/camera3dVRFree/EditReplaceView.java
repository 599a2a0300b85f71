package com.wd.camera3dVRFree;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

/**
 * Swaps the left and right halves of a side-by-side picture and saves the result as a new picture
 * beside the source.
 */
public class EditReplaceView extends EditMoveView {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.seekBar_move).setVisibility(View.GONE);
	}

	@Override
	protected void drawHalves(Canvas canvas, Bitmap picture, int shift) {
		int width = picture.getWidth(), height = picture.getHeight(), half = width / 2;
		canvas.drawBitmap(picture, new Rect(half, 0, width, height),
				new Rect(0, 0, width - half, height), null);
		canvas.drawBitmap(picture, new Rect(0, 0, half, height),
				new Rect(width - half, 0, width, height), null);
	}
}
