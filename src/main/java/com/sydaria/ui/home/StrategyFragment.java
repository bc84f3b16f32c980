/*
 * Shows one category of strategy articles as a paged list. The category id comes in through the
 * fragment arguments, and each page is fetched with an OkGo GET whose JSON is parsed into a
 * StrategyEntity. Page 1 replaces the adapter and uses the reported total count to decide whether
 * pull-to-load-more stays enabled; later pages are appended to the same adapter. The inherited
 * curPage and totoalCount fields are shared by refresh, load-more and the callbacks, and a failed
 * page is rolled back so the next load-more asks for it again.
 */
package com.sydaria.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.base.adapter.SimpleBaseAdapter;
import com.sydaria.base.tools.Log;
import com.sydaria.base.tools.TimeUitls;
import com.sydaria.base.ui.tools.CheckUtil;
import com.sydaria.bean.home.StrategyEntity;
import com.sydaria.common.UrlParse;
import com.sydaria.config.FishConstants;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishPagerListFragment;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 *  首页攻略界面
 */
public class StrategyFragment extends BaseFishPagerListFragment {

    //攻略的分类ID
    int id;

    // 普通状况下适配器
    StrategyAdapter mAdapter;

    /**
     * 初始化 StrategyFragment 对象
     */
    public static StrategyFragment newInstance(int id) {
        // Stores the id in the arguments bundle so it survives fragment re-creation;
        // onActivityCreated reads it back and falls back to 0 when it is absent.
        StrategyFragment f = new StrategyFragment();
        Bundle args = new Bundle();
        args.putInt("id", id);
        f.setArguments(args);
        return f;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The id must be read before fetchData, because requestUrl puts it into the tab parameter.
        id = getArguments().getInt("id", 0);
        fetchData();
    }

    @Override
    public void initComponents(View parentView) {
        super.initComponents(parentView);
    }

    @Override
    public void fetchData() {
        requestUrl(curPage);
    }

