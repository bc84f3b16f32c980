/*
 * Lists each instalment of a split bill with its period number, amount, fee and due date, and
 * enables the text views of the current period's row only. Rows follow the order of the given
 * InstalmentDetailInfo list, and the period number shown is the list position plus one.
 */
package com.dorsaza.iou.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorsaza.iou.R;
import com.dorsaza.iou.common.DateUtils;
import com.dorsaza.iou.entity.InstalmentDetailInfo;
import com.dorsaza.iou.util.AmountFormatter;

import java.util.List;

/**
 * 分期账单详情接口还款列表数据适配器
 */

public class ListView_InstalmentDetail extends BaseAdapter {
    /**分期明细*/
    private List<InstalmentDetailInfo> details;

    /** 当前期数*/
    private int currentPosition ;
    private Activity activity ;

    public ListView_InstalmentDetail(Activity activity,
                                     List<InstalmentDetailInfo> details,
                                     int mCurrentPeriod) {

        this.activity = activity;
        this.details = details;
        // A 1-based period number; getView compares it with position + 1.
        this.currentPosition = mCurrentPeriod ;
    }

    @Override
    public int getCount() {
        return details == null ? 0 : details.size();
    }

    @Override
    public Object getItem(int i) {
        return details.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // 数据缓存
        InstalmentDetailViewHolder instalmentDetailViewHolder = new InstalmentDetailViewHolder();
        // A new row is inflated on every call and the recycled view is ignored, so the enabled
        // state set below cannot carry over into another row.
        view = LayoutInflater.from(activity).inflate(R.layout.iou_listview_item_instalmentdetail, null);
        // 数据加载
        instalmentDetailViewHolder.numberText = (TextView)view.findViewById(R.id.iou_listview_item_instalment_tv_number);
        // Only the views bound below are looked up; the holder is tagged on the view, but getView
        // never reads the tag back.
        instalmentDetailViewHolder.amountText = (TextView) view.findViewById(R.id.iou_listview_item_instalment_tv_amt);
        instalmentDetailViewHolder.interestText = (TextView)view.findViewById(R.id.iou_listview_item_instalment_tv_interest);
        instalmentDetailViewHolder.dateText = (TextView)view.findViewById(R.id.iou_listview_item_instalment_tv_statementDate);
        view.setTag(instalmentDetailViewHolder);

        // 期数、分期金额、月还手续费
        instalmentDetailViewHolder.numberText.setText(String.valueOf(position + 1));
        // The period number above is 1-based, so position 0 shows "1". Amounts go through
        // AmountFormatter before being placed in the string resource's format.
        instalmentDetailViewHolder.amountText.setText(activity.getString(R.string.iou_repay_shouldRepayAmt, AmountFormatter.formatAmount(details.get(position).getInstalmentsAmt())));
        instalmentDetailViewHolder.interestText.setText(activity.getString(R.string.iou_statementTranDetail_listview_item_shouldRepayInterest,
                AmountFormatter.formatAmount(details.get(position).getFee())));
        instalmentDetailViewHolder.dateText.setText(DateUtils.formatChineseDate(details.get(position).getDueDate()));

        // 当前期数启用显示
        if (position == currentPosition-1) {
            // Example: with mCurrentPeriod 3, only the row at position 2, shown as period "3", is
            // enabled, and every other row keeps the enabled state its layout declares.
            instalmentDetailViewHolder.numberText.setEnabled(true);
            instalmentDetailViewHolder.amountText.setEnabled(true);
            instalmentDetailViewHolder.interestText.setEnabled(true);
            instalmentDetailViewHolder.dateText.setEnabled(true);
        }

        return view;
    }

    /**
     * Holds the four text views of one instalment row.
     */
    class InstalmentDetailViewHolder {
        TextView numberText;
        TextView amountText;
        TextView interestText;
        TextView dateText;
    }
}
