/*
 * Stand-in for the device's camera app, which answers MediaStore.ACTION_IMAGE_CAPTURE: instead of
 * taking a picture it draws a plain one (a grey frame with the time of the shot) and writes it as
 * a JPEG to the EXTRA_OUTPUT uri, then answers RESULT_OK; without EXTRA_OUTPUT it answers the
 * picture as the "data" bitmap, as a camera does.
 */
package com.android.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CameraActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(picture);
		canvas.drawColor(Color.DKGRAY);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setTextSize(36);
		canvas.drawText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()), 40, 250, paint);
		Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try {
			if (output != null) {
				OutputStream out = getContentResolver().openOutputStream(output);
				picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.flush();
				setResult(RESULT_OK);
				try {
					out.close();
				} catch (Exception closing) {
					// the picture is written; a host that cannot close the descriptor cleanly keeps it
				}
			} else {
				setResult(RESULT_OK, new Intent().putExtra("data", picture));
			}
		} catch (Exception e) {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
