/*
 * Shows a single web page inside the home tab's recycler-based fragment. The url comes from the
 * newInstance arguments and is read in onCreate, which also creates the WebViewManager that the
 * other methods use. The adapter always reports one row; its view is the manager's WebView, and
 * its bind loads the url. Pull-to-refresh and load-more are switched off. The manager's
 * page-finished callback dismisses the tip dialog and posts HOME_REFRESH_COMPLETE, and lifecycle
 * and activity-result calls are forwarded to the manager.
 */
package com.sydaria.ui.home.category;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sydaria.ui.WebViewManager;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.ui.base.recycler.BaseRecyclerAdapter;
import com.sydaria.ui.base.recycler.BaseRecyclerDelegate;
import com.sydaria.ui.base.recycler.BaseRecyclerFragment;
import com.sydaria.ui.base.recycler.BaseRecyclerViewHolder;
import com.sydaria.utils.dispatcher.Dispatcher;
import com.sydaria.utils.dispatcher.DispatcherDataType;

import java.util.List;

public class HomeCategoryWebFragment extends BaseRecyclerFragment implements HomeV3ChildInterface {

    private class HomeCategoryViewHolder extends BaseRecyclerViewHolder {
        WebView wvWeb;

        public HomeCategoryViewHolder(View itemView) {
            super(itemView);
            // The row view is the WebView itself, because onCreateLayout returns it, so this cast
            // holds.
            wvWeb = (WebView) itemView;
        }
    }

    private class HomeCategoryWebDelegate extends BaseRecyclerDelegate<HomeCategoryViewHolder> {

        @Override
        protected BaseRecyclerViewHolder onCreateChildViewHolder(View itemView) {
            return new HomeCategoryViewHolder(itemView);
        }

        @Override
        protected void onBindChildViewHolder(BaseRecyclerAdapter adapter, HomeCategoryViewHolder holder, int position) {
            // Each bind loads mUrl again, so rebinding the single row reloads the page.
            mManager.loadUrl(mUrl);
        }

        @Override
        protected int onCreateLayoutResId(ViewGroup parent) {
            // No resource id is given; the row view comes from onCreateLayout instead.
            return 0;
        }

        @Override
        protected View onCreateLayout(ViewGroup parent) {
            return mManager.createWebView();
        }
    }

    public static HomeCategoryWebFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString("url", url);
        HomeCategoryWebFragment fragment = new HomeCategoryWebFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private String mUrl;

    private WebViewManager mManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments, mUrl stays null, and that null is what the row loads.
            mUrl = bundle.getString("url");
        }

        // The cast throws ClassCastException unless the host activity is a BaseFishActivity.
        mManager = new WebViewManager((BaseFishActivity) getActivity(), true);
        mManager.setListener(new WebViewManager.OnWebViewLoadListener() {
            @Override
            public void onLoadFinish() {
                HomeCategoryWebFragment.this.hideTipDialog();
                // Posted on every finished load, including loads started through load and refresh.
                Dispatcher.getDefault().post(DispatcherDataType.HOME_REFRESH_COMPLETE);
            }
        });
        mManager.setIfNeedToRemoveCookie(false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setRefreshEnabled(false);
        setLoadingMoreEnabled(false);
        removeRefreshLayout();
    }

    @Override
    protected BaseRecyclerAdapter onCreateAdapter(List<?> list) {
        // The list argument is ignored: the item count is fixed at 1, whatever data the base
        // fragment holds.
        return new BaseRecyclerAdapter(new HomeCategoryWebDelegate()) {
            @Override
            public int getItemCount() {
                return 1;
            }
        };
    }

    @Override
    protected void load(int page) {
        // The page number is ignored; any load, first or later, refreshes the whole page through
        // the manager.
        if (mManager != null) {
            mManager.refresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mManager != null) {
            mManager.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mManager != null) {
            mManager.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mManager != null) {
            mManager.onDestroy();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mManager != null) {
            mManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void scroll2Top() {
        // Scrolls the recycler to its only row; the web page's own scroll position is not changed
        // here.
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if (layoutManager != null) {
            layoutManager.scrollToPosition(0);
        }
    }

    @Override
    public boolean isScroll2Top() {
        // Compares the WebView's top edge within its parent with 0, not the page's scroll offset.
        // With no manager or no WebView, it reports true.
        if (mManager != null) {
            WebView webView = mManager.getWebView();
            if (webView != null) {
                return webView.getTop() == 0;
            }
        }
        return true;
    }

    @Override
    public void refresh(boolean fromUser) {
        super.refresh(fromUser);
    }
}
