/*
 * Shows a fixed list of eight message categories that init builds locally from parallel static
 * arrays. The "msg.index" response then fills in counts, descriptions and times by matching each
 * server row's type. load sends the request. onSuccess merges the server rows into data through
 * setData, may show a footer banner built from the first ad entry, and hands the same local list
 * to setLoadSuccess. Tapping a row clears its alert and badge, records counters and opens a list
 * screen chosen by type. Login and logout callbacks, the user-info broadcast and MESSAGE_PUSH
 * dispatcher events refresh the avatar, reload the list or reset it to placeholders.
 */
package com.sydaria.ui.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyvario.library.mas.MessageAlertHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.DialogCallback;
import com.sydaria.app.FishApplication;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.bean.message.MessageMainWrapperEntity;
import com.sydaria.bean.mine.UserIndexEntity;
import com.sydaria.common.StringUtils;
import com.sydaria.common.UIHelper;
import com.sydaria.common.UrlParse;
import com.sydaria.config.FishConstants;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.recycler.BaseRecyclerActivity;
import com.sydaria.ui.base.recycler.BaseRecyclerAdapter;
import com.sydaria.ui.base.recycler.BaseRecyclerDelegate;
import com.sydaria.ui.base.recycler.BaseRecyclerViewHolder;
import com.sydaria.ui.personal.FriendsActivity;
import com.sydaria.utils.BroadcastReceiverHelper;
import com.sydaria.utils.Fresco;
import com.sydaria.utils.SystemUtils;
import com.sydaria.utils.UmengOnEvent;
import com.sydaria.utils.apicounter.ApiCounter;
import com.sydaria.utils.apicounter.ApiMineEnterStrategy;
import com.sydaria.utils.apicounter.ApiViewHomeStrategy;
import com.sydaria.utils.dispatcher.Dispatcher;
import com.sydaria.utils.dispatcher.DispatcherDataType;
import com.sydaria.utils.dispatcher.OnDispatcherListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class MessageMainActivity extends BaseRecyclerActivity implements OnDispatcherListener {
    @BindView(R.id.iv_toolbar_main_left)
    SimpleDraweeView ivToolbarLeft;
    @BindView(R.id.tv_toolbar_main_title)
    TextView tvToolbarTitle;
    @BindView(R.id.tv_toolbar_main_right)
    TextView tvToolbarRight;

    private SimpleDraweeView ivAd;
    private TextView tvAd;
    private View adView;

    /**
     * Holds the eight rows built by init, in array order. setData and clearRed change these rows
     * in place, and clearRed treats an index in this list as the adapter position.
     */
    private List<MessageMainWrapperEntity.MessageMainEntity> data;

    /**
     * The five static arrays are parallel: index i of each describes the same category. For
     * example, index 0 pairs type 6 with SYSTEM_ALERT, the first title, ic_message_system_alert
     * and the first empty text. Changing one array's order or length without the others mismatches
     * rows.
     */
    private static final int[] mTypes = {6, 2, 3, 5, 7, 8, 1, 9};

    private static final MessageType[] mMsgType = {MessageType.SYSTEM_ALERT, MessageType.COMMENT,
            MessageType.FANS, MessageType.LIKE,
            MessageType.AT, MessageType.PLAY_TOUR, MessageType.PM, MessageType.FISH_CIRCLE};

    private static final String[] mTitleRes = {"系统通知", "评论", "粉丝", "点赞", "@我", "打赏", "私信", "鱼鱼冒泡"};

    private static final int[] mIconRes = {R.drawable.ic_message_system_alert, R.drawable.ic_message_comment_alert, R.drawable.ic_message_fans,
            R.drawable.ic_message_like, R.drawable.ic_message_at, R.drawable.ic_message_play_tour, R.drawable.ic_message_pm,
            R.drawable.ic_message_fish_circle};

    /**
     * Used as a row's description text whenever the server has sent no description for that
     * category.
     */
    private static final String[] mEmptyRes = {"你还没有收到任何通知哦~", "发个贴，让大家都来评论吧~", "多互动才会有粉丝", "多给别人点赞，别人也会回赞哦~", "还没有人@你", "帖子越精彩，打赏就越多", "你还没有收到任何消息哦~", "快发个照片，让大家都来认识你吧~"};

    @Override
    public String getTopTitle() {
        return null;
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        // Fills data before any response can reach setData or clearRed, since both return early on
        // an empty list.
        init();
        setSwipeBackEnable(false);
        setLoadingMoreEnabled(false);
        tvToolbarTitle.setText("消息");
        tvToolbarRight.setText("好友");
        // When logged out, only the empty-state text changes to the login prompt. onLogin later
        // replaces it, and reloadWhenLogout sets it again.
        if (!UIHelper.checkLogin(this)) {
            setEmptyText("登录查看消息~");
        }
        bindAvatar();
        // The footer starts hidden and becomes visible only when a response carries a non-empty ad
        // list.
        addFooterADView();
        removeItemDecoration();
    }

    private void init() {
        // Creates a new list on every call, so reloadWhenLogout drops every count and description
        // from earlier responses.
        data = new ArrayList<>();

        // The bound of 8 matches the length of every static array, and any larger bound would
        // throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < 8; i++) {
            MessageMainWrapperEntity.MessageMainEntity entity = new MessageMainWrapperEntity.MessageMainEntity();
            entity.empty = mEmptyRes[i];
            entity.type = mTypes[i];
            entity.icon = mIconRes[i];
            entity.title = mTitleRes[i];
            entity.msgType = mMsgType[i];
            // A zero count hides the badge in onBindChildViewHolder, and an empty descrip makes
            // the row show its empty text.
            entity.num = 0;
            entity.descrip = "";
            entity.lasttime = "";
            data.add(entity);
        }
    }

    /**
     * Merges one server row into each local row with the same type, copying only descrip, lasttime
     * and num. Title, icon and empty text stay local, and a server type with no local row is
     * dropped.
     */
    private void setData(MessageMainWrapperEntity.MessageMainEntity entity) {
        if (data == null || data.size() == 0)
            return;

        for (MessageMainWrapperEntity.MessageMainEntity ent : data) {
            if (entity.type == ent.type) {
                ent.descrip = entity.descrip;
                ent.lasttime = entity.lasttime;
                ent.num = entity.num;
                // A positive count is also pushed to MessageAlertHelper under the row's
                // MessageType. A count of zero makes no call to the helper here.
                if (ent.num > 0) {
                    MessageAlertHelper.show(ent.msgType, ent.num);
                }
            }
        }
    }

    @Override
    protected void load(int mCurPage) {
        BaseEncryptInfo params = BaseEncryptInfo.getInstance(mContext);
        params.setCallback("msg.index");
        params.resetParams();
        params.putParam("page", mCurPage);
        // tag(this) labels the request with this activity, which lets OkGo cancel it by tag.
        OkGo.get(FishUrls.GET_SERVER_ROOT_URL())
                .tag(this)
                .execute(new DialogCallback<MessageMainWrapperEntity>(MessageMainActivity.this) {
                    @Override
                    protected boolean checkCode() {
                        return false;
                    }

                    @Override
                    public void onSuccess(MessageMainWrapperEntity result, Call call, Response response) {
                        // A response that arrives after the activity has begun finishing is
                        // ignored, so no views are touched.
                        if (isFinishing())
                            return;
                        // The pms list acts as the success marker. A missing result, data or pms
                        // leads to setLoadFailure even if an ad list came back.
                        if (result != null && result.data != null && result.data.pms != null) {
                            if (result.data.list != null && result.data.list.size() > 0) {
                                adView.setVisibility(View.VISIBLE);
                                // Only the first ad entry is used. Its image loads at full screen
                                // width and 88dp height, and a tap opens its url through UrlParse
                                // and records a view counter.
                                final MessageMainWrapperEntity.MessageMainADEntity entity = result.data.list.get(0);
                                Fresco.load(ivAd, entity.img, SystemUtils.getScreenWidth(), DensityUtil.dip2px(MessageMainActivity.this, 88));
                                tvAd.setText(entity.flag);
                                ivAd.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        UrlParse.parseUrl(entity.url, mContext);
                                        ApiCounter.perform(mContext, new ApiViewHomeStrategy(entity.url, "ad.msg.index.banner", -2, ApiViewHomeStrategy.VIEW_HOME_MSG_MAIN_AD));
                                    }
                                });

                            }

                            // The outer check already guarantees that list is non-null. Each
                            // server row is merged by type through setData.
                            List<MessageMainWrapperEntity.MessageMainEntity> list = result.data.pms;

                            if (list != null && list.size() > 0) {

                                for (MessageMainWrapperEntity.MessageMainEntity ent : list) {
                                    setData(ent);
                                }

                            }

                            // Both calls to setLoadSuccess in this file pass the local eight-row
                            // list, not the server list, so the row count and order stay fixed.
                            setLoadSuccess(data);
                        } else setLoadFailure();
                    }

                    @Override
                    protected void onApiError(int rs_code, String rs_msg) {
                        super.onApiError(rs_code, rs_msg);
                        // Code 1001 also ends in setLoadSuccess with the current local rows, so
                        // the placeholders show instead of a failure state. Any other code fails
                        // the load.
                        if (rs_code == 1001) {
                            setLoadSuccess(data);
                        } else {
                            setLoadFailure();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Network or parse errors fail the load after the base callback has run
                        // its own handling.
                        super.onError(call, response, e);
                        setLoadFailure();
                    }
                });
    }

    @Override
    protected BaseRecyclerAdapter onCreateAdapter(List<?> entities) {
        // MessageMainDelegate renders every row, and this anonymous adapter only adds click
        // handling.
        return new BaseRecyclerAdapter(new MessageMainDelegate(this)) {
            @Override
            protected void onItemClick(BaseRecyclerAdapter adapter, View view, final int position) {
                super.onItemClick(adapter, view, position);
                // A logged-out tap starts login with LOGIN_REQUEST_CODE and returns at once, so
                // counts and alerts stay as they are.
                if (!UIHelper.checkLogin(MessageMainActivity.this)) {
                    UIHelper.login(MessageMainActivity.this, FishConstants.LOGIN_REQUEST_CODE);
                    return;
                }

                MessageMainWrapperEntity.MessageMainEntity entity = (MessageMainWrapperEntity.MessageMainEntity) adapter.getItem(position);

                if (entity == null)
                    return;

                // The alert is cleared before the switch, so it is cleared even when the type
                // matches no case and no screen opens.
                MessageAlertHelper.clearMessage(entity.msgType);

                Intent intent = null;

                // Type 1 opens MessagePmListActivity. Each other handled type opens
                // MessageListActivity with that same number as the "type" extra; for example, a
                // tap on the first row (type 6) starts it with type 6. An unmatched type leaves
                // intent null and starts nothing.
                switch (entity.type) {

                    case 1:
                        UmengOnEvent.onEvent(MessageMainActivity.this,
                                "q_message_letter");
                        intent = new Intent(MessageMainActivity.this, MessagePmListActivity.class);
                        break;

                    case 2:
                        UmengOnEvent.onEvent(MessageMainActivity.this,
                                "q_message_comment");
                        intent = new Intent(MessageMainActivity.this, MessageListActivity.class);
                        intent.putExtra("type", 2);
                        break;
                    case 3:
                        UmengOnEvent.onEvent(MessageMainActivity.this,
                                "q_message_follower");
                        intent = new Intent(MessageMainActivity.this, MessageListActivity.class);
                        intent.putExtra("type", 3);
                        break;
                    case 5:
                        UmengOnEvent.onEvent(MessageMainActivity.this,
                                "q_message_fav");
                        intent = new Intent(MessageMainActivity.this, MessageListActivity.class);
                        intent.putExtra("type", 5);
                        break;
                    case 6:
                        UmengOnEvent.onEvent(MessageMainActivity.this,
                                "q_message_fav");
                        intent = new Intent(MessageMainActivity.this, MessageListActivity.class);
                        intent.putExtra("type", 6);
                        break;
                    case 7:
                        UmengOnEvent.onEvent(MessageMainActivity.this,
                                "q_message_notice");
                        intent = new Intent(MessageMainActivity.this, MessageListActivity.class);
                        intent.putExtra("type", 7);
                        break;
                    case 8:
                        UmengOnEvent.onEvent(MessageMainActivity.this,
                                "q_message_fav");
                        intent = new Intent(MessageMainActivity.this, MessageListActivity.class);
                        intent.putExtra("type", 8);
                        break;
                    case 9:
                        UmengOnEvent.onEvent(MessageMainActivity.this,
                                "q_message_fav");
                        intent = new Intent(MessageMainActivity.this, MessageListActivity.class);
                        intent.putExtra("type", 9);
                        break;

                }
                // Zeroes the local badge count before navigating, so the row shows no badge on
                // return until a later load sets a new count.
                clearRed(entity.type);
                if (entity.msgType != null) {
                    // The counter is tagged with the category's numeric type value, passed as a
                    // string.
                    ApiCounter.perform(MessageMainActivity.this, new ApiMineEnterStrategy(String.valueOf(entity.msgType.getTypeValue()), new int[]{ApiMineEnterStrategy.ACTION_MINE_ENTER_MSG}));
                }
                if (null != intent) {
                    startActivity(intent);
                }
            }
        };
    }

    /**
     * Sets num to 0 on every row whose type matches and redraws that row by its index. position
     * counts every row in data, so it equals the adapter index only while the adapter shows this
     * same list in this order.
     */
    private void clearRed(int type) {
        if (data == null || data.size() == 0)
            return;

        int position = 0;

        for (MessageMainWrapperEntity.MessageMainEntity entity : data) {
            if (entity.type == type) {
                entity.num = 0;
                getAdapter().notifyItemChanged(position);
            }
            position++;
        }

    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_message_main;
    }

    /**
     * The left avatar sends the "action.toggle.mine" broadcast, and the right text opens the
     * friends screen for the current user.
     */
    @OnClick({R.id.iv_toolbar_main_left, R.id.tv_toolbar_main_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_toolbar_main_left:
                BroadcastReceiverHelper.sendBroadcastReceiver(this, "action.toggle.mine");
                break;
            case R.id.tv_toolbar_main_right:
                // A logged-out user is sent to login. A logged-in user with no cached user data
                // gets no response to the tap.
                if (!UIHelper.checkLogin(mActivity)) {
                    UIHelper.login(this);
                    return;
                }
                UserIndexEntity user = FishApplication.getApplication().getUser_2();
                if (user == null || user.data == null)
                    return;

                ApiCounter.perform(mActivity, new ApiMineEnterStrategy(new int[]{ApiMineEnterStrategy.ACTION_MINE_ENTER_FANS}));
                Intent intent = new Intent(mActivity, FriendsActivity.class);
                // FriendsActivity receives type 0 and the logged-in user's uid as touid.
                intent.putExtra("type", 0);
                intent.putExtra("touid", user.data.uid);
                mActivity.startActivity(intent);
                break;
        }
    }

    /**
     * Loads the cached user's avatar as a 26dp circle, or the default avatar drawable when no user
     * data exists. It runs at setup, on resume, on the user-info broadcast and after logout, so
     * the toolbar follows the login state.
     */
    private void bindAvatar() {
        UserIndexEntity user = FishApplication.getApplication().getUser_2();
        int width = DensityUtil.dip2px(this, 26);
        if (user != null && user.data != null) {
            Fresco.loadAsCircle(ivToolbarLeft, user.data.avatar,
                    width, width);
        } else {
            Fresco.loadAsCircle(ivToolbarLeft, R.drawable.ic_header_avatar_default, R.drawable.ic_header_avatar_default,
                    width, width);
        }
    }

    @Override
    protected void onLogin() {
        super.onLogin();
        // Restores the generic empty text before refreshing, replacing the login prompt set while
        // logged out.
        setEmptyText("暂无数据哦~");
        refresh(false);
    }

    @Override
    protected void onLogout() {
        super.onLogout();
        reloadWhenLogout();
    }

    @Override
    protected void onLogoutOtherWhere() {
        super.onLogoutOtherWhere();
        reloadWhenLogout();
    }

    /**
     * The reset runs only once the adapter exists. It clears the alert for every MessageType,
     * rebuilds data as fresh placeholders and shows them, so no counts from the previous account
     * remain. The avatar is bound again in either case.
     */
    private void reloadWhenLogout() {
        BaseRecyclerAdapter adapter = getAdapter();
        if (adapter != null) {
            setEmptyText("登录查看消息~");
            MessageType[] types = MessageType.values();
            for (MessageType type : types) {
                MessageAlertHelper.clearMessage(type);
            }
            init();
            setLoadSuccess(data);
        }
        bindAvatar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These registrations must stay paired with the unregistrations in onDestroy.
        BroadcastReceiverHelper.registerBroadcastReceiver(this, receiver, "action.user.info.success");
        Dispatcher.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Binds the avatar again each time the activity returns to the foreground.
        bindAvatar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BroadcastReceiverHelper.unregisterBroadcastReceiver(this, receiver);
        Dispatcher.getDefault().unregister(this);
    }

    /**
     * The field initializer runs before onCreate, so receiver is non-null by the time it is
     * registered.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("action.user.info.success".equalsIgnoreCase(intent.getAction())) {
                bindAvatar();
            }
        }
    };

    /**
     * Inflates the footer with no parent, hides it and adds it as a footer of the recycler view.
     * ivAd and tvAd are kept so that onSuccess can fill them later.
     */
    private void addFooterADView() {

        adView = View.inflate(this, R.layout.footer_message_main_ad, null);

        adView.setVisibility(View.GONE);

        ivAd = adView.findViewById(R.id.iv_message_main_ad);

        tvAd = adView.findViewById(R.id.tv_message_main_ad);

        getRecyclerView().addFootView(adView);

    }

    /**
     * The generated MessageMainActivity$MessageMainViewHolder_ViewBinding assigns these fields,
     * which is why they are not private.
     */
    static final class MessageMainViewHolder extends BaseRecyclerViewHolder {

        @BindView(R.id.iv_message_main_icon)
        SimpleDraweeView ivMessageMainIcon;
        @BindView(R.id.tv_message_main_title)
        TextView tvMessageMainTitle;
        @BindView(R.id.tv_message_main_des)
        TextView tvMessageMainDes;
        @BindView(R.id.tv_message_main_time)
        TextView tvMessageMainTime;
        @BindView(R.id.tv_message_main_red)
        TextView tvMessageMainRed;

        public MessageMainViewHolder(View itemView) {
            super(itemView);
        }
    }

    private static final class MessageMainDelegate extends BaseRecyclerDelegate<MessageMainViewHolder> {
        /**
         * The 40dp icon size in pixels, computed once from the context passed to the constructor.
         */
        private int mWidth;

        MessageMainDelegate(Context context) {
            this.mWidth = DensityUtil.dip2px(context, 40);
        }

        @Override
        protected BaseRecyclerViewHolder onCreateChildViewHolder(View view) {
            return new MessageMainViewHolder(view);
        }

        @Override
        protected void onBindChildViewHolder(BaseRecyclerAdapter adapter, MessageMainViewHolder holder, int position) {
            // The cast relies on every adapter item being a MessageMainEntity, since only data is
            // passed to setLoadSuccess.
            MessageMainWrapperEntity.MessageMainEntity data = (MessageMainWrapperEntity.MessageMainEntity) adapter.getItem(position);
            Fresco.load(holder.ivMessageMainIcon, data.icon, mWidth, mWidth);
            if (TextUtils.isEmpty(data.descrip)) {
                holder.tvMessageMainDes.setText(data.empty);
            } else {
                holder.tvMessageMainDes.setText(data.descrip);
            }
            holder.tvMessageMainTime.setText(StringUtils.friendly_time(data.lasttime));
            holder.tvMessageMainTitle.setText(data.title);
            // The badge follows num. Zero or below hides it. A value of 1 shows a bare dot icon
            // with no text or background. Values from 2 to 99 show the number on bg_red_dot, and
            // anything above 99 shows " 99+ " (for example, 150). Each branch resets both the
            // compound drawable and the background, because holders are reused.
            if (data.num <= 0) {
                holder.tvMessageMainRed.setVisibility(View.GONE);
            } else {
                holder.tvMessageMainRed.setVisibility(View.VISIBLE);
                if (data.num > 1) {
                    holder.tvMessageMainRed.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    String text = data.num > 99 ? " 99+ " : String.valueOf(data.num);
                    holder.tvMessageMainRed.setText(text);
                    holder.tvMessageMainRed.setBackgroundResource(R.drawable.bg_red_dot);
                } else {
                    holder.tvMessageMainRed.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_red_dot, 0, 0, 0);
                    holder.tvMessageMainRed.setText("");
                    holder.tvMessageMainRed.setBackgroundDrawable(null);
                }
            }
        }

        @Override
        protected int onCreateLayoutResId(ViewGroup parent) {
            return R.layout.item_message_main;
        }
    }

    @Override
    public void onReceive(DispatcherDataType name, Object data) {
        switch (name) {
            case MESSAGE_PUSH:
                refresh(false);
                break;
        }
    }
}
