/*
 * Binds the items of a personal live list into rows and lets the author delete an ended live. Each
 * row shows a thumbnail and title, plus a count and type label chosen from the three
 * LiveV2InfoEntity status constants. Deleting takes three steps: the delete button records the row
 * in mPosition and opens a confirmation popup. The popup's confirm button sends a remove request,
 * and its response drops the item from the list. Because mPosition and ifNotifyTv are single
 * fields, the latest click or request decides which row a pending handler reads.
 */
package com.sydaria.adapter.liveV2;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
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
import com.sydaria.base.adapter.SimpleBaseAdapter;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.base.tools.Log;
import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.StatusEntity;
import com.sydaria.bean.live.LiveItem;
import com.sydaria.bean.live.LiveV2InfoEntity;
import com.sydaria.common.StringUtils;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.liveV2.LiveV2InfoProxy;
import com.sydaria.utils.Fresco;
import com.sydaria.widget.popwidget.SelectPaySuccessPopupWindow;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class PersonlLiveV2Adapter extends SimpleBaseAdapter<LiveItem> {
    Activity mActivity;
    /**
     * Row last acted on. The delete popup handler reads this field, not a captured position; the
     * delete response removes the item captured when its request was sent.
     */
    int mPosition;
    /**
     * Label to restyle when a notify response arrives; it is overwritten on each notify request,
     * so the response updates the last view stored.
     */
    TextView ifNotifyTv;

    public PersonlLiveV2Adapter(Activity mActivity, List<LiveItem> data) {
        super(mActivity, data);
        this.mActivity=mActivity;
    }

    public List<LiveItem> getData() {
        return data;
    }

    @Override
    public int getItemResource(int position) {
        return R.layout.listview_item_personlive_item;
    }

    @Override
    public View getItemView(final int position, View convertView, ViewHolder holder) {
        try {
            handleItem(holder, position, convertView);
        } catch (Exception e) {
            Log.e(e.getMessage(), e);
        }
        return convertView;
    }

    private void handleItem(ViewHolder holder, final int position, View convertView) throws Exception {
        final LiveItem re = data.get(position);

        SimpleDraweeView avatar = holder.getView(R.id.imageView);
        TextView title = holder.getView(R.id.live_title);
        final TextView live_partin_count = holder.getView(R.id.live_partin_count);
        TextView live_type = holder.getView(R.id.live_type);
        View botton_line = holder.getView(R.id.live_title);
        LinearLayout bottom_lin = holder.getView(R.id.bottomlive_lin);
        TextView live_delete = holder.getView(R.id.live_delete);

        // Thumbnail is loaded without the circle crop, decoded at 80dp converted to pixels.
        Fresco.load(avatar, re.thumb, DensityUtil.dip2px(context, 80),DensityUtil.dip2px(context, 80));

        title.setText(re.title);

        if(re.status==LiveV2InfoEntity.LIVE_V2_NOT_BEGIN){
            live_partin_count.setText(StringUtils.showLiveTime(re.stime, null));
            live_type.setTextColor(mActivity.getResources().getColor(R.color.blue_ligh_color));
            setRightDrawable(live_type, R.drawable.begin_tolive);
            live_type.setBackgroundResource(R.color.white);
            live_type.setText("即将开始");
        }else if(re.status==LiveV2InfoEntity.LIVE_V2_ON_LIVING){
            // Hit count is concatenated with a fixed suffix, so a numeric 12 displays as "12"
            // followed by that suffix.
            live_partin_count.setText(re.hits + "人参与");
            live_type.setText("正在直播");
            setRightDrawable(live_type, R.drawable.icon_living);
            live_type.setBackgroundResource(R.color.white);
            live_type.setTextColor(mActivity.getResources().getColor(R.color.strengthen_color));
        }else if(re.status==LiveV2InfoEntity.LIVE_V2_LIVE_OVER){
            live_partin_count.setText(re.hits + "人参与");
            live_type.setText("直播回顾");
            setRightDrawable(live_type, R.drawable.live_review);
            live_type.setBackgroundResource(R.color.white);
            live_type.setTextColor(mActivity.getResources().getColor(R.color.text_color_888888));
        }
        botton_line.setVisibility(View.VISIBLE);
        // The bottom layout is hidden on every bind, so recycled rows never keep it visible.
        bottom_lin.setVisibility(View.GONE);
        // Delete is offered only when the live has ended and isauthor is 1; the else branch hides
        // it so a recycled row does not keep another row's button.
        if (re.status == LiveV2InfoEntity.LIVE_V2_LIVE_OVER && re.isauthor == 1) {//已结束的为直播回顾
            live_delete.setVisibility(View.VISIBLE);
            live_delete.setText("删除");
            live_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is stored before the popup opens because the popup's handler
                    // has no other way to know which row was chosen.
                    mPosition = position;
                    loadDeleteView();
                }
            });
        } else {
            live_delete.setVisibility(View.GONE);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail screen with the liveid captured at bind time, so the click
                // targets this item even if the list changes later.
                LiveV2InfoProxy.starter(mActivity,re.liveid);
            }
        });
    }

    /**
     * Same bounds handling as for any compound drawable, but the third slot puts the icon to the
     * right of the text.
     */
    private void setRightDrawable(TextView live_type,int id){
        Drawable drawable = ContextCompat.getDrawable(context, id);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        live_type.setCompoundDrawables(null, null, drawable, null);
    }

    // 请求的网址
    private void requestNotifyUrl(final int liveid, final int position, TextView joinView) {
        // Position and label are kept in fields so the response callback can reach them; a second
        // call before the first response arrives redirects that response to the newer row.
        mPosition=position;
        ifNotifyTv=joinView;

        String url = FishUrls.GET_SERVER_ROOT_URL();
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(context);
        encryptInfo.setCallback("live.notify_live");
        encryptInfo.resetParams();
        encryptInfo.putParam("liveid", liveid);

        // Tagging with the adapter groups this request with the delete request, so both can be
        // cancelled together through OkGo by this tag.
        OkGo.<StatusEntity>get(url)
                .tag(this)
                .execute(new JsonCallback<StatusEntity>() {
                    @Override
                    public void onSuccess(StatusEntity result, Call call, Response response) {
                        if (result != null && result.errCode ==BaseEntity.RESULT_OK) {
                            // isnotify 1 switches the label to the close-reminder style and 0 to
                            // the open-reminder style; any other value shows the server message in
                            // a toast.
                            if(result.data.isnotify==1){
                                ifNotifyTv.setText("关闭提醒");
                                ifNotifyTv.setTextColor(mActivity.getResources().getColor(R.color.text_color_888888));
                                setRightDrawable(ifNotifyTv, R.drawable.live_colse_reminder);
                                ifNotifyTv.setBackgroundResource(R.drawable.bg_gray_e4e4e4_stroke_white_solid);
                            }else if(result.data.isnotify==0){
                                ifNotifyTv.setText("开启提醒");
                                setRightDrawable(ifNotifyTv, R.drawable.open_reminder);
                                ifNotifyTv.setBackgroundResource(R.drawable.btn_blue_light_tran_bg);
                                ifNotifyTv.setTextColor(mActivity.getResources().getColor(R.color.blue_ligh_color));
                            }else {
                                Toast.makeText(context, result.errMessage, Toast.LENGTH_SHORT).show();
                            }

                            // mPosition is read when the response arrives, not when the request
                            // was sent, and the new value is stored on the item at that index.
                            data.get(mPosition).isnotify=result.data.isnotify;
                        }
                    }
                });
    }

    private void requestDeleteUrl(final int liveid, final int position) {
        String url = FishUrls.GET_SERVER_ROOT_URL();
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(context);
        encryptInfo.setCallback("live.remove_live");
        encryptInfo.resetParams();
        encryptInfo.putParam("liveid", liveid);
        // The item is captured when the request is sent, so removal by object targets it even if
        // positions shift before the reply.
        final LiveItem item = data.get(position);

        OkGo.<StatusEntity>get(url)
                .tag(this)
                .execute(new JsonCallback<StatusEntity>() {
                    @Override
                    public void onSuccess(StatusEntity result, Call call, Response response) {
                        if (result != null && result.errCode ==BaseEntity.RESULT_OK) {
                            // The item chosen for this request is removed only when the server
                            // reports RESULT_OK. A failure leaves the list as is.
                            data.remove(item);
                            notifyDataSetChanged();
                        }
                    }
                });
    }

    protected SelectPaySuccessPopupWindow menuWindow;// 自定义的弹出框类
    /**
     * Every click dismisses the popup; only the confirm button sends a delete, using the row
     * stored in mPosition at that moment.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.pop_jump_btn:
                    requestDeleteUrl(data.get(mPosition).liveid,mPosition);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 加载提示视图
     */
    private void loadDeleteView() {
        // A new popup is built on each delete click and replaces the previous one in menuWindow,
        // which the click handler then dismisses.
        menuWindow = new SelectPaySuccessPopupWindow(mActivity, itemsOnClick);
        // 显示窗口
        menuWindow.showAtLocation(getRootView(mActivity), Gravity.CENTER, 0, 0); // 设置layout在PopupWindow中显示的位置
        // The title text is passed empty and then hidden, so only the question and the two buttons
        // show.
        menuWindow.setTitle("", "您确定要删除这条直播吗?", "取消", "确定");
        menuWindow.hideTitle();
    }

    private static View getRootView(Activity context)
    {
        // The first child of the activity's content frame serves as the anchor view for showing
        // the popup.
        return ((ViewGroup)context.findViewById(android.R.id.content)).getChildAt(0);
    }
}
