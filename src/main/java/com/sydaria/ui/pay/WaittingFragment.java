/*
 * Shows the payment codes of a pending gift-card order and polls the server until the order
 * changes state. initData reads the entities from the arguments, fills the barcode, six-digit code
 * and POS rows, and starts a Handler loop that calls queryPayStatus every TIME ms. A reply with a
 * nonzero status stops the loop and either closes the activity or hands the order to the host
 * through onShowOrderFragmentListener. The POS row runs a second path: optional mobile binding, a
 * plugin install check, an order request, then the plugin, whose result reaches payComment.
 */
package com.sydaria.ui.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.GetRequest;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.base.tools.Log;
import com.sydaria.bean.card.DetailEntity;
import com.sydaria.bean.card.PayOrderInfoEntity;
import com.sydaria.bean.card.RebateOrderEntity;
import com.sydaria.bean.card.WaitPayEntity;
import com.sydaria.common.StringUtils;
import com.sydaria.common.UIHelper;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.ui.base.BaseFishFragment;
import com.sydaria.ui.card.RebatePayCommentActivity;
import com.sydaria.utils.WhiteBarUtils;
import com.sydaria.utils.poston.Common;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The host activity must implement onShowOrderFragmentListener, which onAttach checks. For the POS
 * path it must also be a RebatePayActivity, since getPayOrderInfoUrl casts mActivity to it.
 */
public class WaittingFragment extends BaseFishFragment {
    @BindView(R.id.rebatepayCodeimg)
    ImageView rebatepayCodeimg;
    @BindView(R.id.rebatepayCode)
    TextView rebatepayCode;

    @BindView(R.id.code1)
    TextView code1;
    @BindView(R.id.code2)
    TextView code2;
    @BindView(R.id.code3)
    TextView code3;
    @BindView(R.id.code4)
    TextView code4;
    @BindView(R.id.code5)
    TextView code5;
    @BindView(R.id.code6)
    TextView code6;

    @BindView(R.id.rebatePospayLin)
    LinearLayout rebatePospayLin;
    @BindView(R.id.rebatePospaytips)
    TextView rebatePospaytips;

    @BindView(R.id.ll_rebate_number_code)
    View rebatepayNumcodeLin;

    @BindView(R.id.ll_rebate_white_bar)
    LinearLayout llWhiteBar;

    @BindView(R.id.btn_rebate_white_bar)
    Button btnWhiteBar;

    /**
     * Polling period in milliseconds: 10 * 1000 = 10000, so each scheduled poll runs 10 s after
     * the previous run.
     */
    private int TIME = 10 * 1000;

    /**
     * Taken from detailEntity.data.id and null when no detail with data is passed. It is sent with
     * the status and order requests and decides in payComment whether the comment screen opens.
     */
    private String itemId;
    /**
     * True from onBefore to onAfter of a status request; while it is set, queryPayStatus skips new
     * requests, so polls never overlap.
     */
    private boolean isRunning;
    /**
     * Package that topay looks for before it creates a POS order.
     */
    private String PACKAGE_NAME = "com.chinaums.pppay";
    /**
     * Codes received in the arguments; initCodeData and queryPayStatus read its data without
     * checks. Its postone.channel_info is overwritten in place when the mobile binding screen
     * returns.
     */
    private WaitPayEntity waitPayEntity;
    /**
     * Holds the last value passed to queryPayStatus, which showOrderFragment forwards to the host.
     */
    public boolean isRefresh;// 是否需要刷新标志

    /**
     * Checked only for non-null together with isRunning, and replaced by a new GetRequest on each
     * poll that is not skipped.
     */
    private GetRequest request;
    private DetailEntity detailEntity;

    private String orderId = "";

    /**
     * Set from the getPayOrderInfo reply and sent to the comment screen by payComment; it is null
     * until that reply arrives.
     */
    private String comment_order_id;// 返回的订单

    /**
     * Filled by the WhiteBarUtils.checkWhiteBar callback; until that fires it is false, so a click
     * opens the apply screen.
     */
    private boolean isWhiteBarOpened;

