/*
 * Shows settings for one chat user passed in as a serialized extra: avatar, name, signature, a
 * blacklist switch, an attention button and a report link. initData records the starting blacklist
 * and attention flags. The click handlers send requests that flip those flags on mUser only after
 * the server answers with errCode 0, and a return from the personal page can also overwrite the
 * attention flag. On back or swipe-back, the updated user goes back with RESULT_OK only when
 * either flag differs from its starting value.
 */
package com.sydaria.ui.message;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.DialogCallback;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.ChatEntity;
import com.sydaria.common.UIHelper;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.ui.personal.PersonalActivity;
import com.sydaria.ui.report.ReportPersonActivity;
import com.sydaria.utils.Fresco;
import com.sydaria.utils.dispatcher.Dispatcher;
import com.sydaria.utils.dispatcher.DispatcherDataType;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 黑名单设置
 */
public class BlackListSettingsActivity extends BaseFishActivity {

    @BindView(R.id.iv_black_list_settings_avatar)
    SimpleDraweeView ivBlackListSettingsAvatar;
    @BindView(R.id.tv_black_list_settings_name)
    TextView tvBlackListSettingsName;
    @BindView(R.id.tv_black_list_settings_sign)
    TextView tvBlackListSettingsSign;
    @BindView(R.id.rl_black_list_settings)
    RelativeLayout rlBlackListSettings;
    @BindView(R.id.switch_black_list)
    ImageView switchBlackList;
    @BindView(R.id.tv_black_list_report)
    TextView tvBlackListReport;
    @BindView(R.id.btn_black_list_attention)
    Button btnBlackListAttention;

    /**
     * The user being edited; the click handlers and onActivityResult change its flags in place,
     * and onBackPressed returns it to the caller when they changed.
     */
    private ChatEntity.User mUser;
    /**
     * Flag values captured in initData and compared with mUser in onBackPressed to decide whether
     * a result must be set.
     */
    private int initBlackListValue;
    private int initAttentionValue;

    public static void startForResult(Activity context, ChatEntity.User _user, int requestCode) {
        Intent starter = new Intent(context, BlackListSettingsActivity.class);
        starter.putExtra("user", _user);
        context.startActivityForResult(starter, requestCode);
    }

    @Override
    public String getTopTitle() {
        return "设置";
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_black_list_settings;
    }

    @Override
    protected void initData() {
        mUser = (ChatEntity.User) getIntent().getSerializableExtra("user");
        // mUser stays null when no user extra was passed; then no views are filled and back press
        // falls through to the default behaviour.
        if (null != mUser) {
            initBlackListValue = mUser.is_inblacklist;
            initAttentionValue = mUser.is_attention;
            tvBlackListSettingsName.setText(mUser.username);
            tvBlackListSettingsSign.setText(mUser.signature);
            btnBlackListAttention.setText(mUser.is_attention == 1 ? "取消关注" : "关注");
            switchBlackList.setImageResource(mUser.is_inblacklist == 1
                    ? R.drawable.icon_switch_open
                    : R.drawable.icon_switch_close);
            // The avatar is requested as a circle 53 dp wide and high, converted to pixels for the
            // current screen density.
            int w = DensityUtil.dip2px(this, 53);
            Fresco.loadAsCircle(ivBlackListSettingsAvatar, mUser.avatar, w, w);
        }
    }

    @OnClick({R.id.tv_black_list_report, R.id.btn_black_list_attention, R.id.rl_black_list_settings,
            R.id.switch_black_list})
    public void onClick(View view) {
        // The report, attention and switch branches read mUser without the null check the profile
        // branch has, so they rely on a user having been passed in.
        switch (view.getId()) {
            case R.id.tv_black_list_report:
                ReportPersonActivity.startForResult(this, mUser.uid, 1);
                break;
            case R.id.btn_black_list_attention: {
                attention();
            }
            break;
            case R.id.rl_black_list_settings:
                if (mUser != null) {
                    Intent intent = new Intent(mContext, PersonalActivity.class);
                    intent.putExtra("uid", Integer.valueOf(mUser.uid));
                    intent.putExtra("username", mUser.username);
                    // Request code 2 is matched in onActivityResult, which reads back the
                    // attention state chosen on the personal page.
                    startActivityForResult(intent, 2);
                }
                break;
            case R.id.switch_black_list:
                add2BlackList();
                break;
        }
    }

