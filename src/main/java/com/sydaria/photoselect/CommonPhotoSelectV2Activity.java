package com.sydaria.photoselect;

import android.content.Intent;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import com.sydaria.R;
import com.sydaria.config.FishConstants;
import com.sydaria.ui.base.BaseFishMainActivity;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * Base of the publish screens that attach photos. mSelectPaths holds the picked paths; the
 * screen's picture_preview_layout shows them with an add cell that opens the album (or the
 * camera from there). A picker result replaces the selection.
 */
public abstract class CommonPhotoSelectV2Activity extends BaseFishMainActivity {

	protected ArrayList<String> mSelectPaths = new ArrayList<String>();
	/** Number of the next camera file, "fish_photo" + mCurImageIndex. */
	protected int mCurImageIndex = 0;
	private int mCurMaxCount = FishConstants.MAX_CHOICE_PHOTO_NUM;

	@Override
	protected void onResume() {
		super.onResume();
		refreshPreviewUI();
	}

	public void setmCurMaxCount(int maxCount) {
		mCurMaxCount = maxCount;
	}

	/** Shows or hides the picked-image strip. */
	public void togglePicOption() {
		View panel = findViewById(R.id.picture_preview_layout);
		if (panel != null) {
			panel.setVisibility(panel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			refreshPreviewUI();
		}
	}

	/** Redraws the strip from mSelectPaths. */
	public void refreshPreviewUI() {
		View panel = findViewById(R.id.picture_preview_layout);
		if (panel instanceof ViewGroup) {
			PicturePreview.render((ViewGroup) panel, mSelectPaths, mCurMaxCount, new PicturePreview.Callback() {
				@Override
				public void onCellClick(int index, boolean isBadgeView) {
					if (isBadgeView) {
						mSelectPaths.remove(index);
						refreshPreviewUI();
						onImagePicked(mSelectPaths.size());
					}
					onImageClick(isBadgeView);
				}

				@Override
				public void onAddClick() {
					PicturePreview.startPicker(mActivity, mSelectPaths, mCurMaxCount, mCurImageIndex);
				}
			});
		}
	}

	public String[] getImages() {
		return mSelectPaths == null ? new String[0] : mSelectPaths.toArray(new String[mSelectPaths.size()]);
	}

	public void clearImages() {
		if (mSelectPaths != null) {
			mSelectPaths.clear();
		}
	}

	/** Called after a picked image was tapped (isBadgeView: its delete mark, which removed it). */
	public void onImageClick(boolean isBadgeView) {
	}

	/** Called when the number of picked images changed. */
	protected void onImagePicked(int count) {
	}

	public ArrayList<String> removeDuplicate(ArrayList<String> srcList) {
		return new ArrayList<String>(new LinkedHashSet<String>(srcList));
	}

	/** Leaves the screen after the new-user task dialog. */
	public void popJumpAction() {
		finish();
	}

	/** Asks whether to give up the new-user task before leaving. */
	public void showNewTaskBackDlg() {
		new AlertDialog.Builder(this)
				.setMessage("新手任务还没完成，确定要离开吗？")
				.setNegativeButton("继续发帖", null)
				.setPositiveButton("离开", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						popJumpAction();
					}
				})
				.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PicturePreview.REQUEST_CODE && (resultCode == RESULT_OK || resultCode == 4)) {
			ArrayList<String> paths = PicturePreview.parseResult(this, data, mCurImageIndex);
			if (paths != null) {
				mSelectPaths = removeDuplicate(paths);
				refreshPreviewUI();
				onImagePicked(mSelectPaths.size());
			}
		}
	}
}
