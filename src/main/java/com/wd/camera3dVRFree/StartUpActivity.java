package com.wd.camera3dVRFree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import java.io.File;

/**
 * The start: loads the settings, makes the media folder with its 3D_TV and 3D_PHONE subfolders and
 * leads to the gallery choice and the help.
 */
public class StartUpActivity extends Activity {
	/**
	 * The app's own folder under the device's Pictures directory.
	 */
	public static String mediaStorageDirPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.startup);
		SettingData.loadSettingData(this);

		File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES), "Camera3DVR");
		new File(mediaStorageDir, "3D_TV").mkdirs();
		new File(mediaStorageDir, "3D_PHONE").mkdirs();
		mediaStorageDirPath = mediaStorageDir.getPath();

		findViewById(R.id.button_gallery).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(StartUpActivity.this, GalleryStartup.class);
				intent.putExtra("mediaDirPath", mediaStorageDirPath);
				startActivity(intent);
			}
		});

		findViewById(R.id.button_help).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(StartUpActivity.this, HelpView.class));
			}
		});
	}
}
