/*
 * Shows a full-screen, three-page help screen that the user pages through with horizontal swipes.
 * onCreate inflates the three page layouts into a ViewFlipper and makes this activity the touch
 * listener of a view inside each page, so those touches go to one GestureDetector, which calls
 * back onFling. onFling moves the flipper by one page and keeps photoIndex and the radio-button
 * indicator in step with the visible page. It closes the activity when a swipe goes past the first
 * or last page.
 */
package com.wd.camera3dVRFree;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import java.io.File;

public class HelpView extends Activity implements GestureDetector.OnGestureListener,
		View.OnTouchListener {

	private ViewFlipper flipper;
	/**
	 * Index of the last of the three pages, which are indexed 0 to 2.
	 */
	private static final int LAST_FLIPPER_VIEW = 2;
	private GestureDetector detector;
	RadioButton radioButton0, radioButton1, radioButton2;
	RadioGroup radioGroup;
	/**
	 * Index of the page the flipper shows, from 0 to LAST_FLIPPER_VIEW. The flipper's own position
	 * is never read back, so onFling must change this alongside every showNext or showPrevious.
	 */
	int photoIndex;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Window window = getWindow();
		// Must run before setContentView, because a window feature can't be requested once content
		// has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
		setContentView(R.layout.help);

		// 获取RadioGroup和RadioButton对象
		radioGroup = (RadioGroup) this.findViewById(R.id.radioGroup1);
		radioButton0 = (RadioButton) this.findViewById(R.id.radio0);
		radioButton1 = (RadioButton) this.findViewById(R.id.radio1);
		radioButton2 = (RadioButton) this.findViewById(R.id.radio2);

		flipper = (ViewFlipper) findViewById(R.id.flipper_photo);
		// 创建一个GestureDetector来处理触摸屏信息
		detector = new GestureDetector(this, this);

		View frame1 = addViewLayout(R.layout.help_make_photo_0);
		TextView tv = (TextView) frame1.findViewById(R.id.textView_gen_msg2_2);
		tv.setText(StartUpActivity.mediaStorageDirPath + File.separator
				+ "3D_TV" + File.separator);

		View frame2 = addViewLayout(R.layout.help_make_photo_1);
		View frame3 = addViewLayout(R.layout.help_make_photo_2);

		// Pages are added in the order 0, 1, 2, which matches the photoIndex values and the three
		// radio buttons.
		flipper.addView(frame1, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		flipper.addView(frame2, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		flipper.addView(frame3, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

		// Each page's scrolling view gets this activity as its touch listener, so swipes on the
		// page reach the shared detector.
		View scrollView_Page0 = frame1
				.findViewById(R.id.scrollView_Page0);
		scrollView_Page0.setOnTouchListener(this);
		View scrollView_Page1 = frame2
				.findViewById(R.id.scrollView_Page1);
		scrollView_Page1.setOnTouchListener(this);
		View scrollView_Page2 = frame3
				.findViewById(R.id.View_Page2);
		scrollView_Page2.setOnTouchListener(this);

		// After the pages are added, the flipper shows its first child, so the index starts at 0.
		photoIndex = 0;

		// Looked up through the flipper because the button sits inside one of the inflated pages;
		// this lookup only works after the addView calls above.
		Button button_policy = (Button) flipper
				.findViewById(R.id.button_policy);
		button_policy.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse("http://www.app-maker.example/app-priv-policy.php");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				try {
					HelpView.this.startActivity(intent);
				} catch (ActivityNotFoundException ex) {
					Toast.makeText(HelpView.this,
							"No Explorer found, can not open the page",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	/**
	 * onDown returns false, so the detector reports the down event as unhandled. The scrolling
	 * view then keeps its own touch handling and can still scroll while flings are detected.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		return detector.onTouchEvent(event);
	}

	// 加载布局并且返回一个view实例
	private View addViewLayout(int lay) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return inflater.inflate(lay, null);
	}

	public boolean onDown(MotionEvent e) {
		return false;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		// A fling counts only when the horizontal travel from the first event to the last is over
		// 120 pixels; the velocity is ignored. For example, a finger moving from x=400 to x=250
		// gives 150, a left swipe to the next page.
		float sensitvity = 120;
		if ((e1.getX() - e2.getX()) > sensitvity) {
			flipper.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_left_in));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_left_out));

			// 按向左移动轻扫手势时切换到下一个View，越过最后一个View时关闭本Activity

			photoIndex++;
			// A forward swipe on page 2 makes photoIndex 3. That fails this test, so the index is
			// clamped back to 2 and the activity closes instead of wrapping round.
			if (photoIndex <= LAST_FLIPPER_VIEW) {
				flipper.showNext();
				/* **********获取RadioButton对象并且修改状态********* */

				if (photoIndex == 0)
					radioButton0.setChecked(true);
				if (photoIndex == 1)
					radioButton1.setChecked(true);
				if (photoIndex == 2)
					radioButton2.setChecked(true);
				/* **********获取RadioButton对象并且修改状态结束********* */
			} else {
				photoIndex = LAST_FLIPPER_VIEW;
				closeThisActivity();
			}
			return true;
		} else if ((e1.getX() - e2.getX()) < -sensitvity) {
			flipper.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_right_in));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_right_out));

			// 按向右移动轻扫手势时切换到上一个View，越过第一个View时关闭本Activity
			photoIndex--;
			// A backward swipe on page 0 makes photoIndex -1. It is reset to 0 and the activity
			// closes instead of wrapping to the last page.
			if (photoIndex >= 0) {
				flipper.showPrevious();
				if (photoIndex == 0)
					radioButton0.setChecked(true);
				if (photoIndex == 1)
					radioButton1.setChecked(true);
				if (photoIndex == 2)
					radioButton2.setChecked(true);
			} else {
				photoIndex = 0;
				closeThisActivity();
			}
			return true;
		}
		// Short or mostly vertical flings return false and leave the event unconsumed.
		return false;
	}

	public void onLongPress(MotionEvent e) {

	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	public void onShowPress(MotionEvent e) {
	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	protected void closeThisActivity() {
		finish();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.closeThisActivity();
	}

}
