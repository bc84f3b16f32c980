/*
 * Sets the limit view's progress to usedRatio. When usedRatio is 1 or more, the progress climbs
 * from unusedRatio in steps of 1, sleeping 15 ms between steps.
 */
package com.dorsaza.iou.activity;

class IOULimitProgressRunnable implements Runnable{
    final IOULimitActivity activity;
    IOULimitProgressRunnable(IOULimitActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        // A value below 1 is set directly; otherwise, with unusedRatio 0 and usedRatio 3, progress
        // goes 1, 2 and 3, and no step runs if unusedRatio already reaches usedRatio.
        if (activity.usedRatio < 1) {
            activity.limitView.setProgress(activity.usedRatio);
        } else {
            //逐步增加进度，形成动画效果
            while (activity.unusedRatio < activity.usedRatio) {
                if (activity.unusedRatio + 1 < activity.usedRatio) {
                    activity.unusedRatio += 1;
                    activity.limitView.setProgress(activity.unusedRatio);
                } else {
                    activity.unusedRatio = activity.usedRatio;
                    activity.limitView.setProgress(activity.usedRatio);
                }
                try {
                    Thread.sleep(15);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
