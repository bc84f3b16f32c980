/*
 * Sends the tapped option from the selection screen back to its caller and closes the screen. The
 * list adapter must be a ListView_SelectDialog whose items are Strings.
 */
package com.dorsaza.iou.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dorsaza.iou.adapter.ListView_SelectDialog;

/**
 * Returns the chosen item name, its position and the select type to the caller with RESULT_OK.
 */
class IOUChooseItemClickListener implements AdapterView.OnItemClickListener{
    final IOUChooseActivity activity;
    IOUChooseItemClickListener(IOUChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.putExtra("name", (String) ((ListView_SelectDialog)parent.getAdapter()).getItem(position));
        intent.putExtra("currentSelect", position);
        intent.putExtra("intentParams", activity.selectType);
        // selectTime is whole seconds since startTime, parsed as milliseconds and rounded up, so
        // 2300 ms gives ceil(2.3) = 3; a startTime that is not a number throws
        // NumberFormatException.
        intent.putExtra("selectTime",(int)Math.ceil((System.currentTimeMillis() - Long.parseLong(activity.startTime)) * 0.001));
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finishWithAnim();
    }
}
