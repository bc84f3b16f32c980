/*
 * Shows a pull-to-refresh list screen whose header holds a card image and whose rows are service
 * entries, both filled from one server response. requestUrl fetches the data on initData, on every
 * onResume, on pull-down refresh, on retry and after a successful login. Its success callback
 * stores the response in entity, redraws the header through initRebateCard, and rebuilds the
 * adapter in fetchData. Tapping a row opens its url through UrlParse. The top-right title opens a
 * credit page in a web view, or asks for login first.
 */
package com.sydaria.ui.card;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.base.adapter.SimpleBaseAdapter;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.base.tools.Log;
import com.sydaria.base.tools.TimeUitls;
import com.sydaria.base.ui.tools.CheckUtil;
import com.sydaria.base.ui.tools.TopUtil;
import com.sydaria.base.widget.xlistview.XListView;
import com.sydaria.bean.card.CardHomeEntity;
import com.sydaria.common.StringUtils;
import com.sydaria.common.UIHelper;
import com.sydaria.common.UrlParse;
import com.sydaria.config.FishConstants;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.LoadH5UrlActivity;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.utils.Fresco;
import com.sydaria.utils.UmengOnEvent;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 卡首页
 */
public class CardIndexActivity extends BaseFishActivity implements XListView.IXListViewListener {


