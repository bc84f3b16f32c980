/*
 * Defines the message alert categories. Each leaf category has a numeric type value and a number
 * display mode, and MSG is a dot-mode parent that groups all eight leaves. The grouping
 * constructor links each child back to MSG through mParentType. The children already exist at that
 * point, since enum constants are built in declaration order.
 */
package com.sydaria.ui.message;

import com.cyvario.library.mas.MessageDisplayMode;
import com.cyvario.library.mas.MessageTypeInterface;

public enum MessageType implements MessageTypeInterface{

    // 系统通知
    SYSTEM_ALERT(6,MessageDisplayMode.NUM),
    // 评论
    COMMENT(2,MessageDisplayMode.NUM),
    // 粉丝
    FANS(3,MessageDisplayMode.NUM),
    // 赞
    LIKE(5,MessageDisplayMode.NUM),
    // @
    AT(7,MessageDisplayMode.NUM),
    PLAY_TOUR(8,MessageDisplayMode.NUM),
    // 私信
    PM(1,MessageDisplayMode.NUM),
    // 钓友圈
    FISH_CIRCLE(9,MessageDisplayMode.NUM),
    // 消息
    MSG(MessageDisplayMode.DOT,
            SYSTEM_ALERT,COMMENT,FANS,LIKE,AT,PLAY_TOUR,PM,FISH_CIRCLE);

    private MessageDisplayMode mDisplayMode;
    /**
     * Left at 0 for MSG, which is built by the grouping constructor.
     */
    private int typeValue;

    private MessageTypeInterface[] mChildTypes;
    private MessageTypeInterface mParentType;

    MessageType(int typeValue,MessageDisplayMode mode){
        this.typeValue = typeValue;
        this.mDisplayMode = mode;
    }

    MessageType(MessageDisplayMode mode,MessageType ... childTypes){
        this.mDisplayMode = mode;
        this.mChildTypes = childTypes;
        // 设置父Type
        if(mChildTypes != null){
            for(MessageType type : childTypes){
                type.mParentType = this;
            }
        }
    }

    public MessageTypeInterface[] getChildTypes(){
        return this.mChildTypes;
    }

    public MessageTypeInterface getParentType() {
        return this.mParentType;
    }

    public MessageDisplayMode getMessageDisplayMode(){
        return this.mDisplayMode;
    }

    public static MessageType getTypeByValue(int typeValue){
        // Linear search over all constants. MSG's default value 0 makes getTypeByValue(0) return
        // MSG, and an unused value such as 4 returns null.
        for(MessageType type : values()){
            if(type.typeValue == typeValue){
                return type;
            }
        }
        return null;
    }

    public int getTypeValue() {
        return typeValue;
    }
}
