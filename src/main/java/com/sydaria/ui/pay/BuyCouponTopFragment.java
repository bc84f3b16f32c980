/*
 * Shows the item's image, title, chosen category with its unit price, a quantity editor with minus
 * and plus buttons, and a coupon picker, and reports the resulting total to the host activity.
 * fetchData fills the views from the response, preselects the first combo_price entry when there
 * is one, and installs the quantity watcher. Quantity edits, button taps, category choices and a
 * returned coupon all end in a total that goes to the host through OnCouponSelectedListener,
 * together with the coupon id, count and category id. The host must implement that listener, and
 * fetchData must run before any handler, since they all read mEntity.
 */
package com.sydaria.ui.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.bean.card.BuyCouponV2Entity;
import com.sydaria.common.StringUtils;
import com.sydaria.config.FishKey;
import com.sydaria.ui.base.BaseFishFragment;
import com.sydaria.ui.card.SelectCouponListActivity;
import com.sydaria.utils.FishTool;
import com.sydaria.utils.Fresco;
import com.sydaria.widget.NullMenuEditText;

import java.util.List;

public class BuyCouponTopFragment extends BaseFishFragment {
	@BindView(R.id.coupondetail_img) SimpleDraweeView coupondetail_img;
	@BindView(R.id.coupondetail_title) TextView coupondetail_title;
	@BindView(R.id.coupondetail_category) TextView coupondetail_category;
	@BindView(R.id.coupondetail_price) TextView coupondetail_price;
	@BindView(R.id.selectitem_valueTv) TextView selectitem_valueTv;

	@BindView(R.id.buycoupon_minus_btn) Button buycoupon_minus_btn;
	@BindView(R.id.buycoupon_plus_btn) Button buycoupon_plus_btn;
	@BindView(R.id.buycoupon_buy_count) NullMenuEditText buycoupon_buy_count;

	@BindView(R.id.seleccoupon_valueTv) TextView seleccoupon_valueTv;
	@BindView(R.id.selectitem_lin) LinearLayout selectitem_lin;
	@BindView(R.id.seleccoupon_lin) LinearLayout seleccoupon_lin;
	/**
	 * Response passed to fetchData; every handler reads mEntity.data without a null check.
	 */
	BuyCouponV2Entity mEntity;
	AlertDialog dialog;


	/**
	 * Stays 0 when combo_price is empty; setTotalPrice then prices from data.price instead of
	 * categoryPrice.
	 */
	int category_id;//品类 ID

	/**
	 * Parsed with Double.valueOf in setTotalPrice, so it must be a numeric string.
	 */
	String categoryPrice;//品类选择的单价
	/**
	 * 总单价
	 */
	Double subPrice;

	/**
	 * Set by the host through setid and forwarded to the coupon list as key_intent_rebate_item_id.
	 */
	String itemId;
	/**
	 * 0 until a coupon result arrives; it is sent to the host with every total.
	 */
	int coupon_id;
	/**
	 * Kept so initCount can remove the previous watcher before adding a new one; a repeated
	 * fetchData (pull refresh) would otherwise add a second watcher.
	 */
	TextWatcher countWatcher;
	public void setid(String id){
		itemId = id;
	}
	public void fetchData(BuyCouponV2Entity entity) {

		mEntity = entity;
		if (!StringUtils.isEmpty(entity.data.img))
			Fresco.load(coupondetail_img, entity.data.img, DensityUtil.dip2px(getActivity(), 100), DensityUtil.dip2px(getActivity(), 100));
		if (!StringUtils.isEmpty(entity.data.title))
			coupondetail_title.setText(entity.data.title);
		// The first entry is preselected, and radioOnClick is reset to 0 so the dialog's checked
		// row matches the shown category.
		if (entity.data.combo_price != null && entity.data.combo_price.size() > 0) {
			selectitem_lin.setVisibility(View.VISIBLE);
			category_id = entity.data.combo_price.get(0).id;
			radioOnClick.setIndex(0);
			categoryPrice = entity.data.combo_price.get(0).price;
			selectitem_valueTv.setText(entity.data.combo_price.get(0).name);
			coupondetail_price.setText("已选：" + entity.data.combo_price.get(0).name);
			coupondetail_category.setText("￥" + entity.data.combo_price.get(0).price);
		} else {
			coupondetail_category.setText("￥" + entity.data.price);
			// Without combos the category row is hidden, so clickSelectCategoryBtn cannot be
			// reached.
			selectitem_lin.setVisibility(View.GONE);
		}
		// initCount runs first so the watcher is in place; setTotalPrice then reports the starting
		// total to the host.
		initCount();
		setTotalPrice();
		buycoupon_buy_count.setTextIsSelectable(false);
		// Returning false from onCreateActionMode stops the selection action mode from starting,
		// so no cut, copy or paste menu opens on the count field.
		buycoupon_buy_count.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
			@Override
			public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
				return false;
			}

