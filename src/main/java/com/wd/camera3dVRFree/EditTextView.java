/*
 * Lets the user place one line of text twice on a photo, one copy in each half, drag the pair, and
 * save the result as a new file. onCreate reads the picture path from the intent. initData sizes a
 * screen-based working bitmap. setBitmaptoCanvas decodes the photo into the static alteredBitmap,
 * which stays text-free while canvas draws onto a separate bitmap shown in imageDraw. The add-text
 * dialog sets the text, size, colour and valTextEffect and draws the pair; dragging moves it, and
 * undo repaints the clean copy. Saving decodes the photo again and redraws the text at positions
 * scaled up from the working bitmap.
 */
package com.wd.camera3dVRFree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class  EditTextView extends Activity implements OnGestureListener {
	/**
	 * Upper bounds passed to decodeSampledBitmapFromFile both for the screen copy and for the
	 * saved copy; onCreate sets them to 1920 and 1080.
	 */
	private int maxPictureWidth=0, maxPictureHeight=0;
	private String pathPicture;
	private ImageView imageDraw;
	private  Button btnUndo;
	/**
	 * Text-free copy of the photo at exactly imgWidth by imgHeight; every redraw first paints it
	 * over canvas, which wipes earlier text and the dialog's frame. Being static it outlives the
	 * activity, which is why setBitmaptoCanvas recycles the old one before replacing it.
	 */
	private static Bitmap alteredBitmap;
	/**
	 * Draws into the bitmap that imageDraw displays, never into alteredBitmap, so the clean copy
	 * stays available for repaints.
	 */
	private Canvas  canvas;
	private GestureDetector mygesture;

	/**
	 * Set when text is drawn and cleared by undo or at the start of a save; it gates both dragging
	 * and saving.
	 */
	private boolean  textIsAddtoScreen=false;
	private  Paint  mBitmapPaint, textPaint;
	private  String strAddText;
	private final int  Max_TextSize=100, Min_TextSize=25;
	private  int valTextSize=40, imgWidth, imgHeight;
	/**
	 * Max_TextEffect is recomputed in initData; valTextEffect runs from -Max_TextEffect to
	 * Max_TextEffect through the effect seek bar and sets how far the gap between the two copies
	 * falls short of half the width.
	 */
	private  int Max_TextEffect=10, valTextEffect=1;
	private final float maxEffectFactor=0.02F;
	private int valTextColor=Color.BLACK;
	/**
	 * Baselines of the two copies in working-bitmap pixels; saveBitmapToFile scales them to the
	 * saved image's size.
	 */
	private float leftTextPosX=0, rightTextPosX=0, TextPosY=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Window window =getWindow();
		// Window features must be requested before setContentView, so this has to come before the
		// layout is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
	                      WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		maxPictureWidth =1920;
		maxPictureHeight = 1080;
		setContentView(R.layout.imageedit_addtext);
		imageDraw = (ImageView) findViewById(R.id.imageView_addText);
		btnUndo = (Button)findViewById(R.id.button_undo);
		Button btnAddText = (Button)findViewById(R.id.button_addText_add);
		Button btnSave = (Button)findViewById(R.id.button_addText_save);
		Button btnInfo = (Button)findViewById(R.id.button_addText_info);
		btnUndo.setVisibility(View.GONE);
		// The launching intent must carry extras holding picPath, the file being edited; the path
		// is used again when saving to choose the output folder.
		Bundle bundle = this.getIntent().getExtras(); 
		pathPicture = bundle.getString("picPath");
		mygesture = new GestureDetector(this,this); 
		// initData must run first, because setBitmaptoCanvas needs imgWidth, imgHeight and
		// mBitmapPaint.
		initData();
		setBitmaptoCanvas();

//#################################mainly for sliding effect of TextView at the Canvas ###################################		
		imageDraw.setOnTouchListener( new OnTouchListener() {
		    @Override
		    public boolean onTouch(View v, MotionEvent event) {
		    	// Only move events act, but returning true for every event, ACTION_DOWN included,
		    	// keeps the rest of the gesture coming to this listener.
		    	switch (event.getAction() & MotionEvent.ACTION_MASK) {
		    	case MotionEvent.ACTION_MOVE: 
		    		if (textIsAddtoScreen) {
			    		float x = event.getX(), y = event.getY();  //all based on the coordinate of imageView ( image coordinate) 		    			
		    			x=x-10;     //-10 is to keep value on the safe region !!
		    			// Left-half case: with imgWidth 1024 and valTextEffect 5, a raw x of 210
		    			// becomes 200, placing the left copy at 200 and the right copy at
		    			// 200+512-5=707; x must lie above 0 and the effect and below 412.
		    			if (x < imgWidth/2 -100  &&  x > 0  &&  x > valTextEffect) {
		    				leftTextPosX=x;
		    				rightTextPosX=x+imgWidth/2-valTextEffect;
		    				TextPosY= y;
		    				// Painting the clean copy first erases the previous position before
		    				// both copies are drawn again.
		    				canvas.drawBitmap(alteredBitmap, 0, 0, mBitmapPaint);
							canvas.drawText(strAddText, leftTextPosX, TextPosY, textPaint);
							canvas.drawText(strAddText, rightTextPosX, TextPosY, textPaint);
							v.invalidate();
		    			}
		    			// Right-half case, where the finger places the right copy: with the same
		    			// numbers, x 700 gives left 188 and right 695, keeping the spacing of 507.
		    			// A touch between the two ranges moves nothing.
		    			if (x < imgWidth-100  &&  x>imgWidth/2  &&  x > imgWidth/2 + valTextEffect) {
		    				leftTextPosX=x- imgWidth/2;
		    				rightTextPosX=x-valTextEffect; 
		    				TextPosY= y;
		    				canvas.drawBitmap(alteredBitmap, 0, 0, mBitmapPaint);
							canvas.drawText(strAddText, leftTextPosX, TextPosY, textPaint);
							canvas.drawText(strAddText, rightTextPosX, TextPosY, textPaint);
							v.invalidate();
		    			}
		    		}
		    		break;
		        }
		    	return true;
		    }
		  });
		
		
		btnUndo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Restores the text-free image; strAddText and the positions are kept, but saving
				// is refused because the flag is cleared.
				canvas.drawBitmap(alteredBitmap, 0, 0, mBitmapPaint);
				btnUndo.setVisibility(View.GONE);
				textIsAddtoScreen = false;
				imageDraw.invalidate();			
			} });		
		
		btnAddText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				showAddTextDialog();
			}  });
		
		btnSave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// The flag is cleared before saving, so a second tap cannot save the same text
				// again; a failed save sets it back, so that the text can be saved again.
				if (textIsAddtoScreen) {
				textIsAddtoScreen=false;
				if (saveBitmapToFile( )) ExitIntent();
				else textIsAddtoScreen=true;
				}
				else{ Toast.makeText(getApplication(), R.string.toast_no_new_photo_save, Toast.LENGTH_SHORT).show(); }
			} });
		
		btnInfo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				showInfoDialog();
			}  });
		
	}

	private void initData() {
		mBitmapPaint = new Paint(Paint.DITHER_FLAG);
		textPaint=new Paint();
		textPaint.setColor(valTextColor);
		textPaint.setStyle(Style.FILL);
		textPaint.setTextSize(valTextSize);
		textPaint.setTextAlign(Paint.Align.LEFT);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int viewWidth = metric.widthPixels;
		int viewHeight = metric.heightPixels;
		// With a 1280-pixel-wide screen, imgWidth is 1024 and Max_TextEffect becomes
		// (int)(1024*0.02)=20.
		imgWidth=(viewWidth*4/5);   imgHeight=viewHeight;  // to load the smaller image into memory
		Max_TextEffect = (int) (imgWidth * maxEffectFactor) ;
	}

	public void setBitmaptoCanvas() {
		try {
			Bitmap bmTemp;
			// Decoded with downsampling near 1920x1080 in RGB_565, then stretched to exactly
			// imgWidth by imgHeight, so the on-screen image does not keep the photo's aspect
			// ratio.
			bmTemp = decodeSampledBitmapFromFile(pathPicture,maxPictureWidth, maxPictureHeight, Bitmap.Config.RGB_565);
			if (alteredBitmap != null) {
				alteredBitmap.recycle();
				alteredBitmap = null;
			}
			alteredBitmap = Bitmap.createScaledBitmap(bmTemp,imgWidth, imgHeight, true);
			bmTemp.recycle();
			Bitmap bmp =  Bitmap.createBitmap(imgWidth,imgHeight,Bitmap.Config.RGB_565);
			canvas = new Canvas(bmp);		
			imageDraw.setImageBitmap(bmp);
			canvas.drawBitmap(alteredBitmap, 0, 0, mBitmapPaint); 
		} catch (Exception e) { e.printStackTrace();
			Toast.makeText(this, R.string.toast_no_picture_read, Toast.LENGTH_LONG).show();
			finish(); }
	}

	public void onBackPressed() {  
		ExitIntent(); 
		super.onBackPressed();  }
	
	private void  ExitIntent(){
	    finish();
		
	}
	
	/**
	 * The dialog's controls write straight into the activity fields while they move, so size,
	 * effect and colour persist even on cancel; they reach textPaint only when OK is pressed.
	 */
	private void showAddTextDialog() {
		LayoutInflater factory = LayoutInflater.from(this);
		final View textEntryView = factory.inflate(R.layout.alertdialog_addtext, null);
		new AlertDialog.Builder(EditTextView.this ,AlertDialog.THEME_HOLO_DARK)
		.setTitle(R.string.alert_dialog_text_entry)						
		.setView(textEntryView)			
		.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() { 
			  public void onClick(DialogInterface dialog, int whichButton) {   	
				    textPaint.setColor(valTextColor);	
				    textPaint.setTextSize(valTextSize); 					    
					EditText editText = (EditText)textEntryView.findViewById(R.id.edittext_add);				
					strAddText = editText.getText().toString();
					Paint p=new Paint(); p.setColor(Color.CYAN); p.setStyle(Style.STROKE); p.setStrokeWidth(3);
					// Cyan frame around the text band, from half height minus the size down to
					// half height plus half the size; it is drawn on the working canvas only and
					// disappears at the next drag or undo.
					canvas.drawRect(1, imgHeight/2 - valTextSize, imgWidth-3, imgHeight/2 + valTextSize/2, p);
					// Both branches place the copies at valTextEffect and half the width, so their
					// gap is half the width minus the effect; only a zero or negative effect also
					// lowers the baseline, e.g. effect -10 puts it at half height plus 10.
					if (valTextEffect>0) {
						leftTextPosX = valTextEffect;
						rightTextPosX = imgWidth / 2 ;
						TextPosY =  imgHeight / 2;
					}
					else {
						leftTextPosX = valTextEffect;
						rightTextPosX = imgWidth / 2 ;
						TextPosY =  imgHeight / 2 - valTextEffect;
					}	
					canvas.drawText(strAddText, leftTextPosX, TextPosY, textPaint);
					canvas.drawText(strAddText, rightTextPosX, TextPosY, textPaint);						
					btnUndo.setVisibility(View.VISIBLE);
					textIsAddtoScreen = true;
					imageDraw.invalidate();	  }})				
		.setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
			 public void onClick(DialogInterface dialog, int whichButton) { }          
		}).show();
			
		final TextView sizeText = (TextView) textEntryView.findViewById(R.id.addtext_size);		
		final EditText editText_add = (EditText) textEntryView.findViewById(R.id.edittext_add);
		editText_add.setTextColor(valTextColor);
		editText_add.setOnEditorActionListener(new TextView.OnEditorActionListener() {   				  
				   @Override      
				   public boolean onEditorAction(TextView v, int actionID, KeyEvent event) { 
				    // On Enter the keyboard is hidden and then forced back at once; returning
				    // false leaves the event to the default handling.
				    if (event != null&&(event.getKeyCode()==KeyEvent.KEYCODE_ENTER)) {  
				        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
				        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);  
				        imm.showSoftInput(editText_add, InputMethodManager.SHOW_IMPLICIT | InputMethodManager.SHOW_FORCED); 
				        }				    
				       return false;  }  });	
		

  //###################################### Prepare for get  'textSize' from SeekBar ####################################				
		final SeekBar seekBar_Text = (SeekBar) textEntryView.findViewById(R.id.seekBar_textsize);
		// Progress 0 to 100 plus Min_TextSize gives sizes 25 to 125; the default size 40 starts at
		// progress 15.
		seekBar_Text.setMax(100);
		seekBar_Text.setProgress(valTextSize - Min_TextSize);
		seekBar_Text.setOnSeekBarChangeListener( new OnSeekBarChangeListener() {
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Keeps the effect at most a third of the size by raising the size: effect 15 with
				// size 40 (40/3 = 13) becomes size 45 at progress 20.
				if (Math.abs(valTextEffect) > valTextSize / 3 ) {
					valTextSize=3 * Math.abs(valTextEffect);
					Toast.makeText(getApplication(), R.string.toast_text_size_adjust , Toast.LENGTH_SHORT).show();
					seekBar.setProgress(valTextSize - Min_TextSize);
				}
			}
			public void onStartTrackingTouch(SeekBar seekBar) {	 }
			public void onProgressChanged(SeekBar seekBar, int progress,  boolean fromUser) {		
				valTextSize=progress+Min_TextSize;
				sizeText.setText(   "Size: "+ valTextSize ); 
			}  });
		
		
   //################ Prepare for get 3D effect 'valTextEffect' from SeekBar ##################
		final SeekBar seekBar_Effect = (SeekBar) textEntryView.findViewById(R.id.seekBar_effect);
		// Centres zero on the bar: with Max_TextEffect 20 the bar spans 0 to 40, progress 20 means
		// no effect, and the default effect 1 starts at 21.
		seekBar_Effect.setMax(2 * Max_TextEffect);  
		seekBar_Effect.setProgress(valTextEffect+Max_TextEffect);		
		seekBar_Effect.setOnSeekBarChangeListener( new OnSeekBarChangeListener() {
			public void onStopTrackingTouch(SeekBar seekBar) {   
				 // Here the effect is clamped instead of the size: size 40 with effect 20 gives 13
				 // and progress 33, and a negative effect becomes -13.
				 if (Math.abs(valTextEffect) > valTextSize/3) {
				  if (valTextEffect>0) valTextEffect=valTextSize/3;
				  else valTextEffect=-valTextSize/3;
				  Toast.makeText(getApplication(), R.string.toast_3d_effect_adjust , Toast.LENGTH_SHORT).show();
				  seekBar.setProgress(valTextEffect+Max_TextEffect);
			}  }
			public void onStartTrackingTouch(SeekBar seekBar) {	 }
			public void onProgressChanged(SeekBar seekBar, int progress,  boolean fromUser) {	
				valTextEffect=progress-Max_TextEffect;
			}  });
		
		
		//############### Prepare for get 'color' from ColorPickerImageView ##################
		final ColorPickerImageView colorPicker=(ColorPickerImageView)textEntryView.findViewById(R.id.imageViewColorPicker);
		colorPicker.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				float x = event.getX();   // no moving out limit
				// Only drag moves pick a colour; the colour returned for x previews in the entry
				// field and is stored for OK to apply to textPaint.
				if (event.getAction()==MotionEvent.ACTION_MOVE) {
						int selectColor = colorPicker.interpColor(x);	
						editText_add.setTextColor(selectColor);
						valTextColor=selectColor;
				}
				return true;
			}
		});	
	} 
	
	 @Override
	 public boolean onTouchEvent(MotionEvent event){	              
	       // Touches outside the image view go to the gesture detector, whose callbacks below do
	       // nothing and report every event as unhandled.
	       return mygesture.onTouchEvent(event);
	   }	 
		
	 public boolean onCreateOptionsMenu(Menu menu) {
			return true;
	 }

	 @Override
	 public boolean onDown(MotionEvent e) {
		return false;
	 }
	
	 @Override
	 public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) { return false; }
	
	 @Override
	 public void onLongPress(MotionEvent e) { }
	
	 @Override
	 public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			return false;
	 }

	 @Override
	 public void onShowPress(MotionEvent e) { }

	 @Override
	 public boolean onSingleTapUp(MotionEvent e) {
		return false;
	 }

