/*
 * A reusable form row that inflates a layout holding a title label and an editable content field,
 * then forwards setters and getters to those two views. All three constructors chain into the
 * three-argument one, so inflation and the view lookups happen exactly once per instance. The
 * overloads that take resource ids resolve the string or drawable through getResources() and
 * delegate to the String or Drawable overload, so both paths share the same handling.
 */
package com.sydaria.ui.house.publishcommonwidget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydaria.R;

public class CommonTitleLayout extends RelativeLayout {

	private final TextView tv_common_title;
	private final EditText tv_common_content;
	private final View view_top_line;

	public CommonTitleLayout(Context context) {
		this(context, null);

	}

	public CommonTitleLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CommonTitleLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// With attachToRoot true the layout's children are added directly under this
		// RelativeLayout, which is why the findViewById calls below can find them; they must run
		// after this inflate or they would return null.
		LayoutInflater.from(context).inflate(R.layout.common_widget_title,
				this, true);// 加载布局
		tv_common_title = (TextView) findViewById(R.id.tv_commontitle_title);
		tv_common_content = (EditText) findViewById(R.id.et_commontitle_content);
		view_top_line = findViewById(R.id.view_top_line);
	}

	public void setLeftImage(int resId){
		setLeftImage(getResources().getDrawable(resId));
	}
	/**
	 * 增加一个标题文本的图标左图标
	 * @param drawable
	 */
	public void setLeftImage(Drawable drawable){
		// Only the left slot is given a drawable; passing null for the others also clears any top,
		// right or bottom drawable already on the title, and the drawable is drawn at its
		// intrinsic size.
		tv_common_title.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
	}

	/**
	 * 设置内容文本部分是否有右箭头
	 * 有，那么右箭头为R.drawable.right_arrow
	 * 没有，那么右箭头为null
	 * @param TorF
	 */
	public void setHasRightArrow(boolean TorF){
		if(TorF){
			// The arrow occupies the right slot only; because every other slot is passed as null,
			// turning the arrow on or off also removes any other compound drawable on the content
			// field.
			tv_common_content.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.right_arrow), null);
		}else{
			tv_common_content.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}
	}

	public void setTitleText(int resID){
		setTitleText(getResources().getString(resID));
	}

	public void setTitleText(String text) {
		tv_common_title.setText(text);
	}

	public CharSequence getTitleText(){
		return tv_common_title.getText();
	}

	public void setContentText(int resId){
		setContentText(getResources().getString(resId));
	}

	public void setContentText(String text){
		// The content view is an EditText, so this is only the starting text: getContentText
		// returns whatever the user has since typed.
		tv_common_content.setText(text);
	}

	public CharSequence getContentText(){
		return tv_common_content.getText();
	}

	public void setTitleTextColor(int color){
		tv_common_title.setTextColor(color);
	}

	public void setContentTextColor(int color){
		tv_common_content.setTextColor(color);
	}

	public void addTextChangedListener(TextWatcher textWatcher){
		tv_common_content.addTextChangedListener(textWatcher);
	}

	public void setContentTextHintColor(int color){
		tv_common_content.setHintTextColor(color);
	}

	public void setHintText(int resId){
		setHintText(getResources().getString(resId));
	}

	public void setHintText(String hint){
		tv_common_content.setHint(hint);
	}

	public void setTitleTextStyleBold(){
		// Fake bold makes the existing paint draw a thicker stroke instead of switching typeface;
		// nothing here turns it back off once set.
		tv_common_title.getPaint().setFakeBoldText(true);
	}

	public void setContentTextStyleBold(){
		tv_common_content.getPaint().setFakeBoldText(true);
	}

	public void setContentTextClickListener(View.OnClickListener onClickListener){
		tv_common_content.setOnClickListener(onClickListener);
	}

	public void setTitleTextSize(int size){
		// The size is read as sp, so a value of 16 is scaled by the device's font-size setting
		// rather than used as raw pixels.
		tv_common_title.setTextSize(TypedValue.COMPLEX_UNIT_SP,size);
	}

	public void setContentTextSize(int size){
		tv_common_content.setTextSize(TypedValue.COMPLEX_UNIT_SP,size);
	}

	public void setRootViewBackgroundDrawable11(Drawable drawable){
		// The root view is looked up by id on every call instead of being held in a field.
		findViewById(R.id.root_commom_formlayout).setBackgroundDrawable(drawable);
	}
}
