/*
 * Picks the cache folder (external when present, else internal) and saves the banner, setting and
 * area-tree answers through the base FileUtils under fixed keys so they survive restarts.
 * clearCache empties the app's own cache folders and the image loader's cache folder while keeping
 * the folders themselves.
 */
package com.sydaria.utils;

import android.content.Context;

import com.nostra13.universalimageloader.utils.StorageUtils;
import com.sydaria.base.tools.FileUtils;
import com.sydaria.base.tools.Log;
import com.sydaria.base.tools.MD5;
import com.sydaria.bean.BannerEntity;
import com.sydaria.bean.SettingEntity;
import com.sydaria.bean.mine.AreaTreeEntity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's cache folder and the answers it keeps between starts (splash banner, settings, area
 * tree).
 */
public class FishFileUtils {
    private static final String BANNER = "fish_banner";
    private static final String SETTING = "fish_setting";
    private static final String AREA_TREE = "fish_area_tree";

    /**
     * getExternalCacheDir gives null when external storage is not available, hence the internal
     * fallback; mkdirs makes sure the folder exists before callers write into it.
     */
    public static File getCacheDirectory(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) dir = context.getCacheDir();
        dir.mkdirs();
        return dir;
    }

    public static void saveBanner(Context context, BannerEntity banner) {
        FileUtils.write(context, BANNER, banner);
    }

    /**
     * Never null: nothing stored, or a stored object of another type, gives a fresh empty
     * BannerEntity.
     */
    public static BannerEntity getBanner(Context context) {
        Object o = FileUtils.read(context, BANNER);
        return o instanceof BannerEntity ? (BannerEntity) o : new BannerEntity();
    }

    public static void saveSetting(Context context, SettingEntity setting) {
        FileUtils.write(context, SETTING, setting);
    }

    public static void saveAreaTree(Context context, AreaTreeEntity areaTree) {
        FileUtils.write(context, AREA_TREE, areaTree);
    }

    public static String md5(String str) {
        return MD5.getMD5Str(str);
    }

    /**
     * Overwrites the file with data; a failure is only logged, never reported to the caller.
     */
    public static void write(File file, byte[] data) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (Exception e) {
            Log.e("write " + file, e);
        }
    }

    /**
     * Deletes what the cache folders hold: this one, and the app's and the image loader's that the
     * settings screen counts.
     */
    public static void clearCache(Context context) {
        // Each folder's contents go but the folder stays; when external storage is missing the
        // first two calls reach the same folder, which only repeats work.
        delete(getCacheDirectory(context), false);
        delete(context.getCacheDir(), false);
        delete(StorageUtils.getCacheDirectory(context), false);
    }

    /**
     * Depth first: children are deleted before their folder. listFiles gives null for a plain
     * file, so the recursion stops there and the file is deleted when self is true.
     */
    private static void delete(File file, boolean self) {
        File[] files = file.listFiles();
        if (files != null) for (File f : files) delete(f, true);
        if (self) file.delete();
    }
}
