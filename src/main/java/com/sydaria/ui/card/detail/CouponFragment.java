/*
 * Loads the user's card coupons page by page from the server and shows them in a pull-to-refresh
 * list. fetchData() reads the ifShowFooter argument, which sets the status sent to the server (1
 * sends status 0, anything else sends status 1), then requests page 1. Each response goes to
 * fetchData(MyCouponEntity): page 1 builds a new adapter and later pages append to it, and the
 * reported count decides whether loading more stays on. onRefresh resets to page 1, onLoadMore
 * raises curPage before requesting, and onError lowers it again so a failed page can be retried.
 */
package com.sydaria.ui.card.detail;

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
import com.sydaria.adapter.card.MyCouponAdapter;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.base.tools.Log;
import com.sydaria.base.tools.TimeUitls;
import com.sydaria.base.ui.tools.CheckUtil;
import com.sydaria.bean.card.MyCouponEntity;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishPagerListFragment;
import com.sydaria.ui.card.MyNotavailableCouponActivity;

import okhttp3.Call;
import okhttp3.Response;

public class CouponFragment extends BaseFishPagerListFragment {

    MyCouponAdapter mAdapter;
    MyCouponEntity mEntity;
    View footerView;
    /**
     * Page most recently requested; onLoadMore raises it before the request, and onError lowers it
     * on failure.
     */
    int curPage = 1;
    /**
     * data.count from the last response, compared with the adapter's row count to decide whether
     * more pages exist.
     */
    int totoalCount = 0;
    /**
     * data.total from the last response. When it exceeds totoalCount in footer mode, the adapter
     * shows its footer.
     */
    int allCount = 0;
    /**
     * Fragment argument, 0 unless set. A value of 1 sends status 0 and lets the adapter show its
     * footer.
     */
    int ifShowFooter;
    int status ;


    @Override
    public void fetchData() {
        Bundle bundle = getArguments();
        if(bundle!=null){
            if(bundle.containsKey("ifShowFooter")){
                ifShowFooter = Integer.valueOf(bundle.getInt("ifShowFooter"));
            }
        }
        if(ifShowFooter == 1){
            status = 0;
        }else{
            status = 1;
        }
        requestUrl(1);
    }

