package com.sydaria.widget.kb;

/**
 * @类描述：键盘状态
 */

public enum KeyboardState {

    /**
     * lastState and curState both start here, so no callback fires before the first SHOW.
     */
    KEYBOARD_STATE_INIT,//初始状态
    KEYBOARD_STATE_SHOW,//键盘显示
    KEYBOARD_STATE_HIDE  //键盘隐藏
}
