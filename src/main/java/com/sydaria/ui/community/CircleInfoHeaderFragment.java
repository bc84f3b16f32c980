/*
 * Renders a circle's header inside the info list: icon, name, member and post counts, description,
 * a join toggle, and one row per admin with a follow toggle. newInstance stores the
 * CircleInfoEntity in the arguments, and initData reads it back and builds every view from it. The
 * join toggle and each follow toggle send a GET through the shared BaseEncryptInfo. When the
 * server accepts, the local state flips and the view is redrawn. qid and ifjoin are filled in by
 * initData and read later by requestQuanUrl and its callback.
 */
package com.sydaria.ui.community;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.CircleUser;
import com.sydaria.bean.community.CircleInfoEntity;
import com.sydaria.common.StringUtils;
import com.sydaria.common.UIHelper;
import com.sydaria.config.FishConstants;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishFragment;
import com.sydaria.ui.personal.PersonalActivity;
import com.sydaria.utils.Fresco;
import com.sydaria.utils.UmengOnEvent;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 版块简介HeaderFragment
 */
public class CircleInfoHeaderFragment extends BaseFishFragment {

    @BindView(R.id.icon)
    SimpleDraweeView icon;

    @BindView(R.id.qname)
    TextView qname;

    @BindView(R.id.mnum)
    TextView mnum;

    @BindView(R.id.tnum)
    TextView tnum;

    @BindView(R.id.descrip)
    TextView descrip;

    @BindView(R.id.ifjointv)
    TextView ifjointv;

    /**
     * Taken from the entity's quan in initData. It stays 0 when that data is absent.
     */
    int qid = 0;

    /**
     * 1 means joined and -1 means not joined. requestQuanUrl's callback flips between the two.
     */
    int ifjoin = -1;//是否加入

    /**
     * The attention state and ImageView of the admin row tapped most recently.
     */
    int is_attention = -1; //是否关注

    ImageView isAttentionTV;

    /**
     * 50dp converted to pixels in onCreate and used as the icon's load size.
     */
    private int width50;

    CircleInfoEntity circleInfo;

    @BindView(R.id.admin_ll)
    LinearLayout admin_ll;

    @BindView(R.id.admin_show)
    LinearLayout admin_show;

    /**
     * The entity goes into the arguments as a Serializable. initData casts it back.
     */
    public static CircleInfoHeaderFragment newInstance(CircleInfoEntity params) {
        CircleInfoHeaderFragment fragment = new CircleInfoHeaderFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("circle_info_fragment_header", params);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        width50 = DensityUtil.dip2px(getActivity(), 50);
    }

    @Override
    public int getMainContentViewId() {
        return R.layout.fragment_circle_info_header;
    }

    @Override
    public void initComponents(View view) {
        super.initComponents(view);
    }