    /**
     * The parameter curPage shadows the field, so the callbacks can compare the page this request
     * asked for with StrategyFragment.this.curPage, which may have changed meanwhile.
     */
    private void requestUrl(final int curPage) {
        String url = FishUrls.GET_SERVER_ROOT_URL();

        // Fills the shared BaseEncryptInfo instance for the home.raiders callback; resetParams
        // runs after the callback name is set and before page, tab and page_size are put.
        BaseEncryptInfo params = BaseEncryptInfo.getInstance(mActivity);
        params.setCallback("home.raiders");
        params.resetParams();
        params.putParam("page", curPage);//请求的页码数
        params.putParam("tab", id);//攻略的各个分类
        params.putParam("page_size", FishConstants.PAGE_SIZE);

        GetRequest request = OkGo.get(url).tag(this);
        request.execute(new JsonCallback<StrategyEntity>() {
            @Override
            public void onSuccess(StrategyEntity response, Call call, Response response2) {
                // Stops the refresh or load-more spinner for the current page before the result is
                // examined, so the list leaves its loading state whichever branch follows.
                refreshListView();
                hideLoadingBar();
                // An errCode of zero or below counts as success. An empty first page shows the
                // fail layout with a retry hint instead of an empty list, while an empty later
                // page goes through fetchListData and appends nothing.
                if (response != null && response.data != null && response.errCode <= 0) {
                    if (StrategyFragment.this.curPage == 1 && !CheckUtil.isValidate(response.data.list)) {
                        showFailLayout("暂无数据，点此刷新");
                    } else {
                        fetchListData(response);
                    }
                } else if (response != null && !TextUtils.isEmpty(response.errMessage)) {
                    // Rolls back the counter only if this response is for the page that is still
                    // current. For example, load-more raises curPage to 3 and the request for page
                    // 3 fails, so curPage returns to 2 and the next load-more asks for 3 again. A
                    // refresh that has already reset curPage to 1 is left alone.
                    if (curPage > 1 && StrategyFragment.this.curPage == curPage) StrategyFragment.this.curPage--;
                    showFailLayout(response.errMessage);
                } else {
                    if (curPage > 1 && StrategyFragment.this.curPage == curPage) StrategyFragment.this.curPage--;
                    showFailLayout();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                refreshListView();
                if (curPage > 1 && StrategyFragment.this.curPage == curPage) StrategyFragment.this.curPage--;
                showFailLayout();
            }
        });
    }

    @Override
    public int getMainContentViewId() {
        return R.layout.fragment_common;
    }

    /**
     * Page 1 builds a new adapter, so a refresh discards earlier pages; later pages call addAll on
     * the existing mAdapter. For example, a count of 45 with 20 items on page 1 enables load-more,
     * and a count of 20 disables it. Any exception is logged and the list is left as it was.
     */
    protected void fetchListData(StrategyEntity response) {
        try {
            if (curPage == 1) {
                mAdapter = new StrategyAdapter(mContext, response.data.list);
                mListView.setAdapter(mAdapter);

                totoalCount = response.data.count;
                if (totoalCount > mAdapter.getCount()) {
                    mListView.setPullLoadEnable(true);
                } else {
                    mListView.setPullLoadEnable(false);
                }
            } else {
                mAdapter.addAll(response.data.list);
            }
        } catch (Exception e) {
            Log.e(e.getMessage(), e);
        }
    }

    @Override
    public void onRefresh() {
        curPage = 1;
        requestUrl(curPage);
    }

    @Override
    public void onLoadMore() {
        // Stops paging once the adapter holds at least the reported total. Otherwise it increments
        // curPage before the request, so the field already names the page in flight.
        if (totoalCount <= mAdapter.getCount()) {
            toast(R.string.load_more_complete);
            mListView.stopLoadMore();
            mListView.setPullLoadEnable(false);
        } else {
            requestUrl(++curPage);
        }
    }

    @Override
    public void onRequestAgain() {
        // Restarts from page 1 with the loading bar visible, as a full retry rather than a
        // pull-to-refresh.
        showLoadingBar();
        onRefresh();
    }

    /**
     * Page 1 ends a pull-to-refresh and stamps the refresh time as month-day hour:minute; any
     * other page ends load-more. Load-more is then stopped if the adapter holds the reported total
     * and re-enabled if it does not. Without an adapter this check is skipped.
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

    /////////////////////////////////////////////////// ★ 下面是攻略适配器 ///////////////////////////////////////////////////

    class StrategyAdapter extends SimpleBaseAdapter<StrategyEntity.StrategyItem> {

        public StrategyAdapter(Context context, List<StrategyEntity.StrategyItem> data) {
            super(context, data);
        }

        @Override
        public int getItemResource(int position) {
            return R.layout.listview_item_strategy;
        }

        /**
         * The subtitle is set to GONE when empty so the row collapses. The click listener is set
         * on every bind, so a recycled convertView opens the url of the item it now shows.
         * Exceptions are logged and the view is returned as is.
         */
        @Override
        public View getItemView(final int position, View convertView, ViewHolder holder) {
            try {
                ImageView imageView = holder.getView(R.id.strategy_item_bg);
                TextView title = holder.getView(R.id.strategy_item_title);
                TextView subtitle = holder.getView(R.id.strategy_item_subtitle);

                final StrategyEntity.StrategyItem item = data.get(position);

                imageLoader.displayImage(item.img, imageView);
                title.setText(item.title);
                if (!TextUtils.isEmpty(item.subtitle)) {
                    subtitle.setVisibility(View.VISIBLE);
                    subtitle.setText(item.subtitle);
                } else {
                    subtitle.setVisibility(View.GONE);
                }
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if (data != null && data.get(position) != null) {
                            UrlParse.parseUrl(item.url, StrategyFragment.this.mContext);
                        }
                    }
                });
            } catch (Exception e) {
                Log.e(e.getMessage(), e);
            }
            return convertView;
        }
    }
}
