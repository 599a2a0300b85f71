/*
 * Draws one text twice, centred in the left and right halves, so each eye of a side-by-side view
 * reads the same words. show3DToast swaps the text and asks for a redraw.
 */
package com.wd.camera3dVRFree;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Text over the gallery's picture, shown once for each eye: in the left half and in the right
 * half.
 */
public class CardboardOverlayView extends View {
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String text = "";

	public CardboardOverlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		textPaint.setColor(Color.WHITE);
		textPaint.setShadowLayer(4, 0, 0, Color.BLACK);
		textPaint.setTextAlign(Paint.Align.CENTER);
		// 20 sp becomes pixels through the display metrics, so the size follows the screen density
		// and the user's font scale.
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20,
				getResources().getDisplayMetrics()));
	}

	public void show3DToast(String message) {
		text = message;
		invalidate();
	}

	public String getText() {
		return text;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// With centre alignment, a quarter and three quarters of the width are the middles of the
		// two halves; the baseline sits at 4/5 of the height, 288 for a 360-pixel view.
		float y = getHeight() * 4 / 5f;
		canvas.drawText(text, getWidth() / 4f, y, textPaint);
		canvas.drawText(text, getWidth() * 3 / 4f, y, textPaint);
	}
}
