/*
 * Shows an order form for one item: requestUrl loads the item through
 * "card.order.get_buy_item_info", fetchData fills title, price, phone, quantity and the first
 * coupon, and a text watcher keeps subtotal and total in step with the quantity. The plus and
 * minus buttons, the watcher, the coupon result from SelectCouponListActivity and toPay all share
 * mEntity, subPrice, couponPrice and coupon_id, so fetchData must have run before any of them is
 * used. Submitting sends "card.order.buy". A success either opens PaymentActivity or shows the
 * success popup, and the popup is also shown when payment returns RESULT_OK.
 */
package com.sydaria.ui.pay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.base.tools.Log;
import com.sydaria.base.tools.TimeUitls;
import com.sydaria.base.ui.tools.CheckUtil;
import com.sydaria.base.widget.XScrollView;
import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.card.BuyCouponEntity;
import com.sydaria.bean.card.CardOrderResultEntity;
import com.sydaria.common.UIHelper;
import com.sydaria.config.FishKey;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.ui.card.MinePorketActivity;
import com.sydaria.ui.card.SelectCouponListActivity;
import com.sydaria.utils.FishTool;
import com.sydaria.utils.Functions;
import com.sydaria.widget.popwidget.SelectPaySuccessPopupWindow;

import okhttp3.Call;
import okhttp3.Response;

public class BuyCouponActivity extends BaseFishActivity implements View.OnClickListener, XScrollView.IXScrollViewListener {
    @Override
    protected void initComponents() {
        // Only the scroll view is injected by the generated binding; every other view is looked up
        // by hand below.
        super.initComponents();
        buycoupon_coupontitle = findTextViewById(R.id.buycoupon_coupontitle);
        buycoupon_coupon_oprice = findTextViewById(R.id.buycoupon_coupon_oprice);
        buycoupon_subtotal = findTextViewById(R.id.buycoupon_subtotal);
        buycoupon_coupon_price = findTextViewById(R.id.buycoupon_coupon_price);
        buycoupon_total_price = findTextViewById(R.id.buycoupon_total_price);
        buycoupon_buy_count = findEditTextById(R.id.buycoupon_buy_count);
        buycoupon_phonenum = findEditTextById(R.id.buycoupon_phonenum);
        buycoupon_submit_btn = findButtonById(R.id.buycoupon_submit_btn);
        buycoupon_minus_btn = findButtonById(R.id.buycoupon_minus_btn);
        buycoupon_plus_btn = findButtonById(R.id.buycoupon_plus_btn);
        buycoupon_coupon_rl = findRelativeLayoutById(R.id.buycoupon_coupon_rl);
        buycoupon_subtotalLin = findRelativeLayoutById(R.id.buycoupon_subtotalLin);
        buycoupon_submit_btn.setOnClickListener(this);
        buycoupon_minus_btn.setOnClickListener(this);
        buycoupon_plus_btn.setOnClickListener(this);
        buycoupon_coupon_rl.setOnClickListener(this);
        // Pull-to-refresh is on and load-more is off, so onRefresh reloads the item and onLoadMore
        // has nothing to do.
        mScrollView.setIXScrollViewListener(this);
        mScrollView.setPullRefreshEnable(true);
        mScrollView.setPullLoadEnable(false);
    }

    @Override
    public String getTopTitle() {
        return "提交订单";
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_buy_coupon;
    }

