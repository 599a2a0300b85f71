/*
 * Robolectric tests of the four picture editors, each reached the way a user reaches it: the start
 * screen, the phone gallery, the gallery's edit dialog, and then the intent the gallery started.
 * Every test writes one source picture into 3D_PHONE, blue on the left and yellow on the right.
 * Results are judged by the pixels of the shown preview and of the single new file saved beside
 * the source. Helpers send raw touch events, find the first column that holds a colour, and drive
 * the object picker as a for-result activity whose answer is fed back by hand.
 */
package com.wd.camera3dVRFree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The qualifiers fix a 640 by 360 landscape screen, and the pixel sizes below are derived from it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class EditorsTest {
	// The picture on screen is 4/5 of the 640-pixel width, and the whole height.
	private static final int IMG_WIDTH = 512, IMG_HEIGHT = 360;
	/**
	 * The orange the tests expect in the middle of the object at position 19 of the object picker.
	 */
	private static final int SUN = Color.rgb(255, 165, 0);
	private StartUpActivity start;
	private File phone, source;

	@Before
	public void setUp() throws Exception {
		// Both fields are static and outlive a test, so each test resets the flag and the file
		// extension.
		GalleryActivity.isNewPhotoSaved = false;
		SettingData.mPhotoFormat = ".jps";
		// Setting up the start screen creates the media folders and stores their path in the
		// static field read on the next line.
		start = Robolectric.setupActivity(StartUpActivity.class);
		phone = new File(StartUpActivity.mediaStorageDirPath, "3D_PHONE");
		// The source is the only file in 3D_PHONE, so it is the picture the gallery shows and
		// hands to the editor.
		source = TestApp.writePicture(phone, "source.jps", Color.BLUE, Color.YELLOW, 1700000000000L);
	}

	/** Starts the editor that the gallery's edit choice starts for the item. */
	private <T extends Activity> T openEditor(Class<T> editor, int item) {
		GalleryActivity gallery = TestApp.openGallery(start, R.id.button_3d_phone).get();
		gallery.findViewById(R.id.imageViewEdit).performClick();
		// Idling lets the edit dialog appear before it is fetched.
		TestApp.idle();
		// As this class uses them, item 0 starts the move editor, 1 replace, 2 text and 3 object.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
		// The editor is built from the exact intent the gallery started, so it gets the gallery's
		// picPath extra.
		return Robolectric.buildActivity(editor, shadowOf(gallery).getNextStartedActivity()).setup().get();
	}

	private File[] edits() {
		// Every file except the source counts as an edit.
		return phone.listFiles((dir, name) -> !name.equals("source.jps"));
	}

	/** The one new picture beside the source, checked as a saved edit. */
	private Bitmap savedPicture(Activity editor) {
		File[] files = edits();
		assertEquals(1, files.length);
		// The backslash escapes the dot that starts the format, so ".jps" must follow the
		// timestamp literally.
		assertTrue(files[0].getName(), files[0].getName().matches(
				"IMG_3D_\\d{8}_\\d{6}\\" + SettingData.mPhotoFormat));
		assertTrue(GalleryActivity.isNewPhotoSaved);
		assertEquals(editor.getString(R.string.toast_new_photo_save), ShadowToast.getTextOfLatestToast());
		// A successful save also closes the editor.
		assertTrue(editor.isFinishing());
		return TestApp.read(files[0]);
	}

	private void assertNothingSaved(Activity editor) {
		assertEquals(editor.getString(R.string.toast_no_new_photo_save), ShadowToast.getTextOfLatestToast());
		// Only the source is left in the folder.
		assertEquals(1, phone.listFiles().length);
		assertFalse(editor.isFinishing());
	}

	private static void touch(View view, float x, float y, int... actions) {
		long now = SystemClock.uptimeMillis();
		for (int action : actions) {
			// Each action is its own event at the same point with equal down and event times; the
			// final 0 is the meta state.
			view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
		}
	}

	private static void tap(SeekBar bar, float x) {
		// A down and an up at x move a seek bar's thumb to that x, which the size and depth checks
		// rely on.
		touch(bar, x, 10, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
	}

	/** The first column from x0 on, within the rows, that holds the colour; -1 if none. */
	private static int firstColumn(Bitmap bitmap, int x0, int x1, int y0, int y1, int color) {
		// Columns form the outer loop, so the result is the leftmost matching column, not the
		// first match in row order.
		for (int x = x0; x < x1; x++) {
			for (int y = y0; y < y1; y++) {
				if (TestApp.near(bitmap.getPixel(x, y), color)) {
					return x;
				}
			}
		}
		return -1;
	}

	private static Bitmap shown(Activity editor, int imageViewId) {
		return ((BitmapDrawable) ((ImageView) editor.findViewById(imageViewId)).getDrawable()).getBitmap();
	}

	/** Opens the add-text dialog and enters a red "W" at the largest size. */
	private AlertDialog addRedText(EditTextView editor) {
		editor.findViewById(R.id.button_addText_add).performClick();
		TestApp.idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		EditText text = dialog.findViewById(R.id.edittext_add);
		text.setText("W");
		ColorPickerImageView picker = dialog.findViewById(R.id.imageViewColorPicker);
		// A seventh of the width is the second of the eight evenly spaced gradient stops, red, as
		// the assertion checks.
		touch(picker, picker.getWidth() / 7f, 10, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE);
		assertEquals(Color.RED, text.getCurrentTextColor());
		((SeekBar) dialog.findViewById(R.id.seekBar_textsize)).setProgress(100);
		return dialog;
	}

	@Test
	public void textIsDrawnInBothHalvesDraggedAndSavedInItsColour() {
		EditTextView editor = openEditor(EditTextView.class, 2);
		addRedText(editor).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestApp.idle();
		Bitmap shown = shown(editor, R.id.imageView_addText);
		int left = firstColumn(shown, 0, IMG_WIDTH / 2, 80, 180, Color.RED);
		int right = firstColumn(shown, IMG_WIDTH / 2, IMG_WIDTH, 80, 180, Color.RED);
		// The two copies of the text have to start half the preview width apart, 256 pixels,
		// within 2.
		assertTrue(left + " " + right, left >= 0 && Math.abs(right - left - IMG_WIDTH / 2) <= 2);

		// A drag to x 150 puts the left copy at 140 and the right one half the width, less the depth, on.
		touch(editor.findViewById(R.id.imageView_addText), 150, 250, MotionEvent.ACTION_MOVE);
		// After the drag, no red is left in the text's old rows near the left edge.
		assertEquals(-1, firstColumn(shown, 0, 130, 80, 180, Color.RED));
		assertEquals(left + 139, firstColumn(shown, 0, IMG_WIDTH / 2, 150, 250, Color.RED));

		editor.findViewById(R.id.button_addText_save).performClick();
		Bitmap saved = savedPicture(editor);
		// Saved pixels relate to preview pixels by 800 / 512 = 1.5625, so the left copy at 140 is
		// expected near 219 and the right copy at 395 near 617, each within 12.
		float ratio = 800f / IMG_WIDTH;
		int savedLeft = firstColumn(saved, 0, 400, 150, 277, Color.RED);
		int savedRight = firstColumn(saved, 400, 800, 150, 277, Color.RED);
		assertTrue(savedLeft + " " + savedRight, Math.abs(savedLeft - 140 * ratio) < 12
				&& Math.abs(savedRight - 395 * ratio) < 12);
	}

	@Test
	public void saveWithoutTextOrAfterUndoSavesNothing() {
		EditTextView editor = openEditor(EditTextView.class, 2);
		editor.findViewById(R.id.button_addText_save).performClick();
		assertNothingSaved(editor);

		addRedText(editor).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestApp.idle();
		editor.findViewById(R.id.button_undo).performClick();
		// After undo, no red remains anywhere in the preview's rows 100 to 180.
		assertEquals(-1, firstColumn(shown(editor, R.id.imageView_addText), 0, IMG_WIDTH, 100, 180, Color.RED));
		editor.findViewById(R.id.button_addText_save).performClick();
		assertNothingSaved(editor);
	}

	@Test
	public void sizeAndDepthBarsClampEachOther() {
		EditTextView editor = openEditor(EditTextView.class, 2);
		editor.findViewById(R.id.button_addText_add).performClick();
		TestApp.idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		SeekBar size = dialog.findViewById(R.id.seekBar_textsize);
		SeekBar depth = dialog.findViewById(R.id.seekBar_effect);

		// Size 25 allows a depth of 8 at most: the full depth of 10 is cut back.
		tap(size, 0);
		tap(depth, depth.getWidth());
		assertEquals(editor.getString(R.string.toast_3d_effect_adjust), ShadowToast.getTextOfLatestToast());
		// By these counts, the depth bar reads progress − 10: 18 is depth 8, and 20 below is depth
		// 10.
		assertEquals(18, depth.getProgress());

		// A depth of 10 needs size 30 at least: size 25 is raised.
		tap(size, size.getWidth() / 2f);
		tap(depth, depth.getWidth());
		assertEquals(20, depth.getProgress());
		tap(size, 0);
		assertEquals(editor.getString(R.string.toast_text_size_adjust), ShadowToast.getTextOfLatestToast());
		// Size progress 0 is size 25 and 5 is size 30, so lowering the size is pushed back up to
		// the smallest size that allows depth 10.
		assertEquals(5, size.getProgress());
	}

	@Test
	public void colourStripGivesItsColoursAndClampsPastItsEnds() {
		EditTextView editor = openEditor(EditTextView.class, 2);
		ColorPickerImageView picker = addRedText(editor).findViewById(R.id.imageViewColorPicker);
		int width = picker.getWidth();
		assertEquals(Color.BLACK, picker.interpColor(-50));
		assertEquals(Color.BLACK, picker.interpColor(0));
		assertEquals(Color.RED, picker.interpColor(width / 7f));
		// At 1.5/7 of the width the colour is halfway between red and yellow; Math.round(127.5)
		// gives a green of 128.
		assertTrue(TestApp.near(picker.interpColor(width * 1.5f / 7f), Color.rgb(255, 128, 0)));
		assertEquals(Color.WHITE, picker.interpColor(width));
		assertEquals(Color.WHITE, picker.interpColor(width + 50));
	}

	/** Picks the object at the position in ObjectSelectActivity, or leaves it by Back. */
	private void pick(EditObjectView editor, int position) {
		editor.findViewById(R.id.button_addObject_add).performClick();
		// The editor asks ObjectSelectActivity for a result, and the picker is built from that
		// request so its answer can be routed back.
		Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
		ObjectSelectActivity picker = Robolectric.buildActivity(ObjectSelectActivity.class, request).setup().get();
		if (position < 0) {
			picker.onBackPressed();
		} else {
			GridView grid = picker.findViewById(R.id.gridview);
			grid.performItemClick(null, position, position);
		}
		assertTrue(picker.isFinishing());
		// The picker's result code and intent are delivered to the editor by hand, as a return
		// from the picker would deliver them.
		shadowOf(editor).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		TestApp.idle();
	}

	@Test
	public void objectIsPickedShownTwiceAndSavedAtBothPlaces() {
		EditObjectView editor = openEditor(EditObjectView.class, 3);
		// An object moved before the panel is closed leaves the next one at the start.
		pick(editor, 0);
		touch(editor.findViewById(R.id.imageView_addObject), 250, 250, MotionEvent.ACTION_DOWN);
		touch(editor.findViewById(R.id.imageView_addObject), 50, 50, MotionEvent.ACTION_MOVE);
		editor.findViewById(R.id.button_adjpopw_close).performClick();
		pick(editor, 19);
		View left = editor.findViewById(R.id.imageViewLeftObject);
		View right = editor.findViewById(R.id.imageViewRightObject);
		assertEquals(View.VISIBLE, editor.findViewById(R.id.LinearLayout_AdjObject).getVisibility());
		// The left copy sits at x 0 with its top at half the height, 180, and is 200 wide; the
		// right copy starts one pixel past the half, at 257.
		assertEquals(0, left.getLeft());
		assertEquals(IMG_HEIGHT / 2, left.getTop());
		assertEquals(200, left.getWidth());
		assertEquals(IMG_WIDTH / 2 + 1, right.getLeft());
		assertEquals(IMG_HEIGHT / 2, right.getTop());
		assertTrue(left.getBackground() instanceof BitmapDrawable);

		editor.findViewById(R.id.button_addObject_save).performClick();
		Bitmap saved = savedPicture(editor);
		// The middle of each 200-pixel object, at the saved picture's scale.
		int y = (int) ((IMG_HEIGHT / 2 + 100) * 400f / IMG_HEIGHT);
		// x = 100 × 800 / 512 = 156.25 → 156 and y = 280 × 400 / 360 = 311.1 → 311. The right copy
		// is probed 257 × 1.5625 ≈ 401 columns further on, and (156, 50), above the object, must
		// still be the source's blue.
		int x = (int) (100 * 800f / IMG_WIDTH);
		assertTrue(TestApp.near(saved.getPixel(x, y), SUN));
		assertTrue(TestApp.near(saved.getPixel(x + (int) ((IMG_WIDTH / 2 + 1) * 800f / IMG_WIDTH), y), SUN));
		assertTrue(TestApp.near(saved.getPixel(x, 50), Color.BLUE));
	}

	@Test
	public void objectBarsSizeAndDepthItLinkedOrNotAndTheButtonTurnsIt() {
		EditObjectView editor = openEditor(EditObjectView.class, 3);
		pick(editor, 0);
		View left = editor.findViewById(R.id.imageViewLeftObject);
		View right = editor.findViewById(R.id.imageViewRightObject);
		// A drag on the button turns the object by its length, upwards clockwise.
		View rotate = editor.findViewById(R.id.btnTouchAngleAdjust);
		touch(rotate, 10, 60, MotionEvent.ACTION_DOWN);
		touch(rotate, 40, 20, MotionEvent.ACTION_MOVE);
		touch(rotate, 40, 20, MotionEvent.ACTION_MOVE);
		// From (10, 60) to (40, 20) is a 30–40–50 triangle, so the drag's length and the angle are
		// both 50.
		assertEquals(50f, left.getRotation(), 0f);
		assertEquals(50f, right.getRotation(), 0f);
		SeekBar width = editor.findViewById(R.id.seekBarObjectWidth);
		SeekBar height = editor.findViewById(R.id.seekBarObjectHeight);
		SeekBar depth = editor.findViewById(R.id.seekBarEffect);

		width.setProgress(100);
		// At first the two bars are linked, so the height follows the width.
		assertEquals(100, height.getProgress());
		assertEquals(100, right.getHeight());

		// Clicking the box unlinks the bars, and after that the width changes alone.
		editor.findViewById(R.id.checkBoxBothAdj).performClick();
		width.setProgress(150);
		assertEquals(150, left.getWidth());
		assertEquals(100, left.getHeight());

		// The depth moves the right copy left; maxEffect is 2% of 512, so mid-bar is 10.
		depth.setProgress(15);
		// Progress 15 is 5 past mid-bar, so the right copy's left edge lands at 256 − 5 = 251.
		assertEquals(IMG_WIDTH / 2 - 5, right.getLeft());
		// A depth over a tenth of the width (50 / 10) is cut back.
		editor.findViewById(R.id.checkBoxBothAdj).performClick();
		// Linked again, width 50 gives height 50 and limits the depth to 50 / 10 = 5. A tap at the
		// bar's end is therefore pulled back to progress 15 with a toast, and the right copy stays
		// where it was.
		width.setProgress(50);
		tap(depth, depth.getWidth());
		assertEquals(editor.getString(R.string.toast_3d_effect_adjust), ShadowToast.getTextOfLatestToast());
		assertEquals(15, depth.getProgress());
		assertEquals(IMG_WIDTH / 2 - 5, right.getLeft());
	}

	@Test
	public void backInThePickerOrUndoLeavesNothingToSave() {
		EditObjectView editor = openEditor(EditObjectView.class, 3);
		pick(editor, -1);
		// Back in the picker leaves the adjust panel hidden.
		assertEquals(View.GONE, editor.findViewById(R.id.LinearLayout_AdjObject).getVisibility());
		editor.findViewById(R.id.button_addObject_save).performClick();
		assertNothingSaved(editor);

		pick(editor, 5);
		editor.findViewById(R.id.button_addObject_undo).performClick();
		// Undo brings the add panel back.
		assertEquals(View.VISIBLE, editor.findViewById(R.id.LinearLayout_addObject).getVisibility());
		editor.findViewById(R.id.button_addObject_save).performClick();
		assertNothingSaved(editor);
	}

	@Test
	public void anUnreadablePictureClosesEachEditorWithAToast() throws Exception {
		File broken = new File(phone, "broken.jps");
		// Three bytes are not a decodable picture.
		java.nio.file.Files.write(broken.toPath(), new byte[] { 1, 2, 3 });
		Intent edit = new Intent().putExtra("picPath", broken.getPath());
		// Each editor is built straight from an intent that carries the path, without going
		// through the gallery.
		for (Class<? extends Activity> editor : java.util.List.of(EditTextView.class, EditObjectView.class, EditMoveView.class)) {
			Activity shown = Robolectric.buildActivity(editor, edit).setup().get();
			assertEquals(shown.getString(R.string.toast_no_picture_read), ShadowToast.getTextOfLatestToast());
			assertTrue(shown.isFinishing());
		}
	}

	/** A save whose source is gone says so, leaves no file and keeps the edit; then it saves. */
	private void saveFailsThenSaves(Activity editor, int saveButton) throws Exception {
		GalleryActivity.isNewPhotoSaved = false;
		// Deleting the source makes the editor's full-size decode fail when it saves.
		assertTrue(source.delete());
		editor.findViewById(saveButton).performClick();
		assertEquals(editor.getString(R.string.toast_no_SDCard), ShadowToast.getTextOfLatestToast());
		assertEquals(0, edits().length);
		assertFalse(editor.isFinishing());
		assertFalse(GalleryActivity.isNewPhotoSaved);
		// The source is written again so the second save can succeed.
		TestApp.writePicture(phone, "source.jps", Color.BLUE, Color.YELLOW, 1700000000000L);
		editor.findViewById(saveButton).performClick();
		savedPicture(editor);
		// The new file is removed so that the next editor's call starts again with no edits.
		edits()[0].delete();
	}

	@Test
	public void aFailedSaveKeepsTheEditToSaveAgain() throws Exception {
		EditTextView text = openEditor(EditTextView.class, 2);
		addRedText(text).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestApp.idle();
		saveFailsThenSaves(text, R.id.button_addText_save);
		EditObjectView object = openEditor(EditObjectView.class, 3);
		pick(object, 19);
		saveFailsThenSaves(object, R.id.button_addObject_save);
		// The move editor needs no change before saving; its shift stays at mid-bar.
		saveFailsThenSaves(openEditor(EditMoveView.class, 0), R.id.button_move_save);
	}

	@Test
	public void moveShiftsTheRightHalfScaledToTheSavedSize() {
		EditMoveView editor = openEditor(EditMoveView.class, 0);
		// Mid-bar is no shift; 0 moves the right half 10 pixels left, 15 at the saved 800 pixels.
		((SeekBar) editor.findViewById(R.id.seekBar_move)).setProgress(0);
		editor.findViewById(R.id.button_move_save).performClick();
		Bitmap saved = savedPicture(editor);
		// The saved shift is −15. The right half is drawn from 385 to 785 but clipped at 400, so
		// 395 stays blue, 405 and 780 are yellow, and 790 falls in the undrawn 15-column strip,
		// which reads as black.
		assertTrue(TestApp.near(saved.getPixel(395, 200), Color.BLUE));
		assertTrue(TestApp.near(saved.getPixel(405, 200), Color.YELLOW));
		assertTrue(TestApp.near(saved.getPixel(780, 200), Color.YELLOW));
		assertTrue(TestApp.near(saved.getPixel(790, 200), Color.BLACK));
	}

	@Test
	public void replaceSwapsTheHalvesInTheSettingsFormat() {
		// Set before the editor opens, so the saved name has to end in .jpg.
		SettingData.mPhotoFormat = ".jpg";
		EditReplaceView editor = openEditor(EditReplaceView.class, 1);
		assertEquals(View.GONE, editor.findViewById(R.id.seekBar_move).getVisibility());
		editor.findViewById(R.id.button_move_save).performClick();
		Bitmap saved = savedPicture(editor);
		// The halves are swapped: yellow is now on the left and blue on the right.
		assertTrue(TestApp.near(saved.getPixel(100, 200), Color.YELLOW));
		assertTrue(TestApp.near(saved.getPixel(700, 200), Color.BLUE));
	}
}
