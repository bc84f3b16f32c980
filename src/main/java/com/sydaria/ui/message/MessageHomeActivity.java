/*
 * Shows the message hub: a header of six entry rows, each with a badge icon, above a paged list of
 * hot items. Each onResume with a logged-in user calls onRefresh, which sets curPage to 1 and
 * sends the "msg.index" request. MethodCallBack then stops the list's refresh or load-more
 * spinner, sets the badges from the pms counters through pmData, and fills or extends the list
 * through fetchListData. The inherited curPage and totoalCount drive paging: onLoadMore asks for
 * the next page only while totoalCount exceeds the adapter's count, and onError steps curPage
 * back. Tapping a header row opens MessagePmListActivity or MessageListActivity with a "type"
 * extra.
 */
package com.sydaria.ui.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.CustomCallback;
import com.sydaria.base.adapter.SimpleBaseAdapter;
import com.sydaria.base.tools.Log;
import com.sydaria.base.tools.TimeUitls;
import com.sydaria.base.ui.tools.CheckUtil;
import com.sydaria.bean.message.MessageHomeEntity;
import com.sydaria.common.UIHelper;
import com.sydaria.common.UrlParse;
import com.sydaria.common.rule.NotificationChecker;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishListActivity;
import com.sydaria.utils.Fresco;
import com.sydaria.utils.UmengOnEvent;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @description:消息页
 */
public class MessageHomeActivity extends BaseFishListActivity implements View.OnClickListener {

    /**
     * Badge icons in the header rows; pmData shows each one only while its matching pms counter is
     * above zero.
     */
    ImageView reply_iv;//回复
    ImageView fans_iv;//粉丝
    ImageView zan_iv;//赞
    ImageView notice_iv;//通知
    ImageView pm_iv;//私信
    ImageView at_iv;//未读@

    /**
     * Inflated once in initComponents and kept, so the null check there stops a second copy of the
     * header being added.
     */
    View headerView;

    /**
     * Heading area for the hot list; fetchListData shows it only when the first page put at least
     * one item in the adapter.
     */
    LinearLayout hot_ll;//热门消息
    
    /**
     * Replaced by a new adapter on every page-1 response that has a valid list; responses for
     * later pages append to it instead.
     */
    MainAdapter mAdapter;

    @Override
    public String getTopTitle() {
        return "消息";
    }

