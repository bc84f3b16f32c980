/*
 * Tells the user the balance is too low for a tip, shows the server's message as the title, and
 * offers to go to the recharge page. "Later" only dismisses. "Now" takes the money_index value of
 * the user cached in FishApplication, hands it to UrlParse together with the activity found by
 * findActivity, and then dismisses.
 */
package com.sydaria.ui.detail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sydaria.R;
import com.sydaria.app.FishApplication;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.bean.mine.UserIndexEntity;
import com.sydaria.common.UrlParse;

public class PlayTourNotEnoughDialog extends Dialog {
    @BindView(R.id.tv_dialog_play_tour_not_enough_title)
    TextView tvDialogPlayTourNotEnoughTitle;
    private String errMsg;

    public PlayTourNotEnoughDialog(@NonNull Context context, String errMsg) {
        super(context);
        this.errMsg = errMsg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_play_tour_not_enough);
        ButterKnife.bind(this);
        tvDialogPlayTourNotEnoughTitle.setText(errMsg);
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        // The width is the screen width less 60dp; on a 1080 px screen where 60dp is 180 px, the
        // dialog is 900 px wide. The gravity centers it.
        params.width = dm.widthPixels - DensityUtil.dip2px(getContext(), 60f);
    }

    @OnClick({R.id.tv_dialog_play_tour_not_enough_later, R.id.tv_dialog_play_tour_not_enough_now})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_dialog_play_tour_not_enough_later:// 稍后再说
                dismiss();
                break;
            case R.id.tv_dialog_play_tour_not_enough_now:// 立即充值
                UserIndexEntity userIndex = FishApplication.getApplication().getUser_2();
                // Without cached user data nothing is opened, but the dialog still closes.
                if (userIndex != null && userIndex.data != null) {
                    UrlParse.parseUrl(userIndex.data.money_index, findActivity());
                }
                dismiss();
                break;
        }
    }

    /**
     * Prefers the owner activity. Otherwise it unwraps the context through the base contexts of
     * ContextWrapper until an Activity turns up, and returns null if the chain ends without one.
     */
    private Activity findActivity() {
        Activity owner = getOwnerActivity();
        Context context = getContext();
        while (owner == null && context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                owner = (Activity) context;
            } else {
                context = ((ContextWrapper) context).getBaseContext();
            }
        }
        return owner;
    }
}
