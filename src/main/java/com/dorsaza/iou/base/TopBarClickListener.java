/*
 * Any click finishes the activity through finishWithAnim, the same action FooterClickListener
 * performs.
 */
package com.dorsaza.iou.base;

import android.view.View;

class TopBarClickListener implements View.OnClickListener {

    final BaseAppCompatActivity activity;

    TopBarClickListener(final BaseAppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishWithAnim();
    }
}
