/*
 * Shows a paged list of the user's coupons from the server call card.card.card_coupons, 20 per
 * page. fetchData() reads the ifShowFooter argument, turns it into the status parameter (1 gives
 * status 0, any other value gives 1) and loads page 1. Refresh, load-more and retry all go through
 * requestUrl, and its success handler passes the result to fetchData(result), which builds or
 * extends the adapter. curPage, totoalCount and mAdapter are shared between these callbacks and
 * decide whether more pages can be pulled. When ifShowFooter is 1, an empty result adds a footer
 * that opens MyNotavailableCouponActivity with ifShowFooter 0.
 */
package com.sydaria.ui.card;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.adapter.card.MyBuyCouponAdapter;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.base.tools.Log;
import com.sydaria.base.tools.TimeUitls;
import com.sydaria.base.ui.tools.CheckUtil;
import com.sydaria.bean.card.MyCouponEntity;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishPagerListFragment;

import okhttp3.Call;
import okhttp3.Response;

public class BuyCouponFragment extends BaseFishPagerListFragment {
    /**
     * Inflated on the first empty result, then reused; it is removed before being added again so
     * only one copy is attached.
     */
    View footerView;
    MyCouponEntity mEntity;
    /**
     * 1-based page last requested; onLoadMore raises it and onError rolls a failed later page
     * back.
     */
    int curPage = 1;
    /**
     * result.data.count of the latest response, compared with the adapter's item count to decide
     * whether more pages exist.
     */
    int totoalCount = 0;
    int allCount = 0;

    MyBuyCouponAdapter mAdapter;

    @Override
    public void fetchData() {
        mListView.hideLoadMore();
        Bundle bundle = getArguments();
        // Without the argument, ifShowFooter stays 0, so status becomes 1.
        if (bundle != null && bundle.containsKey("ifShowFooter")) {
            ifShowFooter = bundle.getInt("ifShowFooter");
        }
        if(ifShowFooter==1){
            status = 0;
        }else{
            status = 1;
        }
        requestUrl(1);

    }

    int ifShowFooter;

    /**
     * Parameters go onto the object from BaseEncryptInfo.getInstance, not onto the OkGo request,
     * and resetParams runs before the new values are put.
     */
    private void requestUrl(final int page) {
        final String url = FishUrls.GET_SERVER_ROOT_URL();
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
        encryptInfo.setCallback("card.card.card_coupons");
        encryptInfo.resetParams();
        encryptInfo.putParam("status", status);
        encryptInfo.putParam("type", 0);
        encryptInfo.putParam("page", page);
        encryptInfo.putParam("page_size", 20);
        // Tagging with the fragment lets OkGo cancel its pending requests by that tag.
        OkGo.get(url).tag(this).execute(new JsonCallback<MyCouponEntity>() {
            @Override
            public void onSuccess(MyCouponEntity result, Call call, Response response) {
                hideLoadingBar();
                mEntity = result;
                // A missing body shows the generic failure view, and a non-empty errMessage shows
                // that text instead.
                if (result == null || result.data == null) {
                    showFailLayout();
                } else if (result != null && !TextUtils.isEmpty(result.errMessage)) {
                    showFailLayout(result.errMessage);
                } else {
                    hideLoadingBar();
                    fetchData(result);
                    refreshListview();
                    // The empty-state screen is used only for page 1 with no items and count 0
                    // when ifShowFooter is 0; with ifShowFooter 1 the footer from initFooterView
                    // shows the empty state instead.
                    if (curPage == 1 && (!CheckUtil.isValidate(result.data.data)) && result.data.count == 0&&ifShowFooter==0) {
                        showFailLayout(
                                "暂时没有可用的券哦~"
                                , new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        onRequestAgain();
                                    }
                                });
                        setShowNoDataPic(R.drawable.nodata);
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Example: load-more for page 3 fails while curPage is 3, so curPage drops to 2
                // and the next onLoadMore asks for page 3 again; a failure for a page other than
                // curPage changes nothing.
                if (page > 1 && page == curPage) curPage--;
                toast(e.getMessage());
                hideLoadingBar();
                refreshListview();
            }
        });
    }

