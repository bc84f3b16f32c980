/*
 * Runs page-number pagination for an EndlessRecyclerView: refresh resets to page 1, loadMore moves
 * to the next page, and both hand the page to the abstract performLoad. Pull and scroll-to-end
 * gestures reach the same two methods through the loading listener set in the constructor. The
 * caller then reports through setLoadSuccess or setLoadFailure. These merge items into the
 * adapter's data list and show or remove the empty view. Through loadComplete they also tell the
 * recycler view whether more pages may follow. mCurPage and mPreviousTotal are the state shared
 * across these calls.
 */
package com.sydaria.ui.base.recycler;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sydaria.R;
import com.sydaria.base.tools.logger.Logger;
import com.sydaria.common.UIHelper;
import com.sydaria.utils.CollectionsUtils;
import com.sydaria.utils.ViewHelper;
import com.sydaria.widget.recycler.EndlessRecyclerView;
import com.sydaria.widget.recycler.HorizontalDividerItemDecoration;
import com.sydaria.widget.refresh.MaterialRefreshLayout;

import java.util.List;

public abstract class BaseRecyclerProviderImpl implements BaseRecyclerProvider {

    private View mEmptyView;
    private final MaterialRefreshLayout mRefreshLayout;
    private final EndlessRecyclerView mRecyclerView;
    private final RecyclerView.LayoutManager mLayoutManager;
    protected BaseRecyclerAdapter mAdapter;
    private RecyclerView.ItemDecoration mDecor;

    //======空数据配置======
    private String mEmptyText = "暂无数据哦~";
    private int mEmptyRes = R.drawable.nodata;
    //======分页信息=======
    private int mCurPage = 1;  // 当前页数
    /**
     * Layout manager item count after the last completed page beyond the first; a later page
     * counts as new content only if the count grows past it.
     */
    private int mPreviousTotal = 0;  // 上一次列表总数

    public BaseRecyclerProviderImpl(MaterialRefreshLayout materialRefreshLayout,
                                    EndlessRecyclerView endlessRecyclerView,
                                    RecyclerView.LayoutManager layoutManager) {
        mRefreshLayout = materialRefreshLayout;
        mRecyclerView = endlessRecyclerView;
        mLayoutManager = layoutManager;

        initialize();
    }

