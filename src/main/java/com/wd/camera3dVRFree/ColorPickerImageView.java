/*
 * Paints a left-to-right gradient through eight fixed colours and maps an x position back to the
 * colour drawn there, so a touch on the strip can pick a colour. The gradient is rebuilt whenever
 * the view's size changes.
 */
package com.wd.camera3dVRFree;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A horizontal strip of colours; interpColor gives the colour under a point of it.
 */
public class ColorPickerImageView extends ImageView {
	/**
	 * Eight colours make seven equal segments, each a seventh of the width wide.
	 */
	private static final int[] STRIP_COLORS = { Color.BLACK, Color.RED, Color.YELLOW,
			Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.WHITE };
	private final Paint stripPaint = new Paint();

	public ColorPickerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The gradient's end is given in pixels, so it has to follow the width. A null positions
		// array spaces the colours evenly, the same spacing interpColor assumes.
		stripPaint.setShader(new LinearGradient(0, 0, w, 0, STRIP_COLORS, null,
				Shader.TileMode.CLAMP));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawRect(0, 0, getWidth(), getHeight(), stripPaint);
		super.onDraw(canvas);
	}

	/**
	 * The strip's colour at x, with x clamped to the view's width.
	 */
	public int interpColor(float x) {
		float unit = Math.max(0, Math.min(x, getWidth())) / getWidth();
		float position = unit * (STRIP_COLORS.length - 1);
		// The index is capped at length − 2 so that index + 1 stays inside the array: x equal to
		// the width gives position 7, index 6 and fraction 1, which is white. At 1.5/7 of the
		// width, position is 1.5, so red and yellow mix half and half to (255, 128, 0).
		int index = Math.min((int) position, STRIP_COLORS.length - 2);
		float fraction = position - index;
		int from = STRIP_COLORS[index], to = STRIP_COLORS[index + 1];
		return Color.rgb(mix(Color.red(from), Color.red(to), fraction),
				mix(Color.green(from), Color.green(to), fraction),
				mix(Color.blue(from), Color.blue(to), fraction));
	}

	private static int mix(int from, int to, float fraction) {
		return Math.round(from + (to - from) * fraction);
	}
}
