/*
 * Lists monthly bills with month, amount due, due date, and a repayment status label coloured by
 * state. Bills are held in a TreeMap keyed by the row position as a decimal string, so row n reads
 * the entry stored under String.valueOf(n); the map's key ordering plays no part in the lookup.
 * Status checks run in a fixed order: settled first, then overdue, then unpaid.
 */
package com.dorsaza.iou.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsaza.iou.R;
import com.dorsaza.iou.common.DateUtils;
import com.dorsaza.iou.entity.StatementInfo;
import com.dorsaza.iou.util.AmountFormatter;

import java.util.TreeMap;

/**
 * 账单列表数据适配器
 */

public class ListView_Statement extends BaseAdapter {
    /**
     * Keys are expected to be "0" up to size minus 1 with no gaps. getCount uses the map size, so
     * a missing key leaves get returning null for a row that is shown.
     */
    private TreeMap<String, StatementInfo> statements ;

    private Activity activity;
    /**
     * Display labels written to statusText; the comparisons in getView use separate status values
     * from StatementInfo.
     */
    private final String overdueLabel  = "已逾期";
    private final String unpaidLabel   = "待还款";
    private final String settledLabel  = "已还款";

    public ListView_Statement(Activity activity, TreeMap<String, StatementInfo> infos) {
        this.activity = activity;
        this.statements = infos;
    }

    @Override
    public int getCount() {
        return statements == null ? 0 : statements.size();
    }

    @Override
    public Object getItem(int position) {
        // Same string-key lookup as getView: position 3 reads the entry under "3".
        return statements.get(String.valueOf(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // 缓存列表内部数据
        StatementViewHolder statementViewHolder ;
        // 复用列表项
        if (view == null) {
            // Inflated only when no recycled row is offered, and the holder is tagged on the view
            // for later reuse.
            view = LayoutInflater.from(activity).inflate(R.layout.iou_listview_item_statement, null);
            statementViewHolder = new StatementViewHolder();
            // 获取对象控件
            statementViewHolder.monthText       = (TextView)view.findViewById(R.id.iou_listview_item_statement_tv_name);
            statementViewHolder.moneyText       = (TextView)view.findViewById(R.id.iou_listview_item_statement_tv_money);
            statementViewHolder.statusText      = (TextView)view.findViewById(R.id.iou_listview_item_statement_tv_repayStatus);
            statementViewHolder.dayText         = (TextView)view.findViewById(R.id.iou_listview_item_statement_tv_repayDay);
            statementViewHolder.repayDayLayout  = (LinearLayout)view.findViewById(R.id.iou_listview_item_statement_ly_repayDay);
            view.setTag(statementViewHolder);
        }else {
            statementViewHolder = (StatementViewHolder)view.getTag();
        }

        // 展示列表内部数据
        // 月份
        statementViewHolder.monthText.setText(
                DateUtils.formatBillMonth(statements.get(""+position).getStatementMonth()));
        // 应还金额
        statementViewHolder.moneyText.setText(
                activity.getString(
                        R.string.iou_repay_shouldRepayAmt,
                        AmountFormatter.formatAmount(statements.get(""+position).getCurrentTotal())
                )
        );
        // 到期日期
        statementViewHolder.dayText.setText(
                DateUtils.formatMonthDay(statements.get(""+position).getPaymentDueDate()));
        // 状态
        if (statements.get(""+position).getStatementPayStatus().equals("已结清")) {
            //账单已付款
            statementViewHolder.statusText.setTextColor(
                    activity.getResources().getColor(R.color.iou_text_gray3));
            // A settled bill hides the due-date row. The other branches set it VISIBLE again,
            // because a recycled row may come from a settled bill.
            statementViewHolder.repayDayLayout.setVisibility(View.GONE);
            statementViewHolder.statusText.setText(settledLabel);
        } else if (statements.get(""+position).getStatementStatus().equals("逾期账")) {
            //账单已逾期
            statementViewHolder.statusText.setTextColor(
                    activity.getResources().getColor(R.color.iou_text_red));
            // Checked after the settled test, so a bill that is both settled and overdue shows as
            // settled.
            statementViewHolder.statusText.setText(overdueLabel);
            statementViewHolder.repayDayLayout.setVisibility(View.VISIBLE);
        } else if (statements.get(""+position).getStatementPayStatus().equals("未结清")) {
            //待还款
            statementViewHolder.statusText.setTextColor(
                    activity.getResources().getColor(R.color.iou_text_orange));
            // A bill matching none of the three cases keeps whatever text, colour and due-date
            // visibility this view had from the row it last showed.
            statementViewHolder.statusText.setText(unpaidLabel);
            statementViewHolder.repayDayLayout.setVisibility(View.VISIBLE);
        }

        return view;
    }

    /**
     * Holds one bill row's views, including the due-date layout that the status branches show or
     * hide.
     */
    class StatementViewHolder {
        TextView monthText;
        TextView moneyText;
        TextView statusText;
        TextView dayText;
        LinearLayout repayDayLayout;
    }
}
