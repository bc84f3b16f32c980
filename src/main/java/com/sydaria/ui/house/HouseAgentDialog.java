/*
 * Centered dialog showing one agent's avatar, name and listing count, with buttons to open their
 * profile, call, or send a text. The agent data passed to the constructor may be null. In that
 * case the views stay unfilled, the avatar click does nothing, and the call and message buttons
 * only dismiss the dialog. The owner activity is set in the constructor so the call and SMS
 * helpers get an activity.
 */
package com.sydaria.ui.house;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.bean.house.HouseAgentEntity;
import com.sydaria.common.UIHelper;
import com.sydaria.utils.Fresco;
import com.sydaria.utils.SystemUtils;

public class HouseAgentDialog extends Dialog {
    @BindView(R.id.iv_dialog_house_agent_avatar)
    SimpleDraweeView ivDialogHouseAgentAvatar;
    @BindView(R.id.tv_dialog_house_agent_name)
    TextView tvDialogHouseAgentName;
    @BindView(R.id.tv_dialog_house_agent_source)
    TextView tvDialogHouseAgentSource;

    private HouseAgentEntity.AgentMapEntity mData;

    public HouseAgentDialog(@NonNull Activity activity, HouseAgentEntity.AgentMapEntity data) {
        super(activity, R.style.Translucent_NoTitle);
        // getOwnerActivity later returns this activity for SystemUtils.call and sendSMS.
        setOwnerActivity(activity);
        mData = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_house_agent);
        ButterKnife.bind(this);
        if (null != mData) {
            int pix = DensityUtil.dip2px(getContext(), 44);
            Fresco.loadAsCircle(ivDialogHouseAgentAvatar, mData.avatar, pix, pix);
            tvDialogHouseAgentName.setText(mData.username);
            // The count shown is sell2_count plus hire_count. For example, 3 and 2 show 5 through
            // the format string.
            tvDialogHouseAgentSource.setText(getContext().getString(R.string.house_agent_source_format, mData.sell2_count + mData.hire_count));
        }

        // The window is centered and its width is the screen width less 60 dp. If 60 dp is 180 px
        // on a 1080 px wide screen, the width is 900 px.
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        Window dialogWindow = getWindow();
        if (null != dialogWindow) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.width = dm.widthPixels - DensityUtil.dip2px(getContext(), 60);
        }
    }

    @OnClick({R.id.iv_dialog_house_agent_avatar, R.id.ibtn_dialog_house_agent_close, R.id.btn_dialog_house_agent_call, R.id.btn_dialog_house_agent_message})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_dialog_house_agent_avatar:
                if (null != mData) {
                    UIHelper.toPersonal(mData.uid, mData.username, mData.avatar, mData.home_url, getContext());
                }
                break;
            case R.id.ibtn_dialog_house_agent_close:
                dismiss();
                break;
            // The dialog is dismissed after the call or text is started, and also when there is no
            // data.
            case R.id.btn_dialog_house_agent_call:
                if (null != mData) {
                    SystemUtils.call(getOwnerActivity(), mData.mobile);
                }
                dismiss();
                break;
            case R.id.btn_dialog_house_agent_message:
                if (null != mData) {
                    SystemUtils.sendSMS(getOwnerActivity(), mData.mobile, "");
                }
                dismiss();
                break;
        }
    }
}
