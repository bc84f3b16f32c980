/*
 * Callbacks a MaterialRefreshLayout header receives as a refresh begins, is pulled or released
 * with a fraction, refreshes and completes.
 */
package com.sydaria.widget.refresh;

public interface MaterialHeadListener {

    void onComplete(MaterialRefreshLayout materialRefreshLayout);

    void onBegin(MaterialRefreshLayout materialRefreshLayout);

    void onPull(MaterialRefreshLayout materialRefreshLayout, float fraction);

    void onRefreshing(MaterialRefreshLayout materialRefreshLayout);

    void onRelease(MaterialRefreshLayout materialRefreshLayout, float fraction);
}
