/*
 * Full-screen chooser with take-photo, pick-photo and cancel controls over a translucent backdrop.
 * The take and pick controls call savePopupWindow and notsavePopupWindow, and neither dismisses
 * the popup, so the listener must close it if needed; cancel dismisses. The constructor also sets
 * the size, focus, animation and touch dismissal, and hides the navigation bar on SmartBar
 * devices. The listener is stored before any handler can fire and is read without a null check.
 */
package com.sydaria.widget.popwidget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sydaria.R;
import com.sydaria.common.UIHelper;

public class SelectPhotoTypeWindow extends PopupWindow {
    
    private TextView save_pop;
    private View conentView;
    private Activity mActivity;
    
    /** 
     * 构造函数 
     *  
     * @param mActivity 
     * @param listener 
     */  
    public SelectPhotoTypeWindow(Activity mActivity, SavePopupWindowListener listener) {  
  
        LayoutInflater inflater = (LayoutInflater) mActivity  
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
        this.mActivity = mActivity;
        this.mSavePopupWindowListener = listener;  
        conentView = inflater.inflate(R.layout.popup_selectphototype, null);  
        // The take-photo control maps to savePopupWindow.
        conentView.findViewById(R.id.takephoto_pop).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick( View view ) {
				mSavePopupWindowListener.savePopupWindow();
				
			}
		});
        
        // The pick-photo control maps to notsavePopupWindow.
        conentView.findViewById(R.id.selectphoto_pop).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				mSavePopupWindowListener.notsavePopupWindow();
			}
		});
        
        conentView.findViewById(R.id.cancle_pop).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				SelectPhotoTypeWindow.this.dismiss();
			}
		});  
        // 设置弹出窗体的View  
        this.setContentView(conentView);  
        // 设置弹出窗体的宽  
        this.setWidth(LayoutParams.MATCH_PARENT);  
        // 设置弹出窗体的高  
        this.setHeight(LayoutParams.MATCH_PARENT);  
  
        // 设置弹出窗体可获取焦点  
        this.setFocusable(true);  
        this.setOutsideTouchable(true);
        this.update();  
  
        // 实例化一个ColorDrawable颜色为半透明  
        ColorDrawable dw = new ColorDrawable(0xB0000000);  
        // 设置弹出窗体的背景  
        this.setBackgroundDrawable(dw);  
  
        // 设置弹出窗体动画效果  
        this.setAnimationStyle(R.style.lifecircle_popupwindow);  
  
        // conentView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框  
        conentView.setOnTouchListener(new OnTouchListener() {  
  
            public boolean onTouch(View v, MotionEvent event) {  
  
                // A release above pop_layout's top edge dismisses. Returning true on
                // ACTION_DOWN is what lets ACTION_UP arrive here.
                int height = conentView.findViewById(R.id.pop_layout).getTop();  
                int y = (int) event.getY();  
                if (event.getAction() == MotionEvent.ACTION_UP) {  
                    // With pop_layout's top at 900, a release at 300 dismisses and one at 1000,
                    // inside the panel, does not.
                    if (y < height) {  

                    	SelectPhotoTypeWindow.this.dismiss();
                    }  
                }  
                return true;  
            }  
  
        });  
        
        // Changes the host activity's window, not the popup, and is not undone on dismiss.
        if (UIHelper.hasSmartBar()) {
    		//Hide navigation bar  
    		mActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);  
    	}
    }  
  
    /** 
     * 实现该接口以处理拍照或从相册选择 
     */  

    public interface SavePopupWindowListener {  
        void savePopupWindow();
        void notsavePopupWindow();
    }  
  
    /**
     * Set only by the constructor and used by the take and pick handlers.
     */
    private SavePopupWindowListener mSavePopupWindowListener;  
}