    /**
     * Filled by BuyCouponActivity_ViewBinding, not by initComponents.
     */
    @BindView(R.id.buycoupon_xscrollview)
    XScrollView mScrollView;
    TextView buycoupon_coupontitle;
    TextView buycoupon_coupon_oprice;//在售价格
    Button buycoupon_minus_btn;
    EditText buycoupon_buy_count;
    Button buycoupon_plus_btn;
    EditText buycoupon_phonenum;
    TextView buycoupon_subtotal;//商品小计
    RelativeLayout buycoupon_subtotalLin;//商品小计
    TextView buycoupon_coupon_price;//优惠券
    TextView buycoupon_total_price;//合计
    Button buycoupon_submit_btn;
    RelativeLayout buycoupon_coupon_rl;
    String itemId;
    BuyCouponEntity mEntity;
    /**
     * Starts at 0 so that, with no coupon, the watcher's total is computed against a zero coupon
     * price.
     */
    Double couponPrice = 0d;
    /**
     * Null until fetchData finds a valid sell_price; onActivityResult reuses the last value, so
     * the coupon total follows the current quantity.
     */
    Double subPrice;
    /**
     * Sent as coupon_id when ordering; it stays 0 unless the item came with a coupon or the user
     * picked one.
     */
    int coupon_id;
    protected SelectPaySuccessPopupWindow menuWindow;
    /**
     * Handles both popup buttons, dismissing the popup first: "know" returns RESULT_OK to the
     * caller and closes, "jump" opens MinePorketActivity in a new task and closes.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            menuWindow.dismiss();
            if (v.getId() == R.id.pop_know_btn) {
                setResult(RESULT_OK);
                finish();

            } else if (v.getId() == R.id.pop_jump_btn) {
                Intent intent = new Intent(mContext, MinePorketActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                finish();
            }
        }
    };
    /**
     * Last position picked in SelectCouponListActivity, sent back to it so the list can show that
     * choice.
     */
    int myselectposition;

    @Override
    protected void initData() {
        // The item id comes from the launching intent and is reused by the reload, the coupon list
        // and the order request.
        itemId = getIntent().getStringExtra("key_intent_rebate_item_id");
        requestUrl();
    }

