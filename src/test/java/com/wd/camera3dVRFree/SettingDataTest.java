/*
 * Checks that settings survive a save and load through the app's files directory, that a missing
 * file falls back to defaults that get written, and how the stored photo format and key codes map
 * back on loading.
 */
package com.wd.camera3dVRFree;

import android.content.Context;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingDataTest {
	private Context app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// The settings are static fields that outlast a single test, so each test starts from the
		// same format and an unset next key.
		SettingData.mPhotoFormat = ".jps";
		SettingData.keyCodeNext = 0;
	}

	@Test
	public void firstRunWritesTheDefaultsAndToasts() {
		// With no settings file yet, loading reports false, writes the defaults as a 44-byte file,
		// shows a toast and leaves the defaults in the fields.
		assertFalse(SettingData.loadSettingData(app));
		assertEquals(44, new File(app.getFilesDir(), "Camera3DVRSetting").length());
		assertEquals(app.getString(R.string.fail_read_setting), ShadowToast.getTextOfLatestToast());
		assertEquals(KeyEvent.KEYCODE_VOLUME_UP, SettingData.keyCodeNext);

		SettingData.keyCodeNext = 0;
		// The file now exists, so a second load succeeds and reads the default key back from it.
		assertTrue(SettingData.loadSettingData(app));
		assertEquals(KeyEvent.KEYCODE_VOLUME_UP, SettingData.keyCodeNext);
	}

	@Test
	public void aSavedChangeReadsBack() {
		SettingData.initialData();
		SettingData.keyCodeNext = KeyEvent.KEYCODE_DPAD_RIGHT;
		SettingData.layoutViewMarginRight = 12;
		SettingData.layoutViewMarginTop = 34;
		SettingData.saveSettingData(app);
		// Clearing the fields after saving makes the asserts below prove that the values came from
		// the file.
		SettingData.keyCodeNext = 0;
		SettingData.layoutViewMarginRight = 0;
		SettingData.layoutViewMarginTop = 0;

		assertTrue(SettingData.loadSettingData(app));
		assertEquals(KeyEvent.KEYCODE_DPAD_RIGHT, SettingData.keyCodeNext);
		assertEquals(12, SettingData.layoutViewMarginRight);
		assertEquals(34, SettingData.layoutViewMarginTop);
	}

	@Test
	public void formatCodeOneIsJpsTwoIsJpgAndOtherKeepsTheFormat() {
		SettingData.initialData();
		SettingData.mPhotoFormat = ".jpg";
		SettingData.saveSettingData(app);
		SettingData.mPhotoFormat = ".jps";
		SettingData.loadSettingData(app);
		assertEquals(".jpg", SettingData.mPhotoFormat);

		SettingData.saveSettingData(app);
		SettingData.mPhotoFormat = ".jps";
		SettingData.saveSettingData(app);
		SettingData.mPhotoFormat = ".jpg";
		SettingData.loadSettingData(app);
		assertEquals(".jps", SettingData.mPhotoFormat);

		// A format other than .jps or .jpg is saved under some other code, and loading that code
		// keeps whatever format is already set.
		SettingData.mPhotoFormat = ".png";
		SettingData.saveSettingData(app);
		SettingData.mPhotoFormat = ".jpg";
		SettingData.loadSettingData(app);
		assertEquals(".jpg", SettingData.mPhotoFormat);
	}

	@Test
	public void keyDefaultsComeBackOnlyWhenNoKeyIsSet() {
		SettingData.keyCodeTake = 0;
		SettingData.keyCodePrevious = 0;
		SettingData.keyCodeNext = 0;
		SettingData.keyCodeBack = 0;
		SettingData.saveSettingData(app);
		SettingData.loadSettingData(app);
		assertEquals(KeyEvent.KEYCODE_VOLUME_DOWN, SettingData.keyCodePrevious);

		// The other keys now hold defaults, so this single zero key stays zero; defaults come back
		// only when all four keys are unset.
		SettingData.keyCodeNext = 0;
		SettingData.saveSettingData(app);
		SettingData.loadSettingData(app);
		assertEquals(0, SettingData.keyCodeNext);
		assertEquals(KeyEvent.KEYCODE_VOLUME_DOWN, SettingData.keyCodePrevious);
	}
}
