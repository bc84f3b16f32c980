/*
 * Scrolls the statement activity's scroll view back to offset (0,0) each time it runs, whenever it
 * is posted.
 */
package com.dorsaza.iou.activity;

class IOUAllStatementScrollTopRunnable implements Runnable{
    final IOUAllStatementActivity activity;
    IOUAllStatementScrollTopRunnable(IOUAllStatementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.scrollView.scrollTo(0,0);
    }
}
