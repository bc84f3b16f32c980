/*
 * Shows the main live list, with a banner carousel header above a paged thread list from the
 * live.index method. initData registers a refresh broadcast and requests page 1. The callback
 * turns a missing response, an empty thread list or a flagged error code into a fail layout.
 * Otherwise it stores the response in mData and fills the header and the list. A banner tap opens
 * that banner's url, and load-more steps curPage until the adapter holds totoalCount rows.
 */
package com.sydaria.ui.liveV2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.adapter.liveV2.PersonlLiveV2Adapter;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.base.tools.Log;
import com.sydaria.base.tools.TimeUitls;
import com.sydaria.base.ui.tools.CheckUtil;
import com.sydaria.base.widget.flashview.FlashView;
import com.sydaria.base.widget.flashview.listener.FlashViewListener;
import com.sydaria.bean.live.LiveListEntity;
import com.sydaria.common.UIHelper;
import com.sydaria.common.UrlParse;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishListActivity;
import com.sydaria.utils.BroadcastReceiverHelper;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 直播列表
 */

public class ZhiBoListActivity extends BaseFishListActivity implements View.OnClickListener,FlashViewListener{
    FlashView flashView;
    SimpleDraweeView topImg;
    TextView topTitle;
    PersonlLiveV2Adapter mAdapter;
    LiveListEntity mData;
    String id;
    String title;

    /**
     * Pairs two row kinds with the indices 0 and 1.
     */
    public enum ViewType {
        TYPE_NO_TITLE(0),
        TYPE_TITLE(1);

        private int index;

        ViewType(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }

    @Override
    public void onFlashClick(int position) {
        // The position indexes the banner list of the last stored response. Any exception from
        // parsing, including an out-of-range position, is only logged.
        if (mData != null && mData.data != null && CheckUtil.isValidate(mData.data.banner)){
            try {
                UrlParse.parseUrl(mData.data.banner.get(position).url, mContext);
            } catch (Exception e) {
                Log.e(e.getMessage(), e);
            }
        }
    }

    @Override
    public String getTopTitle() {
        return "小鱼直播";
    }

    @Override
    public int getMainContentViewId() {
        return R.layout.activity_common;
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        initFlashView();
    }

    /**
     * Reloads page 1 when the update-live action arrives.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("action.refresh.updatelive.data")) {
                onRefresh();
            }
        }
    };

    @Override
    protected void initData() {
        BroadcastReceiverHelper.registerBroadcastReceiver(this, mBroadcastReceiver, "action.refresh.updatelive.data");
        requestUrl();
    }

    LinearLayout headerView;

    /**
     * Builds a vertical container as the list header, holding a 180dp carousel with right-aligned
     * oval dots. The container stays in the list, while fetchHeader adds or removes the carousel
     * inside it.
     */
    private void initFlashView() {
        headerView = new LinearLayout(mContext);
        headerView.setOrientation(LinearLayout.VERTICAL);
        headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        flashView = new FlashView(mContext);
        flashView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(mContext, 180)));
        flashView.setSelectedColor(getColorById(R.color.blue_highlight));
        flashView.setUnselectedColor(getColorById(R.color.white));
        flashView.setDotType(FlashView.DotType.DOT_OVAL);
        flashView.setDotPosition(FlashView.Position.POSITION_RIGHT);
        flashView.setOnPageClickListener(this);

        headerView.addView(flashView);
        mListView.addHeaderView(headerView);
    }

    /**
     * Sends the curPage field as it is at call time, so onRefresh and onLoadMore set it before
     * calling.
     */
    private void requestUrl() {
        String url = FishUrls.GET_SERVER_ROOT_URL();
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
        encryptInfo.setCallback("live.index");
        encryptInfo.resetParams();
        encryptInfo.putParam("page", curPage);
        OkGo.get(url).tag(this)
                .execute(new JsonCallback<LiveListEntity>() {
                    @Override
                    public void onSuccess(LiveListEntity result, Call call, Response response) {
                        refreshListView();
                        hideLoadingBar();
                        // With no data, the server's errMessage is shown when present; otherwise
                        // the default fail layout is shown.
                        if (result == null || result.data == null) {
                            if (result != null && !TextUtils.isEmpty(result.errMessage))
                                showFailLayout(result.errMessage);
                            else
                                showFailLayout();
                        } else {
                            // A thread list that is present but empty counts as no data; a null
                            // list goes on to the error-code check.
                            if (result.data.thread_list != null && !CheckUtil.isValidate(result.data.thread_list)){
                                showFailLayout("暂无数据，点此刷新");
                            }else
                            if (!UIHelper.checkErrCode(result, mActivity)) {
                                mData = result;
                                fetchListData(result);
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        refreshListView();
                        // Steps back so a retry asks for the same page: a failed page 4 leaves
                        // curPage at 3.
                        if (curPage > 1) {
                            curPage--;
                        }
                        // Every error shows the fail layout, even when rows are already loaded.
                        showFailLayout();

                    }
                });
    }

    /**
     * Needs totoalCount set first. For example, a count of 30 with 10 rows turns load-more on,
     * while 10 of 10 turns it off.
     */
    protected void setAdapter(LiveListEntity entity) {
        mAdapter = new PersonlLiveV2Adapter(mActivity, entity.data.thread_list);
        mListView.setAdapter(mAdapter);
        if (totoalCount > mAdapter.getCount()) {
            mListView.setPullLoadEnable(true);
        } else {
            mListView.setPullLoadEnable(false);
        }
    }

    protected void fetchListData(LiveListEntity entity) {
        setTopTitle();
        if (curPage == 1) {
            fetchHeader(entity);
            // The count is set before setAdapter, which compares it with the row count.
            totoalCount = entity.data.count;
            setAdapter(entity);
        } else {
            // Later pages only append; the header and the count stay as page 1 set them.
            mAdapter.addAll(entity.data.thread_list);
        }
    }

    //翻牌器
    protected void fetchHeader(LiveListEntity entity) {
        // Banner thumbs feed the carousel. Removing it and re-adding it at index 0 keeps one
        // carousel at the top of the header across refreshes. Without banners it is removed, which
        // leaves the header empty.
        if (entity != null && entity.data != null && CheckUtil.isValidate(entity.data.banner)) {
            List<String> imageUris = new ArrayList<>();
            imageUris.clear();
            for (int i = 0; i < entity.data.banner.size(); i++) {
                imageUris.add(entity.data.banner.get(i).thumb);
            }
            flashView.setImageUris(imageUris);
            headerView.removeView(flashView);
            headerView.addView(flashView, 0);

        } else {
            headerView.removeView(flashView);
        }
    }

    @Override
    public void onRefresh() {
        curPage = 1;
        requestUrl();
    }

    @Override
    public void onLoadMore() {
        // Compares the rows held with the total rather than with page numbers. With 30 in total
        // and 20 rows, curPage goes up by one and that page is requested.
        if (totoalCount <= mAdapter.getCount()) {
            toast(R.string.load_more_complete);
            mListView.stopLoadMore();
            mListView.setPullLoadEnable(false);
        } else {
            curPage++;
            requestUrl();
        }
    }

    @Override
    public void onRequestAgain() {
        showLoadingBar();
        onRefresh();
    }

    /**
     * Like the page-1 and load-more handling in PersonalLiveActivity, but a full list here also
     * hides the load-more footer.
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
                mListView.hideLoadMore();
            } else {
                mListView.setPullLoadEnable(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData.
        BroadcastReceiverHelper.unregisterBroadcastReceiver(this, mBroadcastReceiver);
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }
}
