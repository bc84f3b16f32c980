package com.sydaria.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.sydaria.app.FishApplication;

public class UriUtils {

    /** the res:// URI Fresco loads a drawable from */
    public static Uri parseUriFromResId(int resId) {
        return new Uri.Builder().scheme("res").authority(FishApplication.getApplication().getPackageName())
                .path(String.valueOf(resId)).build();
    }

    public static boolean isNetworkUri(Uri uri) {
        // A null uri or one with no scheme gives null, which matches neither string, and the check
        // is case-sensitive, so "HTTP" is not treated as a network URI.
        String scheme = uri == null ? null : uri.getScheme();
        return "http".equals(scheme) || "https".equals(scheme);
    }

    /** the file path of a file:// or media content:// URI */
    public static String getPathByUri(Context context, Uri uri) {
        // The uri must not be null here.
        if ("file".equals(uri.getScheme())) return uri.getPath();
        String[] projection = {MediaStore.Images.Media.DATA};
        // Other schemes read the media DATA column of the first row. A null cursor is allowed by
        // try-with-resources and is simply not closed.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) return cursor.getString(0);
        }
        // With no row or no cursor this falls back to the URI's own path, which for a content URI
        // is the provider path, not necessarily a file.
        return uri.getPath();
    }
}
