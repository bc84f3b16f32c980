/*
 * Chooses the delay before a retry runnable is posted, based on how often requests fail and how
 * quickly they succeed. reconnection() records the time, moves the state by failure count, posts
 * the runnable with that state's delay and doubles the adaptive delay. success() picks stable or
 * adjusting from the time elapsed since the last reconnection(), then clears the failure count and
 * resets the delay.
 */
package com.sydaria.ui.live;

import android.support.annotation.IntDef;

import com.sydaria.app.FishApplication;
import com.sydaria.base.tools.logger.Logger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 短连接心跳调整器.
 */
public class LiveHeartBeat {

    private static final int STATE_NOT_STABLE        = -1;
    private static final int STATE_ADJUST            = 0;
    private static final int STATE_STABLE            = 1;
    /**
     * Adaptive delay, kept between MIN_HEART and MAX_HEART after each adjustment.
     */
    private               int                     mCurrentHeart    = MIN_HEART;

    private               int                     mLivePlugFlowState = STATE_ADJUST;

    private int mFailureCount;

    private final String TAG;

    private long mLastRequestTime;

    private static final int MAX_HEART = 20000;
    private static final int MIN_HEART = 2000;

    public LiveHeartBeat(String tag) {
        TAG = tag;
    }

    public void reconnection(Runnable runnable) {
        Logger.w(TAG + "--reconnection");

        mLastRequestTime = System.currentTimeMillis();

        // The count is checked before it is incremented, so the third call after a success (count
        // 2) switches to adjusting and the fourth (count 3) to not stable. Until then a stable
        // state persists and posts at 2000 ms.
        if (mFailureCount > 1 && mFailureCount < 3) {/*网络不稳定*/
            //直播拉取pull流量状态为调整中
            mLivePlugFlowState = STATE_ADJUST;
        } else if (mFailureCount >= 3) {/*网络很不稳定*/
            //直播拉取pull流量状态不稳定
            mLivePlugFlowState = STATE_NOT_STABLE;
        }

        Logger.d(TAG + "--mFailureCount:" + mFailureCount);

        mFailureCount++;

        FishApplication.removeCallbacks(runnable);

        int delayMillis = 0;

        switch (mLivePlugFlowState) {
            case STATE_NOT_STABLE:/*网络很不稳定，将时间拉长*/
                delayMillis = MAX_HEART;
                break;
            case STATE_ADJUST:
                delayMillis = mCurrentHeart;
                break;
            case STATE_STABLE:
                delayMillis = MIN_HEART;
                break;
            default:
        }

        FishApplication.postDelayed(runnable, delayMillis);

        Logger.d(TAG + "---mLivePlugFlowState:" + mLivePlugFlowState);
        Logger.d(TAG + "---interval:" + delayMillis);

        //指数缩放因子调整.
        mCurrentHeart += mCurrentHeart;
        // Doubling runs 2000, 4000, 8000, 16000, then clamps 32000 to 20000.
        if (mCurrentHeart > MAX_HEART) {
            mCurrentHeart = MAX_HEART;
        } else if (mCurrentHeart < MIN_HEART) {
            mCurrentHeart = MIN_HEART;
        }
    }

    public void success() {
        Logger.w(TAG + "--success");

        // If no reconnection() preceded this call, mLastRequestTime is 0 and the offset is the
        // whole clock value, so the state becomes adjusting.
        long offset = System.currentTimeMillis() - mLastRequestTime;

        mLastRequestTime = 0;

        Logger.d(TAG + "---offset:" + offset);
        Logger.d(TAG + "---mCurrentHeart:" + mCurrentHeart);

        if (offset < mCurrentHeart && mFailureCount <= 1) {/*网络还不错*/
            //直播拉取pull流量状态稳定
            mLivePlugFlowState = STATE_STABLE;
        } else {
            mLivePlugFlowState = STATE_ADJUST;
        }

        Logger.d(TAG + "---mFailureCount:" + mFailureCount);

        //成功 重置 错误次数
        mFailureCount = 0;

        //指数因子调整.
        mCurrentHeart -= mCurrentHeart;
        // Subtracting the value from itself gives 0, which the clamp raises to 2000, so every
        // success restarts at MIN_HEART.
        if (mCurrentHeart > MAX_HEART) {
            mCurrentHeart = MAX_HEART;
        } else if (mCurrentHeart < MIN_HEART) {
            mCurrentHeart = MIN_HEART;
        }

        Logger.d(TAG + "---mLivePlugFlowState:" + mLivePlugFlowState);

    }

    @IntDef({STATE_NOT_STABLE,STATE_ADJUST,STATE_STABLE})
    @Retention(RetentionPolicy.SOURCE)
    private @interface LivePlugFlowState {

    }
}
