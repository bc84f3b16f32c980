/*
 * Static file helpers: they Java-serialize objects into the app's private files and read them
 * back, sum the sizes of directory trees, copy files, and format byte counts as text.
 */
package com.sydaria.base.tools;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;

public class FileUtils {

    /** Serializes the object into the app's private file of that name. */
    public static void write(Context context, String fileName, Object obj) {
        // MODE_PRIVATE replaces any existing file of that name; failures, such as an object that
        // is not Serializable, are only logged.
        try (ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(fileName, Context.MODE_PRIVATE))) {
            out.writeObject(obj);
        } catch (Exception e) {
            Log.e("write " + fileName, e);
        }
    }

    /** The object written under that name, or null. */
    public static Object read(Context context, String fileName) {
        // A missing file gives null without logging; a corrupt file or a class that no longer
        // matches also gives null, after logging.
        if (!context.getFileStreamPath(fileName).exists()) return null;
        try (ObjectInputStream in = new ObjectInputStream(context.openFileInput(fileName))) {
            return in.readObject();
        } catch (Exception e) {
            Log.e("read " + fileName, e);
            return null;
        }
    }

    public static long getDirSize(File dir) {
        if (dir == null || !dir.exists()) return 0;
        if (dir.isFile()) return dir.length();
        long size = 0;
        File[] files = dir.listFiles();
        // Recurses into each entry; a directory that cannot be listed (listFiles null) adds 0.
        if (files != null) for (File f : files) size += getDirSize(f);
        return size;
    }

    /** Copies the file to dir/name; an empty path when it fails. */
    public static File copyFile(File source, String dir, String name) {
        File target = new File(dir, name);
        try {
            target.getParentFile().mkdirs();
            try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            }
            return target;
        } catch (Exception e) {
            Log.e("copy " + source, e);
            // Failure returns a File with an empty path instead of null, so callers detect it by
            // the path.
            return new File("");
        }
    }

    public static String formatFileSize(Long size) {
        DecimalFormat df = new DecimalFormat("#.00");
        // Below 1024 the raw count is shown, otherwise two decimals in the largest fitting unit:
        // 1536 gives "1.50KB" and 5 * 1048576 gives "5.00MB".
        if (size < 1024) return size + "B";
        if (size < 1024 * 1024) return df.format(size / 1024.0) + "KB";
        if (size < 1024L * 1024 * 1024) return df.format(size / 1048576.0) + "MB";
        return df.format(size / 1073741824.0) + "GB";
    }
}
