/*
 * Callbacks for a live stream being paused or started.
 */
package com.sydaria.ui.live.play;

public interface LiveBroadcastPlayListener {

    /**
     * 播放直播状态回调
     */
    void onPlayPause();

    /**
     * 播放直播状态回调
     */
    void onPlayStart();
}
