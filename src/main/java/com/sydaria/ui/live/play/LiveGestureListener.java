/*
 * Turns horizontal flings into slide calls on the mask view given at construction: a leftward
 * fling of more than 100 pixels calls slideLeft, and a rightward one calls slideRight.
 */
package com.sydaria.ui.live.play;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * gesture listener
 */

public class LiveGestureListener extends GestureDetector.SimpleOnGestureListener {

    private LiveBroadcastAttachMaskView mMaskView;

    public LiveGestureListener(LiveBroadcastAttachMaskView maskView) {
        mMaskView = maskView;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean result = false;
        // The distance is start x minus end x: 400 to 250 gives 150, which is a left slide, and
        // 250 to 400 gives -150, which is a right slide. Velocity is ignored, and moves within 100
        // either way return false.
        if (e1.getX() - e2.getX() > 100) {
            result = true;
            mMaskView.slideLeft();
        } else if (e1.getX() - e2.getX() < -100) {
            result = true;
            mMaskView.slideRight();
        }
        return result;
    }
}
