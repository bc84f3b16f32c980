/*
 * Shows the signed-in user's profile tab: it fetches a "user.index" entity, renders counts, avatar
 * and unread-message state from it, and routes taps on the profile rows to other screens.
 * initData, onResume and refreshMineData all go through requestUrl. requestUrl either clears the
 * screen when logged out or starts a request, and the refresh flag lets only one request run at a
 * time. MethodCallBack stores the result, or null on failure, in userIndex and calls setUser
 * either way, so setUser is the one renderer for both the logged-in and the empty state. newPms
 * broadcasts the unread count to the main screen, and onResume also refreshes the draft badge from
 * the local drafts store.
 */
package com.sydaria.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.CustomCallback;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.base.tools.Log;
import com.sydaria.base.tools.TimeUitls;
import com.sydaria.base.ui.tools.TopUtil;
import com.sydaria.bean.mine.UserIndexEntity;
import com.sydaria.common.StringUtils;
import com.sydaria.common.UIHelper;
import com.sydaria.common.UrlParse;
import com.sydaria.config.FishConstants;
import com.sydaria.config.FishUrls;
import com.sydaria.sqlite.service.DraftsService;
import com.sydaria.ui.LoadH5UrlActivity;
import com.sydaria.ui.MainActivity;
import com.sydaria.ui.base.BaseFishMainActivity;
import com.sydaria.ui.card.CardIndexActivity;
import com.sydaria.ui.card.CardPackageActivity;
import com.sydaria.ui.card.MineRecordsActivity;
import com.sydaria.ui.message.MessageHomeActivity;
import com.sydaria.ui.pay.WhiteBarShopActivity;
import com.sydaria.ui.personal.FriendsActivity;
import com.sydaria.ui.personal.PersonalActivity;
import com.sydaria.ui.personal.PersonalEditActivity;
import com.sydaria.utils.FishTool;
import com.sydaria.utils.Fresco;
import com.sydaria.utils.UmengOnEvent;
import com.sydaria.utils.UserUtil;
import com.sydaria.utils.WhiteBarUtils;
import com.sydaria.utils.apicounter.ApiCounter;
import com.sydaria.utils.apicounter.ApiMineEnterStrategy;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The layout, initComponents and initData are hooks of BaseFishMainActivity. refreshMineData is an
 * override through which a reload can be started from outside this tab's own lifecycle.
 */
public class MineActivity extends BaseFishMainActivity implements View.OnClickListener {

    @BindView(R.id.username)
    TextView username;
    @BindView(R.id.mobile)
    TextView mobile;
    @BindView(R.id.avatar)
    SimpleDraweeView avatar;
    @BindView(R.id.qr_code)
    ImageView qr_code;
    @BindView(R.id.collection_tv)
    TextView tvCollect;
    @BindView(R.id.level_tv)
    TextView tvLevel;
    @BindView(R.id.post_tv)
    TextView tvPost;
    @BindView(R.id.fish_precious)
    TextView tvPrecious;
    /**
     * The last user.index result. It is null when logged out or when the last request failed, and
     * onClick treats null as not ready.
     */
    UserIndexEntity userIndex = null;
    /**
     * True while a user.index request is pending. requestUrl starts no new request until a
     * callback sets it back to false.
     */
    Boolean refresh = false;

    @BindView(R.id.livingroom_rl)
    RelativeLayout livingroom_rl;
    @BindView(R.id.setting)
    TextView setting;

    @BindView(R.id.tv_mine_drafts_count)
    TextView tvDraftCount;


    /**
     * 0 means the avatar must be loaded on the next logged-in render. setUser sets it to 1 after
     * loading, and the logged-out branch and refreshMineData reset it to 0, so the avatar is
     * fetched once per cycle rather than on every render.
     */
    int type = 0;
    private int targetWidth;

