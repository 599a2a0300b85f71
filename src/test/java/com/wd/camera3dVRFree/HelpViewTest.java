/*
 * Drives the help screen as a user would: it swipes the pages with hand-made touch events, reads
 * the checked radio button as the current page, and checks the folder text and the policy button.
 */
package com.wd.camera3dVRFree;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelpViewTest {
	private HelpView help;

	@Before
	public void setUp() {
		// Reaching the help screen through the start screen's button hands it the very intent the
		// app sends, not one built here.
		StartUpActivity start = Robolectric.setupActivity(StartUpActivity.class);
		start.findViewById(R.id.button_help).performClick();
		help = Robolectric.buildActivity(HelpView.class, shadowOf(start).getNextStartedActivity())
				.setup().get();
	}

	/** A fling across the shown page, leftwards for a positive distance. */
	private void fling(float distance) {
		View page = ((ViewFlipper) help.findViewById(R.id.flipper_photo)).getCurrentView();
		long now = SystemClock.uptimeMillis();
		// The three points are an equal step apart, so a distance of 150 gives x of 300, 225 and
		// 150 at 0, 20 and 40 ms.
		float[] xs = { 300, 300 - distance / 2, 300 - distance };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < 3; i++) {
			page.dispatchTouchEvent(MotionEvent.obtain(now, now + 20 * i, actions[i], xs[i], 100, 0));
		}
	}

	private boolean checked(int radioId) {
		return ((RadioButton) help.findViewById(radioId)).isChecked();
	}

	@Test
	public void flingsTurnThePagesAndCloseItPastTheLast() {
		fling(150);
		assertTrue(checked(R.id.radio1));
		// A 100-pixel swipe leaves the page where it was, while a 150-pixel one turns it.
		fling(100);
		assertTrue(checked(R.id.radio1));
		fling(150);
		assertTrue(checked(R.id.radio2));
		assertFalse(help.isFinishing());
		// A forward swipe from the third page finishes the activity instead of turning the page.
		fling(150);
		assertTrue(help.isFinishing());
	}

	@Test
	public void aFlingBackFromTheFirstPageClosesIt() {
		fling(150);
		fling(-150);
		assertTrue(checked(R.id.radio0));
		assertFalse(help.isFinishing());
		// Swiping back from the first page finishes the activity in the same way.
		fling(-150);
		assertTrue(help.isFinishing());
	}

	@Test
	public void firstPageNamesTheTvFolder() {
		TextView folder = (TextView) help.findViewById(R.id.textView_gen_msg2_2);
		assertEquals(StartUpActivity.mediaStorageDirPath + File.separator + "3D_TV" + File.separator,
				folder.getText().toString());
	}

	@Test
	public void policyButtonOpensTheBrowserOrToasts() {
		help.findViewById(R.id.button_policy).performClick();
		Intent view = shadowOf(help).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("http://www.app-maker.example/app-priv-policy.php"), view.getData());

		// From here on, an intent that no activity resolves throws, so the second click takes the
		// toast path.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		help.findViewById(R.id.button_policy).performClick();
		assertEquals("No Explorer found, can not open the page", ShadowToast.getTextOfLatestToast());
	}
}
