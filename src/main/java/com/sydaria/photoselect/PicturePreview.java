package com.sydaria.photoselect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.utils.FishFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The picked-image strip of the publish and reply screens, drawn into their
 * picture_preview_layout: one cell per picked image with a delete mark, then an add cell while
 * fewer than the maximum are picked. The add cell opens the picker for REQUEST_CODE.
 */
public class PicturePreview {

	/** Request code of the picker opened from the strip. */
	public static final int REQUEST_CODE = 6;

	public interface Callback {
		/** The image at index was tapped; isBadgeView when its delete mark was. */
		void onCellClick(int index, boolean isBadgeView);

		void onAddClick();
	}

	/** Opens the picker, starting from the current selection. */
	public static void startPicker(Activity activity, ArrayList<String> selected, int maxCount, int curImageIndex) {
		Intent intent = new Intent(activity, PhotoImageSelectV2Activity.class);
		intent.putExtra("have_select_photos_list", selected);
		intent.putExtra("maxcount", maxCount);
		intent.putExtra("mCurImageIndex", curImageIndex);
		activity.startActivityForResult(intent, REQUEST_CODE);
	}

	/**
	 * The selection a picker result stands for: the camera file "fish_photo" + curImageIndex
	 * when a photo was taken, else the chosen paths. Null when data carries neither.
	 */
	public static ArrayList<String> parseResult(Context context, Intent data, int curImageIndex) {
		if (data == null) {
			return null;
		}
		if (data.getBooleanExtra("if_photohraph", false)) {
			File cacheDir = FishFileUtils.getCacheDirectory(context);
			if (cacheDir == null) {
				return null;
			}
			ArrayList<String> paths = new ArrayList<String>();
			paths.add(new File(cacheDir, "fish_photo" + curImageIndex).getPath());
			return paths;
		}
		return (ArrayList<String>) data.getSerializableExtra("select_photos_path");
	}

	/** Draws the strip for paths into panel, replacing what it showed. */
	public static void render(ViewGroup panel, List<String> paths, int maxCount, final Callback callback) {
		Context context = panel.getContext();
		int size = (int) (72 * context.getResources().getDisplayMetrics().density);
		int margin = size / 12;
		panel.removeAllViews();
		HorizontalScrollView scroll = new HorizontalScrollView(context);
		LinearLayout row = new LinearLayout(context);
		row.setPadding(margin, margin, margin, margin);
		scroll.addView(row);
		panel.addView(scroll, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		int count = paths == null ? 0 : paths.size();
		for (int i = 0; i < count; i++) {
			final int index = i;
			FrameLayout cell = new FrameLayout(context);
			SimpleDraweeView image = new SimpleDraweeView(context);
			image.setImageURI(Uri.fromFile(new File(paths.get(i))));
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callback.onCellClick(index, false);
				}
			});
			cell.addView(image, new FrameLayout.LayoutParams(size, size));
			TextView badge = new TextView(context);
			badge.setText("×");
			badge.setTextColor(Color.WHITE);
			badge.setGravity(Gravity.CENTER);
			badge.setBackgroundDrawable(oval(0xffe84a3c));
			badge.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callback.onCellClick(index, true);
				}
			});
			cell.addView(badge, new FrameLayout.LayoutParams(size / 3, size / 3, Gravity.TOP | Gravity.RIGHT));
			row.addView(cell, cellParams(size, margin));
		}
		if (count < maxCount) {
			TextView add = new TextView(context);
			add.setText("+");
			add.setTextSize(30);
			add.setTextColor(Color.GRAY);
			add.setGravity(Gravity.CENTER);
			GradientDrawable border = new GradientDrawable();
			border.setStroke(2, Color.LTGRAY);
			add.setBackgroundDrawable(border);
			add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callback.onAddClick();
				}
			});
			row.addView(add, cellParams(size, margin));
		}
	}

	private static LinearLayout.LayoutParams cellParams(int size, int margin) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
		lp.setMargins(margin, margin, margin, margin);
		return lp;
	}

	private static GradientDrawable oval(int color) {
		GradientDrawable d = new GradientDrawable();
		d.setShape(GradientDrawable.OVAL);
		d.setColor(color);
		return d;
	}
}
