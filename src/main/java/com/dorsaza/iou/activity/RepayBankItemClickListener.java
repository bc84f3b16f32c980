package com.dorsaza.iou.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Applies a card chosen in the repay card dialog: it records the index, closes and drops the
 * dialog, and then redraws the card view for that index.
 */
class RepayBankItemClickListener implements AdapterView.OnItemClickListener {
    final IOURepayActivity activity;

    RepayBankItemClickListener(IOURepayActivity repayActivity) {
        this.activity = repayActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.selectedIndex = position;
        activity.cardDialog.dismiss();
        activity.cardDialog = null;
        activity.updateCardView(activity.selectedIndex);
    }
}
