package com.wd.camera3dVRFree;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView placed and sized directly through setFrame. A later layout pass can reset these
 * bounds.
 */
public class MoveImageView extends ImageView {

	public MoveImageView(Context context) {
		super(context);
	}

	public MoveImageView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}

	public MoveImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 设置宽度
	 * 
	 * @param x
	 * @param y
	 * @param width
	 */
	public void setWidth(int x, int y, int width) {
		// Keeps the current height. For example, x=10, y=20, width=100 with height 50 gives the
		// frame (10,20)-(110,70).
		setFrame(x, y, x + width, getHeight() + y);
	}

	/**
	 * 设置高度
	 * 
	 * @param x
	 * @param y
	 * @param height
	 */
	public void setHeight(int x, int y, int height) {
		setFrame(x, y, getWidth() + x, y + height);
	}

	/**
	 * 设置View大小
	 * 
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 */
	public void setSize(int x, int y, int width, int height) {
		setFrame(x, y, x + width, y + height);
	}

	/**
	 * 设置图像的坐标
	 * 
	 * @param x
	 * @param y
	 */
	public void setLocation(int x, int y) {
		// Moves the view without resizing it.
		setFrame(x, y, getWidth() + x, getHeight() + y);
	}

	public int getViewWidth() {
		return getWidth();
	}

	public int getViewHeight() {
		return getHeight();
	}

}
