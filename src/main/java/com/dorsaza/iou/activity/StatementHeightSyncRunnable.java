package com.dorsaza.iou.activity;

class StatementHeightSyncRunnable implements Runnable {

    final IOUStatementActivity activity;

    StatementHeightSyncRunnable(IOUStatementActivity statementActivity) {
        activity = statementActivity;
    }

    @Override
    public void run() {
        // Posted so it runs after the scroll view has a measured height. This sets the value
        // in the layout params and requests a new layout.
        activity.tranRecyclerView.getLayoutParams().height = activity.scrollView.getHeight();
        activity.tranRecyclerView.requestLayout();
    }

}
