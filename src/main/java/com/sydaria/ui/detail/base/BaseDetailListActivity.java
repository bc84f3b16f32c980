package com.sydaria.ui.detail.base;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.sydaria.R;
import com.sydaria.config.FishConstants;
import com.sydaria.photoselect.PicturePreview;
import com.sydaria.ui.base.BaseFishListActivity;

import java.util.ArrayList;

/**
 * List screen of a thread's replies whose reply box can attach photos: the picked paths show in
 * the reply box's picture_preview_layout, with an add cell that opens the album.
 */
public abstract class BaseDetailListActivity extends BaseFishListActivity {

	private ArrayList<String> mSelectPaths = new ArrayList<String>();

	@Override
	protected void onResume() {
		super.onResume();
		refreshPreviewUI();
	}

	/** Redraws the picked-image strip. */
	public void refreshPreviewUI() {
		View panel = findViewById(R.id.picture_preview_layout);
		if (panel instanceof ViewGroup) {
			PicturePreview.render((ViewGroup) panel, mSelectPaths, FishConstants.MAX_CHOICE_PHOTO_NUM,
					new PicturePreview.Callback() {
						@Override
						public void onCellClick(int index, boolean isBadgeView) {
							if (isBadgeView) {
								mSelectPaths.remove(index);
								refreshPreviewUI();
								onImagePicked(mSelectPaths.size());
							}
						}

						@Override
						public void onAddClick() {
							PicturePreview.startPicker(mActivity, mSelectPaths, FishConstants.MAX_CHOICE_PHOTO_NUM, 0);
						}
					});
		}
	}

	public String[] getImages() {
		return mSelectPaths.toArray(new String[mSelectPaths.size()]);
	}

	public void clearImages() {
		mSelectPaths.clear();
		refreshPreviewUI();
		onImagePicked(0);
	}

	/** Called when the number of picked images changed. */
	protected void onImagePicked(int count) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PicturePreview.REQUEST_CODE && (resultCode == RESULT_OK || resultCode == 4)) {
			ArrayList<String> paths = PicturePreview.parseResult(this, data, 0);
			if (paths != null) {
				mSelectPaths = paths;
				refreshPreviewUI();
				onImagePicked(mSelectPaths.size());
			}
		}
	}
}
