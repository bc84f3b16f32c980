/*
 * Form group with a title and a vertical set of input rows built from a list of entries. setData
 * must be called before check or getJsonObject. It inflates one row per entry and stores each
 * row's EditText in viewList at the entry's index, so field i always pairs with entry i. check
 * walks the fields in order and stops at the first required field that is empty. getJsonObject
 * copies each non-empty field into the caller's JSON object under the entry's name.
 */
package com.sydaria.ui.house.publishcommonwidget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sydaria.R;
import com.sydaria.base.tools.ToastUtils;
import com.sydaria.bean.house.PublishHouseFormEntity;
import com.sydaria.common.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonTitleEditGroupLayout extends RelativeLayout {

	private final TextView tv_common_title;
	private final LinearLayout tv_common_contentLin;
	private final View view_top_line;
	/**
	 * Null until setData runs; check and getJsonObject read its size without a null test.
	 */
	public List<PublishHouseFormEntity.InputEntity> mInputDatas;
	/**
	 * Parallel to mInputDatas: the field at index i holds the text for entry i.
	 */
	public List<EditText> viewList = new ArrayList<EditText>();
	/**
	 * Used by check as the context for its toast; set through setActicity.
	 */
	public Activity mActivity;
	private Context mContext;

	public CommonTitleEditGroupLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.common_widget_editgroup,
				CommonTitleEditGroupLayout.this, true);
		tv_common_title = (TextView) findViewById(R.id.tv_common_editgroup_title);
		tv_common_contentLin = (LinearLayout) findViewById(R.id.tv_common_editgroup_lin);
		view_top_line = findViewById(R.id.view_top_line);

	}

	public void setActicity(Activity acticity) {
		mActivity = acticity;
	}

	public CommonTitleEditGroupLayout(Context context) {
		this(context, null);
		mContext = context;
	}

	public CommonTitleEditGroupLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		mContext = context;
	}

	/**
	 * Adds one row per entry to the container and does not remove rows added earlier.
	 */
	public void setData(Context context,
			List<PublishHouseFormEntity.InputEntity> data) {
		mInputDatas = data;
		LayoutInflater mInflater = LayoutInflater.from(context);
		for (int i = 0; i < mInputDatas.size(); i++) {
			LinearLayout childLin = (LinearLayout) mInflater.inflate(
					R.layout.common_widget_editgroup_item, null);
			TextView tv_child_title = (TextView) childLin
					.findViewById(R.id.tv_editgroupitem_title);
			EditText et_child_content = (EditText) childLin
					.findViewById(R.id.et_editgroupitem_content);
			TextView tv_child_unit = (TextView) childLin
					.findViewById(R.id.tv_editgroupitem_unit);

			// An empty or null title hides the row's title view entirely.
			if (!StringUtils.isEmpty(data.get(i).title)) {
				tv_child_title.setText(data.get(i).title);

			} else {
				tv_child_title.setVisibility(View.GONE);
			}
			// Only format 1 restricts the field to digits.
			if (data.get(i).format == 1) {
				et_child_content.setInputType(InputType.TYPE_CLASS_NUMBER);
			}
			et_child_content.setHint(data.get(i).placeholder);
			tv_child_unit.setText(data.get(i).unit);
			// The field is stored at index i so check and getJsonObject can look up entry i by the
			// same index.
			viewList.add(i, et_child_content);
			tv_common_contentLin.addView(childLin);
		}

	}

	public void setTitleText(int resID) {
		setTitleText(getResources().getString(resID));
	}

	public void setTitleText(String text) {
		tv_common_title.setText(text);
	}

	public CharSequence getTitleText() {
		return tv_common_title.getText();
	}

	public void setTitleTextColor(int resId) {
		tv_common_title.setTextColor(resId);
	}

	public void setTitleTextSize(int size) {
		tv_common_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	}

	public void setRootViewBackgroundDrawable11(Drawable background) {
		findViewById(R.id.root_commom_formlayout).setBackgroundDrawable(background);
	}

	public boolean check() {
		for (int i = 0; i < mInputDatas.size(); i++) {

			String text = viewList.get(i).getText().toString();
			// Optional fields pass whether or not they are empty.
			if (mInputDatas.get(i).is_require) {
				if (StringUtils.isEmpty(text)) {
					System.out.println("空空空");
					// The message is the entry's unit text followed by a fixed suffix, and the
					// method returns on the first failure.
					ToastUtils.showToast(mActivity, mInputDatas.get(i).unit
							+ "不能为空", 1000);
					Toast.makeText(mContext,
							mInputDatas.get(i).unit + "不能为空", Toast.LENGTH_SHORT);
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * The caller's object is changed in place and also returned. Empty fields are left out rather
	 * than written as empty strings; an entry named "area" with text "85" adds "area": "85" as a
	 * string.
	 */
	public JSONObject getJsonObject(JSONObject jsonpublish) {

		for (int i = 0; i < mInputDatas.size(); i++) {

			String text = viewList.get(i).getText().toString();
			if (!StringUtils.isEmpty(text)) {
				try {
					jsonpublish.put(mInputDatas.get(i).name, text);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
		return jsonpublish;

	}
}
