/*
 * Any click closes the activity through finishWithAnim, the same action TopBarClickListener
 * performs.
 */
package com.dorsaza.iou.base;

import android.view.View;

class FooterClickListener implements View.OnClickListener{
    final BaseAppCompatActivity activity;

    FooterClickListener(final BaseAppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishWithAnim();
    }
}
