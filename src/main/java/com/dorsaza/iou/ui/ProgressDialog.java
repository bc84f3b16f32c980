/*
 * Keeps one app-wide, non-cancelable loading dialog in static fields. init dismisses any current
 * dialog and shows a new one with a message and a spinning progress view; closeProgress dismisses
 * it.
 */
package com.dorsaza.iou.ui;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.dorsaza.iou.R;
import com.dorsaza.iou.ui.circularprogressview.CircularProgressView;

public class ProgressDialog {
    private static TextView textView;
    private static CircularProgressView progressView;
    private static Dialog dialog = null;

    public static void init(Activity activity, String content) {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
            textView = null;
            progressView = null;
        }

        dialog = new Dialog(activity, R.style.loading_dialog);
        dialog.show();
        // The content view is set after show(), and the views are looked up only after that, so
        // they exist when they are read.
        dialog.setContentView(R.layout.iou_ui_dialog_loading);
        textView = (TextView) dialog.findViewById(R.id.iou_ui_dialog_loading_tv_msg);
        progressView = (CircularProgressView) dialog.findViewById(R.id.iou_ui_dialog_loading_circularProgressView);
        textView.setText(content);
        progressView.startAnimation();
        dialog.setCancelable(false);
    }

    public static void closeProgress() {
        try {
            // A dialog that is no longer showing stays referenced until the next init replaces it.
            // Exceptions thrown by dismiss are caught and printed.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
