/*
 * Bottom popup reporting a payment outcome, with a title, a message and two buttons that share one
 * click listener. The one-argument constructor passes a null listener, so the buttons have no
 * handler until registerListener is called. setTitle fills all four texts at once, and hideTitle
 * removes the title from the layout. The popup has no dismiss handling of its own beyond the
 * PopupWindow settings, so the listener decides what each button does.
 */
package com.sydaria.widget.popwidget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sydaria.R;

public class SelectPaySuccessPopupWindow extends PopupWindow{
	private TextView window_title;
	private TextView MessageTv;
	private TextView CancleTv;
	private TextView jumpTv;

    private View mMenuView;
    public SelectPaySuccessPopupWindow(Activity context){  
    	this(context,null);
    }
    
    public SelectPaySuccessPopupWindow(Activity context, OnClickListener itemsOnClick){
        super(context);  
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
        mMenuView = inflater.inflate(R.layout.selectpaysuccesswindow, null);  
        window_title = (TextView) mMenuView.findViewById(R.id.window_title);
        MessageTv = (TextView) mMenuView.findViewById(R.id.finlish_pop_tv_tips);
        CancleTv = (TextView) mMenuView.findViewById(R.id.pop_know_btn);
        // Both buttons get the same listener, which can tell them apart by view id.
        CancleTv.setOnClickListener(itemsOnClick);
        jumpTv = (TextView) mMenuView.findViewById(R.id.pop_jump_btn);
        jumpTv.setOnClickListener(itemsOnClick);
        //设置弹出窗体的View  
        this.setContentView(mMenuView);  
        //设置弹出窗体的宽  
        this.setWidth(LayoutParams.FILL_PARENT);  
        //设置弹出窗体的高  
        this.setHeight(LayoutParams.WRAP_CONTENT);  
        //设置弹出窗体可获取焦点  
        this.setFocusable(true);  
        //设置弹出窗体动画效果  
        this.setAnimationStyle(R.style.AnimBottom);  
        //实例化一个ColorDrawable颜色为半透明  
        ColorDrawable dw = new ColorDrawable(0xb0000000);  
        //设置弹出窗体的背景  
        this.setBackgroundDrawable(dw);  
    }
    
    /**
     * Replaces whatever listener the constructor set on both buttons.
     */
    public void registerListener(OnClickListener listener){
    	CancleTv.setOnClickListener(listener);
    	jumpTv.setOnClickListener(listener);
    }
    
    
    /**
     * The arguments fill the title, message, cancel button and jump button, in that order.
     */
    public void setTitle(String title,String message,String calcletext,String jumptitle ){
    	window_title.setText(title);
    	MessageTv.setText(message);
    	CancleTv.setText(calcletext);
    	jumpTv.setText(jumptitle);
    }
    
    public void hideTitle(){
    	// GONE frees the title's space, so the message moves up.
    	window_title.setVisibility(View.GONE);
    }
    
    
}
