/*
 * Reads a whole asset file into memory in 4 KB chunks and decodes it as UTF-8; a missing asset or
 * a read error is logged and gives an empty string instead of an exception, and try-with-resources
 * closes the stream.
 */
package com.sydaria.utils;

import android.content.Context;

import com.sydaria.base.tools.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class FileUtils {

    /** the text of an asset file, or "" */
    public static String readAssetsFile(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return out.toString("UTF-8");
        } catch (Exception e) {
            Log.e("asset " + fileName, e);
            return "";
        }
    }
}
