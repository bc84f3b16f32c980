/*
 * Lists one kind of message session, chosen by the "type" extra, with paging, tappable links in
 * the content, profile opening and delete on long press. initComponents reads type (default 2) and
 * sets the title and empty view. initData loads the inherited curPage through "msg.get_session".
 * MethodCallBack stops the spinners, fills or appends to the adapter, and posts MESSAGE_PUSH on
 * the default Dispatcher. A delete sends "msg.delete_notice" and, when UIHelper.checkErrCode
 * returns false, reloads from page 1. Paging uses the inherited curPage and totoalCount: load-more
 * raises the page and errors step it back.
 */
package com.sydaria.ui.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.CustomCallback;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.base.adapter.SimpleBaseAdapter;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.base.tools.Log;
import com.sydaria.base.tools.TimeUitls;
import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.message.MessageListEntity;
import com.sydaria.common.StringUtils;
import com.sydaria.common.UIHelper;
import com.sydaria.common.UrlParse;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishListActivity;
import com.sydaria.ui.personal.PersonalActivity;
import com.sydaria.utils.Fresco;
import com.sydaria.utils.dispatcher.Dispatcher;
import com.sydaria.utils.dispatcher.DispatcherDataType;
import com.sydaria.widget.popwidget.DeletePopupWindow;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @description:消息列表
 */
public class MessageListActivity extends BaseFishListActivity {
    private MainAdapter mAdapter;
    /**
     * Set in initComponents from type and returned by getTopTitle; it stays null for any type the
     * switch does not list.
     */
    private String topTitle;//标题名
    /**
     * Sent with every list request and used by toPersonal, where type 6 blocks opening a profile.
     */
    private int type;//通知类型

    @Override
    public String getTopTitle() {
        return topTitle;
    }

    @Override
    public int getMainContentViewId() {
        return R.layout.activity_common;
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        // Falls back to 2 when the extra is missing. An unlisted value such as 4 keeps the title
        // null, the empty text "" and the image 0 when emptyView runs.
        type = getIntent().getIntExtra("type", 2);
        String txtStr = "";
        int img = 0;
        switch (type) {
            case 2:
                topTitle = "评论";
                txtStr = StringUtils.getRString(mContext, R.string.message_empty_message_list_comments);
                img = R.drawable.nodata;
                break;
            case 3:
                topTitle = "粉丝";
                txtStr = StringUtils.getRString(mContext, R.string.message_empty_message_list_fans);
                img = R.drawable.nodata;
                break;
            case 5:
                topTitle = "喜欢";
                txtStr = StringUtils.getRString(mContext, R.string.message_empty_message_list_like);
                img = R.drawable.nodata;
                break;
            case 6:
                topTitle = "通知";
                txtStr = StringUtils.getRString(mContext, R.string.message_empty_message_list_notice);
                img = R.drawable.nodata;
                break;
            case 7:
                topTitle = "@我";
                txtStr = "还没有人@你哦~";
                img = R.drawable.nodata;
                break;
            case 8:
                topTitle = "打赏";
                txtStr = "还没有人打赏你哦~";
                img = R.drawable.nodata;
                break;
            case 9:
                topTitle = "鱼鱼冒泡";
                txtStr = "鱼鱼冒泡还没有内容哦~";
                img = R.drawable.nodata;
                break;
            default:
                break;
        }
        // Called for every type, including the default case, so the empty view always takes
        // whatever values the switch left.
        emptyView(txtStr, img);
    }


    @Override
    protected void initData() {
        // The first load uses whatever curPage the base class holds; onRefresh sets it to 1
        // explicitly.
        requestUrl(curPage);
    }

    /**
     * Resets the shared BaseEncryptInfo parameters, then puts type and page under the
     * "msg.get_session" callback. MethodCallBack is built with mActivity.
     */
    private void requestUrl(int curPage) {
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
        encryptInfo.setCallback("msg.get_session");
        encryptInfo.resetParams();
        encryptInfo.putParam("type", type);
        encryptInfo.putParam("page", curPage);

        GetRequest request = OkGo.get(FishUrls.GET_SERVER_ROOT_URL()).tag(this);
        request.execute(new MethodCallBack(mActivity));
    }

