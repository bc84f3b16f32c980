/*
 * Wraps the Fresco image library in static helpers that read a cached image back as a bitmap,
 * evict or clear caches, prefetch or fetch decoded bitmaps, and bind images to a SimpleDraweeView.
 * String addresses pass through getUri, which turns a bare path with no scheme into a file
 * address, and drawable resource ids pass through UriUtils.parseUriFromResId. Every public load
 * variant funnels into the seven-argument private load. That method sets the placeholder, failure
 * image, shape and resize request, then swaps in a new controller. The shape is chosen by the
 * RECTANGLE, CIRCLE and ROUNDED_CORNER codes. Each helper reaches the library through its static
 * accessors, so Fresco must have been initialized first.
 */
package com.sydaria.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.sydaria.R;
import com.sydaria.base.tools.Log;
import com.sydaria.common.StringUtils;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Fresco {


    /**
     * 从缓存中获取图片
     *
     * @param url
     * @return
     */
    public static Bitmap getBitmap(String url, Context mContext) {
        // Returns null for an empty url, for a url with no file in the disk cache, or when
        // decoding runs out of memory. Otherwise it decodes the cached file directly with
        // BitmapFactory rather than through the image pipeline.
        Bitmap bitmap = null;
        File file = null;
        if (!TextUtils.isEmpty(url)) {
            file = getCachedImageOnDisk(url);
            if (file != null && file.exists()) {
                // The two display values bound the decoded size. If either is zero or less, opts
                // stays null and the file is decoded at its full size.
                int width = StringUtils.getDisplayMetrics(mContext, 0);
                int height = StringUtils.getDisplayMetrics(mContext, 1);
                BitmapFactory.Options opts = null;
                if (width > 0 && height > 0) {
                    opts = new BitmapFactory.Options();
                    // The first pass reads only the image bounds into opts without allocating
                    // pixels, so the sample size can be computed from the real dimensions.
                    opts.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(file.getPath(), opts);
                    final int minSideLength = Math.min(width, height);
                    // The sample size is derived from the smaller display side and the display's
                    // pixel count; for a 1080 by 1920 display these are 1080 and 2073600. An
                    // inSampleSize of 2 makes the decoder keep every second pixel in each
                    // direction, which quarters the memory.
                    opts.inSampleSize = BitmapUtils.computeSampleSize(opts, minSideLength, width * height);
                    // This is switched back off so that the second decodeFile call returns real
                    // pixels instead of only bounds.
                    opts.inJustDecodeBounds = false;
                    opts.inInputShareable = true;
                    opts.inPurgeable = true;
                }
                try {
                    bitmap = BitmapFactory.decodeFile(file.getPath(), opts);
                } catch (OutOfMemoryError err) {
                    err.printStackTrace();
                }
            }
        }
        return bitmap;
    }


    /**
     * 获取图片缓存
     *
     * @param url 图片地址
     * @return
     */
    public static File getCachedImageOnDisk(String url) {
        // Looks up the main file cache with a SimpleCacheKey built from the url text, so the
        // lookup only finds an entry stored under that same text. It returns null for empty input
        // or a cache miss.
        File localFile = null;
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            ImagePipelineFactory mImagePipelineFactory = com.facebook.drawee.backends.pipeline.Fresco.getImagePipelineFactory();
            // The cast assumes the main file cache hands back file-backed resources, as Fresco's
            // default disk storage does.
            FileBinaryResource fileBinaryResource = (FileBinaryResource) mImagePipelineFactory.getMainFileCache().getResource(new SimpleCacheKey(uri.toString()));
            if (fileBinaryResource != null) {
                localFile = fileBinaryResource.getFile();
                if (localFile != null) {
                    Log.i("============getName=" + localFile.getName() + "&getPath===" + localFile.getPath());
                }
            }
        }
        return localFile;
    }


    /**
     * 移除图片缓存
     *
     * @param url 图片地址
     */
    public static void evictFromCache(String url) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = getUri(url);
            ImagePipeline imagePipeline = com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline();
            imagePipeline.evictFromCache(uri);
        }
    }


    /**
     * 清除所有缓存
     */
    public static void clearCaches() {
        // Drops the pipeline's memory and disk caches, so every image is fetched again on its next
        // use.
        ImagePipeline imagePipeline = com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline();
        imagePipeline.clearCaches();
    }


    /**
     * 清除内存缓存
     */
    public static void clearMemoryCaches() {
        // Only the in-memory caches are cleared. Disk files stay, so getCachedImageOnDisk still
        // finds them.
        ImagePipeline imagePipeline = com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline();
        imagePipeline.clearMemoryCaches();
    }

    private static Uri getUri(String url) {
        Uri uri = null;
        if (!TextUtils.isEmpty(url)) {
            uri = Uri.parse(url);
            if (!UriUtils.isNetworkUri(uri) && uri.getScheme() == null)
                uri = Uri.parse("file://" + url);
        }
        return uri;
    }


    /**
     * The resource-id variants always load. The string variants below skip empty urls and leave
     * the view's current image untouched.
     */
    public static void loadAsRoundedCorner(SimpleDraweeView simpleDraweeView, @DrawableRes int url, int width, int height) {
        load(simpleDraweeView, UriUtils.parseUriFromResId(url), R.drawable.pic_default_small, ROUNDED_CORNER, width, height);
    }

    public static void loadAsRoundedCorner(SimpleDraweeView simpleDraweeView, String url, int width, int height) {
        if (!TextUtils.isEmpty(url)) {
            load(simpleDraweeView, getUri(url), R.drawable.pic_default_small, ROUNDED_CORNER, width, height);
        }
    }

    /**
     * The circle variants use the header placeholder drawable unless a loadDefId is passed.
     */
    public static void loadAsCircle(SimpleDraweeView simpleDraweeView, @DrawableRes int url, int width, int height) {
        load(simpleDraweeView, UriUtils.parseUriFromResId(url), R.drawable.pic_default_header, CIRCLE, width, height);
    }

    public static void loadAsCircle(SimpleDraweeView simpleDraweeView, String url, int width, int height) {
        if (!TextUtils.isEmpty(url)) {
            load(simpleDraweeView, getUri(url), R.drawable.pic_default_header, CIRCLE, width, height);
        }
    }

    /**
     * The listener is attached to the new controller, so the caller is told when the image is set
     * or fails.
     */
    public static void loadAsCircle(SimpleDraweeView simpleDraweeView, String url, int width, int height, ControllerListener<ImageInfo> listener) {
        if (!TextUtils.isEmpty(url)) {
            load(simpleDraweeView, getUri(url), R.drawable.pic_default_header, CIRCLE, width, height, listener);
        }
    }

    public static void loadAsCircle(SimpleDraweeView simpleDraweeView, @DrawableRes int url, @DrawableRes int loadDefId, int width, int height) {
        load(simpleDraweeView, UriUtils.parseUriFromResId(url), loadDefId, CIRCLE, width, height);
    }

    public static void loadAsCircle(SimpleDraweeView simpleDraweeView, String url, @DrawableRes int loadDefId, int width, int height) {
        if (!TextUtils.isEmpty(url)) {
            load(simpleDraweeView, getUri(url), loadDefId, CIRCLE, width, height);
        }
    }

    /**
     * Fixed request sizes: small asks for 220 by 160, while middle and big both ask for 700 by 300
     * with the big placeholder. These sizes are decode hints, not view sizes.
     */
    public static void loadSmall(SimpleDraweeView simpleDraweeView, String url) {
        load(simpleDraweeView, url, R.drawable.pic_default_small, 220, 160);
    }

    public static void loadMiddle(SimpleDraweeView simpleDraweeView, String url) {
        loadBig(simpleDraweeView, url);
    }

    public static void loadBig(SimpleDraweeView simpleDraweeView, String url) {
        load(simpleDraweeView, url, R.drawable.pic_default_big, 700, 300);
    }


    /**
     * The plain variants clear any rounding, so a view that earlier showed a circle turns back
     * into a rectangle.
     */
    public static void load(SimpleDraweeView simpleDraweeView, @DrawableRes int url, int width, int height) {
        load(simpleDraweeView, UriUtils.parseUriFromResId(url), R.drawable.pic_default_small, RECTANGLE, width, height);
    }

    public static void load(SimpleDraweeView simpleDraweeView, String url, int width, int height) {
        if (!TextUtils.isEmpty(url)) {
            load(simpleDraweeView, getUri(url), R.drawable.pic_default_small, RECTANGLE, width, height);
        }
    }

    public static void load(SimpleDraweeView simpleDraweeView, String url, @DrawableRes int loadDefId, int width, int height) {
        if (!TextUtils.isEmpty(url)) {
            load(simpleDraweeView, getUri(url), loadDefId, RECTANGLE, width, height);
        }
    }


    private static void load(SimpleDraweeView simpleDraweeView, Uri uri, @DrawableRes int loadDefId, int imageOptions, int width, int height) {
        load(simpleDraweeView, uri, loadDefId, imageOptions, width, height, null);
    }

    /**
     * A null view or uri returns without touching the view. A loadDefId of 0 leaves the current
     * placeholder and failure image as they are.
     */
    private static void load(SimpleDraweeView simpleDraweeView, Uri uri, @DrawableRes int loadDefId, int imageOptions, int width, int height, ControllerListener<ImageInfo> listener) {
        if (simpleDraweeView == null || uri == null)
            return;
        Drawable loadDef = null;
        if (loadDefId != 0)
            loadDef = ContextCompat.getDrawable(simpleDraweeView.getContext(), loadDefId);
        GenericDraweeHierarchy hierarchy = simpleDraweeView.getHierarchy();
        // FOCUS_CROP fills the view and crops around the focus point, which defaults to the
        // centre.
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP);
        if (loadDef != null) {
            // The same drawable serves as the placeholder while loading and as the failure image,
            // and both are stretched to the view.
            hierarchy.setPlaceholderImage(loadDef, ScalingUtils.ScaleType.FIT_XY);
            hierarchy.setFailureImage(loadDef, ScalingUtils.ScaleType.FIT_XY);
        }
        // The hierarchy belongs to the view and keeps its rounding between loads, so each shape
        // sets or clears it explicitly. Any other code leaves the previous rounding in place.
        switch (imageOptions) {
            case CIRCLE:
                RoundingParams rp = new RoundingParams();
                rp.setRoundAsCircle(true);
                hierarchy.setRoundingParams(rp);
                break;
            case ROUNDED_CORNER:
                rp = new RoundingParams();
                // The radius is in pixels and applies to all four corners.
                rp.setCornersRadius(30.0f);
                hierarchy.setRoundingParams(rp);
                break;
            case RECTANGLE:
                hierarchy.setRoundingParams(null);
                break;
            default:
                break;
        }
        // Zero or negative sizes fall back to 200 by 200, so the resize request always gets
        // positive dimensions.
        if (width <= 0)
            width = 200;
        if (height <= 0)
            height = 200;
        // ResizeOptions lets the pipeline downsample while decoding. For a 220 by 160 request, a
        // large photo is decoded into a much smaller bitmap than its source.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions(new ResizeOptions(width, height)).build();
        // Passing the old controller lets Fresco reuse it when a view is rebound, as in recycled
        // list rows, instead of building one from scratch.
        PipelineDraweeControllerBuilder builder = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().
                setOldController(simpleDraweeView.getController()).
                setImageRequest(request);
        if (listener != null)
            builder.setControllerListener(listener);
        simpleDraweeView.setController(builder.build());
    }

    /**
     * Downloads into the disk cache only, without decoding. A later load, or getCachedImageOnDisk,
     * for the same url can then find the file.
     */
    public static void prefetch(String url) {
        ImagePipeline imagePipeline = com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline();
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(getUri(url)).build();
        imagePipeline.prefetchToDiskCache(imageRequest, null);
    }

    /**
     * The bitmap reaches the subscriber on the UI thread, and the immediate executor runs the
     * callback at once if the caller is already on that thread. The pipeline closes the reference
     * after the callback, so a subscriber that keeps the bitmap must copy it.
     */
    public static void fetchBitmap(String url, BaseBitmapDataSubscriber subscriber) {
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(getUri(url)).build();
        DataSource<CloseableReference<CloseableImage>> dataSource = com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().fetchDecodedImage(imageRequest, null);
        dataSource.subscribe(subscriber, UiThreadImmediateExecutorService.getInstance());
    }

    @Retention(RetentionPolicy.SOURCE)
    private @interface ImageOptions {
    }

    /**
     * These are the shape codes read by the switch in the private load. RECTANGLE clears rounding,
     * CIRCLE rounds to a circle, and ROUNDED_CORNER uses 30-pixel corners.
     */
    private static final int RECTANGLE = 0;
    private static final int CIRCLE = 1;
    private static final int ROUNDED_CORNER = 2;
}
