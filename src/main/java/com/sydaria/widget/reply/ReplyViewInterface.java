/*
 * Declares two callbacks, one for a keyboard click and one for an image click.
 */
package com.sydaria.widget.reply;

public interface ReplyViewInterface {

    void onKeyboardClick();

    void onImageClick();
}
