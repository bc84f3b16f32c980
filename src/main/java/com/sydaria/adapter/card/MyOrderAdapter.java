/*
 * Renders the user's order list in three row layouts picked from each order's status: awaiting
 * payment, completed, and awaiting comment. getItemResource and getItemView both get the type
 * through getItemViewType. fetchCommonData then fills the shared shop and price fields before one
 * handler fills the views for that type. The pay and comment buttons open the payment or comment
 * screen for a result that refreshes the list. Paying stores the order in a field that the
 * pay-success callback later reads to open the comment screen for that same order.
 */
package com.sydaria.adapter.card;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydaria.R;
import com.sydaria.base.adapter.SimpleBaseAdapter;
import com.sydaria.base.tools.Log;
import com.sydaria.base.ui.tools.CheckUtil;
import com.sydaria.base.ui.tools.TopUtil;
import com.sydaria.bean.card.MyOrderListEntity.OrderInfo;
import com.sydaria.common.StringUtils;
import com.sydaria.config.FishKey;
import com.sydaria.ui.DisplayImagesActivity;
import com.sydaria.ui.card.MineRecordsActivity;
import com.sydaria.ui.card.RebatePayCommentActivity;
import com.sydaria.ui.pay.PaySuccessCallBack;
import com.sydaria.ui.pay.PaymentActivity;
import com.sydaria.ui.pay.alipay.IPayCallBack;
import com.sydaria.widget.ExpandableTextView;

import java.util.ArrayList;
import java.util.List;

public class MyOrderAdapter extends SimpleBaseAdapter<OrderInfo> {

	/**
	 * Row kinds. Each index equals the constant's ordinal (0, 1, 2), which getItemResource relies
	 * on by comparing with ordinal() while the other methods compare with getIndex().
	 * getViewTypeCount returns 3, so every index stays below the count.
	 */
	public enum ViewType {

		TYPE_PAY(0), TYPE_COMPLETE(1), TYPE_COMMENT(2);

		private int index;

		private ViewType(int index) {
			this.index = index;
		}

		public int getIndex() {
			return index;
		}

	}

	Activity mActivity;
	/**
	 * Size of the comment image grid. imgHeight is a quarter of imgWidth, so a width of 1080 gives
	 * rows 270 high.
	 */
	int imgWidth = 0, imgHeight = 0;
	IPayCallBack alipayListene;

	/**
	 * Order whose payment was last started from doPay. alipayListener reads it, so doPay must run
	 * before that callback fires, and the callback opens the comment screen for whichever order
	 * was tapped last.
	 */
	private OrderInfo mtoOrderInfo;

	/**
	 * Expanded or collapsed state of each row's order-number text, keyed by position and held here
	 * so it outlasts view recycling.
	 */
	private final SparseBooleanArray mCollapsedStatus;

	/**
	 * Registered through MineRecordsActivity.setCallBack in doPay. After a successful payment it
	 * opens the comment screen just as doComment does, with the same request code.
	 */
	PaySuccessCallBack alipayListener = new PaySuccessCallBack() {

		@Override
		public void onPaySuccessToComment() {
			Intent intent = new Intent(mActivity, RebatePayCommentActivity.class);
			intent.putExtra("key_intent_order_id", mtoOrderInfo.orderId);
			intent.putExtra("key_intent_is_new_order", false);
			mActivity.startActivityForResult(intent, FishKey.REQUEST_CODE_REFRESH_ORDER_LIST);
		}
	};

	public MyOrderAdapter(Activity activity, List<OrderInfo> data) {
		super(activity.getApplicationContext(), data);
		this.mActivity = activity;
		imgWidth = StringUtils.getDisplayMetrics(mActivity, 0);
		imgHeight = imgWidth / 4;
		mCollapsedStatus = new SparseBooleanArray();
	}

	@Override
	public int getItemViewType(int position) {
		// Falls back to the completed layout when data is null, when the lookup throws, or when
		// orderStatus is anything but 0, 1 or 2. For example, status 2 maps to TYPE_COMMENT and
		// the comment layout.
		int type = ViewType.TYPE_COMPLETE.getIndex();
		if (data != null) {
			try {
				OrderInfo orderInfo = data.get(position);
				switch (orderInfo.orderStatus) {
				case 0:
					type = ViewType.TYPE_PAY.getIndex();
					break;
				case 1:
					type = ViewType.TYPE_COMPLETE.getIndex();
					break;
				case 2:
					type = ViewType.TYPE_COMMENT.getIndex();
					break;
				}
			} catch (Exception e) {
				Log.e(e.getMessage(), e);
			}
		}
		return type;
	}

