/*
 * Loads the coupons that can be used on one item from the server and lets the user pick one; the
 * chosen coupon's id, discount, title and row index go back to the caller. initData reads the item
 * id and the current selection, then requestUrl fetches page 1. The callback passes the response
 * to fetchData, which builds CouponAdapter, and refreshListView then sets the list's refresh and
 * load-more state. Tapping a coupon whose status is 0 stores its position in the activity field
 * myselectposition, and select() builds the result from that same index.
 */
package com.sydaria.ui.card;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.base.adapter.SimpleBaseAdapter;
import com.sydaria.base.tools.Log;
import com.sydaria.base.tools.TimeUitls;
import com.sydaria.base.ui.tools.TopUtil;
import com.sydaria.base.widget.xlistview.XListView;
import com.sydaria.bean.card.MyCouponEntity;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishListActivity;
import com.sydaria.ui.pay.BuyCouponActivity;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class SelectCouponListActivity extends BaseFishListActivity implements XListView.IXListViewListener {
    XListView mListView;

    int curPage = 1;

    MyCouponEntity mEntity;
    int myselectposition;
    CouponAdapter mAdapter;
    String itemId;
    /**
     * The total coupon count reported by the server; it is compared with the rows already loaded
     * to decide whether load-more is enabled.
     */
    int totoalCount = 0;

    public String getTopTitle() {
        return "使用优惠券";
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.rebate_activity_shop;
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        mListView = findXListView();
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this);
        mListView.setOnScrollListener(new PauseOnScrollListener(imageLoader.getImageLoader(), true, false));


        // The no-data view is added to the list's parent and set as its empty view.
        // CouponAdapter.getCount returns 0 for an empty list, and that makes the list show this
        // view.
        View view = View.inflate(mContext, R.layout.widget_no_data, null);
        ImageView default_no_data_img = (ImageView) view.findViewById(R.id.default_no_data_img);
        default_no_data_img.setBackgroundResource(R.drawable.nocoupon);
        default_no_data_img.setVisibility(View.VISIBLE);
        TextView default_no_data_txt = (TextView) view.findViewById(R.id.default_no_data_txt);
        default_no_data_txt.setText("该单没有可用的优惠券");
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams
                .MATCH_PARENT);
        ((ViewGroup) (mListView.getParent())).addView(view, params);
        mListView.setEmptyView(view);
    }

    @Override
    protected void initData() {
        itemId = getIntent().getStringExtra("key_intent_rebate_item_id");
        // A missing "selectposition" extra reads as 0, so the first coupon shows as checked until
        // the user picks another.
        myselectposition = getIntent().getExtras().getInt("selectposition");
        requestUrl(curPage);
    }

    /**
     * 请求优惠券列表
     */
    private void requestUrl(final int page) {
        String url = FishUrls.GET_SERVER_ROOT_URL();
        // The request settings go into the shared BaseEncryptInfo instance: the service name, the
        // item id, type 1, the page number and 20 rows per page. resetParams runs first so that
        // values from an earlier request are cleared.
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
        encryptInfo.setCallback("card.card.card_coupons");
        encryptInfo.resetParams();
        encryptInfo.putParam("id",itemId);
        encryptInfo.putParam("type",1);
        encryptInfo.putParam("page", page);
        encryptInfo.putParam("page_size", 20);
        OkGo.get(url)
                .tag(this)
                .execute(new JsonCallback<MyCouponEntity>() {
                    @Override
                    public void onSuccess(MyCouponEntity result, Call call, Response response) {
                        // A null result or missing data counts as a failure. The server message is
                        // toasted when present, and the fail layout shows that message, or the
                        // default one when the message is empty.
                        if (result == null || null == result.data) {
                            if (result != null) {
                                toast(result.errMessage);
                            }
                            if (result != null && !TextUtils.isEmpty(result.errMessage)) {
                                showFailLayout(result.errMessage);
                            } else {
                                showFailLayout();
                            }
                        } else {
                            // The top-right title view is shown only after a successful response.
                            TopUtil.showView(mActivity, R.id.fish_top_right_title);
                            fetchData(result);
                            refreshListView();
                        }
                    }


                    @Override
                    public void onAfter(MyCouponEntity myCouponEntity, Exception e) {
                        super.onAfter(myCouponEntity, e);
                        hideLoadingBar();
                        refreshListView();

                    }
                });
    }


    protected void fetchData(final MyCouponEntity result) {
        try {
                if (result == null || result.data == null) {
                    return;
                }

                // Page 1 replaces the stored entity and the adapter. select() later reads coupons
                // from mEntity by the index the adapter reports.
                if (curPage == 1) {
                    mEntity = result;
                    mAdapter = new CouponAdapter(mContext, mEntity.data.data);
                    mListView.setAdapter(mAdapter);

                    totoalCount = result.data.count;
                    // For example, a count of 45 with 20 rows loaded gives 45 > 20, so
                    // pull-to-load is enabled. A count of 12 with 12 rows turns it off.
                    if (totoalCount > mAdapter.getCount()) {
                        mListView.setPullLoadEnable(true);
                    } else {
                        mListView.setPullLoadEnable(false);
                    }

                } else {
                    // Later pages are appended to the existing adapter's rows and do not replace
                    // mEntity.
                    mAdapter.addData(result);
                    mAdapter.notifyDataSetChanged();
                }
        } catch (Exception e) {
            Log.e(e.getMessage(), e);
        }
    }


    public void refreshListView() { // 停止刷新
        // Page 1 (or 0) means a pull-to-refresh just finished, so the refresh header is closed and
        // stamped. Any other page ends the load-more footer instead.
        if (curPage == 1 || curPage == 0) {
            mListView.stopRefresh(); // 停止刷新
            mListView.setRefreshTime(TimeUitls.getCurrentTime("MM-dd HH:mm"));
        } else {
            mListView.stopLoadMore(); // 停止加载更多
        }

        if (null != mAdapter) {
            // Load-more stays enabled while the server reports more coupons than the adapter
            // holds; otherwise the footer is simply stopped.
            if (totoalCount > mAdapter.getCount()) {
                mListView.setPullLoadEnable(true);
            } else {
                mListView.stopLoadMore(); // 停止加载更多
            }
        }
    }


    @Override
    protected void refreshXListView() {
        if (curPage == 1) {
            mListView.stopRefresh();
            mListView.setRefreshTime(TimeUitls.getCurrentTime("MM-dd HH:mm"));
        } else {
            mListView.stopLoadMore();
        }
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts from page 1, and fetchData then replaces the adapter with that
        // page's data.
        curPage = 1;
        requestUrl(curPage);
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * 填充数据Adapter
     */
    class CouponAdapter extends SimpleBaseAdapter<MyCouponEntity.Coupon> {

        private boolean[] isChice;

        Context mContext;

        public CouponAdapter(Context ctx, List<MyCouponEntity.Coupon> listData) {
            super(ctx, listData);
            isChice = new boolean[listData.size()];
            this.mContext = ctx;
            for (int i = 0; i < listData.size(); i++) {
                // myselectposition is the activity's field, so the initial check state follows the
                // index passed in by the caller.
                if (myselectposition == i) {
                    isChice[i] = true;
                } else {
                    isChice[i] = false;
                }
            }
        }

        /**
         * Ignores a response whose data or coupon list is null; an empty page adds nothing.
         */
        public void addData(MyCouponEntity obj) {
            if (null == obj.data || null == obj.data.data) {
                return;
            }
            List<MyCouponEntity.Coupon> shopItemList = obj.data.data;
            if (shopItemList != null && shopItemList.size() > 0) {
                data.addAll(shopItemList);
            }
        }

        @Override
        public int getItemResource(int position) {
            return R.layout.mine_select_coupon_list_item;
        }

        public int getCount() {
            int mListCount;
            if (data.size() == 0) {
                // 无数据时由列表的空视图提示
                mListCount = 0;
            } else {
                mListCount = data.size();
            }

            return mListCount;
        }


        public void setSelectedPosition(int position) {
            /**
             * 记录哪个位置被选中了
             */
            myselectposition = position;
            notifyDataSetChanged();
        }

        public void chiceState(int post) {
            isChice[post] = !isChice[post];
            notifyDataSetChanged();
        }

        @Override
        public View getItemView(final int position, View convertView, ViewHolder holder) {
            View view = convertView;


            final MyCouponEntity.Coupon coupon = data.get(position);

            ImageView item_coupon_cb = (ImageView) holder.getView(R.id.item_coupon_cb);
            TextView minecoupon_item_price = (TextView) holder.getView(R.id.minecoupon_item_price);
            TextView minecoupon_item_title = (TextView) holder.getView(R.id.minecoupon_item_title);
            TextView minecoupon_item_end_time = (TextView) holder.getView(R.id.minecoupon_item_end_time);
            TextView minecoupon_item_tips = (TextView) holder.getView(R.id.minecoupon_item_tips);
            TextView minecoupon_item_subtitle = (TextView) holder.getView(R.id.minecoupon_item_subtitle);

            minecoupon_item_price.setText(coupon.discount);
            minecoupon_item_tips.setText(coupon.title);
            minecoupon_item_title.setText(coupon.title);
            minecoupon_item_end_time.setText(coupon.end_time);
            minecoupon_item_subtitle.setText(coupon.sevice_title);
            minecoupon_item_tips.setText(coupon.limit);

            // The check image is visible only on the row whose position equals myselectposition.
            if (myselectposition == position) {
                item_coupon_cb.setVisibility(View.VISIBLE);
            } else {
                item_coupon_cb.setVisibility(View.GONE);

            }

            convertView.setOnClickListener(new View.OnClickListener() {// 点击选择优惠券

                @Override
                public void onClick(View v) {
                    // Only coupons with status 0 respond to a tap; tapping any other coupon does
                    // nothing.
                    if (coupon.status == 0) {
                        setSelectedPosition(position);
                        chiceState(position);
                        select();
                    }
                }
            });


            return view;
        }

    }


    private void select() {
        Intent intent = new Intent(mContext, BuyCouponActivity.class);
        intent.putExtra("selectposition", myselectposition);
        // The id, discount and title are all read from the same row, at index myselectposition of
        // mEntity's coupon list.
        intent.putExtra("coupon_id", mEntity.data.data.get(myselectposition).id);
        intent.putExtra("coupon_price", mEntity.data.data.get(myselectposition).discount);
        intent.putExtra("coupon_name", mEntity.data.data.get(myselectposition).title);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onRequestAgain() {
        // Retrying from the fail layout goes through onRefresh, so the request starts again at
        // page 1.
        super.onRequestAgain();
        onRefresh();
    }
}
