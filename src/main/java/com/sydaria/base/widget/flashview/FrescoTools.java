/*
 * Loads an image string into a SimpleDraweeView through Fresco, decoded at a bounded size, with
 * one default drawable shown while loading and on failure. load configures the view's hierarchy,
 * converts the string with getUri, builds a resized ImageRequest and installs a new controller
 * built from the view's current one.
 */
package com.sydaria.base.widget.flashview;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.sydaria.base.res.R;

public class FrescoTools {

    private static final String HTTP_SCHEME = "http";

    private static final String HTTPS_SCHEME = "https";

    public static void load(SimpleDraweeView draweeView, String url, int width, int height) {

        // A null view or empty url returns before the hierarchy is touched, so the view keeps
        // whatever it showed.
        if (draweeView == null || TextUtils.isEmpty(url)) {
            return;
        }

        Drawable placeHolderDrawable = ContextCompat.getDrawable(draweeView.getContext(), R.drawable.pic_default_big);
        GenericDraweeHierarchy hierarchy = draweeView.getHierarchy();

        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP);
        if (placeHolderDrawable != null) {
            hierarchy.setPlaceholderImage(placeHolderDrawable, ScalingUtils.ScaleType.FIT_XY);
            hierarchy.setFailureImage(placeHolderDrawable, ScalingUtils.ScaleType.FIT_XY);
        }

        // Non-positive sizes fall back to 200, e.g. width 0 and height 300 gives
        // ResizeOptions(200, 300).
        width = (width > 0) ? width : 200;
        height = (height > 0) ? height : 200;

        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(getUri(url)).setResizeOptions(new ResizeOptions(width, height)).build();

        // Passing the current controller lets Fresco reuse it instead of building one from
        // scratch.
        DraweeController draweeController = Fresco.newDraweeControllerBuilder().setOldController(draweeView.getController()).setImageRequest(request).build();
        draweeView.setController(draweeController);
    }

    private static Uri getUri(String uriString) {
        Uri uri = null;
        if (!TextUtils.isEmpty(uriString)) {
            uri = Uri.parse(uriString);
            if (!isNetworkUri(uri) && getSchemeOrNull(uri) == null) {
                uri = Uri.parse("file://" + uriString);
            }
        }
        return uri;
    }

    private static boolean isNetworkUri(Uri uri) {
        String scheme = getSchemeOrNull(uri);
        return HTTPS_SCHEME.equals(scheme) || HTTP_SCHEME.equals(scheme);
    }

    private static String getSchemeOrNull(Uri uri) {
        return (uri == null) ? null : uri.getScheme();
    }

}
