/*
 * One shared loader built on BaseImageLoader: it keeps the loading and failure placeholders as
 * mutable fields that the base class reads through the two getters, adds an optional 300 ms
 * fade-in, and sends drawee views to Fresco directly. Cache clearing covers the memory cache alone
 * or memory and disk together.
 */
package com.sydaria.utils;

import android.content.Context;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sydaria.R;
import com.sydaria.base.image.BaseImageLoader;

/**
 * The app's image loader: grey placeholders, fade-in on request, Fresco for drawee views.
 */
public class ImageLoader extends BaseImageLoader {

    private static ImageLoader instance;

    private int onLoading = R.color.pic_load_default_bg_color;
    private int onLoadFail = R.color.pic_load_default_bg_color;

    private ImageLoader(Context context) {
        super(context);
    }

    /**
     * Built lazily once under the class lock; the context of the first call is the one given to
     * the base class, later contexts are ignored.
     */
    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) instance = new ImageLoader(context);
        return instance;
    }

    @Override
    public int getDefaultImageOnLoading() {
        return onLoading;
    }

    @Override
    public int getDefaultImageOnLoadFail() {
        return onLoadFail;
    }

    /** the placeholder of the images shown from now on */
    public void setImageOnLoading(int resId) {
        // The instance is shared, so this changes the placeholder for every later display in the
        // app until it is set again.
        onLoading = resId;
    }

    public void setImageOnLoadFail(int resId) {
        onLoadFail = resId;
    }

    /** fadeIn: the image fades in when it arrives */
    public void displayImage(String url, ImageView imageView, boolean fadeIn) {
        if (!fadeIn) {
            displayImage(url, imageView);
            return;
        }
        // Starts from the base class's user options builder and only adds the fade; the URL goes
        // through patternUrl like the other loads.
        DisplayImageOptions options = getUserDisplayOptionsBuilder().displayer(new FadeInBitmapDisplayer(300)).build();
        mImageLoader.displayImage(patternUrl(url), imageView, options);
    }

    public void displayImage(String url, SimpleDraweeView draweeView) {
        // Goes to Fresco as given: no patternUrl, and none of the placeholders above apply.
        draweeView.setImageURI(url);
    }

    public void loadImage(String url, DisplayImageOptions options, ImageLoadingListener listener) {
        mImageLoader.loadImage(patternUrl(url), options, listener);
    }

    public void loadImage(String url, ImageLoadingListener listener) {
        // Without options the base class's default options are used.
        mImageLoader.loadImage(patternUrl(url), getDefaultDisplayOptions(), listener);
    }

    public void clearCache() {
        mImageLoader.clearMemoryCache();
        mImageLoader.clearDiskCache();
    }

    public void clearMemeryCache() {
        mImageLoader.clearMemoryCache();
    }
}
