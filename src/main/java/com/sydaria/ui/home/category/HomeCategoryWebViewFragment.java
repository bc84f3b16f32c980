/*
 * Shows a home category page as a web page and reports its load and scroll state to the home
 * screen. newInstance stores the URL in the arguments. Each finished load hides the tip dialog and
 * posts HOME_REFRESH_COMPLETE through the Dispatcher. When the web view is a NestedScrollWebView,
 * a scroll-to-top request that arrives mid-scroll is held in mNeed2Scroll2Top and carried out once
 * scrolling stops, and a broadcast goes out whenever scrolling stops at the top.
 */
package com.sydaria.ui.home.category;

import android.os.Bundle;
import android.view.View;

import com.sydaria.ui.WebFragment;
import com.sydaria.ui.WebViewManager;
import com.sydaria.utils.BroadcastReceiverHelper;
import com.sydaria.utils.dispatcher.Dispatcher;
import com.sydaria.utils.dispatcher.DispatcherDataType;
import com.sydaria.widget.NestedScrollWebView;

public class HomeCategoryWebViewFragment extends WebFragment implements HomeV3ChildInterface {

    /**
     * Set by scroll2Top while the view is still scrolling; the next scroll-stop event performs the
     * jump and clears it.
     */
    private boolean mNeed2Scroll2Top;

    public static HomeCategoryWebViewFragment newInstance(String url) {
        Bundle arguments = new Bundle();
        arguments.putString("url", url);
        HomeCategoryWebViewFragment fragment = new HomeCategoryWebViewFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListener(new WebViewManager.OnWebViewLoadListener() {
            @Override
            public void onLoadFinish() {
                notifyRefreshComplete();
            }
        });
        setIfNeedRemoveCookie(false);
    }

    @Override
    public void initComponents(View view) {
        super.initComponents(view);
        if (wvFragment instanceof NestedScrollWebView) {
            ((NestedScrollWebView) wvFragment).setOnScrollListener(new NestedScrollWebView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(NestedScrollWebView view, int scrollState) {
                    // 0: scrolling has stopped
                    if (scrollState == 0) {
                        // The deferred jump runs only after scrolling has stopped, and clearing
                        // the flag first makes it happen once per request.
                        if (mNeed2Scroll2Top) {
                            mNeed2Scroll2Top = false;
                            wvFragment.setScrollY(0);
                        }
                        // Checked after the deferred jump, so a page just moved to the top also
                        // triggers the broadcast.
                        if (isScroll2Top()) {
                            BroadcastReceiverHelper.sendBroadcastReceiver(getActivity(), "action.home.v3.scroll.stop.and.top");
                        }
                    }
                }

                @Override
                public void onScroll(NestedScrollWebView webView, boolean isTouchScroll, int x, int y, int oldX, int oldY) {

                }
            });
        }
    }

    private void notifyRefreshComplete() {
        hideTipDialog();
        Dispatcher.getDefault().post(DispatcherDataType.HOME_REFRESH_COMPLETE);
    }

    @Override
    public void scroll2Top() {
        if (wvFragment != null) {
            if (wvFragment instanceof NestedScrollWebView) {
                // A jump requested during a scroll is deferred to the stop event through
                // mNeed2Scroll2Top.
                if (((NestedScrollWebView) wvFragment).isScrolling()) {
                    mNeed2Scroll2Top = true;
                } else {
                    wvFragment.setScrollY(0);
                }
            } else {
                wvFragment.setScrollY(0);
            }
        }
    }

    @Override
    public boolean isScroll2Top() {
        // A missing web view counts as being at the top.
        return wvFragment == null || wvFragment.getScrollY() == 0;
    }

    @Override
    public void refresh(final boolean isByRefresh) {
        super.refresh(isByRefresh);
    }

}
