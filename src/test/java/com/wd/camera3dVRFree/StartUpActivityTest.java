/*
 * Starts the start screen and checks that it loads the saved settings, creates both picture
 * folders, and opens the gallery choice and help screens from its buttons.
 */
package com.wd.camera3dVRFree;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartUpActivityTest {

	@Test
	public void startLoadsSettingsMakesFoldersAndLeadsToGalleryChoiceAndHelp() {
		Context app = RuntimeEnvironment.getApplication();
		SettingData.mPhotoFormat = ".jpg";
		SettingData.saveSettingData(app);
		// Setting another format after saving means the .jpg seen below can only come from the
		// settings loaded at start.
		SettingData.mPhotoFormat = ".jps";

		StartUpActivity start = Robolectric.setupActivity(StartUpActivity.class);
		assertEquals(".jpg", SettingData.mPhotoFormat);
		// Both folders lie under the same media path that the gallery receives.
		assertTrue(new File(StartUpActivity.mediaStorageDirPath, "3D_TV").isDirectory());
		assertTrue(new File(StartUpActivity.mediaStorageDirPath, "3D_PHONE").isDirectory());

		start.findViewById(R.id.button_gallery).performClick();
		Intent gallery = shadowOf(start).getNextStartedActivity();
		assertEquals(GalleryStartup.class.getName(), gallery.getComponent().getClassName());
		// The gallery choice receives the media folder as the mediaDirPath extra.
		assertEquals(StartUpActivity.mediaStorageDirPath, gallery.getStringExtra("mediaDirPath"));

		start.findViewById(R.id.button_help).performClick();
		assertEquals(HelpView.class.getName(),
				shadowOf(start).getNextStartedActivity().getComponent().getClassName());
	}
}
