/*
 * Dialog that plays a list of bitmaps as a frame animation, configured through its Builder. The
 * Builder records a frame rate, a size ratio, and either resource ids or file paths. show()
 * decodes those into bitmaps once and wraps them in a FrameAnimationView sized to a fraction of
 * screen width. It then starts a Timer that runs FrameTask at the frame period.
 */
package com.umeng.socialize.view.frame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.umeng.socialize.view.frame.widget.FrameAnimationView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;

public final class ImageFrameDialog extends BaseDialog {
	private static final int SOURCE_UNSET = -1;

	private static final int SOURCE_RESOURCE = 0;

	private static final int SOURCE_FILE = 1;
	FrameAnimationView frameView;
	int frameCount;
	List<Bitmap> frames;
	Timer timer;
	int frameIndex = 0;

	private Builder builder;

	private ImageFrameDialog(Builder builder) {
		super(builder.context);
		this.builder = builder;
		this.setOnDismissListener(new DismissListener(this));
	}

	@Override
	public void show() {
		// With no source set, show() only logs, and the dialog is not shown.
		if (builder.sourceType != SOURCE_UNSET) {
			// Frames are decoded only on the first show; later shows reuse the same view and
			// bitmaps.
			if (frameView == null) {
				frames = new ArrayList<Bitmap>();
				// For example, a 1080-pixel-wide screen with the default ratio 0.2 gives 216.
				final int width = (int) (getScreenWidth(builder.context) * builder.sizeRatio);

				if (builder.sourceType == SOURCE_RESOURCE) {
					frameCount = builder.resourceIds.size();
					for (int i = 0; i < frameCount; i++) {
						frames.add(BitmapFactory.decodeResource(builder.context.getResources(),
								builder.resourceIds.get(i)));
					}
				} else {
					frameCount = builder.filePaths.size();
					for (int i = 0; i < frameCount; i++) {
						frames.add(BitmapFactory.decodeFile(builder.filePaths.get(i)));
					}
				}

				frameView = new FrameAnimationView(builder.context, width, frames);

			}

			super.setContentView(frameView);
			super.show();
			
			// Milliseconds per frame, truncated: the default 6.67 gives 1000/6.67 ≈ 149.9, so 149,
			// used as both the initial delay and the period.
			final long  period = (long) (1000.0f/builder.frameRate);
			
			// Each show creates a fresh Timer, and FrameTask receives this dialog.
			timer = new Timer();
			timer.scheduleAtFixedRate(new FrameTask(this) ,  period  , period); 
			
		} else {
			Log.d(ImageFrameDialog.class.toString(),
					"you must assign the image source in Builder");
		}
	}

	public static class Builder {
		private float frameRate = 6.67f;
		private float sizeRatio = 0.2f;
		private List<Integer> resourceIds = new ArrayList<Integer>();
		private List<String> filePaths = new ArrayList<String>();
		private int sourceType = SOURCE_UNSET;
		private Context context;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setSizeRatio(float ratio) {
			sizeRatio = ratio;
			return this;
		}

		public Builder setFrameRate(float rate) {
			frameRate = rate;
			return this;
		}

		/**
		 * Null or empty input leaves the builder unchanged; otherwise the list is replaced and
		 * resources become the source, so whichever of this or setFilePaths is called last decides
		 * the source.
		 */
		public Builder setResourceIds(Integer... ids) {
			if (ids == null || ids.length == 0) {
				return this;
			}

			resourceIds.clear();
			Collections.addAll(resourceIds, ids);
			sourceType = SOURCE_RESOURCE;

			return this;
		}

		public Builder setFilePaths(String... paths) {
			if (paths == null || paths.length == 0) {
				return this;
			}

			filePaths.clear();
			Collections.addAll(filePaths, paths);
			sourceType = SOURCE_FILE;
			return this;
		}

		public ImageFrameDialog build() {
			return new ImageFrameDialog(this);
		}

	}
}