    @Override
    public int getMainContentViewId() {
        return R.layout.activity_common;
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        NotificationChecker.addRecord(this, NotificationChecker.NotificationCheckerMode.MESSAGE);
        NotificationChecker.check(this, NotificationChecker.NotificationCheckerMode.MESSAGE);
        //添加headerview
        if (headerView == null) {
            // Inflated with a null parent because addHeaderView attaches it to the list.
            headerView = LayoutInflater.from(mContext).inflate(R.layout.activity_message_header, null);
            mListView.addHeaderView(headerView);
            // A null adapter lets the list show the header alone until fetchListData installs a
            // real one; the loading bar is hidden because the header works without any data.
            mListView.setAdapter(null);
            hideLoadingBar();
        }

        reply_iv = generateFindViewById(headerView, R.id.reply_iv);
        fans_iv = generateFindViewById(headerView, R.id.fans_iv);
        zan_iv = generateFindViewById(headerView, R.id.zan_iv);
        notice_iv = generateFindViewById(headerView, R.id.notice_iv);
        pm_iv = generateFindViewById(headerView, R.id.pm_iv);
        at_iv = generateFindViewById(headerView, R.id.iv_at);
        hot_ll = generateFindViewById(headerView, R.id.hot_ll);


        // The whole row is clickable, not just its icon; onClick tells the rows apart by view id.
        generateFindViewById(headerView, R.id.reply_rl).setOnClickListener(this);
        generateFindViewById(headerView, R.id.fans_rl).setOnClickListener(this);
        generateFindViewById(headerView, R.id.zan_rl).setOnClickListener(this);
        generateFindViewById(headerView, R.id.notice_rl).setOnClickListener(this);
        generateFindViewById(headerView, R.id.pm_rl).setOnClickListener(this);
        generateFindViewById(headerView, R.id.rl_at).setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    /**
     * Sets the shared BaseEncryptInfo instance's callback to "msg.index", resets its parameters
     * and puts the page number, then sends a GET tagged with this activity. MethodCallBack handles
     * the reply.
     */
    private void requestUrl(int curPage) {
        String url = FishUrls.GET_SERVER_ROOT_URL();
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
        encryptInfo.setCallback("msg.index");
        encryptInfo.resetParams();
        encryptInfo.putParam("page", curPage);

        GetRequest request = OkGo.get(url).tag(this);
        request.execute(new MethodCallBack(this));
    }

    /**
     * 消息内容的显示
     *
     * @param result
     */
    protected void pmData(MessageHomeEntity result) {
        // A null result, data or pms object leaves every badge as it was.
        if (result != null && result.data != null && result.data.pms != null) {
            // For example, new_reply 3 shows the reply badge and new_reply 0 hides it; the other
            // five counters follow the same rule.
            if (result.data.pms.new_reply > 0) {
                reply_iv.setVisibility(View.VISIBLE);
            } else {
                reply_iv.setVisibility(View.GONE);
            }
            if (result.data.pms.new_fans > 0) {
                fans_iv.setVisibility(View.VISIBLE);
            } else {
                fans_iv.setVisibility(View.GONE);
            }
            if (result.data.pms.new_zan > 0) {
                zan_iv.setVisibility(View.VISIBLE);
            } else {
                zan_iv.setVisibility(View.GONE);
            }
            if (result.data.pms.new_notice > 0) {
                notice_iv.setVisibility(View.VISIBLE);
            } else {
                notice_iv.setVisibility(View.GONE);
            }
            if (result.data.pms.new_pm > 0) {
                pm_iv.setVisibility(View.VISIBLE);
            } else {
                pm_iv.setVisibility(View.GONE);
            }
            if (result.data.pms.new_atuser>0){
                at_iv.setVisibility(View.VISIBLE);
            }else {
                at_iv.setVisibility(View.GONE);
            }

        }
    }


    /**
     * 通过数据设置
     *
     * @param entity
     */
    protected void fetchListData(MessageHomeEntity entity) {
        // When entity or its data is null, page 1 shows the fail layout, and a later page leaves
        // the rows already shown in place.
        if (entity != null && entity.data != null) {
            try {
                if (curPage == 1) {
                    // If the first page's list fails isValidate, the adapter, totoalCount and the
                    // hot heading all keep their earlier state.
                    if (CheckUtil.isValidate(entity.data.list)) {
                        mAdapter = new MainAdapter(mContext, entity.data.list);
                        mListView.setAdapter(mAdapter);
                        // Example: count 25 with 10 items on page 1 turns pull-to-load on; count
                        // 10 with 10 items turns it off.
                        totoalCount = entity.data.count;
                        if (totoalCount > mAdapter.getCount()) {
                            mListView.setPullLoadEnable(true);
                        } else {
                            mListView.setPullLoadEnable(false);
                        }
                        if (mAdapter.getCount()>0){
                            hot_ll.setVisibility(View.VISIBLE);
                        }else{
                            hot_ll.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // Exceptions thrown while building or appending are caught and logged below,
                    // so one bad page cannot crash the screen.
                    mAdapter.addAll(entity.data.list);
                }
            } catch (Exception e) {
                Log.e(e.getMessage(), e);

            }
        } else {
            if (curPage == 1) {
                showFailLayout();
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
        // Example: totoalCount 25 and 20 loaded rows asks for curPage + 1; 25 and 25 shows the
        // "load complete" toast. curPage is raised before the request, so the callbacks see the
        // page that was asked for.
        if (totoalCount <= mAdapter.getCount()) {
            toast(R.string.load_more_complete);
            mListView.stopLoadMore();
        } else {
            requestUrl(++curPage);
        }
    }

    /**
     * Runs first in both callbacks. curPage decides which spinner to stop, then pull-to-load is
     * turned back on while rows remain to load.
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
        showLoadingBar();
        onRefresh();
    }

    private class MethodCallBack extends CustomCallback<MessageHomeEntity> {
        public MethodCallBack(Activity activity) {
            super(activity);
        }

        @Override
        public void onSuccess(MessageHomeEntity result, Call call, Response response) {
            // refreshListView runs before fetchListData, so its count check sees the adapter as it
            // was before this page was added.
            refreshListView();
            hideLoadingBar();
            pmData(result);
            fetchListData(result);
        }

        @Override
        public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            refreshListView();
            // Steps the page back after a failed load. For example, if page 3 fails, curPage
            // returns to 2, and the next onLoadMore asks for page 3 again.
            if (curPage > 1) {
                curPage--;
            }
            // A totoalCount of 0 means no page has set a count yet, so the fail layout shows.
            // Otherwise the loaded rows stay and only the loading bar is hidden.
            if (totoalCount == 0) {
                showFailLayout();
            } else {
                hideLoadingBar();
            }
        }
    }

    /**
     * @description:首页=类型的adapter
     */
    class MainAdapter extends SimpleBaseAdapter<MessageHomeEntity.ListItem> {

        public MainAdapter(Context context, List<MessageHomeEntity.ListItem> data) {
            super(context, data);
        }

        @Override
        public int getItemResource(int position) {
            return R.layout.listview_item_message_hot;
        }

        @Override
        public View getItemView(final int position, View convertView, ViewHolder holder) {
            final MessageHomeEntity.ListItem re = data.get(position);
            final TextView title = (TextView) holder.getView(R.id.title);
            final SimpleDraweeView img = (SimpleDraweeView) holder.getView(R.id.img);
            final LinearLayout title_ll = (LinearLayout) holder.getView(R.id.title_ll);

            // An empty title hides the whole title row rather than showing blank text.
            if (!TextUtils.isEmpty(re.title)){
                title_ll.setVisibility(View.VISIBLE);
                title.setText(re.title);
            }else{
                title_ll.setVisibility(View.GONE);
            }

            Fresco.loadMiddle(img,re.img);

            // The listener is set again on every bind and reads data at this position, so a
            // recycled row opens the URL of the item it now shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlParse.parseUrl(data.get(position).url,context);
                }
            });
            return convertView;
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.pm_rl) {//私信
            UmengOnEvent.onEvent(this, "q_message_letter");
            Intent intent = new Intent(this, MessagePmListActivity.class);
            startActivity(intent);
        } else if (id == R.id.reply_rl) {//回复
            UmengOnEvent.onEvent(this, "q_message_comment");
            Intent intent = new Intent(this, MessageListActivity.class);
            intent.putExtra("type", 2);
            startActivity(intent);
        } else if (id == R.id.fans_rl) {//粉丝
            UmengOnEvent.onEvent(this, "q_message_follower");
            Intent intent = new Intent(this, MessageListActivity.class);
            intent.putExtra("type", 3);
            startActivity(intent);
        } else if (id == R.id.zan_rl) {//赞
            UmengOnEvent.onEvent(this, "q_message_fav");
            Intent intent = new Intent(this, MessageListActivity.class);
            intent.putExtra("type", 5);
            startActivity(intent);
        } else if (id == R.id.notice_rl) {//通知
            UmengOnEvent.onEvent(this, "q_message_notice");
            Intent intent = new Intent(this, MessageListActivity.class);
            intent.putExtra("type", 6);
            startActivity(intent);
        } else if (id == R.id.rl_at) {//@我
            UmengOnEvent.onEvent(this, "q_message_notice");
            Intent intent = new Intent(this, MessageListActivity.class);
            intent.putExtra("type", 7);
            startActivity(intent);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes on every resume when logged in, so the badges update after the user returns
        // from a sub-list.
        if(UIHelper.checkLogin(this)){
            onRefresh();
        }
    }
}
