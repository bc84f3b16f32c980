/*
 * Turns adapter messages for unbinding a card or setting a default card into a confirmation
 * dialog. Each message stores the card index from msg.obj in selectedIndex and opens a dialog
 * tagged with the same id as msg.what. The dialog's result can therefore be matched to both the
 * action and the card.
 */
package com.dorsaza.iou.activity;

import android.os.Handler;
import android.os.Message;

import com.dorsaza.iou.R;

class IOUBankAccountHandler extends Handler {
    final IOUBankAccountActivity activity;
    IOUBankAccountHandler(IOUBankAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == R.id.adapter_disbindCard) {
            // msg.obj must be an Integer: null fails on unboxing and any other type fails the
            // cast.
            activity.selectedIndex = (Integer) msg.obj;
            activity.showMessageDialog(R.id.adapter_disbindCard,
                    activity.getString(R.string.iou_base_warning),
                    activity.getString(R.string.iou_bankAccount_warnning_disbindCard),
                    activity.getString(R.string.comfirm),
                    activity.getString(R.string.cancle));
        } else if (msg.what == R.id.adapter_setDefault) {
            activity.selectedIndex = (Integer) msg.obj;
            activity.showMessageDialog(R.id.adapter_setDefault,
                    activity.getString(R.string.iou_base_warning),
                    activity.getString(R.string.iou_bankAccount_warnning_setDefault),
                    activity.getString(R.string.comfirm),
                    activity.getString(R.string.cancle));
        }
    }
}
