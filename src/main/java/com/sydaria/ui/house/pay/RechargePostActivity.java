/*
 * Shows a recharge-package screen where the user picks a package type, enters a count and chooses
 * a payment method, then builds an order-submit request when the pay button is pressed.
 * initComponents hides the keyboard and turns off the scroll view's pull-to-refresh and load-more,
 * so pulling never triggers the empty onRefresh and onLoadMore. Pressing pay runs clickPayBtn,
 * which reads the count text and hands it to getOrderUrl. That method shows a tip dialog, fills
 * the encrypt-info instance and posts to the server root URL. The JSON callback then hides the
 * dialog and toasts a server error message.
 */
package com.sydaria.ui.house.pay;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.base.widget.XScrollView;
import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.card.CardOrderResultEntity;
import com.sydaria.common.UIHelper;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.utils.SoftInputUtils;

import okhttp3.Call;
import okhttp3.Response;

public class RechargePostActivity extends BaseFishActivity implements XScrollView.IXScrollViewListener {
    @BindView(R.id.rechangepost_xscrollview)
    XScrollView mScrollView;
    @BindView(R.id.rechangepost_type_rg)
    RadioGroup rechangepost_type_rg;
    @BindView(R.id.rechangepost_type_rb1)
    RadioButton rechangepost_type_rb1;
    @BindView(R.id.rechangepost_type_rb2)
    RadioButton rechangepost_type_rb2;
    @BindView(R.id.rechangepost_type_rb3)
    RadioButton rechangepost_type_rb3;
    @BindView(R.id.rechangepost_count_et)
    EditText rechangepost_count_et;
    @BindView(R.id.rechangepost_paytype_rg)
    RadioGroup rechangepost_paytype_rg;
    @BindView(R.id.rechangepost_paytype_weixin)
    RadioButton rechangepost_paytype_weixin;
    @BindView(R.id.rechangepost_paytype_zhifubao)
    RadioButton rechangepost_paytype_zhifubao;
    @BindView(R.id.rechangepost_payBtn)
    Button rechangepost_payBtn;


    /**
     * Starts this screen with a plain intent and no extras, so callers pass nothing but a context.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, RechargePostActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void initComponents() {
        super.initComponents();

        SoftInputUtils.closeSoftInput(mActivity);
        mScrollView.setIXScrollViewListener(this);
        // With both pulls disabled, the listener callbacks at the end of the class stay idle.
        mScrollView.setPullRefreshEnable(false);
        mScrollView.setPullLoadEnable(false);

    }

    @Override
    public String getTopTitle() {
        return "选择充值套餐";
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_recharge_post;
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.rechangepost_payBtn})
    public void clickPayBtn() {
        SoftInputUtils.closeSoftInput(mActivity);
        // The count is passed exactly as typed, with no numeric check here, so an empty field
        // gives an empty string.
        String count = rechangepost_count_et.getText().toString();
        getOrderUrl(count);
    }

    private void getOrderUrl(String count) {
        showTipDialog("正在充值，请稍候~");
        String url = FishUrls.GET_SERVER_ROOT_URL();
        // The instance comes from getInstance rather than being created here, so its params are
        // reset before the three putParam calls.
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
        encryptInfo.setCallback("card.order.submit_order");
        encryptInfo.resetParams();
        encryptInfo.putParam("count", count);
        // getCheckedRadioButtonId returns the view id of the checked button, or -1 when none is
        // checked, for both type and paytype.
        encryptInfo.putParam("type", rechangepost_type_rg.getCheckedRadioButtonId());
        encryptInfo.putParam("paytype", rechangepost_paytype_rg.getCheckedRadioButtonId());

        // Tagging the request with this activity lets it be looked up by that tag later, for
        // example to cancel it.
        PostRequest request = OkGo.<CardOrderResultEntity>post(url).tag(this);
        request.execute(new JsonCallback<CardOrderResultEntity>() {
            @Override
            public void onSuccess(CardOrderResultEntity entity, final Call call, Response response) {
                hideTipDialog();
                // A toast appears only when the entity exists, checkErrCode returns false and
                // errCode differs from RESULT_OK, so a successful result shows nothing more.
                if (entity != null && !UIHelper.checkErrCode(entity, mActivity) && entity.errCode != BaseEntity.RESULT_OK) {
                    toast(entity.errMessage);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

}
