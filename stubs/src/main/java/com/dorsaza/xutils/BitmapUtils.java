/*
 * Stand-in for the renamed xUtils 2.x BitmapUtils (com.dorsaza.xutils): shows the loading image,
 * fetches the picture through the served OkHttp and shows it, or the failure image.
 */
package com.dorsaza.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class BitmapUtils {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private int loadingImage;
    private int loadFailedImage;

    public BitmapUtils(Context context) {
    }

    public void configDefaultLoadingImage(int resId) {
        loadingImage = resId;
    }

    public void configDefaultLoadFailedImage(int resId) {
        loadFailedImage = resId;
    }

    public void display(final ImageView view, String url) {
        if (loadingImage != 0) view.setImageResource(loadingImage);
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            show(view, null);
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                show(view, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                byte[] bytes = response.body().bytes();
                show(view, response.isSuccessful() ? BitmapFactory.decodeByteArray(bytes, 0, bytes.length) : null);
            }
        });
    }

    private void show(final ImageView view, final Bitmap bitmap) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (bitmap != null) view.setImageBitmap(bitmap);
                else if (loadFailedImage != 0) view.setImageResource(loadFailedImage);
            }
        });
    }
}