    private void requestUrl() {
        String url = FishUrls.GET_SERVER_ROOT_URL();
        // The shared instance from getInstance gets its parameters reset before this request's id
        // is put on it.
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
        encryptInfo.setCallback("card.order.get_buy_item_info");
        encryptInfo.resetParams();
        encryptInfo.putParam("id", itemId);
        Log.i("请求的itemId是：" + itemId);
        OkGo.get(url).tag(this).execute(new JsonCallback<BuyCouponEntity>() {
            @Override
            public void onSuccess(BuyCouponEntity result, Call call, Response response) {
                // A missing result or missing data counts as a failure: any server message is
                // toasted and also shown in the fail layout, otherwise the default fail layout is
                // shown.
                if (result == null || result.data == null) {
                    if (result != null) {
                        toast(result.errMessage);
                    }
                    if (result != null && !TextUtils.isEmpty(result.errMessage)) {
                        showFailLayout(result.errMessage);
                    } else {
                        showFailLayout();
                    }
                } else {
                    // When UIHelper.checkErrCode reports that it handled the result, nothing below
                    // runs.
                    if (UIHelper.checkErrCode(result, mActivity)) return;
                    hideLoadingBar();
                    refreshXscrollView();
                    fetchData(result);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                Log.e("--" + e.getMessage());
                hideLoadingBar();
                // Ends the pull-to-refresh state that onRefresh may have started, so the header
                // does not keep spinning after an error.
                mScrollView.stopRefresh();
                showFailLayout("加载失败，点此刷新");
            }
        });
    }

    private void refreshXscrollView() {
        mScrollView.stopRefresh();
        mScrollView.setRefreshTime(TimeUitls.getCurrentTime("MM-dd HH:mm"));
    }

    /**
     * Called after every successful load, including each refresh, and stores the entity for the
     * watcher and the click handlers.
     */
    protected void fetchData(BuyCouponEntity entity) {
        mEntity = entity;
        if (CheckUtil.isValidate(entity.data.mobile)) {
            buycoupon_phonenum.setText(entity.data.mobile);

        }
        // Reads the count the field already holds; empty text counts as 0, and parseInt throws if
        // the text is not a number.
        String sCount = buycoupon_buy_count.getText().toString();
        int count = TextUtils.isEmpty(sCount) ? 0 : Integer.parseInt(sCount);
        // A count of 1 is the floor, so minus is locked.
        if (count == 1) {
            buycoupon_minus_btn.setClickable(false);
        }
        // With max_num 1 the quantity cannot change, so the input field and both buttons are
        // locked.
        if (entity.data.max_num == 1) {
            buycoupon_buy_count.setFocusable(false);
            buycoupon_buy_count.setEnabled(false);
            buycoupon_plus_btn.setClickable(false);
            buycoupon_minus_btn.setClickable(false);
        } else {
            buycoupon_plus_btn.setClickable(true);
        }
        if (CheckUtil.isValidate(entity.data.title)) {
            buycoupon_coupontitle.setVisibility(View.VISIBLE);
            buycoupon_coupontitle.setText(entity.data.title);
        } else {
            buycoupon_coupontitle.setVisibility(View.GONE);
        }
        if (CheckUtil.isValidate(entity.data.sell_price)) {
            buycoupon_coupon_oprice.setVisibility(View.VISIBLE);
            buycoupon_coupon_oprice.setText(entity.data.sell_price + "元");
            // With sell_price "9.9" and count 2, subPrice is 19.8 and the subtotal reads "19.8元".
            subPrice = Double.valueOf(entity.data.sell_price) * count;
            buycoupon_subtotal.setText(subPrice + "元");
        } else {
            buycoupon_coupon_oprice.setVisibility(View.GONE);
        }
        // Only the first coupon in the list is applied here; another one can be chosen later
        // through request SELECT_COUPON.
        if (entity.data.coupon != null && entity.data.coupon.data != null && !entity.data.coupon.data.isEmpty()) {
            buycoupon_coupon_rl.setVisibility(View.VISIBLE);
            buycoupon_subtotalLin.setVisibility(View.VISIBLE);
            coupon_id = entity.data.coupon.data.get(0).id;
            couponPrice = Double.valueOf(entity.data.coupon.data.get(0).price);
            buycoupon_coupon_price.setText("-" + entity.data.coupon.data.get(0).price + "元");
            subPrice = Double.valueOf(entity.data.sell_price) * count;
            // With sell_price "10", count 2 and coupon price "3", subPrice is 20.0 and
            // FishTool.formatsub gets 20.0 and 3.0; its result is the total shown.
            double dprice = FishTool.formatsub(subPrice, Double.valueOf(entity.data.coupon.data.get(0).price));
            setPriceInfo(buycoupon_total_price, String.valueOf(dprice));

        } else {
            // With no coupon the coupon row and subtotal row are hidden, and the total equals the
            // subtotal, e.g. "20.0".
            buycoupon_subtotalLin.setVisibility(View.GONE);
            if (CheckUtil.isValidate(entity.data.sell_price)) {
                subPrice = Double.valueOf(entity.data.sell_price) * count;
                setPriceInfo(buycoupon_total_price, String.valueOf(subPrice));
            }
            buycoupon_coupon_rl.setVisibility(View.GONE);

        }
        Editable ea = buycoupon_buy_count.getText();
        // Puts the cursor after the last digit.
        buycoupon_buy_count.setSelection(ea.length());

        buycoupon_buy_count.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The cursor is moved to the end on every change, including the clamp below.
                Editable ea = buycoupon_buy_count.getText();
                buycoupon_buy_count.setSelection(ea.length());
                // An empty field counts as 0.
                int p_count = 0;
                if (ea.length() > 0) {
                    p_count = Integer.parseInt(buycoupon_buy_count.getText().toString());
                }
                // A max_num of 0 means no upper limit. With max_num 5, typing 8 rewrites the field
                // to "5", and that setText runs this watcher again.
                if (mEntity.data.max_num != 0 && p_count > mEntity.data.max_num) {
                    p_count = mEntity.data.max_num;
                    buycoupon_buy_count.setText(String.valueOf(p_count));
                    buycoupon_plus_btn.setClickable(false);
                } else {
                    buycoupon_plus_btn.setClickable(true);
                }
                // Minus is only usable while the count is above 1.
                if (p_count > 1) {
                    buycoupon_minus_btn.setClickable(true);
                } else {
                    buycoupon_minus_btn.setClickable(false);
                }
                subPrice = Double.valueOf(mEntity.data.sell_price) * p_count;
                buycoupon_subtotal.setText(subPrice + "元");
                // couponPrice here is the first coupon, the one picked later, or 0.
                double dprice = FishTool.formatsub(subPrice, couponPrice);
                setPriceInfo(buycoupon_total_price, String.valueOf(dprice));
            }
        });
    }

    /**
     * The color covers only the number: for "19.8", characters 0 to 4 turn orange and "元" keeps
     * the default color.
     */
    private void setPriceInfo(TextView tv, String price) {
        SpannableString ss = Functions.setTextForegroundColor(price + "元", 0, price.length(), Color.parseColor("#f2652e"));
        tv.setText(ss);
    }

    private void toPay() {
        String num = buycoupon_buy_count.getText().toString();
        String mobile = buycoupon_phonenum.getText().toString();
        //不用校验电话号码
        if (CheckUtil.isValidate(num) && Integer.parseInt(num) != 0) {
            // buy_type 2 is sent together with whatever coupon_id is held at this moment.
            getOrderUrl(2, itemId, num, coupon_id, mobile);
        } else {
            toast(R.string.count_tips);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (R.id.buycoupon_submit_btn == viewId) {
            toPay();
        } else if (R.id.buycoupon_coupon_rl == viewId) {
            Intent intent = new Intent();
            intent.setClass(mActivity, SelectCouponListActivity.class);
            intent.putExtra("key_intent_rebate_item_id", itemId);
            intent.putExtra("selectposition", myselectposition);
            startActivityForResult(intent, FishKey.SELECT_COUPON);
        } else if (R.id.buycoupon_plus_btn == viewId) {
            // An empty field counts as 0, so the first tap gives 1.
            int p_count = 0;
            String sCount = buycoupon_buy_count.getText().toString();
            if (!sCount.equals("")) {
                p_count = Integer.parseInt(buycoupon_buy_count.getText().toString());
            }
            p_count++;
            buycoupon_plus_btn.setClickable(true);
            // setText also fires the watcher added in fetchData, which recomputes subtotal and
            // total.
            buycoupon_buy_count.setText(String.valueOf(p_count));
            if (mEntity.data.max_num == 0) {
                //无限制
                buycoupon_plus_btn.setClickable(true);
            } else {
                // With max_num 3, going from 1 to 2 keeps plus usable and going from 2 to 3 locks
                // it.
                if (p_count < mEntity.data.max_num) {
                    buycoupon_plus_btn.setClickable(true);
                } else {
                    buycoupon_plus_btn.setClickable(false);
                }
                if (p_count > 1) {
                    buycoupon_minus_btn.setClickable(true);
                } else {
                    buycoupon_minus_btn.setClickable(false);
                }
            }
        } else if (R.id.buycoupon_minus_btn == viewId) {
            int e_count = Integer.parseInt(buycoupon_buy_count.getText().toString());
            e_count--;
            buycoupon_minus_btn.setClickable(true);
            // As with plus, setText fires the watcher, which updates the prices.
            buycoupon_buy_count.setText(String.valueOf(e_count));
            // Reaching 1 locks minus, since 1 is the lowest count.
            if (e_count == 1) {
                buycoupon_minus_btn.setClickable(false);
            } else {
                buycoupon_minus_btn.setClickable(true);
            }
            // max_num 0 means no limit, so plus stays usable.
            if (mEntity.data.max_num == 0) {
                buycoupon_plus_btn.setClickable(true);
            } else if (e_count < mEntity.data.max_num) {
                buycoupon_plus_btn.setClickable(true);
            } else {
                buycoupon_plus_btn.setClickable(false);
            }
        }
    }

    /**
     * Places the order with the quantity text and phone as typed; the tip dialog shown here is
     * hidden in both callbacks.
     */
    private void getOrderUrl(int buy_type, String item_id, String num, int coupon_id, String mobile) {
        String tip = "正在生成订单，请稍候~";
        String url = FishUrls.GET_SERVER_ROOT_URL();
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(BuyCouponActivity.this);
        encryptInfo.setCallback("card.order.buy");
        encryptInfo.resetParams();
        encryptInfo.putParam("item_id", item_id);
        encryptInfo.putParam("num", num);
        encryptInfo.putParam("buy_type", buy_type);
        encryptInfo.putParam("coupon_id", coupon_id);
        encryptInfo.putParam("mobile", mobile);
        showTipDialog(tip);

        OkGo.get(url).tag(this).execute(new JsonCallback<CardOrderResultEntity>() {
            @Override
            public void onSuccess(CardOrderResultEntity result, Call call, Response response) {
                hideTipDialog();
                // The dialog is hidden first, so returning on a null or already handled result
                // leaves no dialog open.
                if (result == null || UIHelper.checkErrCode(result, mActivity)) return;
                if (result.errCode == BaseEntity.RESULT_OK) {
                    // Status 0 with order_info means payment is still needed; status 0 without it
                    // means the order is already complete, so the success popup shows at once. Any
                    // other status does nothing.
                    if (result.data != null && result.data.status == 0) {
                        if (result.data.order_info != null) {
                            Intent intent = new Intent();
                            intent.putExtra("order_id", result.data.order_info.order_id);
                            intent.putExtra("buy_type", 2);
                            intent.setClass(BuyCouponActivity.this.mActivity, PaymentActivity.class);
                            // PaymentActivity's RESULT_OK comes back through onActivityResult and
                            // shows the success popup.
                            startActivityForResult(intent, FishKey.REQUEST_CODE_REFRESH_PAYORDER);
                        } else {
                            loadPaySuccessView();
                        }
                    }
                } else {
                    // A non-OK errCode only shows the server's message; the form stays as it was.
                    toast(result.errMessage);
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
    }

    private void loadPaySuccessView() {
        // The popup's buttons are handled by itemsOnClick.
        menuWindow = new SelectPaySuccessPopupWindow(this, itemsOnClick);
        menuWindow.showAtLocation(getRootView(this), Gravity.CENTER, 0, 0);

    }

    /**
     * Returns the first child of the window's content frame, which is the root of the layout set
     * as content, used to center the popup.
     */
    private static View getRootView(Activity context) {
        return ((ViewGroup) context.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Override
    public void onRequestAgain() {
        super.onRequestAgain();
        requestUrl();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. SELECT_COUPON brings a chosen coupon;
        // REQUEST_CODE_REFRESH_PAYORDER means payment returned, so the success popup is shown.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == FishKey.SELECT_COUPON) {
                // The picked coupon replaces the first one: its id is sent on the next order and
                // its price is used by the watcher.
                myselectposition = data.getIntExtra("selectposition", 0);
                coupon_id = data.getIntExtra("coupon_id", 0);
                String cPrice = data.getStringExtra("coupon_price");
                couponPrice = Double.valueOf(cPrice);
                buycoupon_coupon_price.setText("-" + cPrice + "元");
                // Recomputes the total with the new coupon price and the subtotal of the current
                // quantity.
                double dprice = FishTool.formatsub(subPrice, Double.valueOf(cPrice));
                setPriceInfo(buycoupon_total_price, String.valueOf(dprice));
            } else if (requestCode == FishKey.REQUEST_CODE_REFRESH_PAYORDER) {
                loadPaySuccessView();
            }
        }
    }

    @Override
    public void onRefresh() {
        requestUrl();
    }

    @Override
    public void onLoadMore() {

    }
}