			@Override
			public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
				return false;
			}

			@Override
			public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
				return false;
			}

			@Override
			public void onDestroyActionMode(ActionMode actionMode) {

			}
		});
	}


	/**
	 * Parses the field's current text, so the layout must give it a number. max_num 1 locks the
	 * editor and both buttons; a count of 1 makes minus unclickable. The cursor is then moved to
	 * the end and the watcher replaced.
	 */
	private void initCount() {
		int count = Integer.parseInt(buycoupon_buy_count.getText().toString());
		if (count == 1) {
			buycoupon_minus_btn.setClickable(false);
		}
		if (mEntity.data.max_num == 1) {
			buycoupon_buy_count.setFocusable(false);
			buycoupon_buy_count.setEnabled(false);
			buycoupon_plus_btn.setClickable(false);
			buycoupon_minus_btn.setClickable(false);
		} else
			buycoupon_plus_btn.setClickable(true);
		Editable ea = buycoupon_buy_count.getText();
		buycoupon_buy_count.setSelection(ea.length());
		buycoupon_buy_count.removeTextChangedListener(countWatcher);
		countWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Empty text is rewritten to "0"; that setText re-enters afterTextChanged, which
				// runs fully with count 0 before this call continues.
				Editable ea = buycoupon_buy_count.getText();
				int count = 0;
				if (ea.length() > 0) {
					count = Integer.parseInt(buycoupon_buy_count.getText().toString());
				} else {
					buycoupon_buy_count.setText("0");
				}
				// max_num 0 means no upper limit. With max_num 5 and 8 typed, the text becomes
				// "5"; the nested callback sees 5 and enables plus, then the next line disables it
				// again.
				if (mEntity.data.max_num != 0 && count > mEntity.data.max_num) {
					count = mEntity.data.max_num;
					buycoupon_buy_count.setText(String.valueOf(count));
					buycoupon_plus_btn.setClickable(false);

				} else {
					buycoupon_plus_btn.setClickable(true);

				}
				// Minus works only above 1, so the buttons alone never take the count below 1.
				if (count > 1) {
					buycoupon_minus_btn.setClickable(true);

				} else {
					buycoupon_minus_btn.setClickable(false);
				}
				// Re-read because the text may have been rewritten above; the cursor goes back to
				// the end.
				Editable eaa = buycoupon_buy_count.getText();
				buycoupon_buy_count.setSelection(eaa.length());

				setTotalPrice();
			}
		};
		buycoupon_buy_count.addTextChangedListener(countWatcher);
	}


	@Override
	public void initData() {

	}

	@Override
	public int getMainContentViewId() {
		return R.layout.fragment_buycoupon_top;
	}

	/**
	 * setText also fires the watcher, which recomputes clickability and the total; the explicit
	 * updates below then run after it. From 3 the count becomes 2, minus stays clickable and plus
	 * is clickable if max_num is 0 or above 2.
	 */
	@OnClick(R.id.buycoupon_minus_btn) public void clickMinusBtn() {
		int count = Integer.parseInt(buycoupon_buy_count.getText().toString());
		int minusCount = count - 1;
		buycoupon_minus_btn.setClickable(true);
		buycoupon_buy_count.setText(String.valueOf(minusCount));
		if (minusCount == 1) {
			buycoupon_minus_btn.setClickable(false);
		} else {
			buycoupon_minus_btn.setClickable(true);
		}
		if (mEntity.data.max_num == 0 || minusCount < mEntity.data.max_num) {
			buycoupon_plus_btn.setClickable(true);
		} else {
			buycoupon_plus_btn.setClickable(false);
		}
		setTotalPrice();
	}

	/**
	 * Empty text counts as 0. With max_num 3 and count 2, the count becomes 3, plus turns
	 * unclickable and minus clickable; when max_num is 0 only plus is touched here and minus is
	 * left to the watcher.
	 */
	@OnClick(R.id.buycoupon_plus_btn) public void clickPlusBtn() {
		String text = buycoupon_buy_count.getText().toString();
		int count = 0;
		if (!text.equals("")) {
			count = Integer.parseInt(buycoupon_buy_count.getText().toString());
		}
		int plusCount = count + 1;
		buycoupon_plus_btn.setClickable(true);
		buycoupon_buy_count.setText(String.valueOf(plusCount));
		if (mEntity.data.max_num == 0) {
			buycoupon_plus_btn.setClickable(true);
		} else {
			if (plusCount < mEntity.data.max_num) {
				buycoupon_plus_btn.setClickable(true);
			} else {
				buycoupon_plus_btn.setClickable(false);
			}
			if (plusCount > 1) {
				buycoupon_minus_btn.setClickable(true);
			} else {
				buycoupon_minus_btn.setClickable(false);
			}
		}
		setTotalPrice();
	}

	/**
	 * The request code must match the checks in onActivityResult here and in the host activity.
	 * myselectposition is -1 until a coupon has been picked.
	 */
	@OnClick(R.id.seleccoupon_lin) public void clickSelectCouponBtn() {
		// The previous pick position goes along so the list receives the last selection.
		Intent intent = new Intent();
		intent.setClass(mActivity, SelectCouponListActivity.class);
		intent.putExtra("key_intent_rebate_item_id", itemId);
		intent.putExtra("selectposition", myselectposition);
		startActivityForResult(intent, FishKey.SELECT_COUPON);
	}

	@OnClick(R.id.selectitem_lin) public void clickSelectCategoryBtn() {
		// Builds one dialog row per combo_price entry, in list order, so a row index is also an
		// index into combo_price.
		final List<BuyCouponV2Entity.Menu> menus = mEntity.data.combo_price;
		String[] category = new String[menus.size()];
		for (int i = 0; i < menus.size(); i++) {
			category[i] = menus.get(i).name;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle("选择品类");
		// The checked row comes from radioOnClick, so reopening the dialog shows the last choice.
		builder.setSingleChoiceItems(category, radioOnClick.getIndex(), radioOnClick);
		dialog = builder.create();
		dialog.show();
	}

	private RadioOnClick radioOnClick = new RadioOnClick(0);
	/**
	 * For single-choice items whichButton is the tapped row's index; it is stored, applied through
	 * setCateGorySelect, and the dialog closed.
	 */
	class RadioOnClick implements DialogInterface.OnClickListener {
		private int index;

		public RadioOnClick(int index) {
			this.index = index;
		}

		public void setIndex(int index) {
			this.index = index;
		}

		public int getIndex() {
			return index;
		}

		@Override
		public void onClick(DialogInterface dialog, int whichButton) {
			setIndex(whichButton);
			setCateGorySelect(whichButton);
			dialog.dismiss();
		}
	}

	/**
	 * position must lie within combo_price. Name, price and id are copied into the labels and
	 * fields before recomputing the total.
	 */
	private void setCateGorySelect(int position) {
		List<BuyCouponV2Entity.Menu> menus = mEntity.data.combo_price;
		coupondetail_price.setText("已选：" + menus.get(position).name);
		selectitem_valueTv.setText(menus.get(position).name);
		coupondetail_category.setText("￥" + menus.get(position).price);
		category_id = menus.get(position).id;
		categoryPrice = menus.get(position).price;
		setTotalPrice();
	}

	/**
	 * Unit price is data.price while category_id is 0, otherwise categoryPrice. With price "12.5"
	 * and count 2, subPrice is 25.0; that value and couponPrice go through FishTool.formatsub, a
	 * negative result becomes 0.00, and the formatted value goes to the host.
	 */
	public void setTotalPrice() {
		int count = Integer.parseInt(buycoupon_buy_count.getText().toString());
		Double dprice = 0.0;
		Double sellPrice;
		if (category_id == 0) {
			sellPrice = Double.valueOf(mEntity.data.price);
		} else {
			sellPrice = Double.valueOf(categoryPrice);
		}
		subPrice = sellPrice *count;
		dprice = FishTool.formatsub(subPrice, couponPrice);

		if (dprice < 0) {
			dprice = 0.00;
		}
		mCallback.OnCouponSelected(coupon_id, FishTool.formatDouble(dprice),count, category_id);
	}
	int myselectposition = -1;
	//回调方法
	public interface OnCouponSelectedListener {
		//声明所在activity需实现的方法包括了新的总价
		public void OnCouponSelected(int coupon_id, String cPrice, int num,int category_id);
	}

	//声明一个OnCouponSelectedListener引用
	OnCouponSelectedListener mCallback;

	/**
	 * Stays 0.0 until a coupon result arrives, then persists, so every later quantity or category
	 * change recomputes with it.
	 */
	Double couponPrice = 0.0;

	@Override
	/**
	 * 处理回调的activity返回的结果
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Uses subPrice from the last setTotalPrice rather than recomputing, so setTotalPrice must
		// already have run, which fetchData ensures.
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK && requestCode == FishKey.SELECT_COUPON) { // 选取优惠券类型
			// Missing int extras default to 0; coupon_price must be a numeric string for
			// Double.valueOf.
			myselectposition = data.getIntExtra("selectposition", 0);
			coupon_id = data.getIntExtra("coupon_id", 0);
			String cPrice = data.getStringExtra("coupon_price");
			couponPrice = Double.valueOf(cPrice);
			double dprice = FishTool.formatsub(subPrice, couponPrice);
			String coupon_name = data.getStringExtra("coupon_name");
			seleccoupon_valueTv.setText(coupon_name);
			int count = Integer.parseInt(buycoupon_buy_count.getText().toString());
			if (dprice < 0) {
				dprice = 0.00;
			}
			mCallback.OnCouponSelected(coupon_id, FishTool.formatDouble(dprice), count,category_id);
		}
	}


	//重写 fragment 生命周期的一个方法,这个方法将在activity和fragment绑定的时候被调用
	@Override
	public void onAttach(Activity activity) {
		// The host is cast on attach, so an activity that does not implement
		// OnCouponSelectedListener fails with ClassCastException before any total is reported.
		super.onAttach(activity);
		try {
			//调用activity的onCouponSelected方法作为这个fragment和它所在activity的联系
			mCallback = (OnCouponSelectedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
		}
	}


}