    /**
     * Page 1 replaces the adapter, and any later page is appended to the existing one, so mAdapter
     * must already exist when curPage is above 1.
     */
    protected void fetchData(MyCouponEntity result) {
        try {
            if (result != null && result.data != null) {
                if (curPage == 1) {
                    mAdapter = new MyBuyCouponAdapter(mContext, result,ifShowFooter);
                    mListView.setAdapter(mAdapter);
                } else {
                    mAdapter.addData(result);
                    mAdapter.notifyDataSetChanged();
                }
                totoalCount = result.data.count;
                allCount = result.data.total;
                // Example: count 45 and the adapter reports 20 after page 1, so pulling stays
                // enabled; once it reports 45, pulling is turned off.
                if (totoalCount > mAdapter.getCount()) {
                    mListView.setPullLoadEnable(true);
                } else {
                    mListView.setPullLoadEnable(false);
                    if (totoalCount == 0) {
                        mListView.hideLoadMore();
                        if(ifShowFooter==1){
                            initFooterView(result);
                        }

                    } else {

                        // All counted items are shown, but total is larger, so the adapter's own
                        // footer is switched on when ifShowFooter is 1.
                        if (allCount > totoalCount && ifShowFooter==1) {

                            mAdapter.setShowfoot();
                            mAdapter.notifyDataSetChanged();

                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception here is only logged; the success handler still calls refreshListview
            // afterwards.
            Log.e(e.getMessage(), e);
        }
    }

    int status;

    protected void initFooterView(MyCouponEntity result) {
        if (footerView == null) {
            footerView = LayoutInflater.from(mContext).inflate(R.layout.footerview_coupon_not_touse, null);
        } else {
            mListView.removeFooterView(footerView);
        }
        LinearLayout no_data_lin = (LinearLayout) footerView.findViewById(R.id.widget_no_data_lin);
        no_data_lin.setVisibility(View.VISIBLE);
        ImageView default_no_data_img = (ImageView) footerView.findViewById(R.id.default_no_data_img);
        TextView default_no_data_txt = (TextView) footerView.findViewById(R.id.default_no_data_txt);
        default_no_data_img.setBackgroundResource(R.drawable.nodata);
        default_no_data_txt.setText("暂时没有可用的券哦~");

        LinearLayout coupon_listitemfooter_no_morelin = (LinearLayout) footerView.findViewById(R.id.coupon_listitemfooter_no_morelin);

        mListView.addFooterView(footerView);
        // The click target is a row inside the footer, and it starts the other coupon screen with
        // iffrombuyCoupon 1.
        coupon_listitemfooter_no_morelin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(mContext, MyNotavailableCouponActivity.class);
                intent.putExtra("iffrombuyCoupon", 1);
                intent.putExtra("ifShowFooter", 0);
                mActivity.startActivity(intent);
            }
        });

    }

    @Override
    public int getMainContentViewId() {
        return R.layout.fragment_common;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRefresh() {
        curPage = 1;
        requestUrl(curPage);

    }

    @Override
    public void onLoadMore() {
        // This needs mAdapter, so it depends on a page-1 success; when everything counted is
        // shown, pulling is turned off instead of asking for another page.
        if (totoalCount <= mAdapter.getCount()) {
            toast(R.string.load_more_complete);
            mListView.stopLoadMore();
            mListView.setPullLoadEnable(false);
        } else {
            curPage++;
            requestUrl(curPage);
        }
    }

    @Override
    public void onRequestAgain() {
        System.out.println("onRequestAgain================onRequestAgain");
        // For errCode 2001 the retry only hides the loading bar; any other state reloads from page
        // 1.
        if (mEntity != null && mEntity.errCode == 2001) {
            hideLoadingBar();
        } else {
            onRefresh();
        }
    }

    /**
     * Ends the pull-to-refresh animation and stamps the current time on the list header.
     */
    private void refreshListview() {
        mListView.stopRefresh();
        mListView.setRefreshTime(TimeUitls.getCurrentTime("MM-dd HH:mm"));
    }
}
