/*
 * Binds a fixed position at construction and passes it to the activity's onMessageCode on click,
 * so each listener instance serves one position.
 */
package com.dorsaza.iou.base;

import android.view.View;

class PositionClickListener implements View.OnClickListener{

    final BaseAppCompatActivity activity;
    final int position;

    PositionClickListener(final BaseAppCompatActivity activity,final int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        activity.onMessageCode(position);
    }
}
