package com.sydaria.photoselect;

import android.app.Activity;
import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * Small helpers of the photo picker.
 */
public class ImageTools {

	private static final String PREFS = "photo_select";

	/** Whether picked photos are compressed before upload ("original photo" unchecked). */
	public static void saveCompressFlag(Context context, boolean isCompress) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("isCompress", isCompress).apply();
	}

	/** Makes a saved image show up in the album. */
	public static void scanPhotos(String path, Activity activity) {
		MediaScannerConnection.scanFile(activity.getApplicationContext(), new String[]{path}, null, null);
	}
}
