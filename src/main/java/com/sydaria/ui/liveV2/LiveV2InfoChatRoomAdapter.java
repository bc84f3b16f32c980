/*
 * Renders live chat replies as list rows with a circular avatar, name, optional time and content,
 * and for users whose live role ranks above a plain viewer adds a mute or unmute button on other
 * people's rows. The role is read once from LiveV2InfoProxy when the adapter is built. The backing
 * LinkedList is the caller's list, so the caller must call notifyDataSetChanged after changing it.
 * Confirming a mute or unmute dialog records the target author id in mCurrentSilentId before the
 * proxy is asked to act, so the owner can later match the ban or unban result to that author
 * through getCurrentSilentId.
 */
package com.sydaria.ui.liveV2;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.bean.live.LiveSocketEntity;
import com.sydaria.common.StringUtils;
import com.sydaria.common.UIHelper;
import com.sydaria.sqlite.model.UserModel;
import com.sydaria.ui.community.fishcircle.SpanHelper;
import com.sydaria.ui.live.LiveRole;
import com.sydaria.utils.Fresco;
import com.sydaria.utils.UserUtil;

import java.util.LinkedList;

public class LiveV2InfoChatRoomAdapter extends BaseAdapter {

    /**
     * Shared with the fragment that creates the adapter, so replies it adds appear here on the
     * next notifyDataSetChanged.
     */
    private LinkedList<LiveSocketEntity.LiveRepliesEntity> mData;
    private LiveRole mRole;
    private Context context;

    /**
     * Avatar size in pixels, 25dp converted once for the device density, used as both the width
     * and the height of the circular image.
     */
    private int mTargetWidthHeight;

    /**
     * Returns the author id from the most recently confirmed mute or unmute dialog, or 0 until one
     * is confirmed; nothing in this class clears it afterwards.
     */
    protected int getCurrentSilentId() {
        return mCurrentSilentId;
    }

    private int mCurrentSilentId;

    public LiveV2InfoChatRoomAdapter(Context context, LinkedList<LiveSocketEntity.LiveRepliesEntity> data) {
        this.context = context;
        mData = data;
        // Captured once, so a later role change in the proxy does not change which rows show the
        // manage button.
        mRole = LiveV2InfoProxy.getInstance().getLiveRole();
        mTargetWidthHeight = DensityUtil.dip2px(context, 25);
    }


    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {

        // Returns null instead of throwing when the position is past the end of the list.
        return mData != null && mData.size() > position ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled: a view is inflated only when none is offered, and its child views are
        // looked up once and kept in a ViewHolder tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_live_v2_info_chat_room, parent, false);
            holder.ivAvatar = (SimpleDraweeView) convertView.findViewById(R.id.iv_list_item_live_v2_chat_room_avatar);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_list_item_live_v2_chat_room_name);
            holder.tvManage = (TextView) convertView.findViewById(R.id.tv_list_item_live_v2_chat_room_manage);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_list_item_live_v2_chat_room_time);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_list_item_live_v2_chat_room_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final LiveSocketEntity.LiveRepliesEntity reply =
                (LiveSocketEntity.LiveRepliesEntity) getItem(position);
        Fresco.loadAsCircle(holder.ivAvatar, reply.avatar, mTargetWidthHeight, mTargetWidthHeight);

        holder.tvName.setText(reply.author);
        UserModel user = UserUtil.getUserInfo(context);
        // The button shows only when the viewer's role outranks a plain viewer and the reply
        // belongs to someone else, checked both by uid and by user name; an empty author name also
        // hides it.
        if (mRole.getPermission() > LiveRole.VIEWER.getPermission() && reply.authorid != user.getUid()
                && !TextUtils.isEmpty(reply.author) && !reply.author.equals(user.getUserName())) {
            holder.tvManage.setVisibility(View.VISIBLE);
            if (reply.isban == 1) {
                holder.tvManage.setText("解除禁言");
            } else {
                holder.tvManage.setText("禁言");
            }
            // A fresh listener is set on each bind because the row view may be recycled and must
            // act on the reply it currently shows.
            holder.tvManage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (reply.isban == 0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
                        builder.setTitle("提示")
                                .setMessage("是否禁言该用户")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Stored before the request is sent so the ban socket
                                        // message that follows can be applied to this author's
                                        // replies.
                                        mCurrentSilentId = reply.authorid;
                                        LiveV2InfoProxy.getInstance().silent(reply.authorid);
                                    }
                                })
                                .setNegativeButton("取消", null);
                        builder.create().show();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
                        builder.setTitle("提示")
                                .setMessage("是否解除该用户禁言状态")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Same as for muting: the id is recorded first so the
                                        // unban result can find this author's rows.
                                        mCurrentSilentId = reply.authorid;
                                        LiveV2InfoProxy.getInstance().unSilent(reply.authorid);
                                    }
                                })
                                .setNegativeButton("取消", null);
                        builder.create().show();
                    }
                }
            });
        } else {
            // Hidden explicitly because a recycled row may have shown the button for an earlier
            // reply.
            holder.tvManage.setVisibility(View.GONE);
        }
        SpannableStringBuilder style=new SpannableStringBuilder(reply.content);
        holder.tvContent.setText(SpanHelper.convertNormalStringToSpannableString(context, style));
        holder.ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.toPersonal(reply.authorid, reply.author, reply.avatar, reply.home_url, context);
            }
        });
        // A postdate of "0" means this reply shows no time at all.
        if (!"0".equals(reply.postdate)) {
            String PrefriendlyTime = "";
            String friendlyTime = StringUtils.friendly_time(reply.postdate);

            // 与上一条时间相同时不重复显示
            int lastPosition = position - 1;
            // Example: if this reply and the one above both format to the same friendly text, this
            // row's time is hidden, so a run of replies shows the time only on its first row; the
            // top row compares against an empty string.
            if (lastPosition >= 0 && lastPosition < mData.size()) {
                PrefriendlyTime = StringUtils.friendly_time(mData.get(lastPosition).postdate);
            }
            holder.tvTime.setText(friendlyTime);
            if (PrefriendlyTime.equals(friendlyTime)) {
                holder.tvTime.setVisibility(View.GONE);
            } else {
                holder.tvTime.setVisibility(View.VISIBLE);
            }
        } else {
            holder.tvTime.setVisibility(View.GONE);
        }


        return convertView;
    }

    private static final class ViewHolder {
        SimpleDraweeView ivAvatar;
        TextView tvName;
        TextView tvManage;
        TextView tvTime;
        TextView tvContent;
    }
}
