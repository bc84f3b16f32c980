/*
 * Binds a list of recommended circles to rows that show an icon, a name, post and member counts,
 * an optional header band, a bottom background view and a join/quit button. getView fills a cached
 * ViewHolder for each row and attaches two click handlers. Tapping the row opens the circle.
 * Tapping the button checks login and then calls requestJoinUrl. When the server replies with
 * RESULT_OK, requestJoinUrl writes the new ifjoin value back into the shared option list, redraws
 * the button and sends the "com.sydaria.circle.attention" broadcast through the activity.
 * hideAttention is read only inside getView, so setHideAttention affects only rows bound after the
 * call.
 */
package com.sydaria.adapter.community;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.community.AllCircle;
import com.sydaria.common.StringUtils;
import com.sydaria.common.UIHelper;
import com.sydaria.common.UrlParse;
import com.sydaria.config.FishConstants;
import com.sydaria.config.FishUrls;
import com.sydaria.utils.BroadcastReceiverHelper;
import com.sydaria.utils.Fresco;
import com.sydaria.utils.UmengOnEvent;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class CircleRecommendAdapter extends BaseAdapter {

    Context context;
    LayoutInflater layoutInflater;
    /**
     * The rows come from the caller's list, which is kept rather than copied, so a successful join
     * or quit changes the caller's entries too.
     */
    List<AllCircle.SecondCircle> option;
    /**
     * Together with mPosition and ifJointv, this records the state, row index and button of the
     * most recent join/quit request, and every call to requestJoinUrl overwrites them.
     */
    int ifjoin;
    /**
     * When true, getView hides the join button and attaches no listener to it.
     */
    boolean hideAttention;
    int mPosition;
    TextView ifJointv;
    Activity mActivity;

    public CircleRecommendAdapter(Context context, List<AllCircle.SecondCircle> op, Activity activity) {
        mActivity = activity;
        this.context = context;
        this.option = op;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return option == null ? 0 : option.size();
    }

    @Override
    public Object getItem(int position) {
        return option.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Both click handlers capture this index and look the entry up in option again at click
        // time, not at bind time.
        final int mposition = position;
        ViewHolder viewHolder = null;
        // Each newly inflated row stores its child views in a ViewHolder tag, so a recycled row
        // skips the findViewById lookups.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.listview_item_circle_classify_second, null);
            viewHolder = new ViewHolder();
            viewHolder.nameTv = (TextView) convertView.findViewById(R.id.secondlistitem_name_tv);
            viewHolder.subtitleTv = (TextView) convertView.findViewById(R.id.secondlistitem_subtitle_tv);
            viewHolder.circleIv = (SimpleDraweeView) convertView.findViewById(R.id.secondlistitem_iv);
            viewHolder.secondlistitem_subtitle_menbertv = (TextView) convertView.findViewById(R.id.secondlistitem_subtitle_menbertv);
            viewHolder.ifjoinIv = (TextView) convertView.findViewById(R.id.secondlistitem_join_iv);
            viewHolder.secondlistitem_topname_ll = (LinearLayout) convertView.findViewById(R.id.secondlistitem_topname_ll);
            viewHolder.secondlistitem_topname_tv = (TextView) convertView.findViewById(R.id.secondlistitem_topname_tv);
            viewHolder.view_buttom_bg=convertView.findViewById(R.id.view_buttom_bg);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // 赋值
        if (StringUtils.isEmpty(option.get(position).tnum)) {
            // Both branches set visibility explicitly, because convertView may be a recycled row
            // still showing another entry's count. An empty tnum hides the post label; otherwise
            // the label shows 帖子: followed by the count.
            viewHolder.secondlistitem_subtitle_menbertv.setVisibility(View.GONE);
        } else {
            viewHolder.secondlistitem_subtitle_menbertv.setVisibility(View.VISIBLE);
            viewHolder.secondlistitem_subtitle_menbertv.setText("帖子:" + option.get(position).tnum);
        }
        if (StringUtils.isEmpty(option.get(position).mnum)) {
            viewHolder.subtitleTv.setVisibility(View.GONE);
        } else {
            viewHolder.subtitleTv.setVisibility(View.VISIBLE);
            viewHolder.subtitleTv.setText("成员:" + option.get(position).mnum);
        }
        // The icon URL is loaded into the rounded view with 100 and 100 passed as its size.
        Fresco.loadAsRoundedCorner(viewHolder.circleIv, option.get(position).icon, 100, 100);
        // 隐藏加入状态
        if (hideAttention) {
            viewHolder.ifjoinIv.setVisibility(View.GONE);
        } else {
            viewHolder.ifjoinIv.setVisibility(View.VISIBLE);
            // The listener is replaced on every bind, so a recycled button always acts on the
            // entry at this row's position.
            final TextView ifjointv = viewHolder.ifjoinIv;
            UIHelper.setIfjoin(option.get(mposition).ifjoin, ifjointv, context);
            ifjointv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    //友盟统计
                    UmengOnEvent.onEvent(context, "q_circle_recommend_add",
                            String.valueOf(option.get(mposition).qid));
                    UmengOnEvent.onEvent(context, "q_circle_search_add",
                            String.valueOf(option.get(mposition).qid));
                    //登录状态判断
                    boolean queryLogon = UIHelper.checkLogin(mActivity);
                    // When the user is not logged in, this opens the login screen with
                    // LOGIN_REQUEST_CODE and sends no request. The tap is not replayed after
                    // login.
                    if (!queryLogon) {
                        UIHelper.login(mActivity, FishConstants.LOGIN_REQUEST_CODE);
                    } else {
                        // Passes the entry's current ifjoin so requestJoinUrl can choose between
                        // quit and join, and passes the button so the reply can redraw it.
                        requestJoinUrl(option.get(mposition).ifjoin,
                                option.get(mposition).qid, mposition, ifjointv);
                    }

                }
            });
        }
        if (option.get(position).ifbbs != 0) {
            String circleStr = option.get(position).qname;
            viewHolder.nameTv.setText(circleStr);
        } else {
            viewHolder.nameTv.setText(option.get(position).qname);
        }
        //点击item事件
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //友盟事件统计
                UmengOnEvent.onEvent(context, "q_circle_recommend",
                        String.valueOf(option.get(mposition).qid));
                //适配器中item的点击事件
                UrlParse.startCircle(mActivity,
                        option.get(mposition).qid);
            }
        });
        // A non-empty fname shows a header band above the row with that text; an empty one hides
        // the band.
        if (!StringUtils.isEmpty(option.get(position).fname)) {
            viewHolder.secondlistitem_topname_ll.setVisibility(View.VISIBLE);
            viewHolder.secondlistitem_topname_tv.setText(option.get(position).fname);
        } else {
            viewHolder.secondlistitem_topname_ll.setVisibility(View.GONE);
        }
        // An iflast of 1 shows the bottom background view under the row; any other value hides it.
        if (option.get(position).iflast == 1) {
            viewHolder.view_buttom_bg.setVisibility(View.VISIBLE);
        } else {
            viewHolder.view_buttom_bg.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Holds the child views found once per inflated row, stored as that row's tag.
     */
    public static class ViewHolder {

        public TextView nameTv;
        public TextView subtitleTv;
        public TextView secondlistitem_subtitle_menbertv;
        public SimpleDraweeView circleIv;
        public TextView ifjoinIv;

        public LinearLayout secondlistitem_topname_ll;
        public TextView secondlistitem_topname_tv;
        public View view_buttom_bg;
    }

    /**
     * 设置加关注是否隐藏
     */
    public void setHideAttention(boolean hideAttention) {
        this.hideAttention = hideAttention;
    }

    /**
     * An ifattention of 1 sends a quit request; any other value sends a join request. The callback
     * reads these parameters, so each response updates the row that sent it.
     */
    private void requestJoinUrl(final int ifattention, int qid, final int position,final TextView textview) {
        // 加入或退出圈子
        BaseEncryptInfo encryptInfo = null;
        String callback = "";
        // These fields are set before the request is sent, so they reflect the latest tap even
        // while an earlier reply is still pending.
        ifjoin = ifattention;
        mPosition = position;
        ifJointv=textview;
        if (ifattention == 1) {
            // 友盟统计
            UmengOnEvent.onEvent(context, "q_circle_quit",
                    String.valueOf(qid));
            // The chosen action name goes to encryptInfo.setCallback below, and qid is the only
            // parameter added after resetParams.
            callback = "quan.quit_quan";
        } else {
            // 友盟统计
            UmengOnEvent.onEvent(context, "q_circle_add",
                    String.valueOf(qid));
            callback = "quan.join_quan";
        }

        String url = FishUrls.GET_SERVER_ROOT_URL();

        encryptInfo = BaseEncryptInfo.getInstance(context);
        encryptInfo.setCallback(callback);
        encryptInfo.resetParams();
        encryptInfo.putParam("qid", qid);
        // 执行请求
        OkGo.get(url).execute(new JsonCallback<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity baseEntity, Call call, Response response) {
                // A null body is dropped without a message. Otherwise the server's errMessage is
                // shown in a toast, whether or not errCode is RESULT_OK.
                if (baseEntity == null) return;
                Toast.makeText(context, baseEntity.errMessage, Toast.LENGTH_SHORT).show();
                if (baseEntity.errCode == BaseEntity.RESULT_OK) {
                    // The new state flips the old one: 1 becomes -1 and -1 becomes 1, and any
                    // other starting value stores 0. For example, tapping a joined row (ifjoin 1)
                    // sends quan.quit_quan, and on RESULT_OK the entry stores -1.
                    int setifjoin = 0;
                    if (ifattention == 1) {
                        setifjoin = -1;
                    } else if (ifattention == -1) {
                        setifjoin = 1;
                    }
                    // Writing into the shared list means the next getView for this row shows the
                    // new state, even if this button view has since been recycled.
                    option.get(position).ifjoin = setifjoin;
                    UIHelper.setIfjoin(setifjoin, textview, context);
                    // The broadcast is sent only while the activity exists and is not finishing,
                    // because the reply can arrive after it has started closing.
                    if (null != mActivity && !mActivity.isFinishing()) {
                        BroadcastReceiverHelper.sendBroadcastReceiver(mActivity, "com.sydaria.circle.attention");
                    }
                }
            }
        });
    }
}
