/*
 * Lets the user pay an amount to a shop face to face. It loads prepay data for a shop when no item
 * id is given, otherwise for an item, then shows the shop name, the amount and the first coupon,
 * and keeps totalPrice in step as the amount or the coupon changes. toPay sends card.order.buy
 * with that total. A reply with order info opens PaymentActivity; one without goes straight to
 * RebatePayCommentActivity. onActivityResult applies shop and coupon picks, reloads, or moves on
 * to the comment screen after payment.
 */
package com.sydaria.ui.pay;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.base.tools.Log;
import com.sydaria.base.tools.TimeUitls;
import com.sydaria.base.ui.tools.CheckUtil;
import com.sydaria.base.widget.XScrollView;
import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.card.CardOrderResultEntity;
import com.sydaria.bean.card.FacePayEntity;
import com.sydaria.common.StringUtils;
import com.sydaria.common.UIHelper;
import com.sydaria.config.FishKey;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.ui.card.RebatePayCommentActivity;
import com.sydaria.ui.card.SelectBrandShopListActivity;
import com.sydaria.ui.card.SelectCouponListActivity;
import com.sydaria.ui.pay.alipay.AlipayUtil;
import com.sydaria.utils.FishTool;
import com.sydaria.utils.Functions;
import com.sydaria.utils.UmengOnEvent;

import okhttp3.Call;
import okhttp3.Response;

public class FacePayActivity extends BaseFishActivity implements View.OnClickListener, XScrollView.IXScrollViewListener {

    /**
     * These views are found by id in initComponents; only mScrollView is bound by annotation, and
     * initComponents calls it, so that binding must be in place before initComponents runs.
     */
    TextView facepay_coupon_shopname;
    TextView facepay_coupon_price;
    EditText facepay_coupon_ex_price;
    Button facepay_submit_btn;
    LinearLayout facepay_coupon_lin;
    LinearLayout facepay_coupon_shoplin;
    TextView facepay_total_pricetv;
    /**
     * Stays 0 until a coupon is preselected or picked; it is sent as coupon_id.
     */
    int coupon_id = 0;
    String itemId;
    /**
     * Indexes into the shop and coupon lists. They are passed to the pickers and replaced from
     * their results; toPay uses the shop index.
     */
    int selectshopposition = 0;
    int selectcouponposition = 0;
    FacePayEntity mEntity;
    String shopId;
    CardOrderResultEntity orderResultEntity;
    /**
     * The amount shown and sent as pay_price, recomputed from the entered amount and ocouponPrice.
     */
    double totalPrice;
    /**
     * Amount of the coupon currently applied, 0 when none; the text watcher and the coupon result
     * both rely on it.
     */
    double ocouponPrice;
    @BindView(R.id.facepay_xscrollview)
    XScrollView mScrollView;

    @Override
    protected void initComponents() {
        super.initComponents();
        facepay_coupon_shopname = findTextViewById(R.id.facepay_coupon_shopname);
        facepay_coupon_price = findTextViewById(R.id.facepay_coupon_price);
        facepay_coupon_ex_price = findEditTextById(R.id.facepay_coupon_ex_price);
        facepay_submit_btn = findButtonById(R.id.facepay_submit_btn);
        facepay_coupon_lin = findLinearLayoutById(R.id.facepay_coupon_lin);
        facepay_coupon_shoplin = findLinearLayoutById(R.id.facepay_coupon_shoplin);
        facepay_total_pricetv = findTextViewById(R.id.facepay_total_pricetv);
        facepay_submit_btn.setOnClickListener(this);
        facepay_coupon_shoplin.setOnClickListener(this);
        facepay_coupon_lin.setOnClickListener(this);
        mScrollView.setIXScrollViewListener(this);
        // Only pull-to-refresh is enabled, so onRefresh fires and onLoadMore does not.
        mScrollView.setPullRefreshEnable(true);
        mScrollView.setPullLoadEnable(false);
    }

    @Override
    public String getTopTitle() {
        return "当面付";
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_facetoface_pay;
    }

    @Override
    protected void initData() {
        // An empty item id sends requestUrl and toPay down the shop branch.
        itemId = getIntent().getStringExtra("key_intent_rebate_item_id");
        shopId = getIntent().getStringExtra("shopid");
        requestUrl();
    }

