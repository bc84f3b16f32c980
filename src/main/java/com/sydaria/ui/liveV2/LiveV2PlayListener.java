package com.sydaria.ui.liveV2;

/**
 * 直播监听器
 */
public interface LiveV2PlayListener {
    // Back
    void onBack();

    // Zoom 竖屏 / 横屏 切换
    void onZoom(boolean isHorizontal);

    //Ibtn 显示 消失
    void onLiveController(boolean show);
}
