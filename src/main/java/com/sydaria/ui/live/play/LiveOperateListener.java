/*
 * Callbacks for actions taken in the personal-operate dialog: mentioning a member, silencing, and
 * following or unfollowing.
 */
package com.sydaria.ui.live.play;

/**
 * operate listener
 */

interface LiveOperateListener {
    void onAt(String member);

    void onSilent(boolean isRealSilent, int silentType);

    void onAttention(boolean isAttention, int attentionType);
}
