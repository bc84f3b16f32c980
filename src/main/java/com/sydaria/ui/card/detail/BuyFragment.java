/*
 * Shows the buy button at the bottom of a card detail screen and turns a tap into the action its
 * status code calls for. The host passes a DetailEntity to fetchData, which stores it and sets the
 * button's text and colours. clickBtnBuy later reads that same stored entity, so a tap before
 * fetchData does nothing. Status 0 with an order already attached goes through doAlipay, whose
 * callback opens the comment screen on success. Other statuses open pay, activation, coupon or
 * face-to-face screens, prompt a login, or show a toast.
 */
package com.sydaria.ui.card.detail;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.sydaria.R;
import com.sydaria.bean.card.DetailEntity;
import com.sydaria.bean.card.RebateOrderEntity;
import com.sydaria.common.UIHelper;
import com.sydaria.config.FishConstants;
import com.sydaria.config.FishKey;
import com.sydaria.ui.base.BaseFishFragment;
import com.sydaria.ui.card.ActivateCardActivity;
import com.sydaria.ui.card.RebatePayCommentActivity;
import com.sydaria.ui.pay.BuyCouponV2Activity;
import com.sydaria.ui.pay.FacePayActivity;
import com.sydaria.ui.pay.RebatePayActivity;
import com.sydaria.ui.pay.alipay.AlipayUtil;
import com.sydaria.ui.pay.alipay.IPayCallBack;
import com.sydaria.utils.UmengOnEvent;

/**
 * 底部 详情购买栏
 */
public class BuyFragment extends BaseFishFragment {
    @BindView(R.id.buyBtn)
    Button buyBtn;
    /**
     * Last entity given to fetchData, and null until then. The click handler, doAlipay and the
     * payment callback all read this one field.
     */
    DetailEntity mEntity;

    /**
     * Registered with AlipayUtil in doAlipay just before each payment starts, so payment results
     * land here.
     */
    IPayCallBack alipayListener = new IPayCallBack() {

        @Override
        public void onPaySuccess() {
            toast("支付成功");
            // 支付宝支付成功后跳转到晒单页面
            if (null != mEntity) {
                Intent it = new Intent(mContext, RebatePayCommentActivity.class);
                // orderInfo is read from mEntity when the callback runs. doAlipay only starts a
                // payment when orderInfo was set.
                it.putExtra("key_intent_order_id", mEntity.data.orderInfo.comment_order_id);
                it.putExtra("key_intent_rebate_item_id", mEntity.data.id);
                it.putExtra("key_intent_is_new_order", false);
                // With CLEAR_TOP, if the comment screen is already in the task, the activities
                // above it are closed instead of a second copy being stacked.
                it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // This request code is also used when starting ActivateCardActivity.
                startActivityForResult(it, FishKey.REQUEST_CODE_REFRESH_CARDDETAIL);
            }
        }

        @Override
        public void onPayFailed() {
            toast("支付失败");
        }
    };

    @Override
    public void initData() {
    }

    @Override
    public int getMainContentViewId() {
        return R.layout.fragment_item_lifedetail_buy;
    }

    /**
     * Must run after the views are bound, since it writes to buyBtn. If button is null the entity
     * is still stored but the button keeps its old look, and a later click returns early.
     */
    public void fetchData(DetailEntity entity) {
        // 创建订单使用
        this.mEntity = entity;
        if (entity.data.button != null) { // 购买的几种状态
            buyBtn.setText(entity.data.button.message);
            int btnType = entity.data.button.status;

            if (btnType == 3 || btnType > 5) { //0 未购买、1 已下载未登录、2未开卡、3.今日不可用、4从商圈进来的商品购买 5高端活动的7个码面对面购买 其它 版本过低
                // Grey style for status 3 and for any status above 5. For example, status 7 turns
                // grey and, when tapped, asks for an upgrade; statuses 0, 1, 2, 4 and 5 get the
                // blue style.
                buyBtn.setBackgroundColor(getResources().getColor(R.color.line_color));
                buyBtn.setTextColor(getResources().getColor(R.color.auxiliary_color));
            } else {
                buyBtn.setBackgroundResource(R.drawable.btn_blue_ligh);
                buyBtn.setTextColor(getResources().getColor(R.color.white));
            }
        }

    }

    /**
     * Branches on button.status. Any value not matched below, such as a negative number or one
     * above 5, falls through to the upgrade toast.
     */
    @OnClick(R.id.buyBtn)
    public void clickBtnBuy() {
        if (null == mEntity || null == mEntity.data || null == mEntity.data.button)
            return;

        // Records the tap as an analytics event, with the button's text as the value.
        UmengOnEvent.onEvent(mActivity, "q_buy", mEntity.data.button.message);
        DetailEntity.MButton button = mEntity.data.button;
        Intent it = new Intent();
        int btnType = button.status;
        if (0 == btnType) { // 0 未购买
            // An attached orderInfo is paid directly. Without one, RebatePayActivity is opened
            // with the whole entity and the new-order flag set.
            if (null != mEntity && null != mEntity.data && null != mEntity.data.orderInfo) {
                doAlipay();
            } else {
                it.setClass(mActivity, RebatePayActivity.class);
                it.putExtra("key_intent_is_new_order", true);
                it.putExtra("key_intent_detail_entity", mEntity);
                startActivity(it);
            }
        } else if (1 == btnType) { // 1 已下载未登录
            // Opens login only when the user is not logged in; a logged-in user's tap does nothing
            // here.
            if (!UIHelper.checkLogin(mContext)) {
                UIHelper.login(mActivity, FishConstants.LOGIN_REQUEST_CODE);
            }
        } else if (2 == btnType) { // 2 未开卡
            it.setClass(mActivity, ActivateCardActivity.class);
            // card_id is a string, and a non-numeric value throws NumberFormatException here. The
            // screen is started from the activity rather than the fragment, so its result goes to
            // the activity's onActivityResult.
            it.putExtra("card_id", Integer.parseInt(mEntity.data.card_id));
            mActivity.startActivityForResult(it, FishKey.REQUEST_CODE_REFRESH_CARDDETAIL);
        } else if (3 == btnType) { // 3 今日不可用
            toast("今日不可用~");
        } else if (4 == btnType) { // 4 优惠券
            it.setClass(mActivity, BuyCouponV2Activity.class);
            it.putExtra("key_intent_rebate_item_id", mEntity.data.id);
            startActivity(it);
        } else if (5 == btnType) { // 5 7个码面对面优惠
            it.setClass(mActivity, FacePayActivity.class);
            it.putExtra("key_intent_rebate_item_id", mEntity.data.id);
            startActivity(it);
        } else {
            toast("请升级客户端~");
        }

    }

    /**
     * 支付宝支付
     */
    private void doAlipay() {
        // Needs a non-empty out_trade_no. The callback is set before startPay so that the outcome
        // reaches alipayListener.
        RebateOrderEntity.RebateOrderInfo mOrderInfo = mEntity.data.orderInfo;
        if (null != mOrderInfo && !TextUtils.isEmpty(mOrderInfo.out_trade_no)) {
            AlipayUtil mAlipayUtil = AlipayUtil.getInstance(mActivity);
            // Fills a blank subject with the item's title. This writes into the orderInfo object
            // held by mEntity, so the title stays there for later taps.
            if (TextUtils.isEmpty(mOrderInfo.subject) && null != mEntity && null != mEntity.data) {
                mOrderInfo.subject = mEntity.data.title;
            }
            mAlipayUtil.setCallBack(alipayListener);
            mAlipayUtil.startPay(mOrderInfo);
        } else {
            toast("获取不到订单号!");
        }
    }
}
