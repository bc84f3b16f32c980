/*
 * Callback for keyboard show/hide changes reported by the keyboard-aware layouts.
 */
package com.sydaria.widget.kb;

/**
 * @类描述：键盘变化监听
 */

public interface KeyboardChangeListener {

    void onKeyboardStateChange(KeyboardState state);
}
