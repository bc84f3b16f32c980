/*
 * Contract shared by the list fragment and its provider, so the fragment can forward each call
 * unchanged: paging control, load result reporting, empty-view handling, item decorations, and
 * access to the refresh layout, recycler view, adapter and layout manager.
 */
package com.sydaria.ui.base.recycler;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sydaria.widget.recycler.EndlessRecyclerView;
import com.sydaria.widget.refresh.MaterialRefreshLayout;

import java.util.List;

public interface RefreshRecyclerInterface {

    void setEmptyView(View view);

    void addItemDecoration(RecyclerView.ItemDecoration decor);

    void addDefaultItemDecoration();

    void removeItemDecoration();

    void loadMore();

    /**
     * isByPull is true when a pull gesture started the refresh; false makes the provider
     * implementation show its loading tip first.
     */
    void refresh(boolean isByPull);

    void removeEmptyView();

    void setLoadSuccess(List items);

    void setEmptyText(String emptyText);

    void setEmptyRes(@StringRes int emptyRes);

    void showEmptyView(String txt, @DrawableRes int img);

    void showEmptyView(String txt, @DrawableRes int img, String btn, String bottomTxt, View.OnClickListener listener);

    void setLoadFailure();

    void clearData();

    void setLoadingMoreEnabled(boolean enabled);

    void setRefreshEnabled(boolean enabled);

    MaterialRefreshLayout getRefreshLayout();

    EndlessRecyclerView getRecyclerView();

    BaseRecyclerAdapter getAdapter();

    RecyclerView.LayoutManager getLayoutManager();

    Object getItem(int position);

    void setCurrentPage(int currentPage);

    int getCurrentPage();

    void resetPreviousTotal();
}