    /**
     * 通过数据设置
     *
     * @param entity
     */
    protected void fetchListData(MessageListEntity entity) {
        // A null entity or data throws inside the try and is logged, so the rows already shown
        // stay unchanged.
        try {
            if (curPage == 1) {
                mAdapter = new MainAdapter(mContext, entity.data.list);
                mListView.setAdapter(mAdapter);
                totoalCount = entity.data.count;
                // Example: count 40 with 20 items on page 1 turns pull-to-load on; count 20 with
                // 20 items turns it off.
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
     * 前往个人中心
     *
     * @param user
     */
    public void toPersonal(MessageListEntity.User user) {
        // Nothing opens for uid 0 or inside the type 6 (通知) list. Otherwise the profile screen
        // gets both uid and username.
        if (user.uid != 0 && type != 6) {
            Intent intent = new Intent(mContext, PersonalActivity.class);
            intent.putExtra("uid", user.uid);
            intent.putExtra("username", user.username);
            startActivity(intent);
        }
    }

    /**
     * Parses content as HTML. If it holds links, copies the text, strips every span, then puts a
     * MyUrlSpan and a 999999-colour span over each link's original range. Start and end come from
     * txtLink because the copy has the same characters. Without links, the raw string is set.
     * Empty content leaves the TextView untouched, because getItemView clears it itself.
     */
    private void setContentURL(String content, TextView contentTV) {
        if (!TextUtils.isEmpty(content)) {
            Spannable txtLink = (Spannable) Html.fromHtml(content);
            URLSpan[] urls = txtLink.getSpans(0, txtLink.length(), URLSpan.class);
            if (urls.length > 0) {
                SpannableStringBuilder styledString = new SpannableStringBuilder(txtLink);
                // clearSpans also removes bold, italic and other HTML styling, so only the link
                // colour and click spans remain.
                styledString.clearSpans();
                int color = StringUtils.getRColor(mContext, R.color.text_color_999999);
                MyUrlSpan mURLSpan;
                for (URLSpan url : urls) {
                    mURLSpan = new MyUrlSpan(url.getURL());
                    styledString.setSpan(mURLSpan, txtLink.getSpanStart(url), txtLink.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    styledString.setSpan(new ForegroundColorSpan(color), txtLink.getSpanStart(url), txtLink.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                contentTV.setText(styledString);
                // LinkMovementMethod is needed for taps to reach the spans; without it the links
                // are coloured but do nothing.
                contentTV.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                contentTV.setText(content);
            }
        }
    }

    /**
     * MyUrlSpan 可处理自己的请求
     */
    class MyUrlSpan extends URLSpan {
        private String url;

        public MyUrlSpan(String url) {
            super(url);
            this.url = url;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            if (!TextUtils.isEmpty(url)) {
                UrlParse.parseUrl(url,MessageListActivity.this);
            }
        }
    }

    private class MainAdapter extends SimpleBaseAdapter<MessageListEntity.ListItem> {
        public MainAdapter(Context context, List<MessageListEntity.ListItem> data) {
            super(context, data);
        }

        @Override
        public int getItemResource(int position) {
            return R.layout.listview_item_message_list;
        }

        @Override
        public View getItemView(final int position, View convertView, ViewHolder holder) {
            try {
                final MessageListEntity.ListItem re = data.get(position);
                final SimpleDraweeView avatar = (SimpleDraweeView) holder.getView(R.id.avatar);
                final TextView username = (TextView) holder.getView(R.id.username);
                final TextView lastpost = (TextView) holder.getView(R.id.lastpost);
                final TextView content = (TextView) holder.getView(R.id.content);
                // Turns the raw lastpost value into a friendly relative time through
                // StringUtils.friendly_time.
                lastpost.setText(StringUtils.friendly_time(re.lastpost));
                String strcontent = null;
                if (!TextUtils.isEmpty(re.pattern)) {
                    strcontent = re.pattern + " ";
                }
                if (!TextUtils.isEmpty(re.object)) {
                    strcontent = strcontent + re.object;
                }
                // Empty content clears the text, so a recycled row does not keep the previous
                // message.
                if (!TextUtils.isEmpty(re.content)) {
                    setContentURL(re.content, content);
                } else {
                    content.setText("");
                }

                final MessageListEntity.User user = re.user;
                // The name, avatar and profile click listeners are set only when the item carries
                // a user.
                if (user != null) {
                    username.setText(re.user.username);
                    // The avatar is loaded as a circle at 30dp square, converted to pixels for
                    // this screen's density.
                    Fresco.loadAsCircle(avatar, re.user.avatar, DensityUtil.dip2px(context, 30), DensityUtil.dip2px(context, 30));
                    avatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toPersonal(user);
                        }
                    });
                    username.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toPersonal(user);
                        }
                    });
                }
                final LinearLayout message_ll = (LinearLayout) holder.getView(R.id.message_ll);
                // Long press is attached only when the row layout contains message_ll, which also
                // anchors the popup. Returning true consumes the press, so no normal click
                // follows.
                if (message_ll != null) {
                    convertView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            //弹窗口
                            DeletePopupWindow morePopWindow = new DeletePopupWindow(mActivity, position, new DeletePopupWindow.DeletePopupWindowListener() {
                                @Override
                                public void DeletePopupWindow(int position) {
                                    // Looks up the id by the position the popup reports back, then
                                    // asks the server to delete that item.
                                    requestDeleteUrl(data.get(position).id);
                                }
                            });
                            morePopWindow.showPopupWindow(message_ll,108);
                            return true;
                        }
                    });
                }
            } catch (Exception e) {
                Log.e(e.getMessage(), e);
            }
            return convertView;
        }
    }
    /**
     * The tip dialog is hidden in both callbacks. On success, errMessage is shown and the list
     * reloads from page 1 only when checkErrCode returns false.
     */
    private void requestDeleteUrl(int id){
        showTipDialog("删除中...");
        String url = FishUrls.GET_SERVER_ROOT_URL();
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
        encryptInfo.setCallback("msg.delete_notice");
        encryptInfo.resetParams();
        encryptInfo.putParam("id", id);

        GetRequest request = OkGo.get(url).tag(this);
        request.execute(new JsonCallback<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity result, Call call, Response response) {
                hideTipDialog();
                if (!UIHelper.checkErrCode(result, mActivity)) {
                    toast(result.errMessage);
                    onRefresh();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                hideTipDialog();
            }
        });

    }
    private class MethodCallBack extends CustomCallback<MessageListEntity> {
        public MethodCallBack(Activity activity) {
            super(activity);
        }

        @Override
        public void onSuccess(MessageListEntity result, Call call, Response response) {
            refreshListView();
            hideLoadingBar();
            fetchListData(result);
            // Posted after every successful load, including appended pages.
            Dispatcher.getDefault().post(DispatcherDataType.MESSAGE_PUSH);
        }

        @Override
        public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            refreshListView();
            // Steps the page back after a failed load, so the next load-more asks for the same
            // page again.
            if (curPage > 1) {
                curPage--;
            }
            // A totoalCount of 0 means no page has loaded yet, so the fail layout replaces the
            // list.
            if (totoalCount == 0) {
                showFailLayout();
            } else {
                hideLoadingBar();
            }
        }
    }

    @Override
    public void onRefresh() {
        curPage = 1;
        requestUrl(curPage);
    }

    @Override
    public void onLoadMore() {
        // Example: totoalCount 40 and 40 loaded rows shows the toast; 40 and 20 asks for the next
        // page. mAdapter is set by the first successful page.
        if (totoalCount <= mAdapter.getCount()) {
            toast(R.string.load_more_complete);
            mListView.stopLoadMore();
        } else {
            requestUrl(++curPage);
        }
    }

    /**
     * curPage chooses which spinner to stop. Pull-to-load is then turned back on while totoalCount
     * exceeds the loaded rows.
     */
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
        // Shows the loading bar, then reloads from page 1.
        showLoadingBar();
        onRefresh();
    }

}