    /**
     * Set in initComponents; initRebateCard, refreshListView and fetchData all assume it is
     * non-null.
     */
    XListView mListView;
    /**
     * Replaced with a new instance on each successful load that carries at least one module.
     */
    MineAdapter mAdapter;
    /**
     * Holds the latest response from requestUrl. It is assigned before any checks so that
     * initRebateCard can read its card picture.
     */
    CardHomeEntity entity;
    /**
     * Inflated once and reused; initRebateCard detaches and re-attaches it on each load instead of
     * inflating another copy.
     */
    View headerView;
    /**
     * 返现卡图片
     */
    SimpleDraweeView card_iv;


    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_common;
    }

    @Override
    public String getTopTitle() {
        return "小鱼卡";
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        setReturnBtnEnable(true);
        TopUtil.updateRightTitle(mActivity, R.id.fish_top_right_title, R.string.xinyong);
        mListView = findXListViewById(R.id.mGeneralListView);
        // The null check keeps the header from being added twice if this method runs again.
        if (null == headerView) {
            headerView = LayoutInflater.from(mContext).inflate(R.layout.header_cardindex, null);
            mListView.addHeaderView(headerView);
            card_iv = (SimpleDraweeView) headerView.findViewById(R.id.card_iv);
        }
        // Only pull-down refresh is offered, and onRefresh reloads the whole page; onLoadMore
        // stays empty because paging is switched off here.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this);
        mListView.hideLoadMore();
    }

    @OnClick(R.id.fish_top_right_title)
    public void clickRigthTitle() {
        if (!UIHelper.checkLogin(mContext)) {
            // The login request code is matched in onActivityResult, which reloads the page when
            // login returns RESULT_OK.
            UIHelper.login(mActivity, FishConstants.LOGIN_REQUEST_CODE);
        } else {
            // Logged-in users get the credit page loaded into LoadH5UrlActivity, which is given
            // the address in the "url" extra.
            UmengOnEvent.onEvent(mActivity, "q_card_credit");
            Intent intent = new Intent(this, LoadH5UrlActivity.class);
            intent.putExtra("url", UrlParse.CREDIT_INDEX);
            startActivity(intent);
        }
    }

    @Override
    protected void initData() {
        requestUrl();
    }

    private void requestUrl() {
        UmengOnEvent.onEvent(mActivity, "q_card");
        String url = FishUrls.GET_SERVER_ROOT_URL();
        // The shared encryption helper is pointed at the card index callback and its parameters
        // are reset before each request, so values from an earlier call are not carried over.
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
        encryptInfo.setCallback("card.card.index");
        encryptInfo.resetParams();
        // Tagging the request with this activity ties it to the screen, so OkGo can cancel it by
        // tag.
        OkGo.get(url).tag(this)//
                .execute(new JsonCallback<CardHomeEntity>() {
                    @Override
                    public void onSuccess(CardHomeEntity result, Call call, Response response) {
                        hideLoadingBar();
                        entity = result;
                        // A response with data still counts as a failure when checkErrCode flags
                        // its error code. A response without data shows its own error text when it
                        // has one, and otherwise the default fail layout.
                        if (result != null && result.data != null) {
                            if (UIHelper.checkErrCode(result, mActivity)) {
                                showFailLayout(result.errMessage);
                            } else {
                                // A failure while redrawing the header is only logged, so the list
                                // below is still refreshed and rebuilt.
                                try {
                                    initRebateCard();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                refreshListView();
                                fetchData(result);
                            }
                        } else if (result != null && !TextUtils.isEmpty(result.errMessage)) {
                            showFailLayout(result.errMessage);
                        } else {
                            showFailLayout();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Log.e("--" + e.getMessage());
                        // A network or parse failure shows a tap-to-retry message and ends the
                        // pull-refresh animation.
                        showFailLayout("加载失败，点此刷新");
                        refreshListView();
                    }

                });
    }

    @Override
    protected void protectApp() {
        // Only logs the class name.
        Log.i(CardIndexActivity.this.getClass().getSimpleName() + "protectApp");

    }


    /**
     * Called only after onSuccess has checked that result.data is non-null. An empty or missing
     * module list keeps whatever adapter was set before.
     */
    protected void fetchData(CardHomeEntity result) {
        try {
            if (result.data.data != null && result.data.data.size() > 0) {
                mAdapter = new MineAdapter(mContext, result.data.data);
                mListView.setAdapter(mAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads entity, so it must run after onSuccess assigns the response. Removing the header
     * before adding it again keeps the list at exactly one header.
     */
    private void initRebateCard() throws Exception {
        if (null == headerView) {
            headerView = LayoutInflater.from(mContext).inflate(R.layout.header_cardindex, null);
            card_iv = (SimpleDraweeView) headerView.findViewById(R.id.card_iv);
        } else {
            mListView.removeHeaderView(headerView);
        }
        mListView.addHeaderView(headerView);

        // The card picture is requested at 150 dp square, converted to pixels for the current
        // screen; an empty address leaves the previous image in place.
        if (!StringUtils.isEmpty(entity.data.card_pic)) {
            Fresco.load(card_iv, entity.data.card_pic, DensityUtil.dip2px(this, 150), DensityUtil.dip2px(this, 150));
        }
    }


    @Override
    public void onRefresh() {
        requestUrl();
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Ends the pull-refresh animation and stamps the header with the current time as month-day
     * hour:minute.
     */
    private void refreshListView() {
        mListView.stopRefresh();
        mListView.setRefreshTime(TimeUitls.getCurrentTime("MM-dd HH:mm"));
    }

    /**
     * After the base class handles the retry, the page is fetched again.
     */
    @Override
    public void onRequestAgain() {
        super.onRequestAgain();
        requestUrl();
    }

    /**
     * Reloads the page every time the screen comes back to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        requestUrl();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful login result triggers a reload; other codes and results are ignored
        // here.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case FishConstants.LOGIN_REQUEST_CODE:
                    onRefresh();
                    break;
            }
        }
    }


    /**
     * Binds each module item to a row that shows a name, a 20 dp icon and an optional description,
     * and opens the item's url when tapped.
     */
    class MineAdapter extends SimpleBaseAdapter<CardHomeEntity.ModuleItem> {


        public MineAdapter(Context context, List<CardHomeEntity.ModuleItem> data) {
            super(context, data);
        }


        @Override
        public int getItemResource(int position) {
            return R.layout.activity_my_listview_item_mine;
        }

        /**
         * Reports one row for an empty list and the list size otherwise, so three modules give 3.
         * fetchData only creates this adapter for a non-empty list.
         */
        @Override
        public int getCount() {
            int count = 0;
            if (data.size() == 0) {
                count = 1;
            } else {
                count = data.size();
            }
            return count;
        }

        @Override
        public View getItemView(int position, View convertView, com.sydaria.base.adapter.SimpleBaseAdapter<CardHomeEntity.ModuleItem>.ViewHolder holder) {
            final CardHomeEntity.ModuleItem re = data.get(position);
            TextView name = (TextView) holder.getView(R.id.minecard_item_name_tv);
            SimpleDraweeView dian = (SimpleDraweeView) holder.getView(R.id.minecard_item_dian_tv);
            LinearLayout layout = (LinearLayout) holder.getView(R.id.minecard_item_lin);
            TextView desc = (TextView) holder.getView(R.id.minecard_item_msg_tv);
            // The description is cleared when empty so a reused row shows no stale text.
            if (!StringUtils.isEmpty(re.desc)) {
                desc.setText(re.desc);
            } else {
                desc.setText("");
            }
            name.setText(re.name);
            Fresco.load(dian, re.img, DensityUtil.dip2px(context, 20), DensityUtil.dip2px(context, 20));
            // The url is checked when the row is tapped, not when it is bound; without a valid url
            // the tap only shows a toast.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CheckUtil.isValidate(re.url)) {
                        UmengOnEvent.onEvent(mActivity, "q_card_service", re.name);
                        UrlParse.parseUrl(re.url, mContext);
                    } else {
                        toast("没返回url");
                    }
                }
            });
            // Returns the convertView passed in, whose child views were looked up through holder.
            return convertView;
        }
    }


}
