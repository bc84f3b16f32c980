/*
 * Dialog asking the user to turn notifications back on. The open button launches this app's page
 * in system settings, calls the listener and dismisses; the close button only dismisses. The
 * static show helper creates the dialog, attaches the listener and displays it, while onCreate
 * builds the layout and sizes the window.
 */
package com.sydaria.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sydaria.R;
import com.sydaria.base.tools.DensityUtil;

/**
 * description: 消息关闭弹框.
 */

public class NotificationClosedDialog extends Dialog {

    private OnNotificationListener listener;

    public static void show(Context activity, OnNotificationListener listener) {
        NotificationClosedDialog dialog = new NotificationClosedDialog(activity);
        dialog.setListener(listener);
        dialog.show();
    }

    public NotificationClosedDialog(@NonNull Context context) {
        super(context, R.style.dialog_detail_guide);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_notification_closed);
        // Binding follows setContentView so the ids named in @OnClick exist in the inflated view.
        ButterKnife.bind(this);

        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        // The width is the screen width minus 60 dp as converted by DensityUtil; e.g. a 1080 px
        // screen where 60 dp becomes 180 px gives 900 px.
        params.width = dm.widthPixels - DensityUtil.dip2px(getContext(), 60.0);
    }

    @OnClick({R.id.btn_dialog_notification_open, R.id.ibtn_dialog_notification_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_dialog_notification_open:
                //跳转到设置界面
                Uri packageURI = Uri.parse("package:" + getContext().getPackageName());
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                getContext().startActivity(intent);

                // A dialog built through its constructor without setListener has no listener, so
                // the null check skips the callback.
                if (listener != null) {
                    listener.onClicked();
                }

                dismiss();
                break;

            case R.id.ibtn_dialog_notification_close:
                dismiss();
                break;
        }
    }

    void setListener(OnNotificationListener listener) {
        this.listener = listener;
    }

    public interface OnNotificationListener {
        void onClicked();
    }
}
