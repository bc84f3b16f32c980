package com.sydaria.ui.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.CustomCallback;
import com.sydaria.api.callback.DialogCallback;
import com.sydaria.base.adapter.SimpleBaseAdapter;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.base.tools.Log;
import com.sydaria.base.tools.TimeUitls;
import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.message.MessagePmListEntity;
import com.sydaria.common.StringUtils;
import com.sydaria.common.UIHelper;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishListActivity;
import com.sydaria.ui.community.fishcircle.SpanHelper;
import com.sydaria.utils.Fresco;
import com.sydaria.utils.dispatcher.Dispatcher;
import com.sydaria.utils.dispatcher.DispatcherDataType;
import com.sydaria.widget.popwidget.DeletePopupWindow;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 私信
 */
public class MessagePmListActivity extends BaseFishListActivity {

    MainAdapter mAdapter;

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_common;
    }

    @Override
    public String getTopTitle() {
        return "私信";
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        emptyView(StringUtils.getRString(mContext, R.string.message_empty_message_pm_list), R.drawable.nodata);
    }

    @Override
    protected void initData() {
        curPage = 1;
        requestUrl(1);
    }

    /**
     * This parameter shadows the curPage field. Callers set the field first, because fetchListData
     * and refreshListView read the field, not this value.
     */
    private void requestUrl(int curPage) {
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
        encryptInfo.setCallback("msg.get_pm_list");
        encryptInfo.resetParams();
        encryptInfo.putParam("page", curPage);

        OkGo.<MessagePmListEntity>get(FishUrls.GET_SERVER_ROOT_URL()).tag(this).execute(new MethodCallBack(this));
    }

    //解析数据
    protected void fetchListData(MessagePmListEntity entity) {
        if (entity == null || entity.data == null) {
            // 显示网络异常界面
            if (curPage == 1) {
                showFailLayout();
            }
            return;
        }

        try {
            // Page 1 replaces the adapter and recomputes the total. Later pages append to the
            // existing adapter.
            if (curPage == 1) {
                mAdapter = new MainAdapter(mContext, entity.data.list);
                mListView.setAdapter(mAdapter);
                totoalCount = entity.data.count;
                // Example: a count of 45 with 20 rows loaded enables pull-up loading. A count of
                // 20 disables it.
                if (totoalCount > mAdapter.getCount()) {
                    mListView.setPullLoadEnable(true);
                } else {
                    mListView.setPullLoadEnable(false);
                }
            } else {
                mAdapter.addAll(entity.data.list);
            }
        } catch (Exception e) {
            Log.e(e.getMessage(), e);
        }
    }

    /**
     * 将表情变成图片
     */
    private SpannableStringBuilder setExpression(String message) {
        // The HTML is parsed first, and the emoticon conversion runs on the parsed text.
        Spanned sequence = SpanHelper.convertNormalStringToSpannableString(mActivity, new SpannableStringBuilder(Html.fromHtml(message)));
        SpannableStringBuilder spannableString = new SpannableStringBuilder(sequence);
        return spannableString;
    }

    private void requestDeleteUrl(int touid) {
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
        encryptInfo.setCallback("msg.delete_session");
        encryptInfo.resetParams();
        encryptInfo.putParam("touid", touid);

        OkGo.<BaseEntity>get(FishUrls.GET_SERVER_ROOT_URL()).tag(this).execute(new MethodDeleteCallBack(this, "删除中..."));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 已登录则重新加载数据
        if (UIHelper.checkLogin(this)) {
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        curPage = 1;
        requestUrl(curPage);
    }

    @Override
    public void onLoadMore() {
        if (totoalCount <= mAdapter.getCount()) {
            // 当已加载数据大于等于加载总数时，则不去加载更多数据
            toast(R.string.load_more_complete);
            mListView.stopLoadMore();
        } else {
            // The pre-increment advances the field before the request, so the callbacks treat the
            // response as the next page.
            requestUrl(++curPage);
        }
    }

    public void refreshListView() {
        if (curPage == 1) {
            mListView.stopRefresh();
            mListView.setRefreshTime(TimeUitls.getCurrentTime("MM-dd HH:mm"));
        } else {
            mListView.stopLoadMore();
        }

        if (mAdapter != null) {
            if (totoalCount <= mAdapter.getCount()) {
                mListView.stopLoadMore();
            } else {
                mListView.setPullLoadEnable(true);
            }
        }
    }

    @Override
    public void onRequestAgain() {
        showLoadingBar();
        onRefresh();
    }

    private class MethodDeleteCallBack extends DialogCallback<BaseEntity> {

        public MethodDeleteCallBack(Activity activity, String message) {
            super(activity, message);
        }

        @Override
        public void onSuccess(BaseEntity result, Call call, Response response) {
            if (result != null) {
                // Reloads from page 1 instead of removing the row locally.
                onRefresh();
            }
        }
    }

    private class MethodCallBack extends CustomCallback<MessagePmListEntity> {


        public MethodCallBack(Activity activity) {
            super(activity);
        }

        @Override
        public void onSuccess(MessagePmListEntity result, Call call, Response response) {
            // refreshListView runs before fetchListData, so its pull-load check uses the previous
            // adapter count. For page 1, fetchListData then resets pull-load from the new count.
            refreshListView();
            hideLoadingBar();
            fetchListData(result);
            // Posted after every successful response, even when the result is null or its data is
            // missing.
            Dispatcher.getDefault().post(DispatcherDataType.MESSAGE_PUSH);
        }

        @Override
        public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            refreshListView();
            if (curPage > 1) {
                curPage--;
            }
            // A zero total means no page has loaded yet, so the failure layout replaces the empty
            // list. Otherwise the rows already shown stay visible.
            if (totoalCount == 0) {
                showFailLayout();
            } else {
                hideLoadingBar();
            }
        }
    }

    class MainAdapter extends SimpleBaseAdapter<MessagePmListEntity.ListItem> {

        public MainAdapter(Context context, List<MessagePmListEntity.ListItem> data) {
            super(context, data);
        }

        @Override
        public int getItemResource(int position) {
            return R.layout.listview_item_message_pm;
        }

        @Override
        public View getItemView(final int position, View convertView, ViewHolder holder) {

            final MessagePmListEntity.ListItem re = data.get(position);

            SimpleDraweeView avatar = (SimpleDraweeView) holder.getView(R.id.avatar);
            TextView username = (TextView) holder.getView(R.id.username);
            TextView lastpost = (TextView) holder.getView(R.id.lastpost);
            final TextView unread_count = (TextView) holder.getView(R.id.unread_count);
            TextView content = (TextView) holder.getView(R.id.content);

            // Rows are recycled, so every branch sets both the visible and the hidden state.
            // Otherwise a reused view would keep the previous row's values.
            if (!TextUtils.isEmpty(re.username)) {
                username.setText(re.username);
                username.setVisibility(View.VISIBLE);
            } else {
                username.setVisibility(View.GONE);
            }

            lastpost.setText(StringUtils.friendly_time(re.lastpost));
            Fresco.loadAsCircle(avatar, re.avatar, DensityUtil.dip2px(context, 30), DensityUtil.dip2px(context, 30));


            if (re.unread_count > 0) {
                unread_count.setText("" + re.unread_count);
                unread_count.setVisibility(View.VISIBLE);
            } else {
                unread_count.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(re.content)) {
                content.setText(setExpression(re.content));
            } else {
                // Clears text left over from a recycled row.
                content.setText("");
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ChatActivity.class);
                    intent.putExtra("key_msg_touid", re.uid);
                    intent.putExtra("key_intent_from_name", re.username);
                    startActivity(intent);

                    // Hides the badge at once. The refresh in onResume later replaces it with the
                    // server's count.
                    unread_count.setVisibility(View.GONE);
                }
            });

            final LinearLayout message_ll = (LinearLayout) holder.getView(R.id.message_ll);
            if (null != message_ll) {
                // The long-press delete is only attached when the layout has message_ll, which
                // anchors the popup.
                convertView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        DeletePopupWindow morePopWindow = new DeletePopupWindow(
                                mActivity, position, new DeletePopupWindow.DeletePopupWindowListener() {
                            @Override
                            public void DeletePopupWindow(int indexPosition) {
                                // Deletes by the row's uid captured at bind time, not by the
                                // popup's position.
                                requestDeleteUrl(re.uid);
                            }
                        });
                        morePopWindow.showPopupWindow(message_ll, 108);
                        // Returning true consumes the long press, so the click listener does not
                        // also open the chat.
                        return true;
                    }
                });
            }


            return convertView;
        }
    }

}
