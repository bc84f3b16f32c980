/*
 * Chooses a row delegate for each home hot item by its showType and handles row taps. A tap on a
 * normal item marks it read in the shared list and in the read history store, then opens its url
 * with a home-headline source marker. It also reports the view through ApiCounter under home.hot
 * or home.tui_collect, depending on which constructor built the adapter. The read list is held by
 * reference, so any caller that shares the list sees the new entry after notifyDataSetChanged.
 */
package com.sydaria.ui.home.category;

import android.content.Context;
import android.view.View;

import com.sydaria.bean.home.HotTodayEntity;
import com.sydaria.common.UrlParse;
import com.sydaria.common.rule.NotificationChecker;
import com.sydaria.sqlite.model.ReadHistory;
import com.sydaria.sqlite.service.ReadHistoryService;
import com.sydaria.ui.base.recycler.BaseRecyclerAdapter;
import com.sydaria.ui.base.recycler.BaseRecyclerDelegate;
import com.sydaria.ui.detail.DetailActivity;
import com.sydaria.utils.UmengOnEvent;
import com.sydaria.utils.apicounter.ApiCounter;
import com.sydaria.utils.apicounter.ApiViewHomeStrategy;

import java.util.List;

public final class HomeCategoryAdapter extends BaseRecyclerAdapter {

    private Context mContext;
    private List<ReadHistory> read;
    private boolean isHomeMode;
    private int mTabId;

    /**
     * This constructor takes a tab id and sets home mode, so clicks report under home.hot. The
     * other constructor leaves mTabId at 0 and reports under home.tui_collect.
     */
    public HomeCategoryAdapter(Context context, List<ReadHistory> read, int tabId) {
        mContext = context;
        this.read = read;
        mTabId = tabId;
        isHomeMode = true;
    }

    public HomeCategoryAdapter(Context context, List<ReadHistory> read) {
        mContext = context;
        this.read = read;
        isHomeMode = false;
    }

    /**
     * Does nothing when read is null or already holds an equal entry, so repeat taps neither write
     * the history again nor redraw the list; contains relies on ReadHistory equality.
     */
    private void setRead(ReadHistory tsid) {
        if (read != null && !read.contains(tsid)) {
            read.add(tsid);
            ReadHistoryService.getInstance(mContext).saveHistoryUser(tsid);
            notifyDataSetChanged();
        }
    }


    @Override
    protected Class<? extends BaseRecyclerDelegate> getDelegateType(int position) {
        // showType values 0 to 3 pick the NoPhoto, OneSmallPhoto, OneBigPhoto and MorePhoto
        // delegates, and 4 and 5 share the recommend delegate. A null item or any other value
        // returns null.
        HotTodayEntity.HotItem item = (HotTodayEntity.HotItem) getItem(position);
        if (item != null) {
            switch (item.showType) {
                case 0:
                    return HomeCategoryNoPhotoDelegate.class;
                case 1:
                    return HomeCategoryOneSmallPhotoDelegate.class;
                case 2:
                    return HomeCategoryOneBigPhotoDelegate.class;
                case 3:
                    return HomeCategoryMorePhotoDelegate.class;
                case 4:
                case 5:
                    return HomeCategoryRecommendDelegate.class;
            }
        }
        return null;
    }


    @Override
    protected void onItemClick(BaseRecyclerAdapter adapter, View itemView, int position) {
        super.onItemClick(adapter, itemView, position);

        // The analytics event and the notification checker record are added on every tap,
        // including taps on recommend items, which are not opened.
        UmengOnEvent.onEvent(mContext, "q_index_read");
        // 添加检查记录
        NotificationChecker.addRecord(mContext, NotificationChecker.NotificationCheckerMode.HOME);

        HotTodayEntity.HotItem item = (HotTodayEntity.HotItem) getItem(position);
        if (item != null && item.showType != 4 && item.showType != 5) {// 4 & 5 为推荐的item 这里不跳转直接忽略
            setRead(new ReadHistory(item.tsid));
            // Adds the source marker to the detail url before it is parsed and opened.
            String url = UrlParse.handleDetailUrlAddParamsWithFrom(item.url, DetailActivity.FROM_HOME_HEADLINE);
            UrlParse.parseUrl(url, mContext);

            // api统计点击
            if (isHomeMode) {
                ApiCounter.perform(mContext, new ApiViewHomeStrategy(item.url, "home.hot", mTabId, ApiViewHomeStrategy.VIEW_HOME_LIST));
            } else {
                ApiCounter.perform(mContext, new ApiViewHomeStrategy(item.url, "home.tui_collect", mTabId, ApiViewHomeStrategy.VIEW_HOME_LIST));
            }
        }
    }
}
