/*
 * Lists the device's image folders by reading every image path from the MediaStore and grouping
 * the paths by the name of their parent directory. Each group becomes an ImageBean with its image
 * count and first path as cover, and the list is shown through SelectCameraSecondAdapter, which
 * also gets the caller's "mlocation" extra.
 */
package com.sydaria.photoselect;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sydaria.R;
import com.sydaria.ui.base.BaseFishActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The album's folders, grouped and ordered as PhotoImageSelectV2Activity groups them. Tapping a
 * folder answers RESULT_OK with its index in "mLocation".
 */
public class PhotoAlbumV2Activity extends BaseFishActivity {

	private List<ImageBean> mFolders = new ArrayList<ImageBean>();

	@Override
	protected int getMainContentViewId() {
		return R.layout.activity_photo_album_v2;
	}

	@Override
	public String getTopTitle() {
		return "相册";
	}

	@Override
	protected void initData() {
		HashMap<String, List<String>> groups = new HashMap<String, List<String>>();
		// Sorting newest first makes the first path stored in each group the most recently
		// modified image, and that path becomes the cover.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null,
				"date_modified DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
				// Grouping uses the folder name only, so directories with the same name in
				// different places fall into one group.
				String parentName = new File(path).getParentFile().getName();
				if (!groups.containsKey(parentName)) {
					groups.put(parentName, new ArrayList<String>());
				}
				// A path seen twice is stored once, so the count reflects distinct files.
				if (!groups.get(parentName).contains(path)) {
					groups.get(parentName).add(path);
				}
			}
			cursor.close();
		}
		for (Map.Entry<String, List<String>> entry : groups.entrySet()) {
			ImageBean bean = new ImageBean();
			bean.setFolderName(entry.getKey());
			bean.setImageCounts(entry.getValue().size());
			// Every group holds at least one path, because a group is created only just before a
			// path is added to it.
			bean.setTopImagePath(entry.getValue().get(0));
			mFolders.add(bean);
		}
		ListView listView = (ListView) findViewById(R.id.photo_album_list);
		listView.setAdapter(new SelectCameraSecondAdapter(this, mFolders, getIntent().getIntExtra("mlocation", 0)));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position returned is the index of the tapped entry in mFolders.
				setResult(RESULT_OK, new Intent().putExtra("mLocation", position));
				finish();
			}
		});
	}
}
