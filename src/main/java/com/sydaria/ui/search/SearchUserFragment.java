/*
 * Shows paged user search results for the keyword held by the hosting SearchResultActivity; every
 * mActivity cast assumes the fragment is attached to that activity. A first load or refresh sets
 * curPage to 1 and requests page 1, while load-more increments curPage and requests the next page.
 * Each successful page either replaces or extends the UserAdapter. Every response, success or
 * error, stops the list's refresh or load-more indicator through refreshListView. The total count
 * from page 1, compared with the adapter's size, decides whether pulling to load more stays
 * enabled.
 */
package com.sydaria.ui.search;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.base.adapter.SimpleBaseAdapter;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.base.tools.Log;
import com.sydaria.base.tools.TimeUitls;
import com.sydaria.bean.search.SearchUserEntity;
import com.sydaria.config.FishConstants;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishPagerListFragment;
import com.sydaria.ui.personal.PersonalActivity;
import com.sydaria.utils.Fresco;
import com.sydaria.utils.UmengOnEvent;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class SearchUserFragment extends BaseFishPagerListFragment {

    UserAdapter mAdapter;
    View emptyView;

    @Override
    public void initComponents(View view) {
        super.initComponents(view);
        mListView.setHeaderDividersEnabled(false);
        // The empty view text includes the keyword as it is at this moment; onRefresh rewrites it
        // so a new search shows the new keyword.
        emptyView = getEmptyView("地球上找不到“" + ((SearchResultActivity) mActivity).getKeyword() + "”啦~\n     换个词试试~", R.drawable.nodata);
    }

    @Override
    public void fetchData() {
        requestUrl(curPage);
    }

    /**
     * The curPage parameter shadows the field: it records which page this request asked for, so
     * the error callback can compare it with the field's value when the response arrives.
     */
    private void requestUrl(int curPage) {
        UmengOnEvent.onEvent(mContext, "q_community_search");
        String url = FishUrls.GET_SERVER_ROOT_URL();
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
        // The method name and paging parameters are set on the shared BaseEncryptInfo instance
        // before the GET is issued, with the puts coming after resetParams.
        encryptInfo.setCallback("user.search");
        encryptInfo.resetParams();
        encryptInfo.putParam("keyword", ((SearchResultActivity) mActivity).getKeyword());
        encryptInfo.putParam("page", curPage);
        encryptInfo.putParam("page_size", FishConstants.PAGE_SIZE);

        OkGo.get(url)
                .tag(this)
                .execute(new JsonCallback<SearchUserEntity>() {
                    @Override
                    public void onSuccess(SearchUserEntity result, Call call, Response response) {
                        // refreshListView runs before the data is applied, so its pull-load
                        // decision uses the adapter's previous size; for page 1, fetchListData
                        // then sets that state again.
                        refreshListView();
                        hideLoadingBar();
                        // Data present means success; otherwise the server's errMessage is shown
                        // if there is one, and a generic failure layout if not.
                        if (result != null && result.data != null) {
                            fetchListData(result);
                        } else if (result != null && !TextUtils.isEmpty(result.errMessage)) {
                            showFailLayout(result.errMessage);
                        } else {
                            showFailLayout();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        hideLoadingBar();
                        refreshListView();
                        // Rolls back the page counter after a failed load-more so the next pull
                        // asks for the same page again: page 3 fails, curPage returns to 2, and
                        // the next onLoadMore requests 3 once more. The equality check skips the
                        // rollback if a refresh has reset curPage in the meantime, and page 1 is
                        // never decremented.
                        if (curPage > 1 && curPage == SearchUserFragment.this.curPage) {
                            SearchUserFragment.this.curPage--;
                        }
                    }
                });


    }

    @Override
    public int getMainContentViewId() {
        return R.layout.fragment_common;
    }

    protected void fetchListData(SearchUserEntity entity) {
        try {
            // Page 1 builds a fresh adapter, discarding earlier results, and stores the total
            // count. A count of 25 with 10 rows returned leaves load-more enabled, while a count
            // of 8 with 8 rows disables it.
            if (curPage == 1) {
                mAdapter = new UserAdapter(mContext, entity.data.list);
                mListView.setAdapter(mAdapter);
                totoalCount = entity.data.count;
                if (totoalCount > mAdapter.getCount()) {
                    mListView.setPullLoadEnable(true);
                } else {
                    mListView.setPullLoadEnable(false);
                }
            } else {
                // Later pages append to the existing adapter, which a page-1 response must have
                // created first.
                mAdapter.addAll(entity.data.list);
                mAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            // Exceptions while applying a page are only logged, so the list keeps what it already
            // showed.
            Log.e(e.getMessage(), e);
        }
    }

    @Override
    public void onRefresh() {
        // emptyView is created in initComponents, so onRefresh must not run before that.
        TextView empty_view_txt = (TextView) emptyView.findViewById(R.id.empty_view_txt);
        empty_view_txt.setText("地球上找不到“" + ((SearchResultActivity) mActivity).getKeyword() + "”啦~\n     换个词试试~");
        curPage = 1;
        requestUrl(1);
        ((SearchResultActivity) mActivity).closeInput();
    }

    @Override
    public void onLoadMore() {
        // When the adapter already holds every item counted by totoalCount, no request is made.
        // Otherwise curPage is incremented before the call: a count of 25 with 20 rows shown
        // requests page 3. mAdapter must exist, meaning page 1 has loaded.
        if (totoalCount <= mAdapter.getCount()) {
            toast(R.string.load_more_complete);
            mListView.stopLoadMore();
            mListView.setPullLoadEnable(false);
        } else {
            requestUrl(++curPage);
        }
    }

    public void refreshListView() {
        // Page 1 means a refresh, so its spinner stops and the refresh time is stamped as
        // month-day hour:minute; any other page stops the load-more footer.
        if (curPage == 1) {
            mListView.stopRefresh();
            mListView.setRefreshTime(TimeUitls.getCurrentTime("MM-dd HH:mm"));
        } else {
            mListView.stopLoadMore();
        }
        // Before page 1 has loaded there is no adapter, so the pull-load state is left unchanged.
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
        // A retry after a failure shows the loading bar and then restarts from page 1.
        showLoadingBar();
        onRefresh();
    }

    /**
     * Binds each SearchUserItem to a row showing its avatar, username and signature, and opens
     * that user's profile on tap.
     */
    class UserAdapter extends SimpleBaseAdapter<SearchUserEntity.SearchUserItem> {

        public UserAdapter(Context context, List<SearchUserEntity.SearchUserItem> data) {
            super(context, data);
        }

        @Override
        public int getItemResource(int position) {
            return R.layout.listview_item_search_user_or_circle;
        }

        @Override
        public View getItemView(final int position, View convertView,
                                ViewHolder holder) {
            try {
                SimpleDraweeView avatar = (SimpleDraweeView) holder.getView(R.id.search_icon);
                TextView titleTv = (TextView) holder.getView(R.id.search_title);
                TextView subtitleTv = (TextView) holder.getView(R.id.search_sub_title);

                SearchUserEntity.SearchUserItem entity = data.get(position);
                // The avatar is loaded as a circle, 63dp square converted to pixels for the
                // current density.
                Fresco.loadAsCircle(avatar, entity.avatar, DensityUtil.dip2px(context, 63), DensityUtil.dip2px(context, 63));
                titleTv.setText(entity.username);
                subtitleTv.setText(entity.signature);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The item is read again from data at tap time rather than captured, and
                        // the tap is ignored if the list or the item is null.
                        if (data == null || data.get(position) == null) {
                            return;
                        }
                        // PersonalActivity receives the tapped user's uid and username as extras.
                        Intent intent = new Intent(mContext, PersonalActivity.class);
                        intent.putExtra("uid", data.get(position).uid);
                        intent.putExtra("username", data.get(position).username);
                        startActivity(intent);
                    }
                });
            } catch (Exception e) {
                Log.e(e.getMessage(), e);
            }
            return convertView;
        }
    }
}
