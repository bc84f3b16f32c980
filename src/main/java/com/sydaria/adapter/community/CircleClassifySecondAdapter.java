/*
 * Draws the right-hand pinned-section list of circles. Each AllCircle becomes a section headed by
 * its name, and each entry of its quanlist becomes a row with an icon, a trimmed description, a
 * name and a join button. Tapping a row reports its section and position to a
 * HolderItemClickListener. Tapping the join button, once the user is logged in, sends a join or
 * quit request for that qid. On a successful reply the new ifjoin value is written back into that
 * entry of allcircle and drawn on the button, and UIHelper broadcasts a community refresh.
 */
package com.sydaria.adapter.community;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.base.ui.tools.CheckUtil;
import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.community.AllCircle;
import com.sydaria.common.UIHelper;
import com.sydaria.config.FishConstants;
import com.sydaria.config.FishUrls;
import com.sydaria.utils.Fresco;
import com.sydaria.utils.UmengOnEvent;
import com.sydaria.widget.pinnedlist.SectionedBaseAdapter;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class CircleClassifySecondAdapter extends SectionedBaseAdapter {
    LayoutInflater layoutInflater;
    Context context;
    List<AllCircle> allcircle;
    int ifjoin;
    // 联网更新UI
    TextView ifJointv;
    int mPosition, mSection;
    Activity mActivity;
    /**
     * False by default, so the join button shows unless setHideAttention(true) is called before
     * rows are bound.
     */
    boolean hideAttention;

    public CircleClassifySecondAdapter(Context context, List<AllCircle> pubwalcircle, int ifjoin, Activity mActivity) {
        this.mActivity = mActivity;
        this.context = context;
        this.allcircle = pubwalcircle;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public Object getItem(int section, int position) {
        // Picks the section first, then the row inside that section's quanlist.
        return allcircle.get(section).quanlist.get(position);
    }

    public long getItemId(int section, int position) {
        // Gives only the position inside the section, so two rows in different sections can share
        // an id.
        return position;
    }

    @Override
    public int getSectionCount() {
        // A null list means no sections.
        return allcircle == null ? 0 : allcircle.size();
    }

    @Override
    public int getCountForSection(int section) {
        return CheckUtil.isValidate(allcircle.get(section).quanlist) ? allcircle.get(section).quanlist.size() : 0;
    }

    @Override
    public View getItemView(final int msection, final int mposition, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.listview_item_circle_classify_second, null);
            viewHolder = new ViewHolder();
            viewHolder.nameTv = (TextView) convertView.findViewById(R.id.secondlistitem_name_tv);
            viewHolder.subtitleTv = (TextView) convertView.findViewById(R.id.secondlistitem_subtitle_tv);
            viewHolder.circleIv = (SimpleDraweeView) convertView.findViewById(R.id.secondlistitem_iv);
            viewHolder.ifjoinIv = (TextView) convertView.findViewById(R.id.secondlistitem_join_iv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final AllCircle.SecondCircle circle = allcircle.get(msection).quanlist.get(mposition);

        // The empty-text branch clears any text a recycled row still holds from its previous
        // circle.
        if (circle != null && !TextUtils.isEmpty(circle.descrip)) {
            viewHolder.subtitleTv.setText(circle.descrip.trim());
        } else {
            viewHolder.subtitleTv.setText("");
        }

        // 设置小圈图片
        Fresco.loadAsRoundedCorner(viewHolder.circleIv, circle.icon, DensityUtil.dip2px(context, 45), DensityUtil.dip2px(context, 45));

        // Visibility is set in both branches because the row may be recycled from one in the other
        // state.
        if (hideAttention) {
            viewHolder.ifjoinIv.setVisibility(View.GONE);
        } else {
            viewHolder.ifjoinIv.setVisibility(View.VISIBLE);
            // 关注或取消关注
            final TextView ifjointv = viewHolder.ifjoinIv;
            // The button's look comes from circle.ifjoin through UIHelper.setIfjoin, and
            // requestJoinUrl gets the same value to choose between join and quit.
            UIHelper.setIfjoin(circle.ifjoin, ifjointv, context);
            ifjointv.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    UmengOnEvent.onEvent(context, "q_circle_search_add", String.valueOf(circle.qid));
                    // Without a login the request is not sent. The login screen opens, and nothing
                    // here retries the join.
                    if (!UIHelper.checkLogin(mActivity)) {
                        UIHelper.login(mActivity, FishConstants.LOGIN_REQUEST_CODE);
                    } else {
                        // msection and mposition are the row's indexes at bind time, and the reply
                        // writes its result to that entry of allcircle.
                        requestJoinUrl(circle.ifjoin, circle.qid, msection, mposition, ifjointv);
                    }
                }
            });
        }

        if (circle.ifbbs != 0) {
            String circleStr = circle.qname;
            viewHolder.nameTv.setText(circleStr);
        } else {
            viewHolder.nameTv.setText(circle.qname);
        }
        // Calls mHolderItemClickListener with no null check, so setHolderOnItemClickListener has
        // to be called before rows can be tapped.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHolderItemClickListener.onHolderClick(msection, mposition);
            }
        });
        return convertView;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        LinearLayout layout;
        if (convertView == null) {
            LayoutInflater inflator = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layout = (LinearLayout) inflator.inflate(R.layout.allcircle_header_item, null);
        } else {
            layout = (LinearLayout) convertView;
        }
        // Headers are set non-clickable on every bind, including recycled ones.
        layout.setClickable(false);
        ((TextView) layout.findViewById(R.id.allcircle_header_tv)).setText(allcircle.get(section).name);
        return layout;
    }

    public interface HolderItemClickListener {
        void onHolderClick(int secctionPosition, int position);
    }

    public static class ViewHolder {
        public TextView nameTv;
        public TextView subtitleTv;
        public SimpleDraweeView circleIv;
        public TextView ifjoinIv;
    }

    /**
     * 隐藏关注按钮
     *
     * @param fromHomePublish
     */
    public void setHideAttention(boolean fromHomePublish) {
        this.hideAttention = fromHomePublish;
    }

    /**
     * 联网请求取消/关注小圈请求
     *
     * @param ifattention
     * @param qid
     */
    private void requestJoinUrl(final int ifattention, int qid, final int msection, final int position, final TextView joinView) {
        // The request's target row and button are also kept in fields. The callback applies its
        // result to the row and button captured for this request.
        ifjoin = ifattention;
        mPosition = position;
        ifJointv = joinView;
        mSection = msection;

        String callback;
        // Only ifattention 1 sends a quit, and any other value, 0 or -1, sends a join.
        if (ifattention == 1) {
            callback = "quan.quit_quan";
            UmengOnEvent.onEvent(context, "q_circle_quit", String.valueOf(qid));
        } else {
            callback = "quan.join_quan";
            UmengOnEvent.onEvent(context, "q_circle_add", String.valueOf(qid));
        }

        String url = FishUrls.GET_SERVER_ROOT_URL();
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(context);
        encryptInfo.setCallback(callback);
        // qid is added after resetParams, so the reset does not remove it.
        encryptInfo.resetParams();
        encryptInfo.putParam("qid", qid);
        // The adapter itself is the OkGo tag, so these calls can be cancelled through OkGo by this
        // tag.
        OkGo.get(url).tag(this).execute(new JsonCallback<BaseEntity>() {

            @Override
            public void onSuccess(BaseEntity result, Call call, Response response) {
                if (result != null) {
                    // The server message is shown for every parsed result, success or failure.
                    // State changes only on RESULT_OK.
                    Toast.makeText(context, result.errMessage, Toast.LENGTH_SHORT).show();
                    if (result.errCode == BaseEntity.RESULT_OK) {
                        // Example: ifattention 1 becomes -1 and -1 becomes 1, while any other
                        // value, such as 0, stays 0 even though a join was sent.
                        int setifjoin = 0;
                        if (ifattention == 1) {
                            setifjoin = -1;
                        } else if (ifattention == -1) {
                            setifjoin = 1;
                        }
                        // The new value is saved in the model, so a later bind of this row shows
                        // the same state that UIHelper.setIfjoin draws on joinView now.
                        allcircle.get(msection).quanlist.get(position).ifjoin = setifjoin;
                        UIHelper.setIfjoin(setifjoin, joinView, context);
                        // 通知小圈动态页面刷新
                        UIHelper.notifyTabCommunityRefresh(context);
                    }
                }
            }
        });
    }

    /**
     * 设置Item点击事件监听器
     *
     * @param holderClickListener
     */
    public void setHolderOnItemClickListener(HolderItemClickListener holderClickListener) {
        // Replaces any earlier listener, since only one is held.
        mHolderItemClickListener = holderClickListener;
    }

    private HolderItemClickListener mHolderItemClickListener;

}
