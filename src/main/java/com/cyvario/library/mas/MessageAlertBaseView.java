/*
 * Base text view for a message badge that shows a dot or a count for one message type, read from
 * the messageType layout attribute or set in code. Counts come from MessageAlertHelper.hasMessage,
 * and notifyMessageAlert redraws the badge from that count. The view registers with the
 * MessageAlertDispatcher singleton while attached to a window, so count changes reach it through
 * notifyView. Subclasses supply enumValueOfType to turn the attribute text into a type object.
 */
package com.cyvario.library.mas;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

public abstract class MessageAlertBaseView extends AppCompatTextView implements MessageAlertInterface {

    private MessageTypeInterface mType;

    public MessageAlertBaseView(Context context) {
        this(context, null);
    }

    public MessageAlertBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * If the attribute is absent, mType stays null and the badge stays hidden until setMessageType
     * is called. If it is present but empty, or enumValueOfType cannot map it, an
     * IllegalArgumentException is thrown.
     */
    public MessageAlertBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.MessageAlertAttrs, defStyleAttr, 0);
        if (t.hasValue(R.styleable.MessageAlertAttrs_messageType)) {
            String typeStr = t.getString(R.styleable.MessageAlertAttrs_messageType);
            if (TextUtils.isEmpty(typeStr)) {
                throw new IllegalArgumentException("必须设置{@link attrs.xml#MessageAlertAttrs#typeName}属性!");
            }
            mType = enumValueOfType(typeStr);
            if (mType == null) {
                throw new IllegalArgumentException("{@link attrs.xml#MessageAlertAttrs#typeName}的名称" +
                        "必须和枚举类{@link MessageType}的enum的名称一样!");
            }
        }
        // Every badge is centred with white text whatever the layout says, because these calls
        // come after the styled constructor.
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        // The TypedArray is recycled only after the type has been read, since the reads above use
        // it.
        t.recycle();
    }

    /**
     * Only stores the type; the badge keeps its old look until notifyMessageAlert runs or the
     * dispatcher calls it.
     */
    public void setMessageType(MessageTypeInterface type) {
        mType = type;
    }

    @Override
    public MessageTypeInterface getMessageType() {
        return mType;
    }

    /**
     * 根据MessageType通知消息
     */
    @Override
    public void notifyMessageAlert() {
        // INVISIBLE rather than GONE, so the badge keeps its layout space when hidden.
        if (mType == null) {
            setVisibility(View.INVISIBLE);
        } else {
            // For a type with children this is the sum of the leaf counts, so a parent badge shows
            // the total of its subtree.
            int num = MessageAlertHelper.hasMessage(mType);
            if (num <= 0) {
                setVisibility(View.INVISIBLE);
            } else {
                setVisibility(View.VISIBLE);
                MessageDisplayMode displayMode = mType.getMessageDisplayMode();
                switch (displayMode) {
                    // Dot mode clears any background and text so that only the dot drawable on the
                    // left is shown.
                    case DOT:
                        setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_message_dot, 0, 0, 0);
                        setBackgroundResource(0);
                        setText("");
                        break;
                    case NUM:
                        setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        Drawable background = getBackground();
                        // A background set in the layout is kept, and the default one is used only
                        // when none exists.
                        if (background == null) {
                            setBackgroundResource(R.drawable.bg_message_num);
                        }
                        // Counts above 99 are capped in the text, so 5 shows "5" and 120 shows
                        // "99+".
                        setText(num > 99 ? "99+" : String.valueOf(num));
                        break;
                }
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Gives an inflated view its starting state from the counts already stored, before any
        // notification arrives.
        notifyMessageAlert();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Register on attach and unregister on detach, so the dispatcher only holds views that are
        // on screen.
        MessageAlertDispatcher.getInstance().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MessageAlertDispatcher.getInstance().unregister(this);
    }

    /**
     * 将name转化成对应的值，MessageTypeInterface.
     */
    protected abstract MessageTypeInterface enumValueOfType(String typeName);
}