	@Override
	public int getViewTypeCount() {
		return ViewType.values().length;
	}

	@Override
	public int getItemResource(int position) {
		int type = getItemViewType(position);
		if (type == ViewType.TYPE_PAY.ordinal()) {
			return R.layout.activity_my_listview_item_order_goto_pay;
		} else if (type == ViewType.TYPE_COMMENT.ordinal()) {
			return R.layout.activity_my_listview_item_order_comment;
		} else {
			return R.layout.activity_my_listview_item_order_complete;
		}
	}

	@Override
	public View getItemView(int position, View convertView, ViewHolder holder) {
		// Type-specific filling runs after fetchCommonData, so the shop and price fields are set
		// even if a handler throws partway. Any exception is logged and the row keeps whatever was
		// already bound.
		final OrderInfo orderInfo = data.get(position);
		int type = getItemViewType(position);
		try {
			fetchCommonData(orderInfo, holder);
			if (type == ViewType.TYPE_PAY.getIndex()) {
				handlePay(orderInfo, holder);
			} else if (type == ViewType.TYPE_COMMENT.getIndex()) {
				handleComment(orderInfo, holder, position);
			} else {
				handleComplete(orderInfo, holder, position);
			}
		} catch (Exception e) {
			Log.e(e.getMessage(), e);
		}

		return convertView;
	}

	private void fetchCommonData(final OrderInfo orderInfo, ViewHolder holder) throws Exception {
		TextView showName = holder.getView(R.id.rebate_order_shop_name);
		TextView costPriceMsg = holder.getView(R.id.rebate_cost_price_msg);
		TextView price = holder.getView(R.id.rebate_order_price);
		TextView realPriceMsg = holder.getView(R.id.rebate_order_real_price_msg);
		TextView realPrice = holder.getView(R.id.rebate_order_real_price);
		showName.setText(orderInfo.shopName);
		costPriceMsg.setText(orderInfo.costPriceMsg);
		// orderPrice is shown with a yuan suffix, while realPrice is shown exactly as delivered.
		price.setText(orderInfo.orderPrice + "元");
		realPriceMsg.setText(orderInfo.realPriceMsg);
		realPrice.setText(orderInfo.realPrice);
	}

