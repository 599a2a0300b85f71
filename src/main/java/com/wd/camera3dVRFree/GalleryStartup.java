package com.wd.camera3dVRFree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Gallery choice: opens the 3D TV gallery (type 1) or the 3D phone gallery (type 2) of the media
 * folder it is given.
 */
public class GalleryStartup extends Activity {
	private String mediaStorageDirPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery_startup);
		mediaStorageDirPath = getIntent().getStringExtra("mediaDirPath");

		findViewById(R.id.button_3d_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openGallery(1);
			}
		});

		findViewById(R.id.button_3d_phone).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openGallery(2);
			}
		});
	}

	private void openGallery(int galleryType) {
		Intent intent = new Intent(this, GalleryActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("3DPicturesDirPath", mediaStorageDirPath);
		bundle.putInt("GalleryType", galleryType);
		intent.putExtras(bundle);
		startActivity(intent);
		// The gallery comes back here by starting a new GalleryStartup.
		finish();
	}
}