    @Override
    public void initData() {
        // When arguments exist, a detail entity lacking data is replaced by an empty DetailEntity
        // and itemId stays null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("key_intent_detail_entity")) {
                detailEntity = (DetailEntity) bundle.getSerializable("key_intent_detail_entity");
            }
            if (bundle.containsKey("waitpayentity")) {
                waitPayEntity = (WaitPayEntity) bundle.getSerializable("waitpayentity");
            }
            if (detailEntity != null && detailEntity.data != null) {
                itemId = detailEntity.data.id;
            } else {
                detailEntity = new DetailEntity();
            }
        }
        // Draws the codes and schedules the first delayed poll; the call below polls at once, so
        // the status is checked at 0 s, 10 s, 20 s and so on.
        initCodeData(waitPayEntity);
        queryPayStatus(true);
        // The asynchronous reply sets isWhiteBarOpened and the button text, which together decide
        // what onViewClicked does for the button.
        WhiteBarUtils.checkWhiteBar((BaseFishActivity) getActivity(), (isWhiteBarOpened, limitTotal, limitBalance) -> {
            WaittingFragment.this.isWhiteBarOpened = isWhiteBarOpened;
            if (isWhiteBarOpened) {
                btnWhiteBar.setText("使用白条付扫码付款 [ — ]");
            } else {
                btnWhiteBar.setText("什么是白条付？");
            }
        });
    }

    /**
     * Each section is optional: a barcode fills the image and text, a missing numcode hides the
     * digit row, and postone toggles the POS row and its tip. It ends by posting runnable, which
     * starts the polling loop.
     */
    private void initCodeData(WaitPayEntity result) {
        if (result.data.barcode != null) {
            imageLoader.displayImage(result.data.barcode.url, rebatepayCodeimg, true);
            rebatepayCode.setText(result.data.barcode.code);
        }
        if (result.data.numcode != null) {
            initCode(result.data.numcode);
        } else {
            rebatepayNumcodeLin.setVisibility(View.GONE);
        }

        if (result.data.postone != null) {
            rebatePospayLin.setVisibility(View.VISIBLE);
            rebatePospaytips.setText(result.data.postone.channel_msg);
        } else {
            rebatePospayLin.setVisibility(View.GONE);
        }
        handler.postDelayed(runnable, TIME);

    }

    private void initCode(WaitPayEntity.Numcode entity) {
        // Shows the first six characters in code1 to code6: "12345678" shows 1 to 6 and drops 78.
        // A non-empty code shorter than six hides the row, and an empty code leaves the row as
        // laid out.
        String code = entity.code;
        if (!TextUtils.isEmpty(code)) {
            char[] codeArray = code.toCharArray();
            if (codeArray.length >= 6) {
                code1.setText(String.valueOf(codeArray[0]));
                code2.setText(String.valueOf(codeArray[1]));
                code3.setText(String.valueOf(codeArray[2]));
                code4.setText(String.valueOf(codeArray[3]));
                code5.setText(String.valueOf(codeArray[4]));
                code6.setText(String.valueOf(codeArray[5]));
            } else {
                rebatepayNumcodeLin.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 查询服务器上，礼品卡支付（返利）的订单状态
     *
     * @param isRefresh 是否需要刷新列表
     */
    public void queryPayStatus(boolean isRefresh) {
        this.isRefresh = isRefresh;
        // isRefresh is stored before this check, so a skipped call still updates the value that
        // showOrderFragment will pass on.
        if (request != null && isRunning) {
            Log.i("-- 刷新订单task 已经 在后台运行--");
        } else {
            String url = FishUrls.GET_SERVER_ROOT_URL();
            request = new GetRequest(url);
            // Fills the shared BaseEncryptInfo with the method name and params; resetParams first
            // clears anything earlier requests put there.
            BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
            encryptInfo.setCallback("card.facepay.get_forpay_order");
            encryptInfo.resetParams();
            encryptInfo.putParam("item_id", itemId);
            // numcode and alipay_code are added only when the matching code object exists in
            // waitPayEntity.
            if (waitPayEntity.data.numcode != null) {
                encryptInfo.putParam("numcode", waitPayEntity.data.numcode.code);
            }
            if (waitPayEntity.data.barcode != null) {
                encryptInfo.putParam("alipay_code", waitPayEntity.data.barcode.code);
            }

            Log.i("请求的itemId是：" + itemId);
            request.execute(new JsonCallback<RebateOrderEntity>() {
                @Override
                public void onBefore(BaseRequest request) {
                    super.onBefore(request);
                    isRunning = true; // 正在获取数据
                }

                @Override
                public void onSuccess(RebateOrderEntity result, Call call, Response response) {
                    // A null result, or one without data, shows errMessage when there is one and
                    // leaves the loop running, so the next poll retries.
                    if (result == null || result.data == null) {
                        if (result != null) {
                            toast(result.errMessage);
                        }
                    } else {
                        // Status 0 returns before removeCallbacks, so polling continues. Status 1
                        // closes the activity, and 2 broadcasts a card-detail refresh and shows
                        // the order. Any other value only stops the loop.
                        if (result.data.status == 0) {
                            // 没有支付成功
                            return;
                        } else if (result.data.status == 1) {
                            mActivity.finish();
                        } else if (result.data.status == 2) {
                            // 刷新卡详情数据
                            Intent intent = new Intent("action.refresh.carddetail.data");
                            mActivity.sendBroadcast(intent);
                            // Without an out_trade_no the order is not shown; the loop stops after
                            // a toast and the fragment stays on screen.
                            if (result.data.order_info == null || TextUtils.isEmpty(result.data.order_info.out_trade_no)) {
                                toast("没有返回订单信息");
                                handler.removeCallbacks(runnable);
                                return;
                            }
                            showOrderFragment(result);
                        }
                        // The runnable reposts itself right after queryPayStatus returns, before
                        // this reply arrives, so removing it here cancels the next scheduled poll.
                        handler.removeCallbacks(runnable);
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    // Errors only log and hide the dialog, and the loop keeps its schedule.
                    Log.e("--" + e.getMessage());
                    hideTipDialog();
                }

                @Override
                public void onAfter(RebateOrderEntity rebateOrderEntity, Exception e) {
                    super.onAfter(rebateOrderEntity, e);
                    // Runs after success or error, so queryPayStatus accepts new requests again.
                    isRunning = false;
                }
            });
        }
    }

    /**
     * 显示（价格）订单的界面
     */
    private void showOrderFragment(RebateOrderEntity order) {
        // Hands the order, the card detail and the last isRefresh to the host activity.
        if (mCallback != null) {
            mCallback.onShowOrderFragment(order, detailEntity, isRefresh);
        }
    }

    @OnClick({R.id.rebatePospayLin, R.id.btn_rebate_white_bar})
    public void onViewClicked(View view) {
        // The POS row starts the POS path. The white-bar button opens the white-bar flow with
        // request code 1, whose result onActivityResult forwards, or the apply screen when
        // white-bar pay is not open.
        switch (view.getId()) {
            case R.id.rebatePospayLin:
                clickPospayLin();
                break;

            case R.id.btn_rebate_white_bar:
                if (isWhiteBarOpened) {
                    WhiteBarUtils.callWhiteBar(this, 1);
                } else {
                    WhiteBarApplyActivity.start(getActivity());
                }
                break;
        }
    }

    @Override
    public int getMainContentViewId() {
        return R.layout.rebate_fragment_pay_waitting;
    }

    /**
     * Request codes: results for POS_PAY carry errInfo and errCode, and POSTONE_MOBILE is used
     * when clickPospayLin opens the mobile screen.
     */
    private final int POS_PAY = 293;// pos付 付款结果
    private final int POSTONE_MOBILE = 294;// 手机号输入界面

    /**
     * Host listener, assigned in onAttach.
     */
    private onShowOrderFragmentListener mCallback;

    /**
     * 显示订单界面
     */
    public interface onShowOrderFragmentListener {
        void onShowOrderFragment(RebateOrderEntity result, DetailEntity detailEntity, boolean isRefresh);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast makes the host implement the listener; the rethrow adds the activity to the
            // message.
            mCallback = (onShowOrderFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement onShowOrderFragmentListener");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the pending poll, so runnable does not run again after destruction.
        handler.removeCallbacks(runnable);
    }

    /**
     * new Handler() binds to the Looper of the thread that creates the fragment, so runnable
     * executes there.
     */
    Handler handler = new Handler();
    /**
     * Polls and then reposts itself every TIME ms; only removeCallbacks in the status reply or in
     * onDestroy ends the chain.
     */
    Runnable runnable = new Runnable() {
        public void run() {
            queryPayStatus(true);
            handler.postDelayed(this, TIME);
        }
    };

    private void clickPospayLin() {
        // is_bind_pos 0 goes straight to topay. Any other value first opens the mobile screen,
        // whose result updates channel_info and calls topay.
        if (waitPayEntity.data.postone.channel_info.is_bind_pos == 0) {
            topay();
        } else {
            Intent intent = new Intent();
            intent.putExtra("isVerify", waitPayEntity.data.postone.channel_info.is_verify);
            intent.putExtra("isMobile", waitPayEntity.data.postone.channel_info.mobile);
            intent.setClass(mActivity, PostoneMobileActivity.class);
            startActivityForResult(intent, POSTONE_MOBILE);
        }
    }

    private void topay() {
        // Without the plugin package, PosPayUtil.downComplete is called and the user is asked to
        // install it; no order is created.
        boolean isExist = Common.checkApkExist(mActivity, PACKAGE_NAME);
        if (!isExist) {
            PosPayUtil posPayUtil = PosPayUtil.getInstance(mActivity);
            posPayUtil.downComplete(mActivity);
            toast("请安装全民付离线支付插件");
        } else {
            getPayOrderInfoUrl(waitPayEntity.data.postone.channel_id, waitPayEntity.data.postone.mode);
        }
    }

    private void getPayOrderInfoUrl(int channel_id, int mode) {
        String tip = "正在生成订单，请稍候~";
        String url = FishUrls.GET_SERVER_ROOT_URL();
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mActivity);
        encryptInfo.setCallback("card.order.getPayOrderInfo");
        encryptInfo.resetParams();
        // With an item, the channel id is sent as gateway along with item_id; without one,
        // buy_type 6 and gateway 2 are sent instead.
        if (!StringUtils.isEmpty(itemId)) {
            encryptInfo.putParam("gateway", channel_id);
            encryptInfo.putParam("item_id", itemId);
        } else {
            encryptInfo.putParam("buy_type", 6);
            encryptInfo.putParam("gateway", 2);
        }
        encryptInfo.putParam("mode", mode);
        showTipDialog(tip);
        // Tagged with this fragment so OkGo can cancel it by tag; the tip dialog is hidden on both
        // success and error.
        OkGo.get(url).tag(this).execute(new JsonCallback<PayOrderInfoEntity>() {
            @Override
            public void onSuccess(PayOrderInfoEntity result, Call call, Response response) {
                hideTipDialog();
                if (result != null && !UIHelper.checkErrCode(result, mActivity)) {
                    if (result.data != null) {
                        // Saved before the plugin starts, so payComment can pass it to the comment
                        // screen.
                        comment_order_id = result.data.comment_order_id;
                        if (result.data.pos != null) {
                            // Registers callBack for plugin success and registers poscallBack on
                            // the host to receive the POS_PAY and POSTONE_MOBILE results it
                            // relays.
                            PosPayUtil posPayUtil = PosPayUtil.getInstance(mActivity);
                            posPayUtil.setCallBack(callBack);
                            posPayUtil.skipToPPPlugin(result.data.pos);
                            ((RebatePayActivity) mActivity).setCallBack(poscallBack);
                        } else {
                            toast(result.errMessage);
                        }
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                hideTipDialog();
            }
        });
    }

    /**
     * Plugin success path: passes the result code and the message on to payComment.
     */
    PosPayUtil.POSPayCallBack callBack = new PosPayUtil.POSPayCallBack() {

        @Override
        public void onPaySuccess(String order, String title) {
            payComment(order, title);
        }
    };

    /**
     * Handles results relayed by RebatePayActivity for the same two request codes as
     * onActivityResult, but without checking resultCode.
     */
    RebatePayActivity.OnActivityResultListener poscallBack = new RebatePayActivity.OnActivityResultListener() {

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {

            if (requestCode == POSTONE_MOBILE) {
                // Missing extras default to bound (1), user id 0 and verified (1). The values
                // overwrite the cached channel_info, and topay then retries the payment.
                if (data != null) {
                    // 是否已经绑定pos
                    int isBindPos = data.getIntExtra("isBindPos", 1);
                    // 绑定的用户id
                    int bindUserId = data.getIntExtra("bindUserId", 0);
                    // 绑定的手机号是否验证
                    int isVerify = data.getIntExtra("isVerify", 1);

                    String mobile = data.getStringExtra("isMobile");
                    waitPayEntity.data.postone.channel_info.is_bind_pos = isBindPos;
                    waitPayEntity.data.postone.channel_info.bind_user_id = String.valueOf(bindUserId);
                    waitPayEntity.data.postone.channel_info.is_verify = isVerify;
                    waitPayEntity.data.postone.channel_info.mobile = mobile;
                    topay();
                }
                // 返回支付结果
            } else if (requestCode == POS_PAY) {
                if (data != null) {
                    // errInfo becomes the toast text and errCode decides success in payComment.
                    String title = data.getStringExtra("errInfo");
                    String order = data.getStringExtra("errCode");
                    payComment(order, title);
                }
            }
        }
    };

    /**
     * 跳到评论界面
     */
    public void payComment(String order, String title) {
        // 支付成功后，跳转到（礼品卡）评论界面
        if (!TextUtils.isEmpty(title)) {
            toast(title);
        }
        // Success is the errCode "success" or "0000"; any other code, or null, only shows the
        // toast. Example: "0000" with itemId "15" opens the comment screen and finishes, while
        // itemId "0" or an empty one finishes with RESULT_OK.
        if ("success".equals(order) || "0000".equals(order)) {
            if (!StringUtils.isEmpty(itemId) && !itemId.equals("0")) {
                Intent intent = new Intent(mContext, RebatePayCommentActivity.class);
                // 订单id
                intent.putExtra("key_intent_order_id", comment_order_id);
                // 评论的（礼品卡）品牌id
                intent.putExtra("key_intent_rebate_item_id", itemId);
                intent.putExtra("key_intent_is_new_order", false);
                // CLEAR_TOP brings an existing instance of the comment activity forward and
                // removes the activities above it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                mActivity.finish();
            } else {
                setFinish();
            }
        }
    }

    private void setFinish() {
        // Reports RESULT_OK to whoever started the host activity, then closes it.
        mActivity.setResult(mActivity.RESULT_OK);
        mActivity.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; any other result code changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case POSTONE_MOBILE:
                    if (data != null) {
                        // 是否已经绑定pos
                        int isBindPos = data.getIntExtra("isBindPos", 1);
                        // 绑定的用户id
                        int bindUserId = data.getIntExtra("bindUserId", 0);
                        // 绑定的手机号是否验证
                        int isVerify = data.getIntExtra("isVerify", 1);

                        String mobile = data.getStringExtra("isMobile");
                        waitPayEntity.data.postone.channel_info.is_bind_pos = isBindPos;
                        waitPayEntity.data.postone.channel_info.bind_user_id = String.valueOf(bindUserId);
                        waitPayEntity.data.postone.channel_info.is_verify = isVerify;
                        waitPayEntity.data.postone.channel_info.mobile = mobile;
                        topay();
                    }
                    break;

                // 返回支付结果
                case POS_PAY:
                    if (data != null) {
                        String title = data.getStringExtra("errInfo");
                        String order = data.getStringExtra("errCode");
                        payComment(order, title);
                    }
                    break;

                // Request code 1 matches WhiteBarUtils.callWhiteBar(this, 1) in onViewClicked.
                case 1:
                    WhiteBarUtils.onActivityResult(getActivity(), requestCode, resultCode, data);
                    break;

                default:
                    break;
            }
        }
    }
}
