/*
 * Shows a full-width popup with a title and a body text, the body rendered as HTML after its
 * newlines are replaced with line-break tags. The constructor inflates the layout, wires the close
 * icon to dismiss, and sets the size, focus, slide animation and translucent backdrop. A touch
 * listener on the root view reads the shared mMenuView field on each event and dismisses the popup
 * when a release lands above the pop_layout panel.
 */
package com.sydaria.widget.popwidget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sydaria.R;
import com.sydaria.common.StringUtils;

public class PostonePopupWindow extends PopupWindow{

    private View mMenuView;

    public PostonePopupWindow(Activity context, String title, String content) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with no parent, so the root's XML layout params are not applied;
        // the width and height set below decide the window size.
        mMenuView = inflater.inflate(R.layout.postone_popupwindow, null);

        TextView pop_title = (TextView) mMenuView.findViewById(R.id.pop_title);
        TextView pop_content = (TextView) mMenuView.findViewById(R.id.pop_content);
        ImageView pop_close = (ImageView) mMenuView.findViewById(R.id.pop_close);

        pop_close.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        pop_title.setText(title);
        // Html.fromHtml treats plain newlines as whitespace, so the content goes through
        // StringUtils.replace with "\n" and "<br>" first; "a\nb" would otherwise render as "a b"
        // on one line.
        Spanned htmlSpan = Html.fromHtml(StringUtils.replace("\n","<br>",content) );
        pop_content.setText(htmlSpan);

        // 设置弹出窗体的View  
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽度  
        this.setWidth(LayoutParams.FILL_PARENT);
        // 设置弹出窗体的高度  
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可获取焦点  
        this.setFocusable(true);
        // 设置弹出窗体动画效果  
        this.setAnimationStyle(R.style.AnimBottom);
        // 实例化一个ColorDrawable颜色为半透明  
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景  
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框  
        mMenuView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The release y, in mMenuView coordinates, is compared with pop_layout's top edge;
                // with a top of 600, a release at 400 dismisses and one at 700 does not.
                int height = mMenuView.findViewById(R.id.pop_layout)
                        .getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Consuming every event, ACTION_DOWN included, is what lets the later ACTION_UP
                // reach this listener.
                return true;
            }
        });

    }
}
