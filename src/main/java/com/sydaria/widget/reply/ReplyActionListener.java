package com.sydaria.widget.reply;

import java.util.ArrayList;

/**
 * Callbacks from the reply view: sending content with image paths, and hiding.
 */
public interface ReplyActionListener {

    /**
     * 点击发送
     *
     * @param content     回复内容
     * @param imgFilePath 图片的文件全路径
     */
    void onSend(CharSequence content, ArrayList<String> imgFilePath);


    void onReplyViewHide();

}
