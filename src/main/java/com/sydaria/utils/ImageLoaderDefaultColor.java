/*
 * Configures a BaseImageLoader whose loading and failure placeholders are both the same background
 * color resource. It also exposes its options builder so callers can swap those placeholders.
 * getInstance creates a new loader on every call, and each loader holds its own builder from
 * getDefaultDisplayOptionsBuilder.
 */
package com.sydaria.utils;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions.Builder;
import com.sydaria.R;
import com.sydaria.base.image.BaseImageLoader;

public class ImageLoaderDefaultColor extends BaseImageLoader {

    /**
     * This field is also what getUserDisplayOptionsBuilder returns, so the two setters below
     * change the same builder the loader hands out.
     */
    public Builder builder = getDefaultDisplayOptionsBuilder();

    public static ImageLoaderDefaultColor getInstance(Context context) {
        return new ImageLoaderDefaultColor(context);
    }

    private ImageLoaderDefaultColor(Context context) {
        super(context);
    }

    /**
     * 默认加载图片
     *
     * @return
     */
    @Override
    public int getDefaultImageOnLoading() {
        return R.color.pic_load_default_bg_color;
    }

    /**
     * 默认加载失败图片
     *
     * @return
     */
    @Override
    public int getDefaultImageOnLoadFail() {
        return R.color.pic_load_default_bg_color;
    }

    /**
     * 加载时对应图片
     *
     * @return
     */
    public Builder setImageOnLoading(int defaultColor) {
        return builder.showImageOnLoading(defaultColor);
    }

    /**
     * 加载失败对应图片
     *
     * @return
     */
    public Builder setImageOnLoadFail(int defaultColor) {
        return builder.showImageOnFail(defaultColor);
    }

    @Override
    public Builder getUserDisplayOptionsBuilder() {
        return builder;
    }

    @Override
    public String patternUrl(String url) {
        // Returns the address unchanged, with no rewriting before loading.
        return url;

    }

}
