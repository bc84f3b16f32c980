/*
 * Compresses a list of image files off the main thread through the support LoaderManager. start
 * passes the paths in a Bundle, and onCreateLoader builds or reuses a single CompressImageTask.
 * Its loadInBackground scales and compresses each image into the image directory and returns the
 * new paths. onLoadFinished hides the tip dialog and hands those paths to the listener. release
 * cancels and destroys the loader and drops the activity and listener.
 */
package com.sydaria.photoselect;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.sydaria.base.tools.MD5;
import com.sydaria.base.tools.logger.Logger;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.utils.BitmapUtils;
import com.sydaria.utils.FishFileUtils;
import com.sydaria.utils.StorageUtils;
import com.sydaria.utils.SystemUtils;

import java.io.File;
import java.util.ArrayList;

public class ImageCompressLoader implements LoaderManager.LoaderCallbacks<ArrayList<String>> {
    /**
     * Loader id shared by initLoader and destroyLoader, so release tears down the same loader that
     * start created.
     */
    private static final int COMPRESS = 0x01;
    private BaseFishActivity mActivity;
    private ImageCompressListener mListener;
    private CompressImageTask task;

    public ImageCompressLoader(BaseFishActivity activity) {
        mActivity = activity;
    }


    public void setListener(ImageCompressListener listener) {
        mListener = listener;
    }


    public void start(ArrayList<String> orgImages) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("images", orgImages);
        LoaderManager supportLoaderManager = mActivity.getSupportLoaderManager();
        LoaderManager.enableDebugLogging(true);
        // initLoader with an existing id returns the old loader without calling onCreateLoader, so
        // the new Bundle would be ignored; a reused task gets its new source directly before
        // forceLoad.
        if (task != null) {

            task.setSource(orgImages);
            task.forceLoad();
        } else {
            supportLoaderManager.initLoader(COMPRESS, bundle, this).forceLoad();
        }

        // The dialog shown here is hidden again in onLoadFinished.
        if (mActivity != null && !mActivity.isFinishing()) {
            mActivity.showTipDialog();
        }
    }



    @Override
    public Loader<ArrayList<String>> onCreateLoader(int id, Bundle args) {

        ArrayList<String> images = args.getStringArrayList("images");
        if (task == null) {  //防止重复创建对象
            task = new CompressImageTask(mActivity);
        }
        // Set on every creation so the loader always works on the paths from this call's Bundle.
        task.setSource(images);
        return task;
    }

    @Override
    public void onLoadFinished(Loader<ArrayList<String>> loader, ArrayList<String> data) {
        if (mActivity != null && !mActivity.isFinishing()) {
            mActivity.hideTipDialog();
        }

        if (mListener != null) {
            mListener.onCompressSuccess(data);
        }
    }

    @Override
    public void onLoaderReset(Loader<ArrayList<String>> loader) {
        Logger.d("onLoaderReset");
    }



    /**
     * mActivity is null afterwards, so start cannot be called again after release.
     */
    public void release() {
        Logger.e("release");
        if (task != null) {
            task.cancelLoad();
            task = null;
        }
        if (mActivity != null) {
            LoaderManager supportLoaderManager = mActivity.getSupportLoaderManager();
            if (supportLoaderManager != null) {
                supportLoaderManager.destroyLoader(COMPRESS);
            }
        }
        mActivity = null;
        mListener = null;
    }

    public void unregisterListener() {
        mListener = null;
    }


    public interface ImageCompressListener {
        void onCompressSuccess(ArrayList<String> paths);
    }


    private static final class CompressImageTask extends AsyncTaskLoader<ArrayList<String>> {
        private ArrayList<String> images;

        public void setSource(ArrayList<String> images) {
            this.images = images;
            // The screen size is read again on each setSource and used as the decode bounds for
            // every image in this batch.
            mScreenWidth = SystemUtils.getScreenWidth();
            mScreenHeight = SystemUtils.getScreenHeight();
        }

        private int mScreenWidth, mScreenHeight;

        public CompressImageTask(Context context) {
            super(context);
        }


        @Override
        public ArrayList<String> loadInBackground() {
            ArrayList<String> newImages = new ArrayList<>();
            ArrayList<String> source = images;
            if (source != null && source.size() > 0) {

                for (String path : source) {
                    if (!TextUtils.isEmpty(path)) {
                        // The output name comes from the MD5 of the source path, so the same path
                        // always maps to the same file and a new run overwrites it.
                        File newFile = new File(StorageUtils.getInstance().getImageDir(), MD5.getMD5Str(path) + ".jpg");
                        Logger.e("new file name:" + newFile);
                        //缩放
                        Bitmap bmp = BitmapUtils.decodeSampledBitmapFromFile(path, mScreenWidth, mScreenHeight);
                        //压缩
                        byte[] tmp = BitmapUtils.compressImage2Byte(bmp, 128);
                        FishFileUtils.write(newFile, tmp);
                        //回收
                        BitmapUtils.release(bmp);
                        newImages.add(newFile.getAbsolutePath());
                    }
                }
                // setSource stored the caller's list itself, so the list given to start is emptied
                // here once compression finishes.
                source.clear();
                // The field is cleared only if setSource did not install a different list while
                // this load ran.
                if (images == source) {
                    images = null;
                }
            }
            // A null or empty source, or blank paths, give an empty list rather than null.
            return newImages;
        }
    }


}
