/*
 * Stand-in for the Cardboard SDK's CardboardActivity: the Cardboard viewer is a device and is not
 * rebuilt here. It is a plain Activity; with tap conversion on, a tap on the screen calls the
 * trigger, as the viewer's button would.
 */
package com.google.vrtoolkit.cardboard;

import android.app.Activity;
import android.view.MotionEvent;

public class CardboardActivity extends Activity {
	private boolean convertTapIntoTrigger = true;

	public void setConvertTapIntoTrigger(boolean enabled) {
		convertTapIntoTrigger = enabled;
	}

	/** Called when the viewer's button is pressed. */
	public void onCardboardTrigger() {
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (!convertTapIntoTrigger) {
			return super.dispatchTouchEvent(event);
		}
		if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			onCardboardTrigger();
		}
		return true;
	}
}
