/*
 * Keeps the app settings in static fields and saves them as eleven 4-byte ints in a 44-byte
 * private file. saveSettingData and loadSettingData both reset the shared cursor InitPointer, then
 * walk SettingSaveArray in the same fixed field order. The two sequences must stay in step: a new
 * field needs a larger array and the matching call at the same place in both.
 */
package com.wd.camera3dVRFree;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SettingData {
	public static int SettedPictureSize_Width;
	public static int SettedPictureSize_Height;
	public static int mNotShowSelInfo = 1;
	public static int layoutViewMarginRight;
	public static int layoutViewMarginTop;
	public static String mPhotoFormat = ".jps"; // .jpg
	public static int mPicOutputMode = 1;
	public static int keyCodeTake;
	public static int keyCodePrevious;
	public static int keyCodeNext;
	public static int keyCodeBack;

	static byte[] SettingSaveArray = new byte[11 * 4];
	static int InitPointer = 0;

	/**
	 * Appends the value at InitPointer with the low byte first. For example, 0x01020304 is stored
	 * as 04 03 02 01 and moves the cursor forward by 4.
	 */
	private static void intToByteArray(int value) {
		byte[] bytes = new byte[4];
		bytes[0] = (byte) (value >> 24 & 0xff);
		bytes[1] = (byte) (value >> 16 & 0xff);
		bytes[2] = (byte) (value >> 8 & 0xff);
		bytes[3] = (byte) (value & 0xff);
		for (int index = bytes.length - 1; index >= 0; index--) {
			SettingSaveArray[InitPointer] = bytes[index];
			InitPointer++;
		}
	}

	/**
	 * Reads 4 bytes at InitPointer in the same low-byte-first order, so 04 03 02 01 gives back
	 * 0x01020304.
	 */
	private static int byteArrayToInt() {
		byte[] bytes = new byte[4];
		for (int index = bytes.length - 1; index >= 0; index--) {
			bytes[index] = SettingSaveArray[InitPointer];
			InitPointer++;
		}
		return (0xff & bytes[0]) << 24 | (0xff & bytes[1]) << 16
				| (0xff & bytes[2]) << 8 | (0xff & bytes[3]);
	}

	// 读取应用设置数据
	public static boolean loadSettingData(Context context) {

		boolean ReadIsOK;
		InitPointer = 0;
		try (FileInputStream inputStream = context
					.getApplicationContext().openFileInput("Camera3DVRSetting")) {
			int photoFormatCode;

			inputStream.read(SettingSaveArray);

			photoFormatCode = byteArrayToInt();

			mPicOutputMode = byteArrayToInt();
			mNotShowSelInfo = byteArrayToInt();
			SettedPictureSize_Width = byteArrayToInt();
			SettedPictureSize_Height = byteArrayToInt();
			layoutViewMarginRight = byteArrayToInt();
			layoutViewMarginTop = byteArrayToInt();

			keyCodeTake = byteArrayToInt();
			keyCodePrevious = byteArrayToInt();
			keyCodeNext = byteArrayToInt();
			keyCodeBack = byteArrayToInt();
			ReadIsOK = true;

			// Codes other than 1 or 2 leave mPhotoFormat at its current value.
			if (photoFormatCode == 1)
				mPhotoFormat = ".jps";
			if (photoFormatCode == 2)
				mPhotoFormat = ".jpg";

			// If all four key codes are below 1, for example in a file saved with zeros, the key
			// defaults are restored; the other fields keep the values read.
			if ((keyCodeTake < 1) && (keyCodePrevious < 1)
					&& (keyCodeNext < 1) && (keyCodeBack < 1))
				initialData();
		} catch (FileNotFoundException fNotFExc) {
			// A missing file, as on a first run, gets the key defaults written out at once, so the
			// next load finds the file.
			ReadIsOK = false;
			initialData();
			saveSettingData(context);
			Toast.makeText(context, R.string.fail_read_setting,
					Toast.LENGTH_LONG).show();
			fNotFExc.printStackTrace();
		} catch (IOException e) {
			// Other I/O errors report failure without applying any defaults.
			ReadIsOK = false;
			e.printStackTrace();
		}
		return ReadIsOK;
	}

	// 保存应用设置数据
	public static void saveSettingData(Context context) {
		InitPointer = 0;
		try (FileOutputStream outputStream = context
					.getApplicationContext().openFileOutput("Camera3DVRSetting",
							Context.MODE_PRIVATE)) {

			int i = 0;
			// Any format other than .jps or .jpg is saved as 0, which a later load leaves
			// unmapped.
			i = mPhotoFormat.equals(".jps") ? 1 : i;
			i = mPhotoFormat.equals(".jpg") ? 2 : i;
			intToByteArray(i);

			intToByteArray(mPicOutputMode);
			intToByteArray(mNotShowSelInfo);
			intToByteArray(SettedPictureSize_Width);
			intToByteArray(SettedPictureSize_Height);
			intToByteArray(layoutViewMarginRight);
			intToByteArray(layoutViewMarginTop);
			intToByteArray(keyCodeTake);
			intToByteArray(keyCodePrevious);
			intToByteArray(keyCodeNext);
			intToByteArray(keyCodeBack);
			outputStream.write(SettingSaveArray);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Sets only the four key codes; the other settings keep their values.
	 */
	public static void initialData() {

		keyCodeTake = KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE;
		keyCodePrevious = KeyEvent.KEYCODE_VOLUME_DOWN; // =25
		keyCodeNext = KeyEvent.KEYCODE_VOLUME_UP;
		keyCodeBack = KeyEvent.KEYCODE_BACK;

	}

}