//============================ for getting an image bitmap which supports canvas editing ==================================
	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,  int reqHeight) {		
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;	
		// Example: a 4000x3000 photo against 1920x1080 gives heightRatio round(2.78)=3 and
		// widthRatio round(2.08)=2, so 2 is used and the decode yields 2000x1500. A photo within
		// both bounds keeps 1.
		if (height > reqHeight  ||  width > reqWidth) {
			// Calculate ratios of height and width to requested height and width
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			// Choose the smallest ratio as inSampleSize value, this guarantees a final image
			// with both dimensions larger than or equal to the requested height and width.
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}	
		return inSampleSize;
	}		
	
	/**
	 * The bounds-only pass fills outWidth and outHeight without allocating pixels; a null config
	 * leaves the decoder's default pixel format.
	 */
	public static Bitmap decodeSampledBitmapFromFile(String pathFile, int reqWidth, int reqHeight, Bitmap.Config config) {	
		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pathFile, options);	
		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);	
		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		if (config!=null)  options.inPreferredConfig=config;
		return BitmapFactory.decodeFile(pathFile, options);
	}
	
 //=======================  To save the edited Photo ==============================================	
	private boolean saveBitmapToFile( ){
		// Locale.US keeps the timestamp in ASCII digits whatever the device locale.
		String timeStamp=new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
		String pictureName="IMG_3D_"+timeStamp+SettingData.mPhotoFormat;
		// Keeps everything up to and including the last separator, so the new file lands beside
		// the source picture.
		String pathCurrentDir=pathPicture.substring(0, pathPicture.lastIndexOf(File.separator)+1 );
		String imgSavedPath=pathCurrentDir+pictureName;
		File pictureFile = getOutputMediaFile(imgSavedPath);
		if (pictureFile == null){  Toast.makeText(this, R.string.toast_no_SDCard, Toast.LENGTH_LONG).show(); return false;  }	
		try (FileOutputStream fos = new FileOutputStream(pictureFile)) {
	   //################### Reopen the image_File by tailing / recover the original big image #############
			Bitmap  imgSavedBit = decodeSampledBitmapFromFile(pathPicture, maxPictureWidth, maxPictureHeight,null); 
			int    newImgWidth = imgSavedBit.getWidth(), newImgHeight=imgSavedBit.getHeight();
			// The two axes are scaled separately because the working bitmap was stretched.
			// Example: decoded 2000x1500 against 1024x720 gives ratios 1.95 and 2.08; a baseline
			// at 360 maps to 750, and size 40 becomes 83 via the height ratio.
			float  ratioX=(float)newImgWidth/imgWidth,  ratioY=(float)newImgHeight/imgHeight;
			int    newStartX = (int)(leftTextPosX*ratioX),  newStartY = (int)(TextPosY*ratioY);
			int    newEndX = (int)(rightTextPosX*ratioX);			
			Bitmap newSavedBit = Bitmap.createBitmap(newImgWidth, newImgHeight, Bitmap.Config.ARGB_8888 );
			Canvas newCanvas=new Canvas(newSavedBit);
			newCanvas.drawBitmap(imgSavedBit, 0, 0, mBitmapPaint);
			imgSavedBit.recycle();
			int newText_Size=(int) (valTextSize * ratioY); 
			Paint newTextPaint=new Paint();
			newTextPaint.setColor(valTextColor);	
			newTextPaint.setStyle(Style.FILL);
			newTextPaint.setTextSize(newText_Size);
			newTextPaint.setTextAlign(Paint.Align.LEFT);
			newCanvas.drawText(strAddText, newStartX, newStartY, newTextPaint);
			newCanvas.drawText(strAddText, newEndX, newStartY, newTextPaint);
			newCanvas.save(Canvas.ALL_SAVE_FLAG);
			newCanvas.restore();	
		//================================= save the new image_bitmap into file ==================================						
			newSavedBit.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			fos.close();
			newSavedBit.recycle();
			Toast.makeText(this, R.string.toast_new_photo_save, Toast.LENGTH_LONG).show();
			// Static flag on GalleryActivity, set only after the file has been written.
			GalleryActivity.isNewPhotoSaved=true;		
			return true;
		}catch (Exception e) { e.printStackTrace();
			// No partial file is left, and the user is told.
			pictureFile.delete();
			Toast.makeText(this, R.string.toast_no_SDCard, Toast.LENGTH_LONG).show();
			return false; } 
	}
	
	private  File  getOutputMediaFile(String imgSavedPath){
		File mediaFile = new File(imgSavedPath);
		// Any existing file with the same timestamped name is deleted before the stream is opened.
		if (mediaFile.exists())  mediaFile.delete();
		return mediaFile;
	}


	//=======================  AlertDialog to present information to user =====================================
	private void showInfoDialog() {
		new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_DARK)
		.setTitle(R.string.alert_dialog_edit_text_view_title)
		.setMessage(R.string.alert_dialog_edit_text_view_msg)
		.setNeutralButton(R.string.alert_dialog_close, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton){ } }
		).show();
	}
	

}
