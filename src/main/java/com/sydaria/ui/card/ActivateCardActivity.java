/*
 * Shows one card's details, fetched by its id, and lets the user check a promo code and accept the
 * terms before placing a purchase order that hands off to payment. initData reads card_id into pid
 * and loads the card's properties, and pid is reused by the code check and the order request. Each
 * of the three requests takes the BaseEncryptInfo from getInstance and clears its params before
 * adding its own. An order with order_info opens PaymentActivity for a result, and a successful
 * payment or an order with no order_info ends this screen with RESULT_OK.
 */
package com.sydaria.ui.card;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.base.tools.Log;
import com.sydaria.base.ui.tools.TopUtil;
import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.card.CardOrderResultEntity;
import com.sydaria.bean.card.CardTypeEntity;
import com.sydaria.bean.card.RespEntity;
import com.sydaria.common.StringUtils;
import com.sydaria.common.UIHelper;
import com.sydaria.config.FishKey;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.LoadH5UrlActivity;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.ui.pay.PaymentActivity;
import com.sydaria.widget.popwidget.SelectPayTypePopupWindow;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 激活卡
 */
public class ActivateCardActivity extends BaseFishActivity implements
		View.OnClickListener {
	private TextView code_validate, ycode_tv;
	private Button cardapply_btn_apply;
	private EditText ycode_et;
	private TextView applyufuncard_title;
	private TextView applyufuncard_price;
	private TextView applyufuncard_descrip;
	/**
	 * Set only by fetchData; the agreement link reads protocol_url from it, so that tap needs the
	 * property request to have succeeded first.
	 */
	private CardTypeEntity cardTypeEntity;
	private int pid;
	/**
	 * Code the user last submitted for checking; it is echoed into ycode_tv once accepted and
	 * cleared when the server rejects it.
	 */
	private String rightcode;
	/**
	 * Agreement checkbox state; it starts checked, and the apply button refuses to order while it
	 * is false.
	 */
	private Boolean agreementifread = true;
	private ImageView purchase_agreement_switch;
	private TextView purchase_agreement_tv;
	protected SelectPayTypePopupWindow menuWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public String getTopTitle() {
		return getResources().getString(R.string.activite_card);
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.activity_activatecard;
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		// A missing extra gives 0, which is then sent as pid unchanged.
		pid = intent.getIntExtra("card_id", 0);
		requestUrl();
	}

	@Override
	protected void initComponents() {
		super.initComponents();
		code_validate = findTextViewById(R.id.code_validate);
		applyufuncard_title = findTextViewById(R.id.applyufuncard_title);
		applyufuncard_price = findTextViewById(R.id.applyufuncard_price);
		applyufuncard_descrip = findTextViewById(R.id.applyufuncard_descrip);
		ycode_et = findEditTextById(R.id.ycode_et);
		cardapply_btn_apply = findButtonById(R.id.cardapply_btn_apply);
		purchase_agreement_switch = findImageViewById(R.id.purchase_agreement_switch);
		purchase_agreement_tv = findTextViewById(R.id.purchase_agreement_tv);
		ycode_tv = findTextViewById(R.id.ycode_tv);
		TopUtil.setOnclickListener(mActivity, R.id.code_validate, this);
		TopUtil.setOnclickListener(mActivity, R.id.cardapply_btn_apply, this);
		TopUtil.setOnclickListener(mActivity, R.id.purchase_agreement_switch, this);
		TopUtil.setOnclickListener(mActivity, R.id.purchase_agreement_tv, this);
	}

	private void requestUrl() {
		String url = FishUrls.GET_SERVER_ROOT_URL();
		BaseEncryptInfo baseEncryptInfo = BaseEncryptInfo.getInstance(this);
		String callback = "card.card.getPropertyList";// 接口名称
		baseEncryptInfo.setCallback(callback);
		// Clearing before putParam keeps params from an earlier request out of this one.
		baseEncryptInfo.resetParams();
		baseEncryptInfo.putParam("pid", pid);
		OkGo.get(url).tag(this).execute(new JsonCallback<CardTypeEntity>() {

			@Override
			public void onSuccess(CardTypeEntity result, Call call,
					Response response) {
				hideLoadingBar();
				if (result == null) {
					showFailLayout();
					return;
				}
				if (result == null) {
					if (result != null && !TextUtils.isEmpty(result.errMessage)) {
						showFailLayout(result.errMessage);
					} else {
						showFailLayout();
					}
					return;
				}
				// A true result from checkErrCode stops here without rendering anything.
				if (UIHelper.checkErrCode(result, mActivity)) {
					return;
				}
				fetchData(result);
			}

			@Override
			public void onError(Call call, Response response, Exception e) {
				super.onError(call, response, e);
				hideLoadingBar();
				showFailLayout();
			}
		});
	}

	protected void fetchData(CardTypeEntity result) {
		cardTypeEntity = result;
		// Only the first property entry fills the title, price, description and button; for
		// example, price 99 makes the button read 提交（￥99.00).
		if (result.data.property != null && result.data.property.data != null
				&& result.data.property.data.get(0) != null) {
			CardTypeEntity.CardType root = result.data.property.data.get(0);
			applyufuncard_title.setText(root.name);
			applyufuncard_price.setText("￥" + root.price);
			applyufuncard_descrip.setText(root.desc);
			cardapply_btn_apply.setText("提交（￥" + root.price + ".00)");
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.code_validate) {
			// The typed code is stored in rightcode before the request so that the success handler
			// can echo it into ycode_tv.
			rightcode = ycode_et.getText().toString();
			if (StringUtils.isEmpty(rightcode)) {
				toast("请输入优惠码");
			} else
				VerificationUrl(rightcode);
		} else if (v.getId() == R.id.purchase_agreement_switch) {
			if (agreementifread) {
				purchase_agreement_switch.setBackgroundResource(R.drawable.pictures_multiple_choice_icon_unselected);
				agreementifread = false;
			} else {
				purchase_agreement_switch.setBackgroundResource(R.drawable.pictures_multiple_choice_icon_selected);
				agreementifread = true;
			}
		} else if (v.getId() == R.id.cardapply_btn_apply) {
			if (!agreementifread)
				UIHelper.ToastMessage(this, R.string.read_and_agree_not_null);
			else {
				// The order sends whatever is in ycode_et, which may be empty or a code that was
				// never checked; once a code is accepted, the field is hidden but keeps its text.
				String code = ycode_et.getText().toString();
				getOrderUrl(code);
			}
		} else if (v.getId() == R.id.purchase_agreement_tv) {
			Intent intent = new Intent(this, LoadH5UrlActivity.class);
			intent.putExtra("url", cardTypeEntity.data.protocol_url);
			startActivity(intent);
		}
	}

	private void getOrderUrl(String code) {
		String tip = "正在生成订单，请稍候~";
		String url = FishUrls.GET_SERVER_ROOT_URL();
		BaseEncryptInfo baseEncryptInfo = BaseEncryptInfo.getInstance(this);
		String callback = "card.order.buy";// 接口名称
		baseEncryptInfo.setCallback(callback);
		baseEncryptInfo.resetParams();
		// buy_type 1 is also passed on to PaymentActivity together with the order id.
		baseEncryptInfo.putParam("buy_type", 1);
		baseEncryptInfo.putParam("card_id", pid);
		baseEncryptInfo.putParam("code", code);
		OkGo.get(url).tag(this).execute(new JsonCallback<CardOrderResultEntity>() {

			@Override
			public void onSuccess(CardOrderResultEntity result, Call call,
					Response response) {
				hideTipDialog();
				if (result != null && !UIHelper.checkErrCode(result, mActivity)) {
					if (result.errCode == BaseEntity.RESULT_OK) {// 获取订单成功
						// Status 0 with order_info goes to the cashier. Status 0 without it treats
						// the purchase as done, shows data.msg and returns RESULT_OK. Any other
						// status does nothing.
						if (result.data != null && result.data.status == 0) {
							if (result.data.order_info != null) {
								// 有订单信息时跳转收银台页面
								Intent intent = new Intent();
								intent.putExtra("order_id",
										result.data.order_info.order_id);
								intent.putExtra("buy_type", 1);
								intent.setClass(mActivity,
										PaymentActivity.class);
								// The payment outcome comes back through onActivityResult under
								// this same request code.
								startActivityForResult(intent, FishKey.REQUEST_CODE_REFRESH_PAYORDER);
							} else {
								Intent intent = new Intent();
								toast(result.data.msg);
								setResult(RESULT_OK, intent);
								finish();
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
		// The dialog is shown after the request is queued; the success and error callbacks both
		// hide it.
		showTipDialog(tip);
	}

	private void VerificationUrl(String code) {
		String tip = "正在验证优惠码，请稍候~";
		String url = FishUrls.GET_SERVER_ROOT_URL();
		BaseEncryptInfo baseEncryptInfo = BaseEncryptInfo.getInstance(this);
		String callback = "card.order.getCodeInfo";// 接口名称
		baseEncryptInfo.setCallback(callback);
		baseEncryptInfo.resetParams();
		baseEncryptInfo.putParam("code", code);
		baseEncryptInfo.putParam("card_id", pid);
		OkGo.get(url).tag(this).execute(new JsonCallback<RespEntity>() {

			@Override
			public void onSuccess(RespEntity result, Call call,
					Response response) {
				hideTipDialog();
				if (result == null
						|| UIHelper.checkErrCode(result, mActivity)) {
					return;
				}
				if (result.errCode == BaseEntity.RESULT_OK && result.data != null) {
					// On an accepted code, the check button turns into a non-clickable discount
					// label and the input is swapped for a read-only view, so the code cannot be
					// checked again.
					if (result.data.status == 0) {
						code_validate.setText("-￥" + result.data.price);
						code_validate
								.setBackgroundColor(getColorById(R.color.white));
						code_validate
								.setTextColor(getColorById(R.color.strengthen_color));
						code_validate.setClickable(false);
						ycode_tv.setText(rightcode);
						ycode_et.setVisibility(View.GONE);
						ycode_tv.setVisibility(View.VISIBLE);
						// need_pay_price is parsed as a number only to choose the button label;
						// for example, "30" shows 提交订单￥30, while "0" shows the fixed zero-price
						// label.
						Double doubleprice = Double.valueOf(result.data.need_pay_price);
						if (doubleprice > 0)
							cardapply_btn_apply
									.setText("提交订单￥" + result.data.need_pay_price);
						else
							cardapply_btn_apply.setText("提交(￥00.00)");
					} else {
						// On a rejected code, the input and rightcode are both cleared so that a
						// fresh code must be entered.
						toast(result.data.msg);
						ycode_et.setText(null);
						rightcode = "";
					}
				} else {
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
		showTipDialog(tip);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		// When payment reports RESULT_OK, success is passed back to this screen's caller and the
		// screen closes; any other result leaves the user here to retry.
		case FishKey.REQUEST_CODE_REFRESH_PAYORDER:
			if (resultCode == RESULT_OK) {
				toast("支付成功");
				setResult(RESULT_OK);
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void finish() {
		super.finish();
	}
}
