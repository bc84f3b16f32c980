/*
 * Message alert view whose only addition to MessageAlertBaseView is mapping type names to
 * MessageType constants.
 */
package com.sydaria.ui.message;

import android.content.Context;
import android.util.AttributeSet;

import com.cyvario.library.mas.MessageAlertBaseView;
import com.cyvario.library.mas.MessageTypeInterface;

public class MessageTypeView extends MessageAlertBaseView {

    public MessageTypeView(Context context) {
        super(context);
    }

    public MessageTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageTypeView(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected MessageTypeInterface enumValueOfType(String typeName) {
        // 由typeName获取对应的Type.
        return MessageType.valueOf(typeName);
    }

}
