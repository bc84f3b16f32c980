/*
 * Re-runs the activity's validity check on every checkbox change, checked or unchecked, so the
 * next button's enabled state follows it.
 */
package com.dorsaza.iou.activity;

import android.widget.CompoundButton;

class IOUPerfectPersonCheckedListener implements CompoundButton.OnCheckedChangeListener{
    final IOUPerfectPersonActivity activity;
    IOUPerfectPersonCheckedListener(IOUPerfectPersonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.enableIfAllValid(activity.nextButton);
    }
}
