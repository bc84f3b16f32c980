/*
 * Shows the message screen with a custom toolbar whose left image is the signed-in user's round
 * avatar. A broadcast receiver registered in onCreate and unregistered in onDestroy redraws that
 * avatar each time the user-info success action arrives. initComponents draws the avatar once at
 * start. Tapping the avatar sends a broadcast asking for the mine view to be toggled.
 */
package com.sydaria.ui.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;
import com.sydaria.app.FishApplication;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.bean.mine.UserIndexEntity;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.utils.BroadcastReceiverHelper;
import com.sydaria.utils.Fresco;

/**
 * 消息界面
 */
public class MessageActivity extends BaseFishActivity {

    @BindView(R.id.iv_toolbar_main_left)
    SimpleDraweeView ivToolbarLeft;
    @BindView(R.id.tv_toolbar_main_title)
    TextView tvToolbarTitle;
    @BindView(R.id.tv_toolbar_main_right)
    TextView tvToolbarRight;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is compared ignoring case, and only this action triggers a redraw.
            if ("action.user.info.success".equalsIgnoreCase(intent.getAction())) {
                bindAvatar();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here, before the screen is used, lets user-info updates that arrive while it
        // is open refresh the avatar.
        BroadcastReceiverHelper.registerBroadcastReceiver(this, receiver, "action.user.info.success");
    }

    @Override
    public String getTopTitle() {
        return "消息";
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_message;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initComponents() {
        super.initComponents();
        setSwipeBackEnable(false);
        tvToolbarTitle.setText("消息");
        tvToolbarRight.setText("好友");
        bindAvatar();
    }

    private void bindAvatar() {
        UserIndexEntity user = FishApplication.getApplication().getUser_2();
        // 26 dp converted to pixels gives the circle's width and height.
        int diameter = DensityUtil.dip2px(this, 26);
        // Falls back to the default avatar drawable, used for both image arguments, when there is
        // no user or the user has no data.
        if (user != null && user.data != null) {
            Fresco.loadAsCircle(ivToolbarLeft,
                    user.data.avatar, diameter, diameter);
        } else {
            Fresco.loadAsCircle(ivToolbarLeft,
                    R.drawable.ic_header_avatar_default,
                    R.drawable.ic_header_avatar_default,
                    diameter, diameter);
        }
    }

    @OnClick({R.id.iv_toolbar_main_left, R.id.iv_user_message, R.id.iv_system_message,
            R.id.tv_friend_url, R.id.ll_user_message, R.id.ll_system_message, R.id.ll_friend_url,
            R.id.iv_friend_url, R.id.iv_attention_activity, R.id.ll_at_message,
            R.id.iv_at_message})
    public void onViewClicked(View view) {
        // Only the avatar id has a case; the other ids bound above reach no branch in this switch.
        switch (view.getId()) {
            case R.id.iv_toolbar_main_left:
                BroadcastReceiverHelper.sendBroadcastReceiver(this, "action.toggle.mine");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered here so it stops holding the destroyed activity.
        BroadcastReceiverHelper.unregisterBroadcastReceiver(this, receiver);
    }
}
