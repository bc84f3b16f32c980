/*
 * Loads the payment details of one order from card.order.getPayOrderInfo, shows their subject,
 * body and amount, and lets the user pay with Alipay or WeChat. initData builds the request from
 * the intent, and its callback stores the reply in mPayInfo; until then, both pay buttons do
 * nothing. Alipay reports back through mPayCallBack, which returns RESULT_OK and closes the
 * screen, while the WeChat button sets no callback here.
 */
package com.sydaria.ui.pay;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.DialogCallback;
import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.card.MyOrderListEntity;
import com.sydaria.bean.card.PayOrderInfoEntity;
import com.sydaria.common.UIHelper;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.ui.pay.alipay.AlipayUtil;
import com.sydaria.ui.pay.alipay.IPayCallBack;
import com.sydaria.ui.pay.weixin.WXPayUtil;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 收银台：展示待支付订单，选择支付宝或微信支付。支付成功时以 RESULT_OK 返回
 */
public class PaymentActivity extends BaseFishActivity {
    @BindView(R.id.paytotal_topLin)
    LinearLayout paytotal_topLin;
    @BindView(R.id.coupondetail_img)
    SimpleDraweeView coupondetail_img;
    @BindView(R.id.coupondetail_title)
    TextView coupondetail_title;
    @BindView(R.id.coupondetail_category)
    TextView coupondetail_category;
    @BindView(R.id.coupondetail_price)
    TextView coupondetail_price;
    @BindView(R.id.paytotal_valueTv)
    TextView paytotal_valueTv;

    /**
     * Null until a valid reply arrives. It is set only when errCode is RESULT_OK and data.alipay
     * exists, so a stored reply always has Alipay details but may lack WeChat ones.
     */
    private PayOrderInfoEntity mPayInfo;

    /**
     * On failure the screen stays open, so the user can try again or choose the other method.
     */
    private final IPayCallBack mPayCallBack = new IPayCallBack() {
        @Override
        public void onPaySuccess() {
            toast("支付成功");
            setResult(RESULT_OK, new Intent());
            finish();
        }

        @Override
        public void onPayFailed() {
            toast("支付未完成");
        }
    };

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_payment;
    }

    @Override
    public String getTopTitle() {
        return "收银台";
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        findViewById(R.id.payment_alipay_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before the reply arrives, or after a failed load, is ignored.
                if (mPayInfo != null && mPayInfo.data.alipay != null) {
                    AlipayUtil alipayUtil = AlipayUtil.getInstance(mActivity);
                    alipayUtil.setCallBack(mPayCallBack);
                    alipayUtil.startPay(mPayInfo.data.alipay);
                }
            }
        });
        findViewById(R.id.payment_weixin_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPayInfo != null && mPayInfo.data.wechat != null) {
                    WXPayUtil wxPayUtil = WXPayUtil.getInstance(mActivity);
                    // The app is registered with WeChat before each payment starts.
                    wxPayUtil.registerApp();
                    wxPayUtil.startPay(mPayInfo.data.wechat);
                }
            }
        });
    }

    /**
     * The order comes as order_id, or as the order row when paying from the order list.
     */
    @Override
    protected void initData() {
        // order_id takes precedence when both extras are present. If neither is given, orderId
        // stays null and is still sent as the param.
        String orderId = getIntent().getStringExtra("order_id");
        MyOrderListEntity.OrderInfo orderInfo = (MyOrderListEntity.OrderInfo) getIntent().getSerializableExtra("orderinfo");
        if (orderId == null && orderInfo != null) {
            orderId = orderInfo.orderId;
        }
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(this);
        encryptInfo.setCallback("card.order.getPayOrderInfo");
        encryptInfo.resetParams();
        encryptInfo.putParam("order_id", orderId);
        // buy_type is 0 when the caller leaves it out.
        encryptInfo.putParam("buy_type", getIntent().getIntExtra("buy_type", 0));
        OkGo.get(FishUrls.GET_SERVER_ROOT_URL()).tag(this).execute(new DialogCallback<PayOrderInfoEntity>(this) {
            @Override
            public void onSuccess(PayOrderInfoEntity result, Call call, Response response) {
                // Nothing is shown once the screen is finishing. When checkErrCode returns true,
                // the error has been dealt with there, so nothing more is done.
                if (isFinishing() || result == null || UIHelper.checkErrCode(result, mActivity)) {
                    return;
                }
                // A reply without Alipay details counts as a failure even if it has WeChat
                // details, because every text on the screen comes from the Alipay part.
                if (result.errCode != BaseEntity.RESULT_OK || result.data == null || result.data.alipay == null) {
                    toast(result.errMessage);
                    return;
                }
                mPayInfo = result;
                coupondetail_title.setText(result.data.alipay.subject);
                coupondetail_category.setText(result.data.alipay.body);
                // The amount is prefixed with the yuan sign, so a total_fee of 9.90 shows as
                // ￥9.90, both here and in the total.
                coupondetail_price.setText("￥" + result.data.alipay.total_fee);
                paytotal_valueTv.setText("￥" + result.data.alipay.total_fee);
            }
        });
    }
}
