/*
 * Builds the views of the photo grid. A cell whose path is empty becomes a camera button, and
 * every other cell shows its image with a check box that reflects whether the path is in the
 * selected list. Tapping an image runs toggle, which edits that list in place, asks the activity
 * to refresh its choice button and redraws the grid. The camera cell starts an image-capture
 * intent whose output file is named from curImageIndex, and the activity receives the result under
 * REQUEST_CAMERA.
 */
package com.sydaria.photoselect;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.felipecsl.asymmetricgridview.library.widget.AsymmetricGridView;
import com.felipecsl.asymmetricgridview.library.widget.AsymmetricGridViewAdapter;
import com.sydaria.utils.FishFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Cells of the photo grid of PhotoImageSelectV2Activity. The first cell (path "") takes a photo
 * into "fish_photo" + curImageIndex of the cache folder; every other cell is an image that a tap
 * picks or unpicks, at most maxSelected of them.
 */
public class PhotoChildAdapterV2 extends AsymmetricGridViewAdapter<ImageItem> {

	/** Request code of the camera, answered in PhotoImageSelectV2Activity. */
	public static final int REQUEST_CAMERA = 1;

	private final PhotoImageSelectV2Activity activity;
	/**
	 * The adapter keeps the list it was given, so toggle's edits are seen by whoever holds the
	 * same list; updateData swaps in another list.
	 */
	private ArrayList<String> selected;
	private final int curImageIndex;
	private final int maxSelected;

	public PhotoChildAdapterV2(PhotoImageSelectV2Activity activity, List<ImageItem> items, List<String> sublist,
			ArrayList<String> selected, int curImageIndex, AsymmetricGridView gridView, int maxSelected) {
		super(activity, gridView, items);
		this.activity = activity;
		this.selected = selected;
		this.curImageIndex = curImageIndex;
		this.maxSelected = maxSelected;
	}

	public void updateData(ArrayList<String> selected) {
		this.selected = selected;
		notifyDataSetChanged();
	}

	@Override
	public View getActualView(int position, View convertView, ViewGroup parent) {
		// items is the list of cells held by the base adapter.
		final String path = items.get(position).path;
		// An empty path marks the camera cell; "".equals also keeps a null path from throwing
		// here.
		if ("".equals(path)) {
			// A new view is built on each call, and convertView is not reused.
			TextView camera = new TextView(activity);
			camera.setText("拍照");
			camera.setGravity(Gravity.CENTER);
			camera.setTextColor(Color.WHITE);
			camera.setBackgroundColor(0xff3a3f45);
			camera.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					takePhoto();
				}
			});
			return camera;
		}
		FrameLayout cell = new FrameLayout(activity);
		SimpleDraweeView image = new SimpleDraweeView(activity);
		image.setImageURI(Uri.fromFile(new File(path)));
		cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		CheckBox check = new CheckBox(activity);
		check.setChecked(selected.contains(path));
		// The check box ignores taps, so they reach the cell's listener and all selection changes
		// go through toggle.
		check.setClickable(false);
		cell.addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		cell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggle(path);
			}
		});
		return cell;
	}

	/** Picks or unpicks path; a pick beyond maxSelected is refused. */
	void toggle(String path) {
		// Paths match by string equality. With maxSelected 9 and 9 picked, tapping a picked image
		// removes it, while tapping a new one only shows the limit toast.
		if (selected.contains(path)) {
			selected.remove(path);
		} else if (selected.size() >= maxSelected) {
			Toast.makeText(activity, "最多只能选择" + maxSelected + "张图片", Toast.LENGTH_SHORT).show();
			return;
		} else {
			selected.add(path);
		}
		// Reached only when the selection actually changed, so the refused case neither updates
		// the button nor redraws.
		activity.refreshChoiceBtnText();
		notifyDataSetChanged();
	}

	private void takePhoto() {
		File cacheDir = FishFileUtils.getCacheDirectory(activity);
		// Without a cache directory, the camera is not started and only a toast is shown.
		if (cacheDir == null) {
			Toast.makeText(activity, "没有检测到SD卡，暂时无法使用拍照功能哦~", Toast.LENGTH_SHORT).show();
			return;
		}
		File file = new File(cacheDir, "fish_photo" + curImageIndex);
		Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
				? FileProvider.getUriForFile(activity, "com.sydaria.fileProvider", file)
				: Uri.fromFile(file);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		// Lets the camera app write the photo through the content URI.
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		activity.startActivityForResult(intent, REQUEST_CAMERA);
	}
}
