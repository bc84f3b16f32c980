/*
 * Extends the list contract with adapter setup, teardown, a loading-tip hook and the page-load
 * callback.
 */
package com.sydaria.ui.base.recycler;

public interface BaseRecyclerProvider extends RefreshRecyclerInterface {

    void setAdapter(BaseRecyclerAdapter adapter);

    void destroy();

    void showLoadingTip();

    void performLoad(int curPage);

}