    /**
     * 加入黑名单
     */
    private void add2BlackList() {
        BaseEncryptInfo encrypt = BaseEncryptInfo.getInstance(this);
        // The action name is set first, then the parameters are reset and given only touid for
        // this request.
        encrypt.setCallback("user.join_blacklist");
        encrypt.resetParams();
        encrypt.putParam("touid", mUser.uid);
        GetRequest request = OkGo.get(FishUrls.GET_SERVER_ROOT_URL()).tag(this);
        request.execute(new DialogCallback<BaseEntity>(this) {
            @Override
            public void onSuccess(BaseEntity result, Call call, Response response) {
                // The same request both adds and removes. The local flag flips only when the
                // server reports errCode 0.
                if (result.errCode == BaseEntity.RESULT_OK) {
                    mUser.is_inblacklist = mUser.is_inblacklist == 1 ? 0 : 1;
                    switchBlackList.setImageResource(mUser.is_inblacklist == 1
                            ? R.drawable.icon_switch_open
                            : R.drawable.icon_switch_close);
                }
            }
        });
    }

    /**
     * 关注or取消关注
     */
    private void attention() {
        BaseEncryptInfo encrypt = BaseEncryptInfo.getInstance(mContext);
        // The action is chosen from the current flag: a followed user (1) gets cancel_attention,
        // and any other value gets attention.
        if (mUser.is_attention == 1) {
            encrypt.setCallback("user.cancel_attention");
        } else {
            encrypt.setCallback("user.attention");
        }
        encrypt.resetParams();
        encrypt.putParam("touid", mUser.uid);
        GetRequest request = OkGo.get(FishUrls.GET_SERVER_ROOT_URL()).tag(this);
        request.execute(new DialogCallback<BaseEntity>(this) {
            @Override
            public void onSuccess(BaseEntity result, Call call, Response response) {
                // Skips the update when the activity is already finishing, since the button would
                // no longer be shown.
                if (!isFinishing()) {
                    if (result.errCode == BaseEntity.RESULT_OK) {
                        if (mUser.is_attention == 1) {
                            mUser.is_attention = 0;
                            btnBlackListAttention.setText("关注");
                        } else {
                            mUser.is_attention = 1;
                            btnBlackListAttention.setText("取消关注");
                        }
                        // After a change, the community tab is told to refresh and the new flag (0
                        // or 1) is posted as ATTENTION_STATE_CHANGED to other listeners.
                        UIHelper.notifyTabCommunityRefresh(mContext);
                        Dispatcher.getDefault().post(DispatcherDataType.ATTENTION_STATE_CHANGED, mUser.is_attention);
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2:
                    // A result from the personal page replaces the attention flag; a missing extra
                    // reads as 0, meaning not followed.
                    mUser.is_attention = data.getIntExtra("attention", 0);
                    btnBlackListAttention.setText(mUser.is_attention == 1 ? "取消关注" : "关注");
                    break;
            }
        }
    }

    @Override
    protected void onSwipeBack() {
        super.onSwipeBack();
        // Swiping back takes the same route as the back key, so the changed user is still
        // returned.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (null != mUser) {
            // Example: opened with is_inblacklist 0 and is_attention 1, then the switch request
            // succeeds; is_inblacklist becomes 1, differs from 0, and the activity finishes with
            // RESULT_OK. Toggling twice restores 0, and no result is set.
            if (mUser.is_inblacklist != initBlackListValue
                    || mUser.is_attention != initAttentionValue) {
                Intent data = new Intent();
                data.putExtra("user", mUser);
                setResult(RESULT_OK, data);
                finish();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }
}