    @Override
    public void initData() {
        // Requires the arguments set by newInstance. Without them, getArguments returns null here.
        circleInfo = (CircleInfoEntity) (getArguments().getSerializable("circle_info_fragment_header"));
        if (circleInfo != null && circleInfo.data != null && circleInfo.data.quan != null) {
            qid = circleInfo.data.quan.qid;
            qname.setText(circleInfo.data.quan.qname);
            mnum.setText("成员 " + circleInfo.data.quan.mnum);
            tnum.setText("帖子 " + circleInfo.data.quan.tnum);
            descrip.setText(circleInfo.data.quan.descrip);
            Fresco.load(icon, circleInfo.data.quan.icon, width50, width50);
            // The value comes straight from the server. setIfjoin restyles only for 1 or -1, so
            // any other value keeps the layout's default look.
            ifjoin = circleInfo.data.quan.ifjoin;
            setIfjoin(ifjoin, ifjointv, mContext);
            // Clears rows left from an earlier bind so admins are not listed twice.
            admin_ll.removeAllViews();
            if (circleInfo != null && circleInfo.data != null && circleInfo.data.quan != null && circleInfo.data.quan.admins != null && circleInfo.data.quan.admins.size() > 0) {
                final int size = circleInfo.data.quan.admins.size();
                for (int i = 0; i < size; i++) {
                    final CircleUser.ListItem retop = circleInfo.data.quan.admins.get(i);
                    // Inflated with a null parent, so the root's layout_ attributes from XML are
                    // ignored. addView then gives it LinearLayout's default params.
                    View topItem = mInflater.inflate(R.layout.listview_item_friends, null);
                    admin_ll.addView(topItem);
                    SimpleDraweeView avatar = (SimpleDraweeView) topItem.findViewById(R.id.avatar);
                    TextView username = (TextView) topItem.findViewById(R.id.username);
                    TextView signature = (TextView) topItem.findViewById(R.id.signature);
                    final ImageView is_attention = (ImageView) topItem.findViewById(R.id.is_attention);
                    View line = topItem.findViewById(R.id.line);
                    Fresco.loadAsCircle(avatar, retop.avatar, DensityUtil.dip2px(mContext, 43), DensityUtil.dip2px(mContext, 43));
                    username.setText(retop.username);
                    // An empty signature keeps the layout's default text.
                    if (!StringUtils.isEmpty(retop.signature)) {
                        signature.setText(retop.signature);
                    }
                    UIHelper.setIsAttention(is_attention, retop.is_attention);
                    // The tag holds the row's current follow state. The click listener reads it at
                    // tap time, so it sees the state after each successful toggle rather than the
                    // one bound here.
                    is_attention.setTag(R.id.is_attention, retop.is_attention);
                    // The user's own row hides the toggle but keeps its space, because INVISIBLE
                    // still takes part in layout.
                    if (UIHelper.checkUid(retop.uid, mContext)) {
                        is_attention.setVisibility(View.INVISIBLE);
                    } else {
                        is_attention.setVisibility(View.VISIBLE);
                    }
                    // The last row hides its divider. For example, with 3 admins the line is
                    // hidden when i is 2.
                    if (size == (i + 1)) {
                        line.setVisibility(View.GONE);
                    }
                    is_attention.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Sends the row's current state and that row's uid. The tapped
                            // ImageView is passed along for redrawing.
                            requestAttentionUrl((Integer) is_attention.getTag(R.id.is_attention), retop.uid, is_attention);
                        }
                    });
                    // Tapping the row opens the admin's profile, passing uid and username.
                    topItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, PersonalActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("uid", retop.uid);
                            intent.putExtra("username", retop.username);
                            startActivity(intent);
                        }
                    });
                }
                // The admin section is shown only when at least one admin exists.
                admin_show.setVisibility(View.VISIBLE);
            } else {
                admin_show.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Handles only 1 (joined) and -1 (not joined), each with its own background, text color and
     * label. Any other value leaves the view untouched.
     */
    public static void setIfjoin(int ifjoin, TextView ifjoinIv, Context mContext) {
        if (ifjoin == 1) {
            ifjoinIv.setBackgroundResource(R.drawable.bg_gray_d5d5d5_stroke_white_solid);
            ifjoinIv.setTextColor(StringUtils.getRColor(mContext, R.color.text_color_888888));
            ifjoinIv.setText("- 取消");
        } else if (ifjoin == -1) {
            ifjoinIv.setBackgroundResource(R.drawable.bg_gray_666666_stroke_white_solid);
            ifjoinIv.setTextColor(StringUtils.getRColor(mContext, R.color.text_color_666666));
            ifjoinIv.setText("+ 收藏");
        }
    }

    @OnClick({R.id.ifjointv})
    public void doIfJoin() {
        requestQuanUrl();
    }

    private void requestQuanUrl() {
        // Not logged in opens login. Otherwise a joined circle is quit, and
        // anything else is joined.
        if (!UIHelper.checkLogin(mContext)) {
            UIHelper.login(mActivity, FishConstants.LOGIN_REQUEST_CODE);
        } else {
            String callback;
            if (ifjoin == 1) {
                callback = "quan.quit_quan";
                // Records an analytics event named after the action, tagged with qid.
                UmengOnEvent.onEvent(mContext, "q_circle_quit", String.valueOf(qid));
            } else {
                callback = "quan.join_quan";
                UmengOnEvent.onEvent(mContext, "q_circle_add", String.valueOf(qid));
            }
            String url = FishUrls.GET_SERVER_ROOT_URL();
            BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
            encryptInfo.setCallback(callback);
            encryptInfo.resetParams();
            encryptInfo.putParam("qid", qid);
            OkGo.<BaseEntity>get(url).tag(this).execute(new JsonCallback<BaseEntity>() {
                @Override
                public void onSuccess(BaseEntity result, Call call, Response response) {
                    // A false return from checkErrCode counts as success. The toggle then flips (1
                    // to -1, anything else to 1), the button is restyled, and the refresh notices
                    // are sent.
                    if (!UIHelper.checkErrCode(result, mActivity)) {
                        toast(result.errMessage);
                        if (ifjoin == 1) {
                            ifjoin = -1;
                        } else {
                            ifjoin = 1;
                        }
                        setIfjoin(ifjoin, ifjointv, mContext);
                        Intent intent = new Intent();
                        // Marks the host activity's result as RESULT_OK with an empty intent.
                        mActivity.setResult(Activity.RESULT_OK, intent);
                        UIHelper.notifyTabCommunityRefresh(mContext);
                        // A static flag on PersonalActivity, set so that screen can see that
                        // circle data changed.
                        PersonalActivity.refresh = true;
                        sendBroadcast(mContext);
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    // On failure ifjoin is left unchanged; only the tip dialog is hidden.
                    hideTipDialog();
                }
            });
        }
    }

    /**
     * Broadcasts the action action.refresh.circlehome.data with no extras.
     */
    private static void sendBroadcast(Context context) {
        Intent intent = new Intent();
        intent.setAction("action.refresh.circlehome.data");
        context.sendBroadcast(intent);
    }

    /**
     * The parameter is_attention shadows the field of the same name. The response callback uses
     * the parameter captured for this tap.
     */
    private void requestAttentionUrl(final int is_attention , int touid, final ImageView isAttentionTV) {
        if (!UIHelper.checkLogin(mContext)) {
            UIHelper.login(mActivity, FishConstants.LOGIN_REQUEST_CODE);
        } else if (UIHelper.checkUid(touid, mContext)) {
            UIHelper.ToastMessage(mContext, "不能关注自己");
        } else {
            // Stored in fields as the last tapped row; the response callback redraws its own row.
            this.is_attention = is_attention;
            this.isAttentionTV = isAttentionTV;
            String callback;
            // 1 means already following, so it cancels. Any other value follows.
            if (is_attention == 1) {
                callback = "user.cancel_attention";
            } else {
                callback = "user.attention";
            }
            String url = FishUrls.GET_SERVER_ROOT_URL();
            BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
            encryptInfo.setCallback(callback);
            encryptInfo.resetParams();
            encryptInfo.putParam("touid", touid);
            OkGo.<BaseEntity>get(url).tag(this).execute(new JsonCallback<BaseEntity>() {
                @Override
                public void onSuccess(BaseEntity result, Call call, Response response) {
                    // Success here is judged by errCode equal to RESULT_OK, and the server message
                    // is toasted whatever the code.
                    if (result != null) {
                        toast(result.errMessage);
                        if (result.errCode == BaseEntity.RESULT_OK) {
                            int newState;
                            // The new state is the reverse of the state sent: 1 becomes -1 and
                            // anything else becomes 1. Writing it to the tag makes the next tap
                            // send the opposite request.
                            if (is_attention == 1) {
                                newState = -1;
                            } else {
                                newState = 1;
                            }
                            isAttentionTV.setTag(R.id.is_attention, newState);
                            UIHelper.setIsAttention(isAttentionTV, newState);
                        }
                    }
                }
            });
        }
    }

}
