/*
 * Bottom popup offering two payment buttons, both wired to the caller's listener, over a
 * translucent backdrop. A touch listener on the root dismisses the popup when a release lands
 * above the pop_paylayout panel. Choosing a button does not dismiss it, so the listener must do
 * that if needed.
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

import com.sydaria.R;

public class SelectPayTypePopupWindow extends PopupWindow{

    private View mMenuView;

    public SelectPayTypePopupWindow(Activity context, OnClickListener itemsOnClick){  
        super(context);  
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
        mMenuView = inflater.inflate(R.layout.selectpaytypepopupwindow, null);  

        //支付方式按钮  
        mMenuView.findViewById(R.id.pop_alipay_btn).setOnClickListener(itemsOnClick);  
        // One listener serves both payment buttons and can tell them apart by view id.
        mMenuView.findViewById(R.id.pop_weixin_btn).setOnClickListener(itemsOnClick);  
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
        //mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框  
        mMenuView.setOnTouchListener(new OnTouchListener() {  

            public boolean onTouch(View v, MotionEvent event) {  

                // The release y is measured against pop_paylayout's top edge, not against
                // pop_layout as in the other popups.
                int height = mMenuView.findViewById(R.id.pop_paylayout).getTop();  
                int y=(int) event.getY();  
                if(event.getAction()==MotionEvent.ACTION_UP){  
                    // With a top of 500, a release at 200 dismisses and one at 600 keeps the popup
                    // open.
                    if(y<height){  
                        dismiss();  
                    }  
                }                 
                // Returning true for ACTION_DOWN is what lets ACTION_UP reach this listener.
                return true;  
            }  
        });  

    }  

}
