/*
 * Base for image display through Universal Image Loader: displayImage passes the URL through
 * patternUrl and uses options built from getUserDisplayOptionsBuilder, which by default is the
 * common builder with the subclass's placeholders. Subclasses override that builder or patternUrl
 * to change the options or rewrite URLs.
 */
package com.sydaria.base.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sydaria.base.app.BaseApplication;

/**
 * Universal Image Loader with the app's display options; subclasses give the placeholder
 * images and may change the options or the URL.
 */
public abstract class BaseImageLoader {

    protected final Context mContext;
    protected final ImageLoader mImageLoader;

    public BaseImageLoader(Context context) {
        // The application context is kept, so the loader holds no reference to an Activity passed
        // in.
        mContext = context.getApplicationContext();
        BaseApplication.initImageLoader(mContext);
        mImageLoader = ImageLoader.getInstance();
    }

    public abstract int getDefaultImageOnLoading();

    public abstract int getDefaultImageOnLoadFail();

    public DisplayImageOptions.Builder getDefaultDisplayOptionsBuilder() {
        // Empty URIs and failures show the same placeholder; RGB_565 stores 2 bytes per pixel
        // instead of 4 and drops transparency.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(getDefaultImageOnLoading())
                .showImageForEmptyUri(getDefaultImageOnLoadFail())
                .showImageOnFail(getDefaultImageOnLoadFail())
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
    }

    public DisplayImageOptions.Builder getUserDisplayOptionsBuilder() {
        return getDefaultDisplayOptionsBuilder();
    }

    /**
     * Builds fresh options on each call, so every displayImage sees the current overrides.
     */
    public DisplayImageOptions getDefaultDisplayOptions() {
        return getUserDisplayOptionsBuilder().build();
    }

    public String patternUrl(String url) {
        return url;
    }

    public ImageLoader getImageLoader() {
        return mImageLoader;
    }

    public void displayImage(String url, ImageView imageView) {
        mImageLoader.displayImage(patternUrl(url), imageView, getDefaultDisplayOptions());
    }
}
