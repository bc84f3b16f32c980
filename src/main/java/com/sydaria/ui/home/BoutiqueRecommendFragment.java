/*
 * Loads a paged list of recommended posts for one qid and tag and shows it in a pull-to-refresh
 * list. requestUrl fetches one page. Its callback either shows a failure layout, rolling curPage
 * back when a load-more page failed, or hands the entity to fetchRecommandData, which rebuilds the
 * adapter on page 1 and appends on later pages. onRefresh and onLoadMore move curPage, which the
 * callback reads, and the list title reaches the host through onChangeTitle.
 */
package com.sydaria.ui.home;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.base.adapter.SimpleBaseAdapter;
import com.sydaria.base.tools.Log;
import com.sydaria.base.tools.TimeUitls;
import com.sydaria.base.ui.tools.CheckUtil;
import com.sydaria.bean.home.CircleEntity;
import com.sydaria.common.UrlParse;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishPagerListFragment;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class BoutiqueRecommendFragment extends BaseFishPagerListFragment {

    int qid;
    String tag;
    RecommandAdapter mAdapter;

    /**
     * Implemented by the host to receive the loaded quan's name as its title; onAttach picks up an
     * Activity host, and setCallback sets any other.
     */
    public interface onChangeTitle {
        void chageTitle(String title);
    }

    onChangeTitle mCallback;

    public static BoutiqueRecommendFragment newInstance(int qid, String hastag) {
        BoutiqueRecommendFragment fragment = new BoutiqueRecommendFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("qid", qid);
        bundle.putString("tag", hastag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reading the arguments here, before fetchData, makes the first request carry the qid and
        // tag from newInstance; qid defaults to 0.
        qid = getArguments().getInt("qid", 0);
        tag = getArguments().getString("tag");
        fetchData();
    }

    @Override
    public void fetchData() {
        requestUrl(curPage, qid);
    }

    private void requestUrl(final int page, int qid) {
        String url = FishUrls.GET_SERVER_ROOT_URL();

        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
        encryptInfo.setCallback("thread.index");
        encryptInfo.resetParams();
        encryptInfo.putParam("qid", qid);
        encryptInfo.putParam("tag", tag);
        encryptInfo.putParam("page", page);

        OkGo.<CircleEntity>get(url)
                .tag(this)
                .execute(new JsonCallback<CircleEntity>() {
                    @Override
                    public void onSuccess(CircleEntity circleEntity, Call call, Response response) {
                        hideLoadingBar();
                        refreshListview();
                        // A positive errCode is a server failure. The rollback applies only when
                        // this response is for a later page and curPage still equals it. For
                        // example, after onLoadMore moves curPage from 3 to 4, a failed page 4
                        // sets it back to 3 so the next load-more asks for 4 again. If onRefresh
                        // has since reset curPage to 1, it is left alone.
                        if (circleEntity != null && circleEntity.errCode > 0) {
                            if (page > 1 && curPage == page) curPage--;
                            showFailLayout(circleEntity.errMessage);
                        } else {
                            if (circleEntity != null && circleEntity.data != null) {
                                // 第一页时，如果没有数据，则显示无数据
                                if (curPage == 1 && !CheckUtil.isValidate(circleEntity.data.list)) {
                                    showFailLayout("暂无数据，点此刷新");
                                } else {
                                    fetchRecommandData(circleEntity);
                                }
                            } else {
                                // A null entity or null data is handled like a failure, showing
                                // the server's message when there is one and the default failure
                                // layout otherwise.
                                if (page > 1 && curPage == page) curPage--;
                                if (circleEntity != null && !TextUtils.isEmpty(circleEntity.errMessage)) {
                                    showFailLayout(circleEntity.errMessage);
                                } else {
                                    showFailLayout();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Uses the same rollback as onSuccess for a failed load-more page; the
                        // list's refresh state is stopped before the failure layout is shown.
                        if (page > 1 && curPage == page) curPage--;
                        refreshListview();
                        showFailLayout();
                    }
                });
    }

    /**
     * Any exception here, such as a null adapter on a later page, is logged and swallowed, leaving
     * the list unchanged. A missing quan only skips the title.
     */
    private void fetchRecommandData(CircleEntity circleEntity) {
        try {
            if (mCallback != null && circleEntity.data.quan != null) {
                mCallback.chageTitle(circleEntity.data.quan.qname);
            }

            List<CircleEntity.CircleItem> datas = circleEntity.data.list;
            totoalCount = circleEntity.data.count;//总数
            setPageSize(totoalCount);
            if (curPage == 1) {
                // Page 1, from a refresh or the first load, replaces the adapter so earlier pages
                // are discarded; later pages append to this adapter.
                mAdapter = new RecommandAdapter(mContext, datas);
                mListView.setAdapter(mAdapter);

                // count is the total over all pages. A total of 45 with 20 items shown keeps
                // pull-to-load on, while 12 with 12 shown turns it off.
                if (totoalCount > mAdapter.getCount()) {
                    mListView.setPullLoadEnable(true);
                } else {
                    mListView.setPullLoadEnable(false);
                }
            } else {
                mAdapter.addAll(datas);
            }

        } catch (Exception e) {
            Log.e(e.getMessage(), e);
        }
    }

    private void refreshListview() {
        // Ends the pull-to-refresh state and stamps the current time, formatted MM-dd HH:mm, as
        // the last refresh; both callbacks call it whether the request succeeded or not.
        mListView.stopRefresh();
        mListView.setRefreshTime(TimeUitls.getCurrentTime("MM-dd HH:mm"));
    }

    @Override
    public void onRequestAgain() {
        showLoadingBar();
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // curPage is reset before the request, so onSuccess treats the response as page 1,
        // rebuilding the adapter and running the empty-list check.
        curPage = 1;
        requestUrl(1, qid);
    }

    @Override
    public void onLoadMore() {
        // When the last page is already loaded, no request is made; for example, with totalPage 3
        // and curPage 3 the user gets a toast and pull-to-load is turned off.
        if (curPage >= totalPage) {
            toast(R.string.load_more_complete);
            mListView.stopLoadMore();
            mListView.setPullLoadEnable(false);
        } else {
            requestUrl(++curPage, qid);
        }
    }

    class RecommandAdapter extends SimpleBaseAdapter<CircleEntity.CircleItem> {

        public RecommandAdapter(Context context, List<CircleEntity.CircleItem> data) {
            super(context, data);
        }

        @Override
        public int getItemResource(int position) {
            return R.layout.listview_item_boutique_recommend;
        }

        @Override
        public View getItemView(final int position, View convertView, ViewHolder holder) {
            // Binding errors are logged per row, so one malformed item leaves that row partly
            // filled instead of breaking the list.
            try {
                handleData(data.get(position), holder);
            } catch (Exception e) {
                Log.e(e.getMessage(), e);
            }
            // The listener is set on every bind, so a recycled convertView opens the url of its
            // current position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (data != null && data.get(position) != null) {
                        UrlParse.parseUrl(data.get(position).url, BoutiqueRecommendFragment.this.mContext);
                    }
                }
            });
            return convertView;
        }

        public void handleData(CircleEntity.CircleItem circleItem, ViewHolder holder) throws Exception {
            ImageView img = (ImageView) holder.getView(R.id.recImg);
            ImageView avatar = (ImageView) holder.getView(R.id.avatar);
            TextView title = (TextView) holder.getView(R.id.title);
            TextView author = (TextView) holder.getView(R.id.author);
            TextView count = (TextView) holder.getView(R.id.count);
            BoutiqueRecommendFragment.this.imageLoader.displayImage(circleItem.pic, img);
            BoutiqueRecommendFragment.this.imageLoader.displayImage(circleItem.avatar, avatar);
            title.setText(circleItem.title);
            author.setText(circleItem.uname);
            count.setText(circleItem.reply_count + "/" + circleItem.scan_count);
        }
    }

    @Override
    public int getMainContentViewId() {
        return R.layout.fragment_hot_today;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the Activity does not implement onChangeTitle, the cast throws and the exception is
        // ignored, leaving mCallback unchanged; a non-Activity context is skipped.
        try {
            if (context instanceof Activity) {
                mCallback = (onChangeTitle) context;
            }
        } catch (Exception e) {
        }
    }

    public void setCallback(onChangeTitle callback){
        mCallback = callback;
    }
}
