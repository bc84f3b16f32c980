/*
 * Lazily created singleton that picks a cache root on external or internal storage and exposes an
 * "images" and a "cache" subdirectory under it. Only the images directory is created on disk
 * during construction.
 */
package com.sydaria.utils;

import android.content.Context;
import android.os.Environment;
import android.support.annotation.NonNull;

import com.sydaria.app.FishApplication;

import java.io.File;

public final class StorageUtils {

    //图片缓存
    private final File mImageDir;
    //其他缓存
    private final File mCacheDir;

    private static StorageUtils INSTANCE;

    public static StorageUtils getInstance() {
        if (INSTANCE == null) {
            // Locks only while INSTANCE is still null, and checks again inside the lock so two
            // threads racing past the first check build a single instance.
            synchronized (StorageUtils.class) {
                if (INSTANCE == null) {
                    INSTANCE = new StorageUtils(FishApplication.getApplication());
                }
            }
        }
        return INSTANCE;
    }

    private StorageUtils(@NonNull Context context) {
        // The root is chosen once, here, and the two subdirectories are fixed to it for the life
        // of the instance.
        mRootDir = getDiskCacheDir(context);
        mImageDir = new File(mRootDir, DIR_IMAGE);
        mCacheDir = new File(mRootDir, DIR_CACHE);
        mkDirs(mImageDir);
    }

    public File getImageDir() {
        return INSTANCE.mImageDir;
    }

    public File getCacheDir() {
        return INSTANCE.mCacheDir;
    }

    public void release() {
        // Dropping the singleton makes the next getInstance() build a new one, which checks
        // storage state again.
        INSTANCE = null;
    }

    private static final String DIR_IMAGE = "images";
    private static final String DIR_CACHE = "cache";

    private final File mRootDir;

    private void mkDirs(@NonNull File file) {
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    private File getDiskCacheDir(Context context) {
        // External cache is used when storage is mounted or is built in and not removable;
        // otherwise the internal cache directory is used.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable() ?
                context.getExternalCacheDir() : context.getCacheDir();
    }
}
