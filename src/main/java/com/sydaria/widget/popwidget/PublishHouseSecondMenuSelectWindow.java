/*
 * Hosts a SelectSecondMenuPopView in a full-width dropdown popup and preselects the group whose
 * title equals key. The constructor builds the menu view from the groups, key and subKey, finds
 * the matching index, and then sets outside-touch dismissal, a transparent background and an
 * animation.
 */
package com.sydaria.widget.popwidget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.sydaria.R;
import com.sydaria.bean.house.SelectDataEntity;
import com.sydaria.widget.popup.SelectSecondMenuPopView;

import java.util.List;

public class PublishHouseSecondMenuSelectWindow extends PopupWindow {

	SelectSecondMenuPopView selectSecondMenuPopView;
	public PublishHouseSecondMenuSelectWindow(final Activity activity,	final List<SelectDataEntity> groupsData,String key,String subKey) {
		super(activity.getApplicationContext());  
		
		View view = View.inflate(activity, R.layout.poppupwindow_selecthouse_secondmenu, null);
		LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.content_layout);
		
		selectSecondMenuPopView = new SelectSecondMenuPopView(activity, groupsData,key,subKey);
		selectSecondMenuPopView.setId(0);
		// Stays 0 when the list is empty or no title matches; with duplicate titles the loop keeps
		// the last match, so titles [A, B, B] with key B give 2.
		int selectposition =0; 
		for(int i=0;i<groupsData.size();i++){	
	    	String listkey = groupsData.get(i).title;
	    	if(listkey.equals(key))selectposition = i;
	    }
		selectSecondMenuPopView.setMenuSelect(selectposition);
		linearLayout.addView(selectSecondMenuPopView);
		this.setContentView(view);  
		this.setWidth(LayoutParams.MATCH_PARENT);  
		this.setHeight(LayoutParams.WRAP_CONTENT); 
		// 设置允许在外点击消失  
		this.setOutsideTouchable(true);  
		// 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景  
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);  
		this.setBackgroundDrawable(dw);  
	
		this.setAnimationStyle(R.style.dialog_detail_more); 
		// Pushes the settings made above onto the window.
		this.update();
	}
	
	
	

}