    private int targetHeight;
    /**
     * Time of the last requestUrl call. onResume compares the current time against it to decide
     * whether to reload.
     */
    String refreshTime = TimeUitls.getCurrentTime();

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_mine;
    }

    @Override
    public String getTopTitle() {
        return "我的";
    }

    @Override
    protected void initComponents() {
        super.initComponents();

        // The avatar is requested as a 66dp square, converted to pixels once and used for both the
        // real and the default image.
        targetHeight = targetWidth = DensityUtil.dip2px(this, 66);

        // This is a main tab, so it has no back button. The top-right icon starts without the
        // unread dot until loaded data says otherwise.
        setReturnBtnEnable(false);
        TopUtil.updateRight(mActivity, R.id.fish_top_right_more,R.drawable.mine_message);
    }

    @Override
    protected void initData() {
        super.initData();
        requestUrl();
    }

    private void requestUrl() {
        // The stamp is taken before the login check, so a logged-out visit also restarts the
        // reload window.
        refreshTime = TimeUitls.getCurrentTime();
        // When logged out, any earlier data is dropped so setUser shows the empty state.
        if (!UIHelper.checkLogin(mContext)) {
            userIndex = null;
            setUser();
        } else {
            // If a request is already pending, this call does nothing and the pending callback's
            // result is what gets rendered.
            if (refresh == false) {
                refresh = true;
                // The GET goes to the server root URL. Which API call it is comes from the shared
                // BaseEncryptInfo set up here with the callback name and reset parameters, not
                // from the URL.
                BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(this);
                encryptInfo.setCallback("user.index");
                encryptInfo.resetParams();

                (OkGo.get(FishUrls.GET_SERVER_ROOT_URL())
                        .tag(this)//
                        .cacheMode(CacheMode.NO_CACHE)
                        .cacheKey("user.index_" + encryptInfo.getUid()))
                        .execute(new MethodCallBack(mActivity));
            }
        }
    }

    /**
     * Both outcomes clear refresh, so a failed request does not block later reloads. Both outcomes
     * re-render, and on error userIndex becomes null, so the screen falls back to the empty look.
     */
    private class MethodCallBack extends CustomCallback<UserIndexEntity> {

        public MethodCallBack(Activity activity) {
            super(activity);
        }

        @Override
        public void onSuccess(UserIndexEntity result, Call call, Response response) {
            refresh = false;

            userIndex = result;
            setUser();
        }

        @Override
        public void onError(Call call, Response response, Exception e) {
            // The CustomCallback base handling runs before the local state is reset.
            super.onError(call, response, e);
            refresh = false;

            userIndex = null;
            setUser();
        }
    }

    /**
     * Renders the profile when logged in with data, otherwise the placeholder state. If logged in
     * with a non-null userIndex but null data, it returns without touching any view, so whatever
     * was shown before stays.
     */
    public void setUser() {
        if (UIHelper.checkLogin(mContext) && userIndex != null) {
            if (userIndex == null || userIndex.data == null) {
                return;
            }

            // The live room row shows only when is_livemaker equals 1; any other value hides it.
            if (userIndex.data.is_livemaker == 1) {
                livingroom_rl.setVisibility(View.VISIBLE);
            } else {
                livingroom_rl.setVisibility(View.GONE);
            }

            mobile.setVisibility(View.VISIBLE);
            qr_code.setVisibility(View.VISIBLE);

            //设置手机号
            mobile.setText(userIndex.data.mobile);
            //收藏
            tvCollect.setText(Html.fromHtml(getString(R.string.mine_collect_format, userIndex.data.cnum)));
            //等级
            tvLevel.setText(Html.fromHtml(getString(R.string.mine_level_format, userIndex.data.level_num)));
            //帖子
            tvPost.setText(Html.fromHtml(getString(R.string.mine_post_format, userIndex.data.tnum)));
            //余额
            tvPrecious.setText(Html.fromHtml(getString(R.string.mine_precious_format, userIndex.data.money)));


            // A non-empty name is shown and also saved through UserUtil. A null or empty name
            // shows the "未设置" label and leaves the stored name unchanged.
            if (!TextUtils.isEmpty(userIndex.data.username)) {
                username.setText(userIndex.data.username);
                UserUtil.updateName(userIndex.data.username, mContext);
            } else {
                username.setText("未设置");
            }
            // The avatar loads only on the first render after type was reset, so repeated
            // refreshes do not reload the image.
            if (type == 0) {
                Fresco.loadAsCircle(avatar, userIndex.data.avatar, targetWidth, targetHeight);
                type = 1;
            }


            // A broadcast goes out only when the count disagrees with MainActivity.pms. For
            // example, newpms 3 with pms false sends 3, and newpms 0 with pms true sends 0. The
            // top icon is updated on every render either way.
            if (userIndex.data.newpms > 0) {
                if (MainActivity.pms == false) {
                    newPms(userIndex.data.newpms);
                }

                TopUtil.updateRight(mActivity, R.id.fish_top_right_more,R.drawable.mine_message_point);
            } else {
                if (MainActivity.pms) {
                    newPms(userIndex.data.newpms);
                }

                TopUtil.updateRight(mActivity, R.id.fish_top_right_more,R.drawable.mine_message);
            }

        } else {
            // The empty state shows the default avatar and resets type, so the real avatar loads
            // again after the next successful fetch. Unlike the logged-in branch, it always
            // broadcasts a count of 0.
            Fresco.loadAsCircle(avatar, R.drawable.pic_default_header, targetWidth, targetHeight);
            type = 0;
            mobile.setVisibility(View.GONE);
            qr_code.setVisibility(View.INVISIBLE);
            username.setText("");
            TopUtil.updateRight(mActivity, R.id.fish_top_right_more,R.drawable.mine_message);
            newPms(0);

            //收藏
            tvCollect.setText(Html.fromHtml(getString(R.string.mine_collect_format, 0)));
            //等级
            tvLevel.setText(Html.fromHtml(getString(R.string.mine_level_format, 0)));
            //帖子
            tvPost.setText(Html.fromHtml(getString(R.string.mine_post_format, 0)));
            //余额
            tvPrecious.setText(Html.fromHtml(getString(R.string.mine_precious_format, 0)));

            // Hidden here, so a user who is not a live maker never keeps the row after logging out
            // or after a failed load.
            livingroom_rl.setVisibility(View.GONE);
        }
    }

    /**
     * Receivers must listen for the action "action.refresh.main.data" and read the int extra
     * "newpms".
     */
    public void newPms(int newpms) {
        Intent intent = new Intent();
        intent.setAction("action.refresh.main.data");
        intent.putExtra("newpms", newpms);
        sendBroadcast(intent);
    }

    @Override
    public void refreshMineData() {
        Log.i("我的回调刷新");
        // Resetting type makes the avatar reload. If a request is already pending, requestUrl
        // skips the new one and the pending result is rendered instead.
        type = 0;
        requestUrl();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen reloads only when compareTime reports more than 15 between now and
        // refreshTime; the log message calls the unit seconds. Returning sooner keeps the current
        // data.
        if (StringUtils.compareTime(TimeUitls.getCurrentTime(), refreshTime) > 15) {
            Log.i("超过15秒，刷新");
            requestUrl();
        }

        // The draft count is read from the local store on every resume. A count of 0 or less makes
        // the badge INVISIBLE, so it keeps its layout space.
        long count = DraftsService.getInstance(this).countDraft();
        tvDraftCount.setText(String.valueOf(count));
        tvDraftCount.setVisibility(count<=0 ? View.INVISIBLE:View.VISIBLE);
    }

    @OnClick({R.id.login_ll, R.id.post_tv, R.id.collection_tv, R.id.fish_precious, R.id.level_tv,
            R.id.home_page_rl, R.id.friends_rl, R.id.fish_card_rl, R.id.order_rl, R.id.card_voucher_rl,
            R.id.setting_rl, R.id.livingroom_rl,R.id.fish_top_right_more,R.id.rl_mine_friends_thread,R.id.rl_mine_drafts,R.id.rl_white_bar})
    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Only settings and the card entry open without a login. Every other tap needs a login and
        // loaded data, or it re-renders the screen and starts login. The branches below may
        // therefore read userIndex.data without null checks.
        if ((id != R.id.setting_rl && id != R.id.fish_card_rl) &&
                (!UIHelper.checkLogin(this) || userIndex == null || userIndex.data == null)) {
            // Rendering first brings a stale screen into line with the logged-out or missing-data
            // state before the login screen opens.
            setUser();
            UIHelper.login(mActivity, FishConstants.LOGIN_REQUEST_CODE);
        } else {

            if (id == R.id.login_ll) {
                // Most branches record an ApiMineEnterStrategy action through ApiCounter and an
                // analytics event through UmengOnEvent. The friends-thread and white-bar rows do
                // neither, and the friends and drafts rows only do the counter.
                ApiCounter.perform(this, new ApiMineEnterStrategy(new int[]{ApiMineEnterStrategy.ACTION_MINE_ENTER_USER_INFO}));
                UmengOnEvent.onEvent(mActivity, "q_mine_edit");
                Intent intent = new Intent(mContext, PersonalEditActivity.class);
                Bundle bundle = new Bundle();
                // The whole entity is passed as a Serializable extra, so the edit screen opens
                // with the current values.
                bundle.putSerializable("userIndexEntity", userIndex);
                intent.putExtras(bundle);
                startActivity(intent);
            } else if (id == R.id.post_tv) {
                ApiCounter.perform(this, new ApiMineEnterStrategy(new int[]{ApiMineEnterStrategy.ACTION_MINE_ENTER_THREAD}));
                UmengOnEvent.onEvent(mActivity, "q_mine_thread");
                Intent intent = new Intent(this, TopicActivity.class);
                startActivity(intent);
            } else if (id == R.id.collection_tv) {
                ApiCounter.perform(this, new ApiMineEnterStrategy(new int[]{ApiMineEnterStrategy.ACTION_MINE_ENTER_COLLECT}));
                UmengOnEvent.onEvent(mActivity, "q_mine_collect");
                Intent intent = new Intent(this, CollectionActivity.class);
                startActivity(intent);
            } else if (id == R.id.level_tv) {
                ApiCounter.perform(this, new ApiMineEnterStrategy(new int[]{ApiMineEnterStrategy.ACTION_MINE_ENTER_LEVEL}));
                UmengOnEvent.onEvent(mActivity, "q_level");
                Intent intent = new Intent(this, LoadH5UrlActivity.class);
                intent.putExtra("url", UrlParse.CONTRIBUTION_LEVEL);
                startActivity(intent);
            } else if (id == R.id.home_page_rl) {
                ApiCounter.perform(this, new ApiMineEnterStrategy(new int[]{ApiMineEnterStrategy.ACTION_MINE_ENTER_HOMEPAGE}));
                UmengOnEvent.onEvent(mActivity, "q_mine_home");
                Intent intent = new Intent(mContext, PersonalActivity.class);
                // The home page gets the uid, name and avatar of the signed-in user.
                intent.putExtra("uid", userIndex.data.uid);
                intent.putExtra("username", userIndex.data.username);
                intent.putExtra("avatar", userIndex.data.avatar);
                startActivity(intent);
            } else if (id == R.id.friends_rl) {
                ApiCounter.perform(this, new ApiMineEnterStrategy(new int[]{ApiMineEnterStrategy.ACTION_MINE_ENTER_FANS}));
                Intent intent = new Intent(mContext, FriendsActivity.class);
                // Type 0 with touid set to the user's own uid.
                intent.putExtra("type", 0);
                intent.putExtra("touid", userIndex.data.uid);
                startActivity(intent);
            } else if (id == R.id.fish_card_rl) {
                ApiCounter.perform(this, new ApiMineEnterStrategy(new int[]{ApiMineEnterStrategy.ACTION_MINE_ENTER_FISH_CARD}));
                Intent intent = new Intent(this, CardIndexActivity.class);
                startActivity(intent);
            } else if (id == R.id.setting_rl) {
                ApiCounter.perform(this, new ApiMineEnterStrategy(new int[]{ApiMineEnterStrategy.ACTION_MINE_ENTER_SETTINGS}));
                UmengOnEvent.onEvent(mActivity, "q_settings");
                // While the flag stored under "key_is_show_setting_guide" is false, each tap sets
                // the centen_dian_white drawable on the settings label.
                if (!FishTool.getBooleanKey("key_is_show_setting_guide", mContext)) {
                    TopUtil.updateTextViewIconRight(mContext, setting, R.drawable.centen_dian_white);
                }
                Intent intent = new Intent(this, SettingActivity.class);
                startActivity(intent);
            } else if (id == R.id.fish_top_right_more) {
                ApiCounter.perform(this, new ApiMineEnterStrategy(new int[]{ApiMineEnterStrategy.ACTION_MINE_ENTER_MSG}));
                UmengOnEvent.onEvent(mActivity, "q_message");
                //清空刷新时间，强制刷新
                refreshTime = "2016-05-10 08:08:08";
                Intent intent = new Intent(this, MessageHomeActivity.class);
                startActivity(intent);
            } else if (id == R.id.card_voucher_rl) {
                ApiCounter.perform(this, new ApiMineEnterStrategy(new int[]{ApiMineEnterStrategy.ACTION_MINE_ENTER_COUPON}));
                UmengOnEvent.onEvent(mActivity, "q_card_coupon");
                Intent intent = new Intent(this, CardPackageActivity.class);
                startActivity(intent);
            } else if (id == R.id.order_rl) {
                ApiCounter.perform(this, new ApiMineEnterStrategy(new int[]{ApiMineEnterStrategy.ACTION_MINE_ENTER_ORDER}));
                UmengOnEvent.onEvent(mActivity, "q_order");
                Intent intent = new Intent(this, MineRecordsActivity.class);
                startActivity(intent);
            } else if (id == R.id.fish_precious) {
                ApiCounter.perform(this, new ApiMineEnterStrategy(new int[]{ApiMineEnterStrategy.ACTION_MINE_ENTER_FISH_B}));
                UmengOnEvent.onEvent(this, "q_currency");

                if (userIndex != null && userIndex.data != null) {
                    // money_index is a link that UrlParse.parseUrl turns into navigation.
                    UrlParse.parseUrl(userIndex.data.money_index, MineActivity.this);
                }
            } else if (id == R.id.rl_mine_friends_thread) {
                FriendsTrendsActivity.start(this);
            } else if (id == R.id.livingroom_rl) {
                // The live room opens only when the entity carries a non-null liveroom_url.
                if (userIndex != null && userIndex.data.liveroom_url != null) {
                    UrlParse.parseUrl(userIndex.data.liveroom_url, MineActivity.this);
                }
            } else if (id == R.id.rl_mine_drafts) {
                // The drafts screen is started first, then the entry is counted.
                DraftActivity.start(this);
                ApiCounter.perform(this, new ApiMineEnterStrategy(new int[]{ApiMineEnterStrategy.ACTION_MINE_ENTER_DRAFT}));
            } else if (id == R.id.rl_white_bar) {
                WhiteBarShopActivity.start(this);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class handles the result first.
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed to WhiteBarUtils. Nothing here reacts to the login result.
        WhiteBarUtils.onActivityResult(this, requestCode, resultCode, data);
    }
}
