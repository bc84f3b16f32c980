/*
 * When a dialog on IOUPerfectPersonActivity closes, this adds the seconds it was open to the
 * address field's edit time and then calls showRefreshLoading.
 */
package com.dorsaza.iou.activity;

import android.content.DialogInterface;

class PerfectPersonDismissListener implements DialogInterface.OnDismissListener {
    final IOUPerfectPersonActivity activity;

    PerfectPersonDismissListener(IOUPerfectPersonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Elapsed milliseconds are converted to seconds and rounded up. For example, 2300 ms gives
        // 2.3, so 3 is added.
        activity.addressEdit.setEditTime(activity.addressEdit.getEditTime() + (int) Math.ceil((System.currentTimeMillis() - activity.lastShowTime) * 0.001));
        activity.showRefreshLoading();
    }
}
