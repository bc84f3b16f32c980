/*
 * A screen where a manager bans a member, started through startForResult with the member's uid and
 * name. The user picks either a timed ban with a day count or a permanent one, a reason from the
 * SilentReasonView list or typed text, and the publish checkbox. Tapping the top-right button
 * validates these and sends "user.ban_user" through BaseEncryptInfo. On a reply without an error
 * code, MethodCallBack sets RESULT_OK and finishes, so the caller learns that the ban went
 * through.
 */
package com.sydaria.ui.detail;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.CustomCallback;
import com.sydaria.app.FishApplication;
import com.sydaria.bean.BaseEntity;
import com.sydaria.common.UIHelper;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.utils.RegexUtils;
import com.sydaria.utils.SoftInputUtils;
import com.sydaria.widget.PagerSwitchTabStickyStrip;

import okhttp3.Call;
import okhttp3.Response;

public class SilentActivity extends BaseFishActivity {
    @BindView(R.id.tv_silent_name)
    TextView tvSilentName;
    @BindView(R.id.rg_silent_type)
    RadioGroup rgSilentType;
    @BindView(R.id.rl_silent_time)
    RelativeLayout rlTime;// 自定义时间及发帖设置隐藏
    @BindView(R.id.rb_silent_type_time)
    RadioButton rbSilentTypeTime;
    @BindView(R.id.rb_silent_type_forever)
    RadioButton rbSilentTypeForever;
    @BindView(R.id.cb_silent_publish)
    CheckBox cbSilentPublish;
    @BindView(R.id.et_silent_time)
    EditText etSilentTime;
    @BindView(R.id.ss_silent)
    PagerSwitchTabStickyStrip ssSilent;
    @BindView(R.id.reason_view) // 原因选择框
            SilentReasonView srvSilentContainer;
    @BindView(R.id.et_silent_write_reason)
    EditText etSilentWriteReason; // 原因填写框

    private String name;
    /**
     * Defaults to -1 when the starting intent has no "uid" extra.
     */
    private int uid;
    /**
     * Hides the time row. It is posted with a delay after the keyboard is closed when the
     * permanent type is chosen.
     */
    private Runnable goneRunnable = new Runnable() {
        @Override
        public void run() {
            rlTime.setVisibility(View.GONE);
        }
    };

    public static void startForResult(Activity context,
                                      int uid, String name, int requestCode) {
        Intent intent = new Intent(context, SilentActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("uid", uid);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public String getTopTitle() {
        return "会员禁言";
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_silent;
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        name = getIntent().getStringExtra("name");
        uid = getIntent().getIntExtra("uid", -1);
    }

    @Override
    protected void initData() {
        tvSilentName.setText(name);
        /*禁言时间类型点击事件传送门*/
        rgSilentType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_silent_type_time:
                        rlTime.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb_silent_type_forever:
                        // Removing the pending hide first keeps repeated taps from queuing more
                        // than one. The row then goes away 100 ms after the keyboard is asked to
                        // hide.
                        FishApplication.removeCallbacks(goneRunnable);
                        SoftInputUtils.hideKeyboard(SilentActivity.this);
                        FishApplication.postDelayed(goneRunnable, 100);
                        break;
                }
            }
        });
        /*禁言理由tab切换*/
        ssSilent.setItems(new String[]{"选择禁言理由", "自定义禁言理由"}, null, new PagerSwitchTabStickyStrip.OnSwitchTabListener() {
            @Override
            public void onTabSwitched(int index) {
                // Switching tabs only swaps which input shows; text typed in the box stays there
                // and still takes priority in onClick.
                if (index == 0) {
                    SoftInputUtils.hideKeyboard(SilentActivity.this);
                }
                srvSilentContainer.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
                etSilentWriteReason.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending hide so that it does not run after the screen is destroyed.
        FishApplication.removeCallbacks(goneRunnable);
    }

    @OnClick(R.id.iv_top_right)
    public void onClick() {
        // Any state other than the timed button being checked, including none checked, is sent as
        // type 1, the permanent ban.
        int time_type = rgSilentType.getCheckedRadioButtonId() == R.id.rb_silent_type_time ? 0 : 1;
        int days = 0; // 天数
        // Only a timed ban reads the day field; a permanent ban sends days as 0.
        if (time_type == 0) {
            String time_str = etSilentTime.getText().toString();
            if (TextUtils.isEmpty(time_str)) {
                toast("请填写禁言时间");
                return;
            } else if (!RegexUtils.isPositiveInteger(time_str)) {
                toast("请填写正确的天数");
                return;
            }
            // By this point the text is a positive integer: "7" gives 7 days, while "75" is
            // rejected just below because the limit is 60.
            days = Integer.parseInt(time_str);
            if (days > 60) {
                toast("最大不能超过60天哦~");
                return;
            }
        }
        String reason;
        // Typed text takes priority over the list even when its tab is hidden, so a reason typed
        // before switching tabs is still sent.
        if (!TextUtils.isEmpty(etSilentWriteReason.getText())) {
            reason = etSilentWriteReason.getText().toString(); // 获取自定义禁言理由
            if (reason.length() > 100) {
                toast("禁言理由最大不超过100个字~");
                return;
            }
        } else {
            // -1 means that no reason in the list is checked.
            if (srvSilentContainer.getCheckedRadioButtonId() == -1) {
                toast("请填写禁言理由！");
                return;
            }
            reason = srvSilentContainer.getReason();
        }
        // The checkbox state is sent as is_post: 1 when checked, 0 otherwise.
        int is_post = cbSilentPublish.isChecked() ? 1 : 0;


        BaseEncryptInfo instance = BaseEncryptInfo.getInstance(mContext);
        instance.setCallback("user.ban_user");
        instance.resetParams();
        instance.putParam("bbsuid", uid);
        instance.putParam("type", time_type);
        instance.putParam("days", days);
        instance.putParam("reason", reason);
        instance.putParam("is_post", is_post);
        GetRequest getRequest = OkGo.get(FishUrls.GET_SERVER_ROOT_URL()).tag(this);
        getRequest.execute(new MethodCallBack(mActivity));
    }

    private class MethodCallBack extends CustomCallback<BaseEntity> {
        public MethodCallBack(Activity activity) {
            super(activity);
        }

        @Override
        public void onSuccess(BaseEntity data, Call call, Response response) {
            if (!isFinishing()) {
                hideLoadingBar();
                // The success path runs only for a non-null reply that UIHelper.checkErrCode does
                // not flag. A flagged reply leaves the screen open.
                if (data != null && !UIHelper.checkErrCode(data, SilentActivity.this)) {
                    toast("该用户已被您禁言");
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }

        @Override
        public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            // After the superclass handles the error, the loading bar is hidden only while the
            // screen is still alive.
            if (!isFinishing()) {
                hideLoadingBar();
            }
        }


    }
}
