/*
 * A clickable text span drawn in a fixed colour with no underline, which forwards clicks to a
 * listener set later; with no listener, a click does nothing.
 */
package com.dorsaza.iou.ui;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 可点击的文字：按给定颜色显示，不带下划线，点击时通知监听器
 */
public class TextClickSpan extends ClickableSpan {

    public interface OnSpanClickListener {
        void OnClick();
    }

    private final int color;
    private OnSpanClickListener listener;

    /**
     * The context is not kept, and color must be a colour value, since updateDrawState passes it
     * straight to setColor.
     */
    public TextClickSpan(Context context, int color) {
        this.color = color;
    }

    public void setListener(OnSpanClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.OnClick();
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(false);
    }
}