	private void handlePay(final OrderInfo orderInfo, ViewHolder holder) throws Exception {
		TextView showMsg = holder.getView(R.id.rebate_order_show_msg);
		showMsg.setText(orderInfo.showMsg);
		TextView payBtn = holder.getView(R.id.mPayBtn);
		// The listener is replaced on each bind, so a recycled row always pays for the order now
		// shown at that position.
		payBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doPay(orderInfo);
			}
		});
	}

	private void handleComment(final OrderInfo orderInfo, ViewHolder holder, int position) throws Exception {
		LinearLayout rebate_order_numlin = holder.getView(R.id.rebate_order_numlin);
		// The order-number block appears only when CheckUtil.isValidate accepts order_no.
		// Otherwise it is hidden, so a recycled row doesn't show an earlier order's number.
		if (CheckUtil.isValidate(orderInfo.order_no)) {
			rebate_order_numlin.setVisibility(View.VISIBLE);
			ExpandableTextView desc = holder.getView(R.id.expand_text_view);
			desc.setText(orderInfo.order_no, mCollapsedStatus, position);
		} else {
			rebate_order_numlin.setVisibility(View.GONE);
		}

		TextView date = holder.getView(R.id.rebate_order_date);
		date.setText(orderInfo.date);

		TextView commentBtn = holder.getView(R.id.mCommentBtn);
		commentBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doComment(orderInfo);
			}
		});
	}

	private void handleComplete(final OrderInfo orderInfo, ViewHolder holder, int position) throws Exception {
		LinearLayout rebate_order_numlin = holder.getView(R.id.rebate_order_numlin);
		if (CheckUtil.isValidate(orderInfo.order_no)) {
			rebate_order_numlin.setVisibility(View.VISIBLE);
			ExpandableTextView desc = holder.getView(R.id.expand_text_view);
			desc.setText(orderInfo.order_no, mCollapsedStatus, position);
		} else {
			rebate_order_numlin.setVisibility(View.GONE);
		}

		TextView date = holder.getView(R.id.rebate_order_date);
		date.setText(orderInfo.date);

		TextView recommend = holder.getView(R.id.rebate_order_recommend);
		// With no comment the recommend label is hidden. isRecommend 0 shows the active icon with
		// the recommend label, and any other value shows the inactive icon with the
		// not-recommended label.
		if (orderInfo.comment != null) {
			recommend.setVisibility(View.VISIBLE);
			if (orderInfo.comment.isRecommend == 0) {
				TopUtil.updateLeftIcon(mActivity, recommend, R.drawable.icon_recommend_active);
				recommend.setText("推荐");
			} else {
				TopUtil.updateLeftIcon(mActivity, recommend, R.drawable.icon_recommend_not_active);
				recommend.setText("不推荐");
			}
		} else {
			recommend.setVisibility(View.GONE);
		}
		TextView content = holder.getView(R.id.rebate_order_comment);
		if (orderInfo.comment != null && !TextUtils.isEmpty(orderInfo.comment.content)) {
			content.setVisibility(View.VISIBLE);
			content.setText(orderInfo.comment.content);
		} else {
			content.setVisibility(View.GONE);
		}
		final LinearLayout imgs_ll = holder.getView(R.id.rebate_order_imgs_ll);
		// The image section needs a comment with at least one image. More than four images get two
		// rows: with imgHeight 270 the block is 550 high (270 * 2 + 10), while up to four get one
		// row of 270. The width is imgWidth minus 20 in both cases.
		if (orderInfo.comment != null && orderInfo.comment.imgs != null && orderInfo.comment.imgs.size() > 0) {
			GridView imgs = holder.getView(R.id.rebate_order_imgs);
			imgs_ll.setVisibility(View.VISIBLE);
			MyCommentImgsAdapter imgsAdapter = new MyCommentImgsAdapter(mActivity, orderInfo.comment.imgs);
			imgs.setAdapter(imgsAdapter);
			imgs.setSelector(new ColorDrawable(0));
			// Image names are copied in grid order, so a tapped grid position indexes the same
			// picture in urls.
			List<String> pics = new ArrayList<String>();
			for (int i = 0; i < orderInfo.comment.imgs.size(); i++) {
				pics.add(orderInfo.comment.imgs.get(i).name);
			}
			final String[] urls = pics.toArray(new String[pics.size()]);
			if (orderInfo.comment.imgs.size() > 4) {
				imgs_ll.setLayoutParams(new LinearLayout.LayoutParams(imgWidth - 20, imgHeight * 2 + 10));
			} else {
				imgs_ll.setLayoutParams(new LinearLayout.LayoutParams(imgWidth - 20, imgHeight));
			}
			imgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
					// The size check keeps the tapped position inside the image list before the
					// viewer opens at that index.
					if (orderInfo.comment.imgs != null && orderInfo.comment.imgs.size() > position) {
						Intent intent = new Intent(mActivity, DisplayImagesActivity.class);
						Bundle bundle = new Bundle();
						bundle.putStringArray("urls", urls);
						bundle.putInt("index", position);
						intent.putExtras(bundle);
						mActivity.startActivity(intent);
					}
				}
			});
		} else {
			imgs_ll.setVisibility(View.GONE);
		}
	}

	protected void doComment(OrderInfo orderInfo) {
		Intent intent = new Intent(mActivity, RebatePayCommentActivity.class);
		intent.putExtra("key_intent_order_id", orderInfo.orderId);
		intent.putExtra("key_intent_is_new_order", false);
		mActivity.startActivityForResult(intent, FishKey.REQUEST_CODE_REFRESH_ORDER_LIST);
	}

	/**
	 * Saves the order and registers the success callback before starting PaymentActivity, so the
	 * callback can reach this order. buy_type is passed as 4, and the result comes back under the
	 * refresh-pay-order request code.
	 */
	protected void doPay(final OrderInfo orderInfo) {
		mtoOrderInfo = orderInfo;
		MineRecordsActivity.setCallBack(alipayListener);
		Intent intent = new Intent();

		intent.putExtra("orderinfo", orderInfo);
		intent.putExtra("itemid", orderInfo.item_id);
		intent.putExtra("buy_type", 4);
		intent.setClass(mActivity, PaymentActivity.class);
		mActivity.startActivityForResult(intent, FishKey.REQUEST_CODE_REFRESH_PAYORDER);
	}
}
