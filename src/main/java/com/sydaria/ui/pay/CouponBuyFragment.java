/*
 * Shows the total price and buy button for a coupon purchase and submits the order. The host first
 * passes the entity, item id and form fragment through fetchData, then the coupon, price, quantity
 * and category through setTotalPrice. A click checks each required field listed in the entity's
 * post_data against the form fragment and, if all are filled and the quantity is not 0, posts
 * card.order.submit_order. A reply with status 1 and order info opens PaymentActivity through the
 * host activity; any other successful reply with data calls the host's OnSuccess.
 */
package com.sydaria.ui.pay;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.card.BuyCouponV2Entity;
import com.sydaria.bean.card.CardOrderResultEntity;
import com.sydaria.common.StringUtils;
import com.sydaria.common.UIHelper;
import com.sydaria.config.FishKey;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishFragment;
import com.sydaria.utils.SoftInputUtils;
import com.sydaria.utils.UmengOnEvent;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponBuyFragment extends BaseFishFragment{
	@BindView(R.id.buy_total_price)
	TextView totalPrice;
	@BindView(R.id.buyBtn)
	Button buyBtn;

	/**
	 * Set by fetchData; the click handler reads mEntity and postFragment, so fetchData must run
	 * before the button is used.
	 */
	BuyCouponV2Entity mEntity;
	String itemId;
	BuyCouponPostFragment postFragment;
	/**
	 * Set by setTotalPrice; num stays 0 until then, so a click before that ends in the quantity
	 * toast.
	 */
	int couponid;
	int num;
	int categoryid;
	/**
	 * Form data read from the form fragment on each click; it is both validated and sent as
	 * contact_info.
	 */
	JSONObject jsonObject;
	OnSuccessListener onSuccessListener;

	@Override
	public int getMainContentViewId() {
		return R.layout.fragment_buycoupon_buy;
	}

	@Override
	public void initData() {

	}
	public void fetchData(BuyCouponV2Entity entity,String itemid,BuyCouponPostFragment postfragment){
	    mEntity=entity;
	    itemId=itemid;
	    postFragment=postfragment;
    }
    /**
     * Writes to totalPrice, so the views must already be bound; for example tPrice "30" shows as
     * ￥30.
     */
    public void setTotalPrice(int coupon_id,String tPrice,int buyNum,int categoryId){
	    couponid=coupon_id;
	    totalPrice.setText("￥"+tPrice);
	    num=buyNum;
	    categoryid = categoryId;
    }
	@OnClick(R.id.buyBtn)
	public void clickSelectCategoryBtn(){
        UmengOnEvent.onEvent(mActivity, "q_pay");
        SoftInputUtils.closeSoftInput(mActivity);
        jsonObject = postFragment.getPostData();
        if(mEntity.data.post_data!=null&&mEntity.data.post_data.size()>0) {
            try {
                for (int i = 0; i < mEntity.data.post_data.size(); i++) {
                    BuyCouponV2Entity.Post post = mEntity.data.post_data.get(i);
                    // Type 3 fields pass when the form fragment holds a bitmap; every other
                    // required field must have a non-empty value under its key. The first field
                    // that fails shows a toast with post.value and ends the click.
                    if (post.required ==1){
                        if (post.type == 3) {
                            if (postFragment.getBitmap() == null){
                                toast("请上传"+post.value);
                                return;
                            }
                        }else {
                            // A missing key counts as an empty field, so the check stops here with
                            // a toast.
                            if(!jsonObject.has(post.key) || StringUtils.isEmpty(jsonObject.getString(post.key))){
                                toast("请输入"+post.value);
                                return;
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(num==0){
            toast("购买数量不能为0");
        }else {
            getOrderUrl();
        }

    }
    /**
     * Shows a wait dialog that both callbacks hide, then posts the order. The image file is
     * attached as identity.jpg only when the form fragment returns a non-empty path.
     */
    private void getOrderUrl(){
        String tip = "正在生成订单，请稍候~";
        showTipDialog(tip);
        String url = FishUrls.GET_SERVER_ROOT_URL();
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
        encryptInfo.setCallback("card.order.submit_order");
        encryptInfo.resetParams();
        encryptInfo.putParam("id", itemId);
        encryptInfo.putParam("num", num);
        encryptInfo.putParam("coupon_id", couponid);
        encryptInfo.putParam("contact_info", jsonObject);
        encryptInfo.putParam("category_id", categoryid);
        PostRequest request = OkGo.post(url).tag(this);
        String path = postFragment.getBitmapPath();
        if(!TextUtils.isEmpty(path)){
            request.params("identity.jpg", new File(path));
        }
        request.execute(new JsonCallback<CardOrderResultEntity>() {
            @Override
            public void onSuccess(CardOrderResultEntity result, Call call, Response response) {
                hideTipDialog();
                // Nothing happens here when UIHelper.checkErrCode returns true or when data is
                // null.
                if (result != null && !UIHelper.checkErrCode(result, mActivity)) {
                    if (result.errCode == BaseEntity.RESULT_OK) {
                        if (result.data != null) {
                            // The host activity, not the fragment, starts PaymentActivity, so the
                            // result with REQUEST_CODE_REFRESH_PAYORDER comes back to the host.
                            if(result.data.status == 1 && result.data.order_info != null){
                                Intent intent = new Intent();
                                intent.putExtra("order_id", result.data.order_info.order_id);
                                intent.putExtra("buy_type", 2);
                                intent.setClass(mActivity, PaymentActivity.class);
                                mActivity.startActivityForResult(intent, FishKey.REQUEST_CODE_REFRESH_PAYORDER);
                            }else {
                                onSuccessListener.OnSuccess();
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
                hideTipDialog();
                toast("订单提交失败，请稍后重试");
            }
        });
    }

	/**
	 * Implemented by the host activity to hear of orders that succeed without going to the payment
	 * screen.
	 */
	public interface OnSuccessListener{
		void OnSuccess();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// This makes sure that the container activity has implemented
		// the callback interface. If not, it throws an exception
		try {
			// Attaching to a host that does not implement OnSuccessListener fails at once with a
			// ClassCastException.
			onSuccessListener = (OnSuccessListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnHeadlineSelectedListener");
		}
	}
}
