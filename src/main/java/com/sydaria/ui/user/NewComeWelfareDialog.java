/*
 * Shows the newcomer welfare dialog. Its go button dismisses the dialog and opens
 * PublishThreadV2Activity, while its close button only dismisses it; each click reports its own
 * key through ApiCounter. onCreate also centers the window and sets its width.
 */
package com.sydaria.ui.user;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.sydaria.R;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.ui.community.publish.PublishThreadV2Activity;
import com.sydaria.utils.apicounter.ApiCounter;
import com.sydaria.utils.apicounter.ApiVisitStrategy;

/**
 * 新人福利弹窗
 */

public class NewComeWelfareDialog extends Dialog {

    public NewComeWelfareDialog(@NonNull Context context) {
        super(context, R.style.dialog_basic);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_come_welfare);

        findViewById(R.id.btn_dialog_new_come_welfare_dialog_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the publish screen starts, so it does not remain
                // behind it.
                dismiss();
                PublishThreadV2Activity.start(getContext());
                ApiCounter.perform(getContext(), new ApiVisitStrategy("user.new_get"));
            }
        });
        findViewById(R.id.ibtn_new_come_welfare_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                ApiCounter.perform(getContext(), new ApiVisitStrategy("user.new_close"));
            }
        });

        // The width is the screen width in pixels minus 75 dp converted by DensityUtil. With
        // CENTER gravity, that margin is split evenly, roughly 37.5 dp on each side.
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        Window window = getWindow();
        if(window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            params.width = dm.widthPixels - DensityUtil.dip2px(getContext(), 75.0);
        }
    }
}
