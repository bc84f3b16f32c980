/*
 * Full-screen list for choosing one ImageBean entry, with a starting index highlighted. The
 * constructor stores the list and the index, inflates the layout, sets the translucent full-screen
 * window and its touch dismissal, and hides the navigation bar on SmartBar devices. It then calls
 * fetchData, which binds SelectCameraSecondAdapter and the item-click handler. A click updates
 * mlocation and the adapter, reports the index through the holder listener and dismisses, so
 * SetOnSetHolderClickListener must be called before the user taps a row.
 */
package com.sydaria.widget.popwidget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.sydaria.R;
import com.sydaria.base.tools.Log;
import com.sydaria.common.UIHelper;
import com.sydaria.photoselect.ImageBean;
import com.sydaria.photoselect.SelectCameraSecondAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectCameraPopupWindow extends PopupWindow{
	Activity mContext;
	
	/**
	 * The constructor replaces this list with the caller's own list object, so the adapter and the
	 * caller share one list.
	 */
	private List<ImageBean> list = new ArrayList<ImageBean>();
	
	public View mMenuView;
	public Resources res;
	/**
	 * Starts at selectposition and is overwritten on each item click.
	 */
	int mlocation = 0;
	ListView firstlist;
	SelectCameraSecondAdapter adapter;
	
	public SelectCameraPopupWindow(Activity context,List<ImageBean> mList,int selectposition){  
        super(context);
        res = context.getResources();
        mlocation = selectposition;
        list = mList;
        this.mContext = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.poppupwindow_selectcamera, null);
        firstlist = (ListView) mMenuView.findViewById(R.id.selectlist);
        //设置弹出窗体的View  
        this.setContentView(mMenuView);
        //设置弹出窗体的宽  
        this.setWidth(LayoutParams.FILL_PARENT);
        //设置弹出窗体的高  
        this.setHeight(LayoutParams.FILL_PARENT);
        //设置弹出窗体可获取焦点  
        this.setFocusable(true);
        //设置弹出窗体的背景  
        ColorDrawable dw = new ColorDrawable(0xb0000000);  
        this.setBackgroundDrawable(dw); 

        //mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框 
       
        mMenuView.setOnTouchListener(new OnTouchListener() { 
            public boolean onTouch(View v, MotionEvent event) {  
                  
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();  
                int y=(int) event.getY();  
                if(event.getAction()==MotionEvent.ACTION_UP){  
                    // A release below pop_layout's top edge dismisses, for example a release at y
                    // 800 against a top of 300.
                    if(y>height){  
                        dismiss(); 
                    }  
                }                 
                return true;  
            }  
                
       });
        
        if (UIHelper.hasSmartBar()) {
    		//Hide navigation bar  
    		context.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);  
    	}
        
        // Runs last, because it needs firstlist and list to be set.
        fetchData();
    }

	protected void fetchData () {
		// If adapter setup throws, the exception is logged and the list is left with no adapter.
		try {
			adapter = new SelectCameraSecondAdapter(this.mContext, list, mlocation);
			firstlist.setAdapter(adapter);
			firstlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
					mlocation = position;
					adapter.setSelectedPosition(position);
					// Makes the list redraw so the highlight moves to the clicked row.
					adapter.notifyDataSetInvalidated();
					// mHolderClickListener is called without a null check, so a listener must be
					// registered before any click.
					mHolderClickListener.onHolderClick(mlocation);
					dismiss();
				}
			});

		} catch (Exception e) {
			Log.e(e.getMessage(), e);
		}
	}
	
	public void SetOnSetHolderClickListener(HolderClickListener holderClickListener){
        mHolderClickListener = holderClickListener;
    }
	
	/**
	 * Assigned only through SetOnSetHolderClickListener.
	 */
	private HolderClickListener mHolderClickListener;
	
	
    public interface HolderClickListener{
        void onHolderClick(int location);
    }

}
