/*
 * Decodes a set of image files into small bitmaps off the UI thread through the activity's support
 * LoaderManager, and hands the key-to-bitmap map to a listener. start packs the paths into a
 * Bundle and starts the loader. onCreateLoader builds the AsyncTaskLoader from that Bundle, and
 * loadInBackground decodes each entry. onLoadFinished hides the tip dialog that start showed, then
 * notifies the listener. release cancels the task, destroys the loader and drops the activity and
 * listener.
 */
package com.sydaria.ui.community;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;

import com.sydaria.base.tools.DensityUtil;
import com.sydaria.base.tools.logger.Logger;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BitmapDecodeLoader implements LoaderManager.LoaderCallbacks<Map<String, Bitmap>> {

	private static final class BitmapDecodeTask4Map extends
			AsyncTaskLoader<Map<String, Bitmap>> {

		/**
		 * Keys are passed through unchanged as result keys; values are file paths.
		 */
		private HashMap<String, String> imagePaths;
		private int targetWidth;
		private int targetHeight;

		public BitmapDecodeTask4Map(Context context,
				HashMap<String, String> imagePaths) {
			super(context);
			this.imagePaths = imagePaths;
			// Target is a 30dp square, used for both width and height.
			targetHeight = DensityUtil.dip2px(context, 30);
			targetWidth = targetHeight;
		}

		@Override
		public Map<String, Bitmap> loadInBackground() {
			Map<String, Bitmap> images = null;
			// A null or empty map yields null, not an empty map, so the listener receives null.
			if (imagePaths == null || imagePaths.size() == 0)
				return images;

			images = new HashMap<String, Bitmap>();

			for (Map.Entry<String, String> entry : imagePaths.entrySet()) {
				final String key = entry.getKey();
				final String value = entry.getValue();
				// Whatever the decode returns for a path is stored under the same key as that
				// path.
				Bitmap bitmap = BitmapUtils.decodeSampledBitmapFromFile(value,
						targetWidth, targetHeight);
				images.put(key, bitmap);
			}

			return images;
		}
	}

	public interface DecodeListener {

		public void onSuccess(Map<String, Bitmap> mPhotos);
	}

	private BitmapDecodeTask4Map task;
	private BaseFishActivity activity;
	/**
	 * One loader id shared by initLoader, restartLoader and destroyLoader, so only one decode runs
	 * at a time.
	 */
	private static final int DECODE = 2;
	private DecodeListener listener;

	public BitmapDecodeLoader(BaseFishActivity activity) {
		this.activity = activity;
	}

	public void setListener(DecodeListener listener){
		this.listener = listener;
	}
	public void unregisterListener(){
		this.listener = null;
	}
	
	/**
	 * List indices become the keys, so ["a.jpg", "b.jpg"] becomes {"0": "a.jpg", "1": "b.jpg"} and
	 * results can be matched back to positions.
	 */
	public void start(ArrayList<String> imagePaths) {
		HashMap<String, String> map = new HashMap<String, String>();
		int len = imagePaths.size();
		for (int i = 0; i < len; i++) {
			map.put(String.valueOf(i), imagePaths.get(i));
		}
		start(map);
	}

	public void start(HashMap<String, String> imagePaths) {
		Bundle bundle = new Bundle();
		// The HashMap travels through the Bundle as a Serializable and is read back under the same
		// key in onCreateLoader.
		bundle.putSerializable("images", imagePaths);

		LoaderManager loaderManager = activity.getSupportLoaderManager();
		// Once a task exists, restartLoader is used so the new bundle reaches onCreateLoader;
		// initLoader would reuse the existing loader with its old arguments. forceLoad starts the
		// background decode.
		if (task != null) {
			loaderManager.restartLoader(DECODE, bundle, this).forceLoad();
		} else {
			loaderManager.initLoader(DECODE, bundle, this).forceLoad();
		}

		// show tip dialog
		if (activity != null) {
			activity.showTipDialog();
		}
	}

	public void release() {
		if (task != null) {
			task.cancelLoad();
			task = null;
		}
		if (activity != null) {
			LoaderManager loaderManager = activity.getSupportLoaderManager();
			if (loaderManager != null) {
				loaderManager.destroyLoader(DECODE);
			}
		}
		activity = null;
		listener = null;
	}

	@Override
	public Loader<Map<String, Bitmap>> onCreateLoader(int id, Bundle args) {
		@SuppressWarnings("unchecked")
		HashMap<String, String> imagePaths = (HashMap<String, String>) args
				.getSerializable("images");

		// Cancels any earlier task so only the newest one is kept in task.
		if (task != null) {
			task.cancelLoad();
			task = null;
		}
		task = new BitmapDecodeTask4Map(activity, imagePaths);
		return task;
	}

	@Override
	public void onLoadFinished(Loader<Map<String, Bitmap>> loader,
			Map<String, Bitmap> data) {
		// hide tip dialog
		if (activity != null) {
			// Pairs with showTipDialog in start.
			activity.hideTipDialog();
		}

		if(listener != null){
			listener.onSuccess(data);
		}
	}

	@Override
	public void onLoaderReset(Loader<Map<String, Bitmap>> loader) {
		Logger.e("onLoaderReset");
	}
}
