package com.sydaria.ui.live;

/**
 * 预览视图点击监听
 */
public interface LiveStreamingListener {
    /**
     * 直播控制
     *
     * @param isOpenContribution
     */
    void onLiveController(boolean isOpenContribution);

    /**
     * 美颜状态点击
     *
     * @param state true为美颜
     */
    void onBeautyFaceStateChanged(boolean state);

    /**
     * 切换摄像头
     */
    void onCameraFlip();

    /**
     * 变焦
     */
    void onZoom(boolean isZoom);

    /**
     * 静音状态点击
     *
     * @param state true为静音
     */
    void onVoiceStateChanged(boolean state);

    /**
     * 闪光灯状态点击
     *
     * @param state true为开启状态
     */
    void onFlashStateChanged(boolean state);

    /**
     * 返回按钮
     */
    void onBack();

    /**
     * Takes no state argument, unlike the toggle callbacks above; it only asks the listener to
     * hide the back button.
     */
    void onHideBackBtn();
}
