/*
 * An Android activity that places a chosen picture object twice onto a side-by-side stereo photo,
 * once in the left half and once in the right, and writes the result as a new JPEG next to the
 * source file. The photo path comes from the "picPath" intent extra. It is decoded at reduced
 * size, stretched to the drawing view and marked with a red centre line. The object is picked
 * through ObjectSelectActivity and then moved, sized and rotated on screen by touch, seek bars and
 * a rotation button. The left and right copies share position, size and angle, except for a
 * horizontal offset set by the 3D effect bar. On save, the original file is decoded again, the
 * view coordinates are scaled to picture pixels, and both copies are drawn with one matrix each.
 */
package com.wd.camera3dVRFree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class EditObjectView extends Activity implements GestureDetector.OnGestureListener {
	
	/**
	 * Drawable resource id of the chosen object, or R.drawable.empty when none is chosen; the save
	 * step opens this id as a raw resource to get the object bitmap.
	 */
	private int mResIDSel;
	private Canvas canvas;
	private ImageView imageDraw;
	/**
	 * Static, so one scaled background is shared by every instance of this activity;
	 * setBitmaptoCanvas recycles the old one before making a new one.
	 */
	private static Bitmap alteredBitmap;
	
	private String pathPicture;
	private int imgWidth, imgHeight; // width/height of imageview
	private int mScrWidth, mScrHeight;
	private int maxPictureWidth = 0, maxPictureHeight = 0; // need to decode picture to resize, fit screen width/height

	/**
	 * Object positions in view pixels, where the top-left of the left copy is at (leftObjectPosX,
	 * ObjectPosY). rightObjectPosX is always recomputed from the left position plus half the view
	 * width minus the effect offset.
	 */
	private float leftObjectPosX = 0F, rightObjectPosX = 0F, ObjectPosY = 0F;

	private Paint mBitmapPaint;

	private GestureDetector mygesture;
	/**
	 * Gates the drag and rotate handlers and the save button; set when a real object comes back
	 * from the selector and cleared by undo and by a successful save.
	 */
	private boolean objectIsAddtoScreen = false;

	// 3D adjust values
	private int mEffectSet = 0;
	/**
	 * The effect range is 2 percent of the view width on each side of zero.
	 */
	private final float maxEffectFactor = 0.02F; // adjust for effect range
	/**
	 * Set in initData as (int)(imgWidth * 0.02); for imgWidth 800 it is 16, so the effect bar
	 * spans -16..16.
	 */
	private int maxEffect = 0;
	private int mObjectWidthSet, mObjectHeightSet;
	private boolean AdjLinkWH = true;
	/**
	 * Total rotation in degrees, built up from every rotate-button drag; both copies on screen and
	 * both matrices in the saved picture use it.
	 */
	private int lastRotateAngle = 0;
	/**
	 * Starting width and height in view pixels for a new object, also the starting progress of
	 * both size bars.
	 */
	private final int addOriObjectSize = 200; // original h/w for object
	
	/**
	 * Last touch point on the rotate button, so each move event only adds the change since the
	 * previous event.
	 */
	private float btnTouchLastPosX, btnTouchLastPosY;

	// buttons
	private ImageButton btnTouchAdjView;
	private Button btnUndo;
	private LinearLayout addObjectLinearLayout, adjObjectLinearLayout;

	/**
	 * The two on-screen copies of the object; setSize, setWidth and setHeight take the view-pixel
	 * position along with the new size.
	 */
	private MoveImageView imgViewLeft;
	private MoveImageView imgViewRight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = this.getWindow();
		// A window feature must be requested before setContentView, which is why this comes first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Decode limits for the background photo, read by decodeSampledBitmapFromFile both for
		// display and when saving.
		maxPictureWidth = 1920;
		maxPictureHeight = 1080;

		setContentView(R.layout.imageedit_addobject);

		imageDraw = (ImageView) findViewById(R.id.imageView_addObject);
		imgViewLeft = (MoveImageView) findViewById(R.id.imageViewLeftObject);
		imgViewRight = (MoveImageView) findViewById(R.id.imageViewRightObject);
		imgViewLeft.setBackgroundResource(R.drawable.empty);
		imgViewRight.setBackgroundResource(R.drawable.empty);

		btnUndo = (Button) findViewById(R.id.button_addObject_undo);
		Button btnAdd = (Button) findViewById(R.id.button_addObject_add);
		Button btnSave = (Button) findViewById(R.id.button_addObject_save);
		Button btnInfo = (Button) findViewById(R.id.button_addObject_info);
		Button btnClose = (Button) findViewById(R.id.button_adjpopw_close);
		CheckBox cbxLink = (CheckBox) findViewById(R.id.checkBoxBothAdj);

		btnTouchAdjView = (ImageButton) findViewById(R.id.btnTouchAngleAdjust);
		AdjLinkWH = true;

		adjObjectLinearLayout = (LinearLayout) findViewById(R.id.LinearLayout_AdjObject);
		addObjectLinearLayout = (LinearLayout) findViewById(R.id.LinearLayout_addObject);
		addObjectLinearLayout.setVisibility(View.VISIBLE);
		adjObjectLinearLayout.setVisibility(View.GONE);

		// The activity needs a "picPath" extra naming the picture file; the save step later reuses
		// this path to pick the output folder.
		pathPicture = this.getIntent().getExtras().getString("picPath");
		
		// for gesture control in this activity
		mygesture = new GestureDetector(this, this);

		// initData sets imgWidth and imgHeight, which setBitmaptoCanvas and the seek bar maxima
		// below depend on, so it must run before them.
		initData();
		btnTouchAdjView.setVisibility(View.GONE);
		setBitmaptoCanvas();

		// to adjust angle by ImageButton
		btnTouchAdjView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Rotation is driven by the drag distance on this button, not by the angle around
				// a centre point.
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					btnTouchLastPosX = event.getX();
					btnTouchLastPosY = event.getY();
					break;
				case MotionEvent.ACTION_MOVE:
					if (objectIsAddtoScreen) { // use only when object is add
												// to screen
						float currentX = event.getX(), currentY = event.getY();
						int Stepx = (int) (currentX - btnTouchLastPosX);
						int Stepy = (int) (currentY - btnTouchLastPosY);
						double direction = currentY > btnTouchLastPosY ? -1 : 1;
						// Angle = signed length of the move: from (10,10) to (13,14) gives Stepx 3
						// and Stepy 4, length 5; the finger moved down, so -5 degrees are added.
						int AngleToSet = (int) (direction * (Math.sqrt(Stepy * Stepy + Stepx * Stepx)));

						// do rotate
						imgViewLeft.setRotation(lastRotateAngle + AngleToSet);
						imgViewRight.setRotation(lastRotateAngle + AngleToSet);
						// The angle is kept as a running total because setRotation takes an
						// absolute value, not a delta.
						lastRotateAngle = lastRotateAngle + AngleToSet;
						btnTouchLastPosX = currentX;
						btnTouchLastPosY = currentY;
					}
					break;
				}
				return true;
			}
		});

		// to move image by finger
		imageDraw.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					// Only the start point is stored here; the position itself changes on move
					// events.
					firstPosX = event.getX();
					firstPosY = event.getY();
					break;
				case MotionEvent.ACTION_MOVE:
					if (objectIsAddtoScreen) { // use only when object is add
												// to screen
						float currentX = event.getX(), currentY = event.getY();
						int Stepx = (int) (currentX - firstPosX);
						int Stepy = (int) (currentY - firstPosY);
						firstPosX = currentX;
						firstPosY = currentY;

						leftObjectPosX = leftObjectPosX + Stepx;
						// The right copy stays half a view width to the right of the left copy,
						// shifted back by mEffectSet, so both copies follow one drag.
						rightObjectPosX = leftObjectPosX + (imgWidth / 2)
								- mEffectSet;
						ObjectPosY = ObjectPosY + Stepy;

						// set position and size of object for right/left view
						imgViewLeft.setSize((int) leftObjectPosX,
								(int) ObjectPosY, mObjectWidthSet,
								mObjectHeightSet);
						imgViewRight.setSize((int) rightObjectPosX,
								(int) ObjectPosY, mObjectWidthSet,
								mObjectHeightSet);
					}
					break;
				}
				return true;
			}
		});

		// close 3d adjust
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addObjectLinearLayout.setVisibility(View.VISIBLE);
				adjObjectLinearLayout.setVisibility(View.GONE);
			}
		});

		// intent to select new object
		btnAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent ObjectSelectIntent = new Intent(EditObjectView.this,
						ObjectSelectActivity.class);
				// Request code 1 is the one onActivityResult checks for the chosen object.
				startActivityForResult(ObjectSelectIntent, 1);
			}
		});

		// to save as new picture in list
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (objectIsAddtoScreen) {
					// The flag is cleared before saving, and a successful save then finishes the
					// activity.
					objectIsAddtoScreen = false;
					// A failed save keeps the object on screen, so that it can be saved again.
					if (saveBitmapToFile()) ExitIntent();
					else objectIsAddtoScreen = true;
				} else {
					Toast.makeText(getApplication(), R.string.toast_no_new_photo_save, Toast.LENGTH_SHORT).show();
				}
			}
		});

		// show info
		btnInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showInfoDialog();
			}
		});

		// to link w/h in seekbars
		cbxLink.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				AdjLinkWH = isChecked;
			}
		});

		// set seekbar for object width and change adjustment
		final SeekBar seekBarObjectWidth = (SeekBar) findViewById(R.id.seekBarObjectWidth);
		// The width bar is capped at half the view width, the width of one stereo half.
		seekBarObjectWidth.setMax(imgWidth / 2);
		mObjectWidthSet = addOriObjectSize;
		seekBarObjectWidth.setProgress(addOriObjectSize);
		// set seekbar for object height and change adjustment
		final SeekBar seekBarObjectHeight = (SeekBar) findViewById(R.id.seekBarObjectHeight);
		seekBarObjectHeight.setMax(imgHeight);
		mObjectHeightSet = addOriObjectSize;
		seekBarObjectHeight.setProgress(addOriObjectSize);

		seekBarObjectWidth.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// In linked mode one value is used for both width and height, so the object stays
				// square.
				if (AdjLinkWH) {
					mObjectWidthSet = progress;
					mObjectHeightSet = progress;
					// Setting the other bar's progress runs that bar's listener too, which writes
					// the same value back to this bar.
					seekBarObjectHeight.setProgress(progress);
					imgViewLeft.setSize((int) leftObjectPosX, (int) ObjectPosY,
							mObjectWidthSet, mObjectHeightSet);
					imgViewRight.setSize((int) rightObjectPosX,
							(int) ObjectPosY, mObjectWidthSet, mObjectHeightSet);
				} else {
					mObjectWidthSet = progress;
					imgViewLeft.setWidth((int) leftObjectPosX, (int) ObjectPosY,
							mObjectWidthSet);
					imgViewRight.setWidth((int) rightObjectPosX,
							(int) ObjectPosY, mObjectWidthSet);
				}
			}
		});

		seekBarObjectHeight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				if (AdjLinkWH) {
					mObjectWidthSet = progress;
					mObjectHeightSet = progress;
					seekBarObjectWidth.setProgress(progress);
					imgViewLeft.setSize((int) leftObjectPosX, (int) ObjectPosY,
							mObjectWidthSet, mObjectHeightSet);
					imgViewRight.setSize((int) rightObjectPosX,
							(int) ObjectPosY, mObjectWidthSet, mObjectHeightSet);
				} else {
					mObjectHeightSet = progress;
					imgViewLeft.setHeight((int) leftObjectPosX, (int) ObjectPosY,
							mObjectHeightSet);
					imgViewRight.setHeight((int) rightObjectPosX,
							(int) ObjectPosY, mObjectHeightSet);
				}
			}
		});

		// -- 3D EFFECT
		SeekBar seekBarEffect = (SeekBar) findViewById(R.id.seekBarEffect);
		// Bar progress p stands for effect p - maxEffect, so progress maxEffect is the zero point;
		// with maxEffect 16 the bar runs 0..32.
		seekBarEffect.setMax(maxEffect * 2);
		seekBarEffect.setProgress(mEffectSet + maxEffect);

		seekBarEffect.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// if effect > 1/10 width then set maximum else nothing
				if (Math.abs(mEffectSet) > (mObjectWidthSet / 10)) {
					if(mEffectSet > 0) {
						mEffectSet = mObjectWidthSet / 10;
					}else{
						mEffectSet = -mObjectWidthSet / 10;
					}
					Toast.makeText(getApplication(),
							R.string.toast_3d_effect_adjust, Toast.LENGTH_SHORT)
							.show();
					// Moving the bar also fires onProgressChanged, which applies the same value
					// again; the lines after it set the right copy directly as well.
					seekBar.setProgress(mEffectSet + maxEffect);
					rightObjectPosX = leftObjectPosX + (imgWidth / 2)
							- mEffectSet;
					imgViewRight.setSize((int) rightObjectPosX,
							(int) ObjectPosY, mObjectWidthSet, mObjectHeightSet);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				mEffectSet = progress - maxEffect;

				// For imgWidth 800, left 50 and effect 10, the right copy lands at 50 + 400 - 10 =
				// 440, so a positive effect moves it toward the left copy.
				rightObjectPosX = leftObjectPosX + (imgWidth / 2) - mEffectSet;
				imgViewLeft.setSize((int) leftObjectPosX, (int) ObjectPosY,
						mObjectWidthSet, mObjectHeightSet);
				imgViewRight.setSize((int) rightObjectPosX, (int) ObjectPosY,
						mObjectWidthSet, mObjectHeightSet);
			}
		});

		// Undo clears the object and its position and size, puts the panels back to add mode and
		// hides the rotate button. The rotation total and the effect value are left unchanged.
		btnUndo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// set for default object position, set adjust values to
				// default/empty
				leftObjectPosX = 0F;
				rightObjectPosX = imgWidth / 2;
				ObjectPosY = imgHeight / 2;
				imgViewLeft.setBackgroundResource(R.drawable.empty);
				imgViewRight.setBackgroundResource(R.drawable.empty);

				objectIsAddtoScreen = false;
				mObjectWidthSet = addOriObjectSize;
				mObjectHeightSet = addOriObjectSize;
				seekBarObjectWidth.setProgress(mObjectWidthSet);
				seekBarObjectHeight.setProgress(mObjectHeightSet);
				addObjectLinearLayout.setVisibility(View.VISIBLE);
				adjObjectLinearLayout.setVisibility(View.GONE);
				// make touch button invisible
				btnTouchAdjView.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Sizes the drawing view from the screen and sets the starting object positions and effect
	 * range; it must run before any bitmap or seek bar setup.
	 */
	private void initData() {
		mBitmapPaint = new Paint(Paint.DITHER_FLAG);
		// get dimension of screen
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		// get screen width & height, calculate imageview size
		mScrWidth = displayMetrics.widthPixels;
		mScrHeight = displayMetrics.heightPixels;

		// The drawing view takes four fifths of the screen width and the full height; for a 1000
		// by 600 screen that is 800 by 600.
		this.imgWidth = mScrWidth * 4 / 5;
		imgHeight = mScrHeight;
		leftObjectPosX = 0F;
		// The right copy starts one pixel past the centre line.
		rightObjectPosX = (imgWidth / 2) + 1;
		ObjectPosY = imgHeight / 2;
		maxEffect = (int) (imgWidth * maxEffectFactor);
		this.mResIDSel = R.drawable.empty;
	}

	/**
	 * Builds the on-screen background. It decodes the photo at reduced size, stretches it to
	 * exactly imgWidth by imgHeight, copies it onto a fresh drawing bitmap and draws the centre
	 * line. The object copies are separate views above it and are never drawn into this bitmap.
	 */
	public void setBitmaptoCanvas() {
		try {
			// set a background resource
			Bitmap decodedBitmap = decodeSampledBitmapFromFile(pathPicture,
					maxPictureWidth, maxPictureHeight, Bitmap.Config.RGB_565);
			if (alteredBitmap != null) {
				alteredBitmap.recycle();
				alteredBitmap = null;
			}
			// The scale ignores the photo's aspect ratio, so the background always fills the view.
			alteredBitmap = Bitmap.createScaledBitmap(decodedBitmap, imgWidth,
					imgHeight, true);

			decodedBitmap.recycle();
			// A separate bitmap is made so the canvas can draw the line without touching
			// alteredBitmap.
			Bitmap sourceBitmapDraw = Bitmap.createBitmap(imgWidth, imgHeight,
					Bitmap.Config.RGB_565);

			canvas = new Canvas(sourceBitmapDraw);
			imageDraw.setImageBitmap(sourceBitmapDraw);
			canvas.drawBitmap(alteredBitmap, 0, 0, mBitmapPaint);

			// draw line to see center position
			Paint paint = new Paint();
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.RED);
			paint.setStrokeWidth(5);
			// The line at half the view width marks the border between the left and right stereo
			// halves.
			canvas.drawLine(imgWidth / 2, 0, imgWidth / 2, imgHeight, paint);

		} catch (Exception e) {
			// Any decode or scale error, including a file that cannot be read, closes the activity
			// after a message.
			e.printStackTrace();
			Toast.makeText(this, R.string.toast_no_picture_read, Toast.LENGTH_LONG).show();
			finish();
		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 from the add button is handled, and only a result that is not
		// R.drawable.empty changes the screen.
		if (requestCode == 1) {
			mResIDSel = data.getIntExtra("ResIDSel", R.drawable.empty);

			if (mResIDSel != R.drawable.empty) {
				// switch layout
				imgViewLeft.setBackgroundResource(mResIDSel);
				imgViewRight.setBackgroundResource(mResIDSel);
				objectIsAddtoScreen = true;
				addObjectLinearLayout.setVisibility(View.GONE);
				adjObjectLinearLayout.setVisibility(View.VISIBLE);
				btnTouchAdjView.setVisibility(View.VISIBLE);

				// set position and size of object for right/left view
				leftObjectPosX = 0F;
				rightObjectPosX = (imgWidth / 2) + 1;
				ObjectPosY = imgHeight / 2;
				imgViewLeft.setSize(0, imgHeight / 2, mObjectWidthSet, mObjectHeightSet);
				imgViewRight.setSize((imgWidth / 2) + 1, imgHeight / 2,	mObjectWidthSet, mObjectHeightSet);
				
				Toast.makeText(this, R.string.toast_add_object_info, Toast.LENGTH_LONG).show();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

    @Override
    public void onBackPressed() {
		ExitIntent();
		super.onBackPressed();
	}
    
    private void ExitIntent(){
		// Leaving the activity from both the back button and a successful save goes through here.
		finish();
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * These gesture callbacks do nothing and return false; moving and rotating are handled by the
	 * view touch listeners in onCreate.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that reach the activity itself, outside the views with their own listeners, go
		// to the gesture detector.
		return mygesture.onTouchEvent(event);
	}

	/**
	 * Last finger position on the drawing view, updated on each move so the object moves by the
	 * change since the previous event.
	 */
	private float firstPosX, firstPosY;

	/**
	 * Picks the smaller of the rounded height and width ratios when the image is larger than
	 * requested, else 1. A 4000 by 3000 photo against 1920 by 1080 gives round(2.78) = 3 and
	 * round(2.08) = 2, so 2 is used.
	 */
	private int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
			// Calculate ratios of height and width to requested height and
			// width
			final int heightRatio = Math.round((float) height
					/ (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			// Choose the smallest ratio as inSampleSize value
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	/**
	 * Decodes in two passes: the first reads only the dimensions to choose inSampleSize, the
	 * second reads the pixels at that reduced size.
	 */
	public Bitmap decodeSampledBitmapFromFile(String picturePath,
			int reqWidth, int reqHeight, Bitmap.Config prefConfig) {
		// First decode with inJustDecodeBounds=true to check dimensions
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(picturePath, options);

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth,	reqHeight);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		// With a null config the decoder keeps its default format; the save step relies on this,
		// while the screen path asks for RGB_565.
		if (prefConfig != null)
			options.inPreferredConfig = prefConfig;
		return BitmapFactory.decodeFile(picturePath, options);
	}

	// save modified picture to file
	private boolean saveBitmapToFile() {
		// The new name is built from the current time with a fixed US locale, so the digits do not
		// depend on the device language; the extension comes from SettingData.mPhotoFormat.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
		String pictureName = "IMG_3D_" + timeStamp + SettingData.mPhotoFormat;

		// keep folder location, change image name
		int index = pathPicture.lastIndexOf(File.separator) + 1;
		// Everything up to and including the last separator is kept, so the new file goes into the
		// same folder as the source.
		String path = pathPicture.substring(0, index);
		File pictureFile = getOutputMediaFile(path + pictureName);
        if (pictureFile == null) {
        	Toast.makeText(this, R.string.toast_no_SDCard, Toast.LENGTH_LONG).show();
            return false;
        }
        
        try (FileOutputStream fos = new FileOutputStream(pictureFile)) {
            
            // The source is decoded again under the same limits instead of reusing the stretched
            // screen copy, so the saved picture keeps the photo's own aspect ratio.
            Bitmap orgBitmap = decodeSampledBitmapFromFile(pathPicture, maxPictureWidth, maxPictureHeight, null);
            int orgW = orgBitmap.getWidth(), orgH = orgBitmap.getHeight();
            // The decoded bitmap is copied onto a new ARGB_8888 bitmap so the canvas has a bitmap
            // it can draw on.
            Bitmap temp_bitmap = Bitmap.createBitmap(orgW, orgH, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(temp_bitmap); //to edit original picture
            canvas.drawBitmap(orgBitmap, 0, 0, mBitmapPaint);
            orgBitmap.recycle();
            
            //get relation between view size to actual picture size
            float relationWidth = (float)orgW / (float)imgWidth;
            float relationHeight = (float)orgH / (float)imgHeight;
            
            // View positions are scaled to picture pixels: with orgW 2000 and imgWidth 800 the
            // ratio is 2.5, so a left position of 40 becomes 100.
            int objLPosX = (int)(leftObjectPosX * relationWidth);
            int objRPosX = (int)(rightObjectPosX * relationWidth);
            int objPosY = (int)(ObjectPosY * relationHeight);
            
            //create 2 objects (left / right) and handle them as bitmap and copy to original image
            Resources res = getResources();
            // The object image is read from the raw resource of the chosen drawable id, so its
            // pixel size is the resource's own size, not the on-screen size.
            InputStream objectStream = res.openRawResource(mResIDSel);
			BitmapDrawable bmpDraw = new BitmapDrawable(res, objectStream);
            Bitmap addObjectBitmap = bmpDraw.getBitmap(); //get resource picture as bitmap
            objectStream.close();
    		
    		Matrix TransformLeft = new Matrix();
    		Matrix TransformRight = new Matrix();
    		
    		int objBitmapWidth = addObjectBitmap.getWidth();
    		int objBitmapHeight = addObjectBitmap.getHeight();
    		
    		// The scale turns the on-screen size into picture pixels relative to the object
    		// bitmap: width 200 times 2.5 over a 250-pixel bitmap gives 2.0.
    		float ScaleWidth = mObjectWidthSet * relationWidth / objBitmapWidth;
    		float ScaleHeight = mObjectHeightSet * relationHeight / objBitmapHeight;
    		
    		//set transformation matrix for left object, rotate and scale object at middle / translate to position
    		TransformLeft.postRotate(lastRotateAngle,objBitmapWidth/2,objBitmapHeight/2);
    		// Post operations run in order: first a rotation about the bitmap centre, then a scale
    		// about the origin, then a move to the target point.
    		TransformLeft.postScale(ScaleWidth, ScaleHeight);
    		TransformLeft.postTranslate(objLPosX, objPosY);
    		
    		//set transformation matrix for right object, rotate and scale object at middle / translate to position
    		TransformRight.postRotate(lastRotateAngle,objBitmapWidth/2,objBitmapHeight/2);
    		TransformRight.postScale(ScaleWidth, ScaleHeight);
    		TransformRight.postTranslate(objRPosX, objPosY);
    		
    		//draw transformed objects to current bitmap
    		canvas.drawBitmap(addObjectBitmap, TransformLeft, null);
    		// Both copies use the same bitmap, angle and scale and differ only in their x
    		// translation.
    		canvas.drawBitmap(addObjectBitmap, TransformRight, null);
    		addObjectBitmap.recycle();
    		
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
            // The output is written as JPEG at quality 90.
            temp_bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.close();
            temp_bitmap.recycle();
    		Toast.makeText(this, R.string.toast_new_photo_save, Toast.LENGTH_LONG).show();
    		// This static flag on GalleryActivity records that a new photo was written.
    		GalleryActivity.isNewPhotoSaved = true;
    		// Size, angle and positions go back to their starting values after a save; the effect
    		// value is not reset here.
    		resetAdjustValues();
    		return true;
        } catch (Exception e) {
        	e.printStackTrace();
        	// No partial file is left, and the user is told.
        	pictureFile.delete();
        	Toast.makeText(this, R.string.toast_no_SDCard, Toast.LENGTH_LONG).show();
        	return false;
        }
	}

    /**
     * Returns a File for the given path and deletes any file already there, so the new picture
     * replaces an older one with the same name.
     */
    private File getOutputMediaFile(String tmpPath) {
        File mediaFile = new File(tmpPath);

       	if(mediaFile.exists()){
       		mediaFile.delete();
		}
        return mediaFile;
    }
    
    /**
     * Shows a dark-themed info dialog; its close button has an empty handler, so the dialog only
     * dismisses itself.
     */
    private void showInfoDialog(){
    	new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_DARK)
    	.setTitle(R.string.alert_dialog_add_object_view_title)
    	.setMessage(R.string.alert_dialog_add_object_view_msg)
    	.setNeutralButton(R.string.alert_dialog_close, new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int which) { 
           	}
    	})
    	.show();
    }
    
    /**
     * Puts size, rotation and positions back to the values a new object starts with, matching
     * those set in initData and onActivityResult.
     */
    private void resetAdjustValues(){
		mObjectWidthSet = addOriObjectSize;
		mObjectHeightSet = addOriObjectSize;
		lastRotateAngle = 0;
		leftObjectPosX = 0F;
		rightObjectPosX = (imgWidth / 2) + 1;
		ObjectPosY = imgHeight / 2;
    }
}