    private void initialize() {
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setLoadingListener(new EndlessRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {  // 下拉刷新
                // A pull passes true, so no loading tip is shown over the pull indicator.
                BaseRecyclerProviderImpl.this.refresh(true);
            }

            @Override
            public void onLoadMore() {  // 上拉加载更多
                BaseRecyclerProviderImpl.this.loadMore();
            }
        });
    }

    @Override
    public EndlessRecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public void setAdapter(BaseRecyclerAdapter adapter) {
        mPreviousTotal = 0;  // 重要！adapter改变，需要重置，才能正确判断是否加载更多
        mAdapter = adapter;
        // 存在头部时，让adapter计入头部数量
        if (mRecyclerView.getHeadersCount() > 0) {
            mAdapter.setRecyclerViewForCountHeaders(mRecyclerView);
        }
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return mLayoutManager;
    }

    @Override
    public void destroy() {
        if (mRecyclerView != null) {
            mRecyclerView.clearOnScrollListeners();
        }
    }

    @Override
    public void setEmptyView(View view) {
        if (mRecyclerView != null) {
            mRecyclerView.setEmptyView(view);
        }
    }

    @Override
    public void addItemDecoration(RecyclerView.ItemDecoration decor) {
        // A null decoration is only logged; the current one stays attached.
        if (decor == null) {
            Logger.e("Don't add a null ItemDecoration! If you want 2 remove a added ItemDecoration, call removeItemDecoration");
        } else {
            // Only one decoration is tracked, so adding replaces the previous one instead of
            // stacking.
            if (this.mDecor != null) {
                mRecyclerView.removeItemDecoration(mDecor);
            }
            this.mDecor = decor;
            mRecyclerView.addItemDecoration(decor);
        }
    }

    @Override
    public void addDefaultItemDecoration() {
        if (mRecyclerView != null) {
            Context context = mRecyclerView.getContext();
            if (mDecor != null) {
                mRecyclerView.removeItemDecoration(mDecor);
            }
            mDecor = new HorizontalDividerItemDecoration.Builder(context).color(
                    context.getResources().getColor(R.color.color_e4e6eb_line)).size(1).build();
            // mDecor already points at the new divider, so addItemDecoration first removes that
            // not-yet-attached object, which removes nothing, and then attaches it once.
            addItemDecoration(mDecor);
        }
    }

    @Override
    public void removeItemDecoration() {
        if (mDecor != null) {
            mRecyclerView.removeItemDecoration(mDecor);
            mDecor = null;
        }
    }

    @Override
    public void loadMore() {
        // The counter advances before the request, and setLoadFailure steps it back.
        mCurPage++;
        performLoad(mCurPage);
    }

    @Override
    public void refresh(boolean isByPull) {
        // mPreviousTotal is not reset here; loadComplete clears it once page 1 completes.
        mCurPage = 1;
        if (!isByPull) {
            showLoadingTip();
        }
        performLoad(mCurPage);
    }

    // ======================================空数据视图控制===============================

    @Override
    public void setEmptyText(String emptyText) {
        this.mEmptyText = emptyText;
    }

    @Override
    public void setEmptyRes(@StringRes int emptyRes) {
        this.mEmptyRes = emptyRes;
    }

    /**
     * 加载成功的回调
     */
    @Override
    public void setLoadSuccess(List items) {
        // Without an adapter the result is dropped and the refresh and load-more indicators are
        // left as they are.
        if (mAdapter != null) {
            List data = mAdapter.getData();
            // 刷新
            if (mCurPage == 1) {
                // Page 1 clears the old rows first, so a refresh replaces the list instead of
                // appending to it.
                data.clear();
                // 考虑到可能添加了顶部，因此这里需要添加头部数量的判断
                if ((items == null || items.size() == 0) && mRecyclerView.getHeadersCount() == 0) {
                    // 显示错误视图
                    showEmptyView(mEmptyText, mEmptyRes);
                } else {
                    removeEmptyView();
                }
            }
            // 加载更多
            boolean isNoMore = false;
            if (items != null && items.size() > 0) {
                data.addAll(items);
                // 去重
                CollectionsUtils.removeDuplicate(data);
            } else if (mCurPage > 1) {  // 没有更多内容且不是首页
                // An empty page 1 only shows the empty view; an empty later page marks the end of
                // the data.
                isNoMore = true;
            }
            // 刷新列表
            mAdapter.notifyDataSetChanged();
            // 加载完成
            loadComplete(isNoMore);
        }
    }

    /**
     * 加载失败的回调
     */
    @Override
    public void setLoadFailure() {
        // On page 1, rows already shown stay visible and the empty view appears only when the list
        // is empty; loadComplete(false) below then ends both indicators.
        if (mCurPage == 1) {
            List data = mAdapter.getData();
            if (data == null || data.size() == 0) {
                showEmptyView(mEmptyText, mEmptyRes);
            }
        } else {
            // 失败的页下次重新请求
            mCurPage--;
            // Returns before loadComplete, leaving mPreviousTotal unchanged for the retry.
            mRecyclerView.loadMoreComplete();
            return;
        }
        loadComplete(false);
    }

    private void loadComplete(boolean isNoMore) {
        if (mCurPage == 1) {
            mPreviousTotal = 0;
            mRecyclerView.pull2RefreshComplete();
            mRecyclerView.loadMoreComplete();
        } else {
            // Example: mPreviousTotal 20 and 30 items now, with isNoMore false, keeps load-more
            // open and stores 30; if the next page adds nothing after de-duplication the count
            // stays 30 and noMoreLoading is called.
            if (mPreviousTotal < getLayoutManager().getItemCount() && !isNoMore) {
                mRecyclerView.loadMoreComplete();
            } else {
                mRecyclerView.noMoreLoading();
            }
            mPreviousTotal = getLayoutManager().getItemCount();
        }
    }

    @Override
    public void resetPreviousTotal() {
        // With 0 stored, the next later page counts as new content whenever the list holds any
        // items.
        mPreviousTotal = 0;
    }

    @Override
    public void clearData() {
        if (mAdapter != null) {
            List data = mAdapter.getData();
            if (data != null) {
                data.clear();
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public BaseRecyclerAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setLoadingMoreEnabled(boolean enabled) {
        if (mRecyclerView != null) {
            mRecyclerView.setLoadingMoreEnabled(enabled);
        }
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
        if (mRefreshLayout != null) {
            mRefreshLayout.setEnabled(enabled);
        }
    }

    @Override
    public MaterialRefreshLayout getRefreshLayout() {
        return mRefreshLayout;
    }

    @Override
    public Object getItem(int position) {
        return mAdapter != null ? mAdapter.getItem(position) : null;
    }

    @Override
    public void removeEmptyView() {
        // The view is detached and forgotten, so the next showEmptyView builds a fresh one.
        if (mEmptyView != null) {
            ViewHelper.removeViewFromParent(mEmptyView);
            mEmptyView = null;
        }
    }

    /**
     * 获取错误View的通用逻辑
     * @param txt 错误描述的文字
     * @param img 错误描述的图标
     */
    @Override
    public void showEmptyView(String txt, @DrawableRes int img) {
        showEmptyView(txt, img, null, null, null);
    }

    /**
     * 获取错误视图的逻辑
     * @param txt 错误描述的文字
     * @param img 错误描述的图标
     * @param btn 按钮的文字
     * @param descTxt 描述的内容
     * @param innerListener 操作按钮的监听器
     */
    @Override
    public void showEmptyView(String txt, @DrawableRes int img, String btn, String descTxt, View.OnClickListener innerListener) {
        // Each call builds a new empty view through UIHelper and hands it to the recycler view.
        mEmptyView = UIHelper.emptyReturnView(mRecyclerView.getContext(), txt, img, btn, descTxt, innerListener);
        mRecyclerView.setEmptyView(mEmptyView);
        // 默认点击重新刷新
        mEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // refresh(false) shows the loading tip and restarts from page 1; this listener is
                // on the whole empty view, while innerListener is passed to UIHelper separately.
                refresh(false);
            }
        });
    }

    @Override
    public void setCurrentPage(int currentPage) {
        // The next loadMore requests currentPage + 1, and a value of 1 makes setLoadSuccess and
        // setLoadFailure treat the result as a refresh.
        this.mCurPage = currentPage;
    }

    @Override
    public int getCurrentPage() {
        return mCurPage;
    }
}