    private void requestUrl() {
        String url = FishUrls.GET_SERVER_ROOT_URL();
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
        // With no item id the page loads card.scan.get_prepay for shop_id; otherwise it loads
        // card.order.get_facepay_item_info for the item id. Parameters are set on encryptInfo
        // after resetParams, not on the request.
        if (StringUtils.isEmpty(itemId)) {
            encryptInfo.setCallback("card.scan.get_prepay");
            encryptInfo.resetParams();
            encryptInfo.putParam("shop_id", shopId);
            Log.i("请求的shopid是：" + shopId);

        } else {
            encryptInfo.setCallback("card.order.get_facepay_item_info");
            encryptInfo.resetParams();
            encryptInfo.putParam("id", itemId);
            Log.i("请求的itemId是：" + itemId);
        }
        GetRequest getRequest = OkGo.get(url).tag(this);
        getRequest.execute(new JsonCallback<FacePayEntity>() {
            @Override
            public void onSuccess(FacePayEntity result, Call call, Response response) {
                mEntity = result;
                // A reply with data and no error caught by UIHelper.checkErrCode fills the page. A
                // reply without data shows its errMessage as a toast and on the fail layout, or
                // shows the default fail layout if there is no message.
                if (result != null && result.data != null) {
                    if (!UIHelper.checkErrCode(result, mActivity)) {
                        refreshXscrollView();
                        hideLoadingBar();
                        fetchData(result);
                    }
                } else {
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
                Log.e("--" + e.getMessage());
                hideLoadingBar();
                // The fail layout leads back to onRequestAgain, which repeats this request.
                showFailLayout("加载失败，点此刷新");
            }
        });

    }

    private void refreshXscrollView() {
        mScrollView.stopRefresh();
        // Stops the pull spinner and stamps the current time in MM-dd HH:mm form.
        mScrollView.setRefreshTime(TimeUitls.getCurrentTime("MM-dd HH:mm"));
    }

    /**
     * Called again on each successful load, so shop name, amount and coupon are reset from the new
     * reply.
     */
    protected void fetchData(FacePayEntity entity) {
        mEntity = entity;
        if (!StringUtils.isEmpty(entity.data.title)) {
            setTopTitle(entity.data.title);
        }
        if (entity.data.shop != null && entity.data.shop.data != null && entity.data.shop.data.size() > 0) {
            facepay_coupon_shopname.setVisibility(View.VISIBLE);
            facepay_coupon_shopname.setText(entity.data.shop.data.get(0).name);
        } else {
            facepay_coupon_shopname.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(entity.data.price)) {
            facepay_coupon_ex_price.setText(entity.data.price);
        }
        // The first coupon is preselected: its id and price become coupon_id and ocouponPrice, and
        // the total is FishTool.formatsub of the item price (0 if empty) and the coupon price.
        if (entity.data.coupon != null && entity.data.coupon.data != null && entity.data.coupon.count > 0) {
            Double coupon_price = Double.valueOf(entity.data.coupon.data.get(0).price);
            Double price = 0.0;
            if (!StringUtils.isEmpty(entity.data.price)) {
                price = Double.valueOf(entity.data.price);
            }
            Double realPrice = FishTool.formatsub(price, coupon_price);
            totalPrice = realPrice;
            setPriceInfo(facepay_total_pricetv, String.valueOf(totalPrice));
            facepay_coupon_lin.setVisibility(View.VISIBLE);
            facepay_coupon_price.setVisibility(View.VISIBLE);
            facepay_coupon_price.setText("-" + entity.data.coupon.data.get(0).price + "元");
            coupon_id = entity.data.coupon.data.get(0).id;
            ocouponPrice = coupon_price;
        } else {
            Double price = 0.0;
            if (!StringUtils.isEmpty(entity.data.price)) {
                price = Double.valueOf(entity.data.price);
            }
            // With no coupon, the coupon row is hidden and the total is the plain item price.
            facepay_coupon_lin.setVisibility(View.GONE);
            totalPrice = price;
            setPriceInfo(facepay_total_pricetv, String.valueOf(totalPrice));
            ocouponPrice = 0;
        }

        Editable ea = facepay_coupon_ex_price.getText();
        // Puts the cursor after any prefilled amount.
        facepay_coupon_ex_price.setSelection(ea.length());
        facepay_coupon_ex_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Moving the cursor to the end on every edit keeps later typing appended.
                Editable ea = facepay_coupon_ex_price.getText();
                facepay_coupon_ex_price.setSelection(ea.length());
                double oPrice = 0.0;
                if (!StringUtils.isEmpty(mEntity.data.price)) {
                    oPrice = Double.valueOf(mEntity.data.price);
                }
                // Typed "50" with a 5 coupon gives formatsub(50.0, 5.0); an empty field falls back
                // to the item price from mEntity.
                if (ea.length() > 0) {
                    // A lone ".", which the decimal field lets the user type, counts as 0.
                    String text = facepay_coupon_ex_price.getText().toString();
                    double exprice = ".".equals(text) ? 0 : Double.valueOf(text);
                    totalPrice = FishTool.formatsub(exprice, ocouponPrice);
                    setPriceInfo(facepay_total_pricetv, String.valueOf(totalPrice));
                } else {
                    totalPrice = FishTool.formatsub(oPrice, ocouponPrice);
                    setPriceInfo(facepay_total_pricetv, String.valueOf(totalPrice));

                }
            }
        });
        facepay_coupon_ex_price.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Clearing the hint on focus leaves an empty field once the user starts
                    // typing.
                    facepay_coupon_ex_price.setHint("");
                }
            }
        });
    }

    /**
     * Only the number is coloured: for "12.5" the text is "12.5元" and the span covers characters 0
     * to 4.
     */
    private void setPriceInfo(TextView tv, String price) {
        String end = "元";
        String str = price + end;
        SpannableString ss = Functions.setTextForegroundColor(str, 0, price.length(), Color.parseColor("#f2652e"));
        tv.setText(ss);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.facepay_submit_btn:
                toPay();
                break;
            case R.id.facepay_coupon_shoplin:
                Intent intent = new Intent();
                intent.setClass(mActivity, SelectBrandShopListActivity.class);
                Bundle bundle = new Bundle();
                // The whole entity is passed so the shop picker lists the same shops;
                // selectposition marks the current one.
                bundle.putSerializable("entity", mEntity);
                intent.putExtra("selectposition", selectshopposition);
                intent.putExtras(bundle);
                // Request codes: shop pick, coupon pick, payment screen and 100 reload.
                // onActivityResult dispatches on these.
                startActivityForResult(intent, FishKey.SELECT_BRAND_SHOP);

                break;
            case R.id.facepay_coupon_lin:
                Intent intent1 = new Intent();
                intent1.setClass(mActivity, SelectCouponListActivity.class);
                // The coupon picker gets the item id and the current coupon index.
                intent1.putExtra("key_intent_rebate_item_id", itemId);
                intent1.putExtra("selectposition", selectcouponposition);
                startActivityForResult(intent1, FishKey.SELECT_COUPON);
                break;
            default:
                break;
        }
    }

    private void toPay() {
        UmengOnEvent.onEvent(mActivity, "q_facepay");
        // String.valueOf of a zero total is "0.0", so a zero total ends in the price tip toast
        // instead of an order.
        String pay_price = String.valueOf(totalPrice);
        if (CheckUtil.isValidate(pay_price) && !pay_price.equals("0.0")) {
            int buytype;
            // buy_type is 6 when the page was opened for a shop and 3 when opened for an item.
            if (StringUtils.isEmpty(itemId)) {
                buytype = 6;
            } else {
                buytype = 3;
            }
            // The shop id comes from the selected position. With no shop list it is the shop this
            // page was opened for, or 0 when opened for an item.
            boolean hasShop = mEntity.data.shop != null && mEntity.data.shop.data != null && mEntity.data.shop.data.size() > selectshopposition;
            getOrderUrl(buytype, itemId, coupon_id, hasShop ? mEntity.data.shop.data.get(selectshopposition).id : StringUtils.toInt(shopId), pay_price);
        } else {
            toast(R.string.price_tips);
        }
    }

    /**
     * Builds a card.order.buy GET with the chosen shop, coupon and amount; the wait dialog is
     * shown after the request is queued, and each callback hides it.
     */
    private void getOrderUrl(int buy_type, String item_id, int coupon_id, int shop_id, String pay_price) {
        String tip = "正在生成订单，请稍候~";
        String url = FishUrls.GET_SERVER_ROOT_URL();
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(this);
        encryptInfo.setCallback("card.order.buy");
        encryptInfo.resetParams();
        encryptInfo.putParam("buy_type", buy_type);
        encryptInfo.putParam("item_id", item_id);
        encryptInfo.putParam("coupon_id", coupon_id);
        encryptInfo.putParam("shop_id", shop_id);
        encryptInfo.putParam("pay_price", pay_price);
        GetRequest getRequest = OkGo.get(url).tag(this);
        getRequest.execute(new JsonCallback<CardOrderResultEntity>() {
            @Override
            public void onSuccess(CardOrderResultEntity result, Call call, Response response) {
                hideTipDialog();
                if (result != null && !UIHelper.checkErrCode(result, mActivity)) {
                    if (result.errCode == BaseEntity.RESULT_OK) {
                        // Stored because paySuccessToComment reads comment_order_id from it, both
                        // here and after PaymentActivity returns.
                        orderResultEntity = result;
                        // Only status 0 is handled: with order info the user goes on to
                        // PaymentActivity; without it the order needs no payment, so the message
                        // is shown and the comment screen opens.
                        if (result.data != null && result.data.status == 0) {
                            if (result.data.order_info != null) {
                                Intent intent = new Intent();
                                intent.putExtra("order_id", result.data.order_info.order_id);
                                intent.putExtra("buy_type", 3);
                                intent.setClass(mActivity, PaymentActivity.class);
                                startActivityForResult(intent, FishKey.REQUEST_CODE_REFRESH_PAYORDER);
                            } else {
                                toast(result.data.msg);
                                paySuccessToComment();
                            }
                        }
                    } else {
                        toast(result.errMessage);
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                Log.e("--" + e.getMessage());
                hideTipDialog();
                toast(e.getMessage());
            }
        });
        showTipDialog(tip);
    }

    private void paySuccessToComment() {
        // Opens the comment screen for the order and item, marked as a new order, with CLEAR_TOP
        // so the target is reused if it is already in the task.
        Intent intentcomment = new Intent(mContext,
                RebatePayCommentActivity.class);
        intentcomment.putExtra(
                "key_intent_order_id",
                orderResultEntity.data.comment_order_id);
        intentcomment.putExtra("key_intent_rebate_item_id",
                mEntity.data.item_id);
        Log.i("--传给RebatePayCommentActivity的itemId:" + mEntity.data.item_id);
        Log.i("--传给RebatePayCommentActivity的orderId:" + orderResultEntity.data.comment_order_id);
        intentcomment.putExtra("key_intent_is_new_order", true);
        intentcomment.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intentcomment);
        AlipayUtil alipayUtil = AlipayUtil.getInstance(mActivity);
        alipayUtil.setFinish(mActivity);

    }


    @Override
    public void onRequestAgain() {
        super.onRequestAgain();
        requestUrl();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK leave the page unchanged.
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == FishKey.SELECT_BRAND_SHOP) {
                    // Shows the shop at the returned index from the loaded shop list; toPay later
                    // sends that shop's id.
                    selectshopposition = data.getIntExtra("selectposition", 0);

                    facepay_coupon_shopname.setText(mEntity.data.shop.data.get(selectshopposition).name);

                } else if (requestCode == FishKey.SELECT_COUPON) {
                    // For example, a picked coupon price "5" with "50" typed gives formatsub(50.0,
                    // 5.0). An empty field uses the item price; a lone "." counts as 0.
                    selectcouponposition = data.getIntExtra("selectposition", 0);
                    coupon_id = data.getIntExtra("coupon_id", 0);
                    String cPrice = data.getStringExtra("coupon_price");
                    Double cdPrice = Double.valueOf(cPrice);
                    facepay_coupon_price.setText("-￥" + cPrice);
                    double exprice = 0;
                    String dexprice = facepay_coupon_ex_price.getText().toString();
                    if (!StringUtils.isEmpty(dexprice) && !".".equals(dexprice)) {
                        exprice = Double.valueOf(dexprice);
                    }
                    double oPrice = StringUtils.isEmpty(mEntity.data.price) ? 0.0 : Double.valueOf(mEntity.data.price);
                    totalPrice = FishTool.formatsub(StringUtils.isEmpty(dexprice) ? oPrice : exprice, cdPrice);
                    setPriceInfo(facepay_total_pricetv, String.valueOf(totalPrice));
                    // Stored after the total so that later typing subtracts the newly picked
                    // coupon.
                    ocouponPrice = cdPrice;

                } else if (requestCode == 100) {
                    requestUrl();
                } else if (requestCode == FishKey.REQUEST_CODE_REFRESH_PAYORDER) {
                    // Returning OK from PaymentActivity moves on to the comment screen for the
                    // stored order.
                    paySuccessToComment();
                }
                break;

            default:
                break;
        }
    }

    /**
     * 下拉刷新回调
     */
    @Override
    public void onRefresh() {
        // Repeats the first load; refreshXscrollView stops the spinner once a good reply arrives.
        requestUrl();
    }

    /**
     * 上拉获取更多回调
     */
    @Override
    public void onLoadMore() {
    }

}
