/*
 * Fetches a payment code from card.facepay.get_payment and hands it, together with any detail
 * entity passed in the intent, to a WaittingFragment placed in rebate_pay_container. The activity
 * is that fragment's listener: when onShowOrderFragment delivers the priced order, it starts
 * Alipay, and on success it opens RebatePayCommentActivity and finishes. Results that arrive
 * through onActivityResult are passed to the listener given to setCallBack.
 */
package com.sydaria.ui.pay;

import android.content.Intent;
import android.os.Bundle;

import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.DialogCallback;
import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.card.DetailEntity;
import com.sydaria.bean.card.RebateOrderEntity;
import com.sydaria.bean.card.WaitPayEntity;
import com.sydaria.common.UIHelper;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.ui.card.RebatePayCommentActivity;
import com.sydaria.ui.pay.alipay.AlipayUtil;
import com.sydaria.ui.pay.alipay.IPayCallBack;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 当面付：取得付款码后交给 WaittingFragment 展示并轮询支付结果
 */
public class RebatePayActivity extends BaseFishActivity implements WaittingFragment.onShowOrderFragmentListener {

    /**
     * Results of screens the fragment starts come back to this activity and are passed on here.
     */
    public interface OnActivityResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    /**
     * Holds only one listener: a new setCallBack replaces the old one, and null stops the
     * forwarding.
     */
    private OnActivityResultListener mCallBack;

    public void setCallBack(OnActivityResultListener callBack) {
        mCallBack = callBack;
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_rebate_pay;
    }

    @Override
    public String getTopTitle() {
        return "付款码";
    }

    @Override
    protected void initData() {
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(this);
        encryptInfo.setCallback("card.facepay.get_payment");
        // No params are put after the reset, so the request carries only the method name.
        encryptInfo.resetParams();
        OkGo.get(FishUrls.GET_SERVER_ROOT_URL()).tag(this).execute(new DialogCallback<WaitPayEntity>(this) {
            @Override
            public void onSuccess(WaitPayEntity result, Call call, Response response) {
                // Stops if the user has left or checkErrCode has already dealt with the reply.
                if (isFinishing() || result == null || UIHelper.checkErrCode(result, mActivity)) {
                    return;
                }
                if (result.errCode != BaseEntity.RESULT_OK || result.data == null) {
                    toast(result.errMessage);
                    return;
                }
                Bundle bundle = new Bundle();
                // The fragment gets the whole reply under waitpayentity. The detail entity is
                // copied only when the caller supplied it, so the fragment may find that key
                // absent.
                bundle.putSerializable("waitpayentity", result);
                if (getIntent().hasExtra("key_intent_detail_entity")) {
                    bundle.putSerializable("key_intent_detail_entity", getIntent().getSerializableExtra("key_intent_detail_entity"));
                }
                WaittingFragment fragment = new WaittingFragment();
                fragment.setArguments(bundle);
                // The reply can arrive after the activity's state has been saved, when commit()
                // would throw IllegalStateException. commitAllowingStateLoss applies the change
                // anyway, at the risk of losing it if the state is restored.
                mFragmentManager.beginTransaction().replace(R.id.rebate_pay_container, fragment).commitAllowingStateLoss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super keeps the base handling. The listener then receives every result, whatever its
        // request code.
        super.onActivityResult(requestCode, resultCode, data);
        if (mCallBack != null) {
            mCallBack.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The shop has priced the code: the order is paid with Alipay, and a paid order opens its
     * comment screen.
     */
    @Override
    public void onShowOrderFragment(final RebateOrderEntity result, final DetailEntity detailEntity, boolean isRefresh) {
        AlipayUtil alipayUtil = AlipayUtil.getInstance(this);
        alipayUtil.setCallBack(new IPayCallBack() {
            @Override
            public void onPaySuccess() {
                toast("支付成功");
                Intent intent = new Intent(mActivity, RebatePayCommentActivity.class);
                // The comment screen is opened for the comment_order_id of the order that was just
                // paid.
                intent.putExtra("key_intent_order_id", result.data.order_info.comment_order_id);
                // When detailEntity has no data, "0" is sent as the item id. detailEntity itself
                // must not be null.
                intent.putExtra("key_intent_rebate_item_id", detailEntity.data == null ? "0" : detailEntity.data.id);
                intent.putExtra("key_intent_is_new_order", false);
                startActivity(intent);
                // Finishing here means Back from the comment screen does not return to the spent
                // payment code.
                finish();
            }

            @Override
            public void onPayFailed() {
                toast("支付失败");
            }
        });
        // The callback is set above before the payment starts, so the result of this payment
        // reaches it.
        alipayUtil.startPay(result.data.order_info);
    }
}
