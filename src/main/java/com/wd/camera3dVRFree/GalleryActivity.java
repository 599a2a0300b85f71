package com.wd.camera3dVRFree;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.media.ExifInterface;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.vrtoolkit.cardboard.CardboardActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class GalleryActivity extends CardboardActivity implements SensorEventListener {

    /**
     * Static, so the position is shared by all instances in the process. onPostExecute resets it
     * to 0 after each load.
     */
    private static int imagePosition = 0;
    private static final int ThumbnailWIDTH = 1;
    private static final int ThumbnailHEIGHT = 1;
    private ImageAdapter imgAdapter;
    private ImageView imageViewBig;

    /**
     * This flag is set from outside this class and read once in onResume to trigger a reload.
     */
    public static boolean isNewPhotoSaved = false;
    // Filled by the loading task's thread and read on the UI thread.
    private List<LoadImage> fileNameList = Collections.synchronizedList(new ArrayList<LoadImage>());
    int imgMaxWidth;
    int imgMaxHeight;
    private Animation anim;
    private CardboardOverlayView overlayView;
    private String mediaStorageDirPath;
    private String picturesDirPath;
    private String lastStringBeforeCountDownLeft;

    //for accelerometer & magnetore sensor compass functions
    private SensorManager mSensorManager;
    private Sensor aSensor;
    private Sensor mSensor;

    private static final int SENSOR_OFFSET_EXIT = 25;  //degree value, used for exit
    private static final int SENSOR_OFFSET = 8;  //degree value, used to filter jitter
    private float mLastZ;     //previous orientation compass value
    private float mActZ;       //latest orientation compass value

    private int statusExit = 0;      // for exit function
    private int counterExit = 0;     // for exit

    private int continousTriggerCount;  //counter for continuous press on the button
    private int triggerGap;           //counter for a interval

    private Timer updateTimer;     //timer for exit and trigger functions


    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_activity);
        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        // Initialize Google AdMob
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        overlayView = (CardboardOverlayView) findViewById(R.id.overlay_gallery);  //for VR Toast
        // With this off, only the Cardboard trigger counts, not a screen tap.
        setConvertTapIntoTrigger(false);  //to prevent tap screen as trigger(VR)

        // This default applies only when the intent has no extras. With extras, a missing
        // "GalleryType" reads as 0, matching neither branch below.
        int pictureType = 2;  //1: 3D_TV_Gallery; 2: 3D_Phone_Gallery

        //Get passed parameters, if any
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mediaStorageDirPath = extras.getString("3DPicturesDirPath");
            pictureType = extras.getInt("GalleryType");
        } else {

            mediaStorageDirPath = StartUpActivity.mediaStorageDirPath;
        }

        //pictureType = 1 ---> 3D_TV gallery
        if (pictureType == 1) {
            picturesDirPath = mediaStorageDirPath + File.separator + "3D_TV" + File.separator;
        }
        //pictureType = 2 ---> 3D_PHONE gallery
        if (pictureType == 2) {
            picturesDirPath = mediaStorageDirPath + File.separator + "3D_PHONE" + File.separator;
        }

        // Locate the GridView
        GridView gridView = (GridView) findViewById(R.id.picture_grid);

        // Locate the big ImageView
        imageViewBig = (ImageView) findViewById(R.id.imageViewBig);

        //Load images on background task
        new AsyncLoadedImage().execute();

        // Pass a reference to this Activity instance
        imgAdapter = new ImageAdapter(this);
        gridView.setAdapter(imgAdapter);

        // Set VR mode images
        imgMaxWidth = 600;
        imgMaxHeight = 300;

        //layout of relative layout
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.layout_gellery);
        RelativeLayout.LayoutParams myParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        //parameters can be changed here, be set in SettingData
        myParams.rightMargin = SettingData.layoutViewMarginRight;
        myParams.topMargin = SettingData.layoutViewMarginTop;
        layout.setLayoutParams(myParams);

        //Button Images (top-right)
        ImageView imageViewEdit = (ImageView) findViewById(R.id.imageViewEdit);
        ImageView imageViewDelete = (ImageView) findViewById(R.id.imageViewDelete);
        ImageView imageViewShare = (ImageView) findViewById(R.id.imageViewShare);
        ImageView imageViewInfo = (ImageView) findViewById(R.id.imageViewInfo);
        ImageView imageViewBack = (ImageView) findViewById(R.id.imageViewBack);
       //layout view on top
       RelativeLayout actionBar = (RelativeLayout) findViewById(R.id.layoutActionBar);
        // Keeps the action buttons above the grid and the big image.
        actionBar.bringToFront();

        // Scale up animation for image view
        anim = AnimationUtils.loadAnimation(
                this, R.anim.scale_up);

        //start timer
        registerTimer();
        //register sensor
        this.registerSensor();

        //Handle click events
        imageViewEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(anim);
                // An empty gallery has no picture to edit, delete or share.
                if (fileNameList.isEmpty()) return;
                String name = fileNameList.get(imagePosition).getFileName();
                showEditDialog(name);
            }
        });

        imageViewDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(anim);
                deletePicture();
            }
        });

        imageViewShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(anim);
                SharePhotoIntent();
            }
        });

        imageViewInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(anim);
                pictureInfo();
            }
        });

        imageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(anim);
                goToGalleryStartupActivity();
            }
        });

        //Handle click event for the overlay view
        //show Next Image
        overlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNextImage();
            }
        });
    }


    // For remote control (hardware keyboard)
    // scroll pictures back and ahead, and exit
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {


        if (keyCode == SettingData.keyCodeNext) {
            this.showNextImage();
            return true;
        }

        if (keyCode == SettingData.keyCodePrevious) {
            this.showLastImage();
            return true;
        }

        if (keyCode == SettingData.keyCodeBack || keyCode == KeyEvent.KEYCODE_BACK) {
            this.goToGalleryStartupActivity();
            return true;
        }

        // Every key is consumed, so keys other than these three do nothing here.
        return true;    //intercept the original keyCode since overwrite it

    }

    private void SharePhotoIntent() {
        if (fileNameList.isEmpty()) return;
        String pathName = fileNameList.get(imagePosition).getFileName();

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(pathName)));
        this.startActivity(Intent.createChooser(intent, this.getResources().getString(R.string.text_share_image)));

    }

    //explain the information of the picture
    public void pictureInfo() {

        try {
            String pathName = fileNameList.get(imagePosition).getFileName();
            ExifInterface exifInterface = new ExifInterface(pathName);
            // getAttribute returns null when a tag is missing, and it then shows as "null".
            String widthPic = exifInterface.getAttribute(ExifInterface.TAG_IMAGE_WIDTH);
            String heightPic = exifInterface.getAttribute(ExifInterface.TAG_IMAGE_LENGTH);
            File file = new File(pathName);
            String filename = file.getName();
            long lastModified = file.lastModified();
            // A fixed locale keeps the digits and date layout the same on every device.
            SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            String formattedDate = s.format(new Date(lastModified));
            String information = this.getResources().getString(R.string.text_file_name) + ": " + filename + "\n\n"
                    + this.getResources().getString(R.string.text_last_modified) + ": " + formattedDate + "\n\n"
                    + this.getResources().getString(R.string.text_pic_size) + ": " + widthPic + " * " + heightPic + "\n\n"
                    + this.getResources().getString(R.string.text_pic_path) + ": " + pathName;

            this.showInfoDialog(information);

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.toast_no_picture_read, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onResume() {
        // add all new added photos after onPause()
        if (isNewPhotoSaved == true && !fileNameList.isEmpty()) {
            imgAdapter.deletePhoto(fileNameList);
            fileNameList.clear();
            new AsyncLoadedImage().execute();
            isNewPhotoSaved = false;
        }

        //re-registertimer
        registerTimer();
        //register sensor
        this.registerSensor();

        // super.onResume runs after the reload and the re-registration.
        super.onResume();
    }


    @Override
    protected void onPause() {

        cancelTimer();

        //unregister sensor
        this.unregisterSensor();

        super.onPause();

    }

    @Override
    protected void onStop() {

        cancelTimer();

        //unregister sensor
        this.unregisterSensor();

        super.onStop();
    }


    private void unregisterSensor() {
        // unregister sensor
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this, aSensor);
            mSensorManager.unregisterListener(this, mSensor);
            // Nulling the manager makes a second unregister from onStop a no-op and makes
            // registerSensor fetch the sensors again.
            mSensorManager = null;
        }
    }

    private void registerSensor() {

        //register sensor
        if (mSensorManager == null) {
            mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            aSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        }

        mSensorManager.registerListener(this, aSensor, SensorManager.SENSOR_DELAY_UI);
        mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            // The event's values array may be reused by the framework, so a copy is kept.
            magneticFieldValues = event.values.clone();
            calculateOrientation();
        }


        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            accelerometerValues = event.values.clone();
            calculateOrientation();
        }
    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    private float[] accelerometerValues = new float[3];
    private float[] magneticFieldValues = new float[3];

    private void calculateOrientation() {
        float[] values = new float[3];
        float[] rotationMatrix = new float[9];

        // Until both sensors have reported, one of the arrays is still all zeros.
        SensorManager.getRotationMatrix(rotationMatrix, null, accelerometerValues, magneticFieldValues);
        SensorManager.getOrientation(rotationMatrix, values);

        // Convert from radians to degrees.
        values[2] = (float) Math.toDegrees(values[2]);
        // getOrientation puts roll in index 2, in radians from -π to π. After conversion it is
        // shifted into 0..360, so -90° becomes 270 and 45° stays 45.
        float zOrientation = (float) ((values[2] + 360.0) % 360.0);

        // Only process the degree if the value is greater than LIMIT, w/c will reduce the jitter
        // a change larger than 270 degrees is measured the short way across north
        float change = Math.abs(mLastZ - zOrientation);
        // Changes of SENSOR_OFFSET or less are ignored so that jitter does not move mLastZ. A raw
        // difference above 270 is measured the short way round. For example, 358 to 3 gives 355,
        // taken as 5, which is below 8 and so ignored.
        if ((change > 270 ? 360 - change : change) > SENSOR_OFFSET) {
            mLastZ = zOrientation;
        }

        //the value for the compass when it is north
        int northDegreeValue = 270;
        // This is the first step of the exit gesture. Tilting more than 25° past 270 (above 295)
        // arms the exit and starts the countdown in updateTimerGUI.
        if (statusExit == 0 && (zOrientation - northDegreeValue) > SENSOR_OFFSET_EXIT) {
            statusExit = 1;
        }

        // This is the second step, taken only once armed. Tilting more than 25° the other way
        // (below 245) sets statusExit to 2, and the next timer tick leaves the gallery.
        if (statusExit == 1 && (northDegreeValue - zOrientation) > SENSOR_OFFSET_EXIT) {
            statusExit = 2;
        }

        // mActZ is updated on every reading, unlike mLastZ, so the exit logic always sees the
        // unfiltered value.
        mActZ = zOrientation;

    }

    public void deletePicture() {

        if (fileNameList.isEmpty()) return;
        String pathName = fileNameList.get(imagePosition).getFileName();
        // The file is fixed when the dialog opens. imagePosition is read again when Yes is
        // pressed.
        final File file = new File(pathName);

        new AlertDialog.Builder(GalleryActivity.this).setMessage(R.string.text_dialog_del)
                .setPositiveButton(R.string.alert_dialog_yes,
                        new AlertDialog.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                if (file.delete()) {

                                    imgAdapter.deleteSinglePhoto(imagePosition);
                                    fileNameList.remove(imagePosition);
                                    Toast.makeText(GalleryActivity.this,
                                            R.string.text_dialog_deleted,
                                            Toast.LENGTH_SHORT).show();

                                    //check the last picture
                                    if (imagePosition < fileNameList.size()) {
                                        // After the removal, the following picture has shifted
                                        // into imagePosition. Stepping back one lets
                                        // showNextImage land on it. For example, deleting index 2
                                        // of 5 shows the old index 3 as 3/4. Deleting index 0 goes
                                        // to -1, then back to 0.
                                        imagePosition--;
                                        GalleryActivity.this.showNextImage();
                                    } else
                                        GalleryActivity.this.showLastImage();

                                } else {
                                    Toast.makeText(GalleryActivity.this,
                                            R.string.text_dialog_del_fail,
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                )
                .setNegativeButton(R.string.alert_dialog_no,
                        new AlertDialog.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }
                )
                .show();


    }

    //Go to next image
    public void showNextImage() {

        //If user delete all the pictures, go back to the gallery startup
        if (fileNameList.size() == 0) {
            this.goToGalleryStartupActivity();
            return;
        }

        // new image position
        int newImagePosition = imagePosition + 1;

        // If last image then go to first image
        if (newImagePosition > fileNameList.size() - 1) {
            newImagePosition = 0;
            imagePosition = newImagePosition;
        } else {
            // otherwise increment counter
            imagePosition += 1;
        }
        //show amination
        imageInAnimate();
        String imagePath = fileNameList.get(newImagePosition).getFileName();

        // Decode and resize image to fit onto big screen
        Bitmap bigBitImage = decodeSampledBitmapFromFile(imagePath,
                imgMaxWidth, imgMaxHeight);

        // Load next image into bigger image view
        imageViewBig.setImageBitmap(bigBitImage);

        // The shown counter is 1-based, so index 0 of 4 reads "1/4".
        overlayView.show3DToast((newImagePosition + 1) + "/" + fileNameList.size());
    }

    //Dialog to display pic information
    public void showInfoDialog(String mes) {

        FragmentManager fragmentManager = this.getFragmentManager();
        MyDialogFragment dialog = MyDialogFragment.newInstance(1, mes);

        String title = this.getResources().getString(R.string.text_pic_info_title);

        dialog.show(fragmentManager, title);
    }

    //Dialog to rename the name of the picture
    public void showEditDialog(String mes) {


        FragmentManager fragmentManager = this.getFragmentManager();
        MyDialogFragment dialog = MyDialogFragment.newInstance(2, mes);

        String title = this.getResources().getString(R.string.text_pic_Edit_title);
        dialog.show(fragmentManager, title);

    }


    //Go to previous image
    public void showLastImage() {

        if (fileNameList.size() == 0) {
            this.goToGalleryStartupActivity();
            return;
        }

        // new image position
        int newImagePosition = imagePosition - 1;

        // If first image then go to last image
        if (newImagePosition < 0) {
            newImagePosition = fileNameList.size() - 1;
            imagePosition = newImagePosition;
        } else {
            // otherwise decrement counter
            imagePosition -= 1;
        }

        imageInAnimate();
        String imagePath = fileNameList.get(newImagePosition).getFileName();

        // Decode and resize image to fit onto big screen
        Bitmap bigBitImage = decodeSampledBitmapFromFile(imagePath,
                imgMaxWidth, imgMaxHeight);

        // Load previous image into bigger image view
        imageViewBig.setImageBitmap(bigBitImage);

        overlayView.show3DToast((newImagePosition + 1) + "/" + fileNameList.size());
    }


    //when pressing BACK go to the gallery startup
    @Override
    public void onBackPressed() {
        this.goToGalleryStartupActivity();
    }

    //when pressing the backButton in the UI or VR_Gallery
    private void goToGalleryStartupActivity() {
        Intent intent = new Intent(GalleryActivity.this, GalleryStartup.class);
        Bundle bundle = new Bundle();
        bundle.putString("mediaDirPath", mediaStorageDirPath);
        intent.putExtras(bundle);
        startActivity(intent);
        // Finishing removes this activity from the back stack, so Back from GalleryStartup does
        // not return here.
        this.finish();
    }

    //Fading animation for images
    public void imageInAnimate() {
        // Setup an animation for image view
        AlphaAnimation inAnimation = new AlphaAnimation(0.3f, 1f);
        // The image fades in from 30% to full opacity over one second.
        inAnimation.setDuration(1000);
        imageViewBig.startAnimation(inAnimation);
    }

    //Resize images
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Get width and height of the original image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // The smaller ratio is used so neither side falls far below the request. For example,
            // 4000x3000 into 600x300 gives heights 10 and widths round(6.67)=7, so the result is
            // 7. The decoder may round this down to a power of two.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;

        }
        return inSampleSize;
    }


    //decode bitmap so we can resize it
    public Bitmap decodeSampledBitmapFromFile(String filepath,
                                              int reqWidth, int reqHeight) {

        // Decode the image position including the bounds of the raw image
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This pass reads only the size and allocates no pixels. If the file cannot be decoded,
        // the size stays at -1, the sample size is 1, and the second decode returns null.
        BitmapFactory.decodeFile(filepath, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap the image
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(filepath, options);
    }

    //operations for onCardboardTrigger()
    //three continuous triggers show the next picture
    @Override
    public void onCardboardTrigger() {

        // Three triggers in a row advance one image. The gap counter is reset on each trigger, and
        // the timer expires the sequence.
        continousTriggerCount++;
        triggerGap = 0;
        overlayView.show3DToast("" + continousTriggerCount);
        if (continousTriggerCount > 2) {
            this.showNextImage();
            continousTriggerCount = 0;
            // Clears the count shown in the overlay after advancing.
            overlayView.show3DToast("");
        }

    }


    private void cancelTimer() {

        if (updateTimer != null) {
            // A cancelled Timer cannot be rescheduled, so the field is nulled and registerTimer
            // builds a new one.
            updateTimer.cancel();
            updateTimer = null;
        }
    }

    //register timer for
    //1.exit   2.continous trigger(next picture)
    private void registerTimer() {

        // The null check keeps one timer. onCreate and onResume both call this on start.
        if (updateTimer == null) {
            updateTimer = new Timer("triggerCount");
            //per 1000msec
            updateTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    GalleryActivity.this.updateTimerGUI();
                }
            }, 0, 1000);
        }

    }


    private void updateTimerGUI() {

        // TimerTask runs on the timer's own thread. All counters and views are touched on the UI
        // thread, which is also where sensor callbacks arrive when no Handler is given.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                //Timer for the continuous press of button
                //if exceeds time threshold, reset the counter
                int triggerTimeGap = 4;
                // triggerGap only grows while a trigger sequence is in progress.
                // onCardboardTrigger and this reset set it to 0, so triggers more than about five
                // seconds apart do not add up, and the reset shows once.
                if (triggerGap > triggerTimeGap) {
                    continousTriggerCount = 0;
                    triggerGap = 0;
                    overlayView.show3DToast("" + continousTriggerCount);
                }
                //else add 1 to time gap
                if (continousTriggerCount > 0) {
                    triggerGap++;
                }

                //after the exit count-down has passed the threshold,
                //cancel it when the head is back near north
                int thredholdLevel = 2;
                // This check runs before the increment below. counterExit first exceeds 2 on the
                // fourth tick after arming, about three seconds in. From then on, a head back
                // under 295 disarms the exit and restores the saved text.
                if (counterExit > thredholdLevel) {
                    //the value for the compass when it is north
                    int northDegreeValue = 270;
                    //if north within the  threshold
                    if (mActZ - northDegreeValue < SENSOR_OFFSET_EXIT) {

                        statusExit = 0;
                        counterExit = 0;    //reset the exit counter
                        overlayView.show3DToast(lastStringBeforeCountDownLeft);
                    }
                    // If the head stays tilted, the saved text still replaces the exit hint once,
                    // at counterExit 3. The counter then keeps climbing, so this branch fires only
                    // once.
                    if (counterExit == (thredholdLevel + 1)) {
                        overlayView.show3DToast(lastStringBeforeCountDownLeft);
                    }
                }

                if (statusExit == 1) {
                    //remember the text shown before the exit hint
                    if (counterExit == 0) {
                        lastStringBeforeCountDownLeft = overlayView.getText();
                    }
                    counterExit++;
                    if (counterExit == 1) {
                        overlayView.show3DToast(getString(R.string.toast_movement_exit));
                    }
                }

                //if moving exceed the settings, exit the VR_Galllery
                if (statusExit == 2) {
                    // statusExit is cleared after navigating so that a queued tick does not start
                    // GalleryStartup a second time.
                    goToGalleryStartupActivity();
                    statusExit = 0;
                }
            }
        });

    }


    //a class for load images
    class AsyncLoadedImage extends AsyncTask<Object, LoadImage, Boolean> {

        @Override
        protected Boolean doInBackground(Object... params) {

            String dirPath = picturesDirPath;

            // listFiles returns null for a missing or unreadable directory. imgLoaded then stays
            // false and nothing is shown.
            File[] imgFiles = new File(dirPath).listFiles();
            boolean imgLoaded = false;

            // listFiles() returns null if the directory is missing
            if (imgFiles != null && imgFiles.length > 0) {
                // sort the files
                Arrays.sort(imgFiles, new FileSorter(1));
                // Create thumbnail Bitmap
                Bitmap placeholder = Bitmap.createBitmap(
                        ThumbnailWIDTH, ThumbnailHEIGHT, Bitmap.Config.ALPHA_8);

                //wrap each file with the placeholder thumbnail
                for (File image : imgFiles) {
                    // Every entry shares the same 1x1 placeholder bitmap.
                    LoadImage loadImage = new LoadImage(image.getPath(), placeholder);
                    // fileNameList is filled on the background thread, while publishProgress hands
                    // each entry to the adapter on the UI thread.
                    fileNameList.add(loadImage);
                    //sends load image object
                    publishProgress(loadImage);
                    imgLoaded = true;
                }

                // Let's free some memory
                placeholder.recycle();
            }
            return imgLoaded;
        }


        //show the thumbnail on the screen
        @Override
        public void onProgressUpdate(LoadImage... imgObj) {

            for (LoadImage loadImage : imgObj) {

                // Setup all images in grid view adapter
                imgAdapter.addPhoto(loadImage);

            }
        }

        @Override
        protected void onPostExecute(Boolean imgLoaded) {

            if (imgLoaded) {

                // Now let's show the first image
                // The first image position
                imagePosition = 0;
                // Runs only when at least one file was found, so index 0 exists.
                String imagePath = fileNameList.get(0).getFileName();

                // Decode and resize image to fit onto big screen
                Bitmap bigBitImage = decodeSampledBitmapFromFile(imagePath,
                        imgMaxWidth, imgMaxHeight);

                // Load first image into bigger image view
                imageViewBig.setImageBitmap(bigBitImage);

                // Setup an animation for image view
                Animation animation = AnimationUtils.loadAnimation(
                        getApplicationContext(), R.anim.image_showup);
                imageViewBig.startAnimation(animation);
                overlayView.show3DToast("1" + "/" + fileNameList.size());
            }
        }
    }


}