    private void requestUrl(final int page) {
        String url = FishUrls.GET_SERVER_ROOT_URL();
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
        // Sets the call name, then clears earlier parameters and adds status, type 1, the
        // requested page and 20 items per page.
        encryptInfo.setCallback("card.card.card_coupons");
        encryptInfo.resetParams();
        encryptInfo.putParam("status", status );
        encryptInfo.putParam("type", 1);
        encryptInfo.putParam("page", page);
        encryptInfo.putParam("page_size", 20);

        // Tagged with this fragment, so its requests can be cancelled by tag.
        OkGo.get(url).tag(this).execute(new JsonCallback<MyCouponEntity>(){

            @Override
            public void onSuccess(MyCouponEntity result, Call call, Response response) {
                hideLoadingBar();
                mEntity = result;
                if (result != null && result.data != null) {
                    fetchData(result);
                    refreshListview();
                    //暂时没有优惠券
                    if(curPage == 1 && !CheckUtil.isValidate(result.data.data) && result.data.total == 0 && CouponFragment.this.ifShowFooter ==0){
                        showFailLayout("暂时没有优惠券哦~");
                        setShowNoDataPic(R.drawable.nodata);
                    }
                } else {
                    // When there is no body or no data, the server's errMessage is shown as a
                    // toast and in the fail layout if present; otherwise the default fail layout
                    // is shown.
                    if (result != null) {
                        toast(result.errMessage);
                    }
                    if (result != null && !TextUtils.isEmpty(result.errMessage)) {
                        showFailLayout(result.errMessage);
                    } else {
                        showFailLayout();
                    }

                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Rolls back only if the failed page is still the current one. For example,
                // load-more sets curPage to 3, a refresh resets it to 1, and page 3 then fails: 3
                // is not 1, so curPage stays 1.
                if (page > 1 && page == curPage) {
                    curPage--;
                }
                hideLoadingBar();
                refreshListview();
            }
        });


    }

    protected void fetchData(MyCouponEntity result) {
        // Any exception while binding is logged, and the list keeps its previous state.
        try {
            if (result == null || result.data == null) {
                return;
            }

            // Relies on curPage matching this response. Page 1 replaces the adapter; any other
            // page appends to the adapter made earlier.
            if (curPage == 1) {
                mAdapter = new MyCouponAdapter(mContext, result, ifShowFooter);
                mListView.setAdapter(mAdapter);
            } else {
                mAdapter.addData(result);
                mAdapter.notifyDataSetChanged();
            }
            // For example, a count of 45 with 20 rows shown keeps load-more on; once the adapter
            // holds 45 rows it is turned off.
            totoalCount = result.data.count;
            allCount = result.data.total;
            //尝试显示脚布局
            if (totoalCount > mAdapter.getCount()) {
                mListView.setPullLoadEnable(true);
            } else {
                mListView.setPullLoadEnable(false);
                // A count of 0 adds the no-coupons footer view and hides the load-more row.
                if(totoalCount == 0){
                    initFooterView(result);
                    mListView.hideLoadMore();
                }else{
                    // When rows exist and total is above count, footer mode tells the adapter to
                    // show its footer row.
                    if(allCount>totoalCount){
                        if(ifShowFooter == 1){
                            mAdapter.setShowfoot();
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }

            }


        } catch (Exception e) {
            Log.e(e.getMessage(), e);
        }

    }

    /**
     * Inflates the footer once and keeps it. Later calls detach it before re-adding, so it is
     * never added twice. Each call makes the no-data block visible, and tapping the no-more row
     * opens the unavailable-coupons screen.
     */
    protected void initFooterView(MyCouponEntity result) {
        if (footerView == null) {
            footerView = LayoutInflater.from(mContext).inflate(R.layout.footerview_coupon_not_touse, null);
            TextView coupon_listfooter_no_more = (TextView) footerView.findViewById(R.id.coupon_listfooter_no_more);
            TextView coupon_listfooter_canot_use = (TextView) footerView.findViewById(R.id.coupon_listfooter_canot_use);
            coupon_listfooter_no_more.setText("没有更多券了");
            coupon_listfooter_canot_use.setText("不可用的券");
        } else {
            mListView.removeFooterView(footerView);
        }
        LinearLayout widget_no_data_lin = (LinearLayout) footerView.findViewById(R.id.widget_no_data_lin);
        widget_no_data_lin.setVisibility(View.VISIBLE);
        ImageView default_no_data_img = (ImageView) footerView.findViewById(R.id.default_no_data_img);
        TextView default_no_data_txt = (TextView) footerView.findViewById(R.id.default_no_data_txt);
        default_no_data_img.setBackgroundResource(R.drawable.nodata);
        default_no_data_txt.setText("暂时没有优惠券哦~");
        LinearLayout coupon_listfooter_no_morelin = (LinearLayout) footerView.findViewById(R.id.coupon_listitemfooter_no_morelin);
        //设置脚布局
        mListView.addFooterView(footerView);
        /**
         * 查看不可用的券
         */
        coupon_listfooter_no_morelin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MyNotavailableCouponActivity.class);
                intent.putExtra("iffrombuyCoupon", 2);
                mActivity.startActivity(intent);
            }
        });


    }


    @Override
    public int getMainContentViewId() {
        return R.layout.fragment_my_record;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRefresh() {
        // 刷新
        curPage = 1;
        requestUrl(curPage);
    }

    @Override
    public void onLoadMore() {
        // If the adapter already holds count rows, loading stops and is disabled without a
        // request. Otherwise curPage is raised and that page is requested.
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
        System.out.println("============onRequestAgain()onRequestAgain()onRequestAgain()onRequestAgain()");
        // Error code 2001 only hides the loading bar. Any other case, including no response yet,
        // refreshes from page 1.
        if(mEntity!=null && mEntity.errCode == 2001){
            hideLoadingBar();
        }else{
            onRefresh();
        }
    }
    /**
     * Ends the pull-to-refresh spinner and stamps the current time as month-day hour:minute.
     */
    private void refreshListview() {
        mListView.stopRefresh();
        mListView.setRefreshTime(TimeUitls.getCurrentTime("MM-dd HH:mm"));
    }


}
