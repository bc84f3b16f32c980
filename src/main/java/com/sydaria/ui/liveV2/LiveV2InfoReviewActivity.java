/*
 * Plays back a finished live by reusing the play screen and changing only the mask view. It turns
 * on the mask's play controls and review mode and feeds the mask the player's progress.
 */
package com.sydaria.ui.liveV2;

import android.content.Context;
import android.content.Intent;
import android.view.ViewStub;

import com.pili.pldroid.player.PLMediaPlayer;

/**
 * 回放
 */
public class LiveV2InfoReviewActivity extends LiveV2PlayActivity {


    public static void start(Context context) {
        Intent starter = new Intent(context, LiveV2InfoReviewActivity.class);
        context.startActivity(starter);
    }

    /**
     * ViewStub 回放模式存在差异化界面
     */
    @Override
    protected void inflateHeader(ViewStub vsHeader) {
        super.inflateHeader(vsHeader);
        // The mask gets the video view as its player before the controls are shown, so those
        // controls act on that player.
        mMaskView.setMediaPlayer(mVideoView); // MediaPlayer attach Controller-Mask
        mMaskView.setPlayControllerVis(true);
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        this.mMaskView.setReviewMode();
        hideLoadingTextView();
    }

    /**
     * 为了 Review 添加的一些功能
     */
    @Override
    protected void handleProgress(PLMediaPlayer mp) {
        super.handleProgress(mp);
        // Each progress call passes the total duration and current position to the mask, e.g.
        // duration 60000 and position 15000 for a video a quarter played.
        long duration = mp.getDuration();
        long curPosition = mp.getCurrentPosition();
        mMaskView.beginPlayProgress(duration, curPosition);
    }
}
