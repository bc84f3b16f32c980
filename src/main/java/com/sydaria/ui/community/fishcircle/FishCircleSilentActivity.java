/*
 * Lets a moderator mute a member. startForResult passes the member's name, uid and home URL,
 * initComponents reads them back, and initData wires the duration radio group and the reason tab
 * strip. The commit button runs onClick, which checks the duration and the reason, fills the
 * BaseEncryptInfo instance for "circle.ban_author" and issues a GET tagged with this activity.
 * MethodCallBack handles the reply, and on success the activity returns RESULT_OK and closes. The
 * preset reasons come from FishCircleSilentReasonView, which loads its own choices.
 */
package com.sydaria.ui.community.fishcircle;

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
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.CustomCallback;
import com.sydaria.app.FishApplication;
import com.sydaria.bean.BaseEntity;
import com.sydaria.common.UIHelper;
import com.sydaria.common.UrlParse;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.utils.RegexUtils;
import com.sydaria.utils.SoftInputUtils;
import com.sydaria.widget.PagerSwitchTabStickyStrip;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 帖子--禁言
 */
public class FishCircleSilentActivity extends BaseFishActivity {

    @BindView(R.id.cb_silent_publish)
    CheckBox cbSilentPublish;
    @BindView(R.id.et_silent_time)
    EditText etSilentTime;
    @BindView(R.id.et_silent_write_reason)
    EditText etSilentWriteReason;
    @BindView(R.id.rg_silent_type)
    RadioGroup rgSilentType;
    @BindView(R.id.rb_silent_type_forever)
    RadioButton rbSilentTypeForever;
    @BindView(R.id.rb_silent_type_time)
    RadioButton rbSilentTypeTime;
    @BindView(R.id.reason_view)
    FishCircleSilentReasonView srvSilentContainer;
    @BindView(R.id.ss_silent)
    PagerSwitchTabStickyStrip ssSilent;
    @BindView(R.id.tv_silent_name)
    TextView tvSilentName;
    @BindView(R.id.rl_silent_time)
    RelativeLayout rlTime;
    private String name;
    private int uid;
    private String mHomeUrl;
    /**
     * The caller gets RESULT_OK for requestCode only from the success path in MethodCallBack,
     * because that is the only place setResult is called.
     */
    public static void startForResult(Activity context, int uid, String mHomeUrl, String name, int requestCode) {
        Intent intent = new Intent(context, FishCircleSilentActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("uid", uid);
        intent.putExtra("homeUrl", mHomeUrl);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public String getTopTitle() {
        return "会员禁言";
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_fish_circle_silent;
    }

    @Override
    protected void initComponents() {
        super.initComponents();

        name = getIntent().getStringExtra("name");
        // uid falls back to -1 when the extra is missing, and that value is put into the
        // parameters as is.
        uid = getIntent().getIntExtra("uid", -1);
        mHomeUrl = getIntent().getStringExtra("homeUrl");
    }

    @Override
    protected void initData() {
        tvSilentName.setText(name);
        rgSilentType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    // Choosing permanent hides the keyboard and then hides the day-count row 100
                    // ms later. Any hide still pending is removed first, so repeated toggles never
                    // queue more than one.
                    case R.id.rb_silent_type_forever:
                        FishApplication.removeCallbacks(goneRunnable);
                        SoftInputUtils.hideKeyboard(FishCircleSilentActivity.this);
                        FishApplication.postDelayed(goneRunnable, 100);
                        break;
                    case R.id.rb_silent_type_time:
                        rlTime.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        // Tab 0 shows the preset reason group and tab 1 the free-text field. Switching only
        // changes visibility, so text typed on tab 1 stays in the field and still takes priority
        // in onClick.
        ssSilent.setItems(new String[]{"选择禁言理由", "自定义禁言理由"}, null, new PagerSwitchTabStickyStrip.OnSwitchTabListener() {
            @Override
            public void onTabSwitched(int position) {
                if (position == 0) {
                    SoftInputUtils.hideKeyboard(FishCircleSilentActivity.this);
                }
                srvSilentContainer.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                etSilentWriteReason.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Posted with a delay through FishApplication. onDestroy removes it so it cannot run against
     * this activity's views after destruction.
     */
    private Runnable goneRunnable = new Runnable() {
        @Override
        public void run() {
            rlTime.setVisibility(View.GONE);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FishApplication.removeCallbacks(goneRunnable);
    }

    @OnClick(R.id.btn_silent_commit)
    public void onClick() {
        int type = 0;
        int days = 0;
        String reason;
        int isPost;
        // type is 0 for a timed mute and 1 for a permanent one, and days stays 0 for permanent.
        type = rgSilentType.getCheckedRadioButtonId() == R.id.rb_silent_type_time ? 0 : 1;
        if (type == 0) {
            String s = etSilentTime.getText().toString();
            if (TextUtils.isEmpty(s)) {
                toast("请填写禁言时间");
                return;
            } else {
                // The day count must pass RegexUtils.isPositiveInteger and be at most 60. For
                // example "45" is accepted, while "61" or an empty field stops with a toast before
                // any parameters are set.
                if (!RegexUtils.isPositiveInteger(s)) {
                    toast("请填写正确的天数");
                    return;
                } else {
                    days = Integer.parseInt(s);
                    if (days > 60) {
                        toast("最大不能超过60天哦~");
                        return;
                    }
                }
            }
        } else {
            days = 0;
        }
        // A non-empty custom reason wins over a preset choice and is capped at 100 characters.
        // Otherwise a preset must be checked, and -1 means none is.
        if (!TextUtils.isEmpty(etSilentWriteReason.getText())) {
            reason = etSilentWriteReason.getText().toString();
            if (reason.length() > 100) {
                toast("禁言理由最大不超过100个字~");
                return;
            }
        } else {
            if (srvSilentContainer.getCheckedRadioButtonId() == -1) {
                toast("请填写禁言理由！");
                return;
            } else {
                reason = srvSilentContainer.getReason();
            }
        }
        // is_post is 1 when the publish box is checked, else 0.
        isPost = cbSilentPublish.isChecked() ? 1 : 0;

        // The callback name is set and resetParams is called before the six keys are put, in that
        // order.
        BaseEncryptInfo params = BaseEncryptInfo.getInstance(this);
        params.setCallback("circle.ban_author");
        params.resetParams();
        params.putParam("uid", uid);
        params.putParam("type", type);
        params.putParam("days", days);
        params.putParam("reason", reason);
        params.putParam("is_post", isPost);
        params.putParam("ifbbs", UrlParse.getIfbbs(mHomeUrl));
        OkGo.<BaseEntity>get(FishUrls.GET_SERVER_ROOT_URL())
                .tag(this).execute(new MethodCallBack(mActivity));
    }

    private class MethodCallBack extends CustomCallback<BaseEntity> {

        public MethodCallBack(Activity activity) {
            super(activity);
        }

        @Override
        public void onSuccess(BaseEntity entity, Call call, Response response) {
            // Replies that arrive while the activity is finishing are ignored, so no views are
            // touched.
            if (isFinishing())
                return;

            hideLoadingBar();
            if (entity != null) {
                // A false result from checkErrCode counts as success: the user is told, RESULT_OK
                // is set and the screen closes. A null entity only clears the loading bar.
                if (!UIHelper.checkErrCode(entity, FishCircleSilentActivity.this)) {
                    toast("该用户已被您禁言");
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }

        @Override
        public void onError(Call call, Response response, Exception e) {
            // The base callback's error handling runs first, then the loading bar is cleared
            // unless the activity is finishing.
            super.onError(call, response, e);

            if (isFinishing())
                return;

            hideLoadingBar();
        }
    }
}
