/*
 * Wraps a request callback with a progress dialog: onBefore shows it with the given message after
 * the base handling, and onAfter closes it after the base handling, so the dialog spans the whole
 * request.
 */
package com.sydaria.api.callback;

import android.app.Activity;

import com.lzy.okgo.request.BaseRequest;
import com.sydaria.base.widget.CustomProgressDialog;
import com.sydaria.common.UIHelper;

/**
 * CustomCallback that shows a progress dialog with a message while the request runs.
 */
public abstract class DialogCallback<T> extends CustomCallback<T> {

    private final Activity host;
    private final String message;
    private CustomProgressDialog dialog;

    public DialogCallback(Activity activity) {
        this(activity, "加载中...");
    }

    public DialogCallback(Activity activity, String message) {
        super(activity);
        host = activity;
        this.message = message;
    }

    @Override
    public void onBefore(BaseRequest request) {
        super.onBefore(request);
        // No dialog is shown for a missing or finishing activity, and dialog stays unset.
        if (host != null && !host.isFinishing()) {
            dialog = UIHelper.customProgressDialog(host, message);
            dialog.show();
        }
    }

    @Override
    public void onAfter(T t, Exception e) {
        super.onAfter(t, e);
        // The dialog check comes first, so a null host, which never creates a dialog, is not
        // dereferenced.
        if (dialog != null && dialog.isShowing() && !host.isFinishing()) {
            dialog.dismiss();
        }
    }
}
