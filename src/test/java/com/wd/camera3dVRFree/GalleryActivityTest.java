/*
 * Robolectric tests of the gallery screen reached from the start screen. They cover browsing order
 * and wrap-around, the trigger count, leaving by key, button or head tilt, and the delete, share,
 * info and edit actions. Each test starts with two pictures in 3D_PHONE written a minute apart:
 * the newer one blue and yellow, the older one red and green. Results are read from the overlay's
 * text and from the colour in the middle of the big picture's left half. Timer ticks are driven by
 * calling the private updateTimerGUI through reflection, and head tilt by sending sensor readings
 * to the registered listeners.
 */
package com.wd.camera3dVRFree;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class GalleryActivityTest {
	private static final long TIME = 1700000000000L;
	private StartUpActivity start;
	private File older, newer;
	private GalleryActivity gallery;
	private SensorManager sensors;

	@Before
	public void setUp() throws Exception {
		GalleryActivity.isNewPhotoSaved = false;
		SettingData.mPhotoFormat = ".jps";
		sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// The two sensors are added before any activity starts, so getDefaultSensor finds them in
		// turnHead.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
		start = Robolectric.setupActivity(StartUpActivity.class);
		File phone = new File(StartUpActivity.mediaStorageDirPath, "3D_PHONE");
		older = TestApp.writePicture(phone, "older.jps", Color.RED, Color.GREEN, TIME);
		// The newer picture's time is a minute later, so it is the one shown first.
		newer = TestApp.writePicture(phone, "newer.jps", Color.BLUE, Color.YELLOW, TIME + 60000);
	}

	private ActivityController<GalleryActivity> openPhoneGallery() {
		ActivityController<GalleryActivity> controller =
				TestApp.openGallery(start, R.id.button_3d_phone);
		gallery = controller.get();
		return controller;
	}

	private String overlay() {
		return ((CardboardOverlayView) gallery.findViewById(R.id.overlay_gallery)).getText();
	}

	/** The colour in the middle of the big picture's left half. */
	private int shownLeftColour() {
		ImageView big = (ImageView) gallery.findViewById(R.id.imageViewBig);
		Bitmap shown = ((BitmapDrawable) big.getDrawable()).getBitmap();
		// A quarter of the width and half the height is the middle of the left half.
		return shown.getPixel(shown.getWidth() / 4, shown.getHeight() / 2);
	}

	private void press(int keyCode) {
		// Only a key-down event is sent.
		gallery.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}

	private void assertLeftForStartup() {
		Intent next = shadowOf(gallery).getNextStartedActivity();
		assertEquals(GalleryStartup.class.getName(), next.getComponent().getClassName());
		assertEquals(StartUpActivity.mediaStorageDirPath, next.getStringExtra("mediaDirPath"));
		assertTrue(gallery.isFinishing());
	}

	private void tick() throws Exception {
		Method tick = GalleryActivity.class.getDeclaredMethod("updateTimerGUI");
		// setAccessible is needed because updateTimerGUI is private; each call steps the gallery's
		// timer once without waiting a second.
		tick.setAccessible(true);
		tick.invoke(gallery);
	}

	/** Sensor readings that put the head's roll at the given angle, 270 being upright. */
	private void turnHead(double degrees) {
		// Roll is measured from 360. An angle of 270 gives −90°, so gravity lies along x as (9.8,
		// 0, 0); 300 gives −60°, which is (8.49, 0, 4.9).
		double roll = Math.toRadians(degrees - 360);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
				.setValues(new float[] { (float) (-Math.sin(roll) * 9.8), 0, (float) (Math.cos(roll) * 9.8) })
				.build());
		// The fixed magnetic reading is sent after the gravity reading.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensors.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD))
				.setValues(new float[] { 0, 30, -20 }).build());
	}

	@Test
	public void galleryChoiceOpensTheTvOrThePhoneFolder() throws Exception {
		TestApp.writePicture(new File(StartUpActivity.mediaStorageDirPath, "3D_TV"), "tv.jps",
				Color.WHITE, Color.BLACK, TIME);
		gallery = TestApp.openGallery(start, R.id.button_3d_tv).get();
		assertEquals(1, gallery.getIntent().getIntExtra("GalleryType", 0));
		assertEquals(StartUpActivity.mediaStorageDirPath, gallery.getIntent().getStringExtra("3DPicturesDirPath"));
		// The TV folder holds only this one picture, so the overlay counts one of one.
		assertEquals("1/1", overlay());

		openPhoneGallery();
		assertEquals(2, gallery.getIntent().getIntExtra("GalleryType", 0));
		assertEquals("1/2", overlay());
	}

	@Test
	public void browseShowsNewestFirstAndWrapsBothWays() {
		openPhoneGallery();
		assertEquals("1/2", overlay());
		assertTrue(TestApp.near(shownLeftColour(), Color.BLUE));

		// Volume up steps to the next, older picture.
		press(KeyEvent.KEYCODE_VOLUME_UP);
		assertEquals("2/2", overlay());
		assertTrue(TestApp.near(shownLeftColour(), Color.RED));
		// A tap on the overlay steps on and wraps from the last picture back to the first.
		gallery.findViewById(R.id.overlay_gallery).performClick();
		assertEquals("1/2", overlay());
		// Volume down steps back and wraps from the first picture to the last.
		press(KeyEvent.KEYCODE_VOLUME_DOWN);
		assertEquals("2/2", overlay());
		press(KeyEvent.KEYCODE_VOLUME_DOWN);
		assertEquals("1/2", overlay());

		// The first two triggers only count, shown as "2" with the picture unchanged; the third
		// moves on to the older picture and clears the overlay.
		gallery.onCardboardTrigger();
		gallery.onCardboardTrigger();
		assertEquals("2", overlay());
		assertTrue(TestApp.near(shownLeftColour(), Color.BLUE));
		gallery.onCardboardTrigger();
		assertTrue(TestApp.near(shownLeftColour(), Color.RED));
		assertEquals("", overlay());
	}

	@Test
	public void backKeyAndBackButtonLeaveForGalleryStartup() {
		openPhoneGallery();
		press(KeyEvent.KEYCODE_BACK);
		assertLeftForStartup();

		openPhoneGallery();
		gallery.findViewById(R.id.imageViewBack).performClick();
		assertLeftForStartup();
	}

	@Test
	public void emptyFolderShowsNothingAndNextLeaves() {
		gallery = TestApp.openGallery(start, R.id.button_3d_tv).get();
		// This test leaves the TV folder empty.
		assertEquals("", overlay());
		assertNull(((ImageView) gallery.findViewById(R.id.imageViewBig)).getDrawable());
		// Edit, delete and share have no picture to act on.
		gallery.findViewById(R.id.imageViewEdit).performClick();
		gallery.findViewById(R.id.imageViewDelete).performClick();
		gallery.findViewById(R.id.imageViewShare).performClick();
		TestApp.idle();
		// With nothing shown, edit, delete and share open no dialog and start no activity.
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(shadowOf(gallery).getNextStartedActivity());
		// With no picture, volume up leaves for the gallery choice.
		press(KeyEvent.KEYCODE_VOLUME_UP);
		assertLeftForStartup();
	}

	@Test
	public void triggersLeftIdlePastTheGapStartAgain() throws Exception {
		openPhoneGallery();
		gallery.onCardboardTrigger();
		gallery.onCardboardTrigger();
		// After six ticks with no trigger the count shows 0, and a later trigger starts again at
		// 1.
		for (int i = 0; i < 6; i++) {
			tick();
		}
		assertEquals("0", overlay());
		press(KeyEvent.KEYCODE_VOLUME_UP);
		// After a key press, one tick puts the position back in the overlay.
		tick();
		assertEquals("2/2", overlay());
		gallery.onCardboardTrigger();
		assertEquals("1", overlay());
	}

	@Test
	public void headTurnedToTheSideAndBackLeavesAtTheNextTick() throws Exception {
		openPhoneGallery();
		// The head tilts 30° to one side of upright and then 30° to the other side.
		turnHead(300);
		turnHead(240);
		// The activity's own timer ticks once a second.
		Thread.sleep(1500);
		TestApp.idle();
		assertLeftForStartup();
	}

	@Test
	public void headBackUprightAfterTheCountdownCancelsTheExit() throws Exception {
		openPhoneGallery();
		turnHead(300);
		// The first tick shows the exit warning; three more ticks end the countdown and show the
		// position again.
		tick();
		assertEquals(gallery.getString(R.string.toast_movement_exit), overlay());
		tick();
		tick();
		tick();
		assertEquals("1/2", overlay());
		// Upright after the countdown cancels the exit, so the later tilt to the other side does
		// not leave.
		turnHead(270);
		tick();
		turnHead(240);
		tick();
		assertNull(shadowOf(gallery).getNextStartedActivity());

		// Within the countdown, upright does not cancel it.
		turnHead(300);
		tick();
		turnHead(270);
		turnHead(240);
		tick();
		assertLeftForStartup();
	}

	@Test
	public void deleteRemovesThePictureOnYesOnly() {
		openPhoneGallery();
		gallery.findViewById(R.id.imageViewDelete).performClick();
		// No keeps both files and the current position.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TestApp.idle();
		assertTrue(newer.exists());
		assertEquals("1/2", overlay());

		gallery.findViewById(R.id.imageViewDelete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestApp.idle();
		// Yes deletes the shown, newer file, and the older one takes its place as 1/1.
		assertFalse(newer.exists());
		assertTrue(older.exists());
		assertEquals("1/1", overlay());
		assertTrue(TestApp.near(shownLeftColour(), Color.RED));
	}

	@Test
	public void shareSendsThePictureFile() {
		openPhoneGallery();
		gallery.findViewById(R.id.imageViewShare).performClick();
		Intent chooser = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The send intent, wrapped in a chooser, carries the file Uri of the shown picture.
		assertEquals(Uri.fromFile(newer), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void infoShowsNameDateSizeAndPath() {
		openPhoneGallery();
		gallery.findViewById(R.id.imageViewInfo).performClick();
		TestApp.idle();
		String info = shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
		String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(newer.lastModified()));
		// "800 * 400" is the pictures' pixel size as the info text writes it.
		assertTrue(info, info.contains("newer.jps") && info.contains(date)
				&& info.contains("800 * 400") && info.contains(newer.getPath()));
	}

	@Test
	public void editChoiceStartsEachEditorAndASavedPictureShowsFirst() {
		ActivityController<GalleryActivity> controller = openPhoneGallery();
		Class<?>[] editors = { EditMoveView.class, EditReplaceView.class, EditTextView.class, EditObjectView.class };
		Intent[] edits = new Intent[editors.length];
		// Items 0 to 3 of the edit dialog start the move, replace, text and object editors, each
		// given the shown picture's path.
		for (int item = 0; item < editors.length; item++) {
			gallery.findViewById(R.id.imageViewEdit).performClick();
			TestApp.idle();
			shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
			edits[item] = shadowOf(gallery).getNextStartedActivity();
			assertEquals(editors[item].getName(), edits[item].getComponent().getClassName());
			assertEquals(newer.getPath(), edits[item].getStringExtra("picPath"));
		}

		// The gallery is paused while the replace editor saves. On resume the overlay counts three
		// pictures and the new one is shown first, its swapped halves putting yellow on the left.
		controller.pause();
		Robolectric.buildActivity(EditReplaceView.class, edits[1]).setup().get()
				.findViewById(R.id.button_move_save).performClick();
		controller.resume();
		TestApp.idle();
		assertEquals("1/3", overlay());
		assertTrue(TestApp.near(shownLeftColour(), Color.YELLOW));
	}
}
