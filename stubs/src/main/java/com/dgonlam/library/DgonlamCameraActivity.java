/*
 * Stand-in for the ID-card camera activity (com.dgonlam.library). The camera is a device: this
 * screen has a shutter button that writes the picture given to it (the file named by the
 * "camera.image" system property; without one, a plain grey card-sized frame) as a JPEG to the
 * caller's "filePath" and returns RESULT_OK.
 */
package com.dgonlam.library;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class DgonlamCameraActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button shutter = new Button(this);
        shutter.setText("拍照");
        shutter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(capture(getIntent().getStringExtra("filePath")) ? RESULT_OK : RESULT_CANCELED);
                finish();
            }
        });
        setContentView(shutter);
    }

    private boolean capture(String filePath) {
        String source = System.getProperty("camera.image");
        Bitmap picture = source == null ? null : BitmapFactory.decodeFile(source);
        if (picture == null) {
            picture = Bitmap.createBitmap(856, 540, Bitmap.Config.ARGB_8888);
            picture.eraseColor(Color.LTGRAY);
        }
        File file = new File(filePath);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            return picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        }
    }
}
