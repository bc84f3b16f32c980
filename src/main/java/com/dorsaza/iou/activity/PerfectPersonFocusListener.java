/*
 * Reacts to focus gain on three fields of IOUPerfectPersonActivity: income, family address and
 * relationship. Losing focus does nothing. The first focus of each field stamps a start-edit time,
 * formatted with PasteEditView.dateFormat. Income and relationship then open their chooser
 * directly. Address instead records the dialog id in pendingSelect and registers the activity's
 * receiver.
 */
package com.dorsaza.iou.activity;

import android.view.View;

import com.dorsaza.iou.R;
import com.dorsaza.iou.ui.PasteEditView;

import java.util.Date;

class PerfectPersonFocusListener implements View.OnFocusChangeListener {
    final IOUPerfectPersonActivity activity;

    PerfectPersonFocusListener(IOUPerfectPersonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v == activity.incomeEdit && hasFocus) {
            //点击收入对话框
            if (activity.incomeEdit.isFirst()) {
                activity.incomeEdit.setIsFirst(false);
                activity.incomeEdit.setStartEditTime(PasteEditView.dateFormat.format(new Date(System.currentTimeMillis())));
            }
            //收入对话框
            activity.startChooseActivity(R.id.selectDialog_income);
        } else if (v == activity.addressEdit && hasFocus) {
            if (activity.addressEdit.isFirst()) {
                activity.addressEdit.setIsFirst(false);
                activity.addressEdit.setStartEditTime(PasteEditView.dateFormat.format(new Date(System.currentTimeMillis())));
            }
            // The address dialog id is stored for later rather than opened here.
            activity.pendingSelect = R.id.selectDialog_famAddress;
            activity.registerActionReceiver();
        } else if (v == activity.relationshipEdit && hasFocus) {
            //点击家庭成员关系对话框
            if (activity.relationshipEdit.isFirst()) {
                activity.relationshipEdit.setIsFirst(false);
                activity.relationshipEdit.setStartEditTime(PasteEditView.dateFormat.format(new Date(System.currentTimeMillis())));
            }
            //家庭成员关系对话框
            activity.startChooseActivity(R.id.selectDialog_relationship);

        }
    }
}
