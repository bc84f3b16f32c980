/*
 * Shows one coupon's detail in a pull-to-refresh list. initData reads the coupon id from the
 * launching intent, and requestUrl fetches the detail. A response with data goes to fetchData,
 * which fills three parts: a header fragment inside an inflated list header, a footer of key/value
 * rows, and the list of codes through MyAdapter. Pull-to-refresh and the retry on the fail layout
 * both run requestUrl again, and every response path calls refreshListView so the refresh
 * indicator stops. Header and footer views are inflated once and removed before being added again,
 * so repeated loads do not stack copies.
 */
package com.sydaria.ui.card;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.adapter.card.PorketCouponEntity;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.base.adapter.SimpleBaseAdapter;
import com.sydaria.base.tools.Log;
import com.sydaria.base.tools.TimeUitls;
import com.sydaria.base.widget.xlistview.XListView;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishListActivity;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Description: 小鱼券详情
 */
public class PorketCouponDetailActivity extends BaseFishListActivity implements XListView.IXListViewListener {

    /**
     * Each of these views is inflated at most once and kept, so later calls can tell it already
     * exists and reuse it.
     */
    View headerView, footerView;
    PorketCouponHeaderFragment porketCouponHeaderFragment;
    /**
     * Last entity passed to fetchData; it stays null until a response with data arrives.
     */
    PorketCouponEntity mEntity;
    /**
     * List header that hosts the header fragment's container; it is removed and re-added on each
     * load.
     */
    View topRebateCard;
    MyAdapter mAdapter;
    /**
     * Coupon id from the intent extra "id", or 0 when the extra is absent; it is sent with every
     * request.
     */
    private int id;

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_common;
    }

    @Override
    public String getTopTitle() {
        return "小鱼券详情";
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        setReturnBtnEnable(true);
        if (null == headerView) {//防止重复添加
            headerView = LayoutInflater.from(mContext).inflate(R.layout.activity_minecard_header,null);
            // This header is added before any load, so it stays above topRebateCard, which
            // fetchData adds later.
            mListView.addHeaderView(headerView);
        }

        initFooter();

        // Loading more is off because the whole detail comes in one response; only pull-to-refresh
        // is active, and this activity receives its callbacks.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this);

    }

    /**
     * Keeps one copy of the footer in the list: the first call inflates it, and later calls remove
     * the existing view before adding it back.
     */
    private void initFooter() {
        if (null == footerView) {//防止重复添加
            footerView = LayoutInflater.from(mContext).inflate(R.layout.coupondetail_footer_container, null);
        } else {
            mListView.removeFooterView(footerView);
        }
        mListView.addFooterView(footerView);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        id = intent.getIntExtra("id", 0);
        requestUrl();
    }

    /**
     * Builds the detail request. The BaseEncryptInfo instance gets the callback name and then the
     * id, after resetParams clears parameters left from an earlier request. An OkGo GET to the
     * server root, tagged with this activity, then delivers the result to fetchData or to a fail
     * layout.
     */
    private void requestUrl() {
        String requestUrl = FishUrls.GET_SERVER_ROOT_URL();
        BaseEncryptInfo baseEncryptInfo = BaseEncryptInfo.getInstance(mContext);
        baseEncryptInfo.setCallback("card.card.code_detail");
        baseEncryptInfo.resetParams();//重置参数
        baseEncryptInfo.putParam("id", id);
        OkGo.get(requestUrl).tag(this)
                .execute(new JsonCallback<PorketCouponEntity>() {
                    @Override
                    public void onSuccess(PorketCouponEntity entity, Call call, Response response) {
                        hideLoadingBar();
                        // There are three outcomes. If data is present, the detail is shown. If
                        // there is no data but there is an error message, that message is shown.
                        // Anything else, including a null entity, shows the default fail layout.
                        if (null != entity && null != entity.data) {
                            refreshListView();
                            fetchData(entity);
                        } else if (entity != null && !TextUtils.isEmpty(entity.errMessage)) {
                            showFailLayout(entity.errMessage);
                            refreshListView();
                        } else {
                            showFailLayout();
                            refreshListView();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // On a network or parse failure, the exception message is logged and a
                        // fail layout with a retry prompt is shown.
                        super.onError(call, response, e);
                        Log.e("--" + e.getMessage());
                        showFailLayout("加载失败，点此刷新");
                        refreshListView();
                    }
                });
    }

    /**
     * Only logs the class name.
     */
    @Override
    protected void protectApp() {

        Log.i(getClass().getSimpleName() + "protectApp");
    }

    /**
     * Stores the entity, then fills the title, header, footer and codes in that order. An
     * exception inside the try, for example from a null code_info, is printed and skips the
     * remaining steps. The parts already filled keep the new data, and the later parts keep what
     * they showed before.
     */
    protected void fetchData(PorketCouponEntity result) {
        mEntity = result;

        try {
            setTopTitle();

            initRebateCard(result);
            fetchFooter(result);
            //设置适配器
            mAdapter = new MyAdapter(mContext, result.data.code_info.data);
            mListView.setAdapter(mAdapter);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the try, so load-more stays off whatever happened above.
        mListView.setPullLoadEnable(false); //数据已经加载完毕就不让他上拉了
    }

    /**
     * 返点卡头文件
     */
    private void initRebateCard(PorketCouponEntity result) throws Exception {
        // Inflated on the first load; on later loads the same view is removed and re-added, so one
        // copy stays at the end of the headers.
        if (null == topRebateCard) {
            topRebateCard = LayoutInflater.from(mContext).inflate(R.layout.rebate_listview_header_home_card_container, null);
        } else {
            mListView.removeHeaderView(topRebateCard);
        }
        mListView.addHeaderView(topRebateCard);
        // If the fragment already sits in its container, it only receives the new entity.
        // Otherwise it is created with the entity as a serializable argument, under the key that
        // its initData reads.
        porketCouponHeaderFragment = (PorketCouponHeaderFragment) mFragmentManager.findFragmentById(R.id.card_header_view_container);
        if (porketCouponHeaderFragment!=null){
            porketCouponHeaderFragment.refreshData(result);
        }else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("key_intent_home_entity", result);
            turnToFragment(PorketCouponHeaderFragment.class, "tag_header_rebatecard_fragment", bundle, R.id.card_header_view_container);
        }

    }

    /*填充footer*/
    private void fetchFooter(PorketCouponEntity result) {
        // With no order rows the method returns early, and rows from an earlier load stay in the
        // footer.
        if (null == result.data.order_info || result.data.order_info.size() == 0) {
            return;
        }
        LinearLayout linearLayout = (LinearLayout) footerView.findViewById(R.id.footer_container_lin);
        // Clears the old rows, then adds one inflated row per entry showing its key and value; two
        // entries give two rows.
        linearLayout.removeAllViews();
        for (int i = 0; i < result.data.order_info.size(); i++) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.coupondetail_footer_item, null);
            TextView tips = (TextView) itemView.findViewById(R.id.footeritem_tipsTv), value = (TextView) itemView.findViewById(R.id.footeritem_valueTv);
            tips.setText(result.data.order_info.get(i).key);
            value.setText(result.data.order_info.get(i).value);
            linearLayout.addView(itemView);
        }
    }

    @Override
    public void onRefresh() {
        // A pull reloads the whole detail.
        requestUrl();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRequestAgain() {
        // The retry on the fail layout runs the same request again.
        super.onRequestAgain();
        requestUrl();
    }

    private void refreshListView() {
        // Stops the pull indicator and stamps the refresh time in month-day hour:minute form.
        mListView.stopRefresh();
        mListView.setRefreshTime(TimeUitls.getCurrentTime("MM-dd HH:mm"));
    }

    /**
     * 数字码适配器
     */
    class MyAdapter extends SimpleBaseAdapter<PorketCouponEntity.Exchange> {

        public MyAdapter(Context context, List<PorketCouponEntity.Exchange> objects) {
            super(context, objects);
        }

        @Override
        public int getItemResource(int position) {
            return R.layout.porketcoupon_detaillist_item;
        }

        @Override
        public int getCount() {
            // With no codes the count is 1, so a single placeholder row is shown instead of an
            // empty list; with three codes the count is 3.
            return data.size() == 0 ? 1 : data.size();
        }

        @Override 
        public View getItemView(int position, View convertView, ViewHolder holder) {
            // For the placeholder, convertView is replaced by an inflated no-data layout whose
            // text is cleared, and the holder is not used.
            if (data.size() == 0) {
                convertView = View.inflate(PorketCouponDetailActivity.this.mContext, R.layout.widget_no_data, null);
                TextView tv = (TextView) convertView.findViewById(R.id.default_no_data_txt);
                tv.setText("");
            } else {
                PorketCouponEntity.Exchange re = data.get(position);
                TextView title = (TextView) holder.getView(R.id.pc_detailitem_title), code = (TextView) holder.getView(R.id.pc_detailitem_code), datetips = (TextView) holder.getView(R.id.pc_detailitem_datetips), date = (TextView) holder.getView(R.id.pc_detailitem_date);
                LinearLayout pc_detailitem_leftlin = (LinearLayout) holder.getView(R.id.pc_detailitem_leftlin), pc_detailitem_rightlin = (LinearLayout) holder.getView(R.id.pc_detailitem_rightlin);

                title.setText("数字码");
                code.setText(re.code);
                date.setText(re.end_date);
                // Status 0 gets the validity label with the highlighted backgrounds and color. Any
                // other status shows the server's msg in place of the label, with the white
                // backgrounds and grey text.
                if (re.status == 0) {
                    datetips.setText("有效期");
                    pc_detailitem_leftlin.setBackgroundResource(R.drawable.code_blue_left);
                    pc_detailitem_rightlin.setBackgroundResource(R.drawable.code_blue_right);
                    title.setTextColor(context.getResources().getColor(R.color.bg_color_0fcde3));
                    code.setTextColor(context.getResources().getColor(R.color.bg_color_0fcde3));
                    datetips.setTextColor(context.getResources().getColor(R.color.bg_color_0fcde3));
                    date.setTextColor(context.getResources().getColor(R.color.bg_color_0fcde3));
                } else {
                    datetips.setText(re.msg);
                    pc_detailitem_leftlin.setBackgroundResource(R.drawable.code_white_left);
                    pc_detailitem_rightlin.setBackgroundResource(R.drawable.code_white_right);
                    title.setTextColor(context.getResources().getColor(R.color.text_color_888888));
                    code.setTextColor(context.getResources().getColor(R.color.text_color_888888));
                    datetips.setTextColor(context.getResources().getColor(R.color.text_color_888888));
                    date.setTextColor(context.getResources().getColor(R.color.text_color_888888));
                }
            }

            return convertView;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
