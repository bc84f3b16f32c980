/*
 * Shows a statement's transactions and repayments followed by one footer row that reports the
 * paging state. getItemCount reserves the footer slot and getItemViewType marks the last position
 * as the footer. onCreateViewHolder picks the layout, and onBindViewHolder fills a row or the
 * footer. Each row view carries its position as a tag, so TranClickListener can pass clicks to the
 * listener given to setOnItemClickListener, which must be set before a row is clicked.
 * setLoadState updates the footer and rebinds the list.
 */
package com.dorsaza.iou.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorsaza.iou.R;
import com.dorsaza.iou.common.DateUtils;
import com.dorsaza.iou.entity.TranInfo;
import com.dorsaza.iou.util.AmountFormatter;

import java.util.List;

/**
 * 消费
 */
public class RecyclerView_Tran extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    public final static int STATE_PULL_MORE = 1;              // 上拉记载更多理状态
    public final static int STATE_NO_MORE = 2;                // 没有更多处理状态
    public final static int STATE_LOADING = 3;                // 加载中处理状态

    private final int footerViewType = 1;                 // 页脚视图类型
    private final int itemViewType = 0;                   // 项目视图类型

    /**
     * Defaults to no-more until setLoadState is called with another state.
     */
    private int loadState = STATE_NO_MORE;            // 加载状态
    private Activity activity;

    private List<TranInfo> items;
    /**
     * Package-visible for TranClickListener; it stays null until setOnItemClickListener runs.
     */
    TranItemClickListener itemClickListener;         // 事件处理器

    public RecyclerView_Tran(Activity mActivity, List<TranInfo> itemList) {
        this.activity = mActivity;
        this.items = itemList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // 数据条目的布局
        if (viewType == itemViewType) {
            View v = LayoutInflater.from(activity).inflate(R.layout.iou_listview_item_statement_tran, null);
            // The listener reads the position from the view tag, so it depends on the tag set in
            // onBindViewHolder.
            v.setOnClickListener(new TranClickListener(this));
                holder = new TranItemHolder(v);
            // 页脚的布局
        } else if (viewType == footerViewType) {
            View v = LayoutInflater.from(activity).inflate(R.layout.iou_recycleview_footer_tran , null);
            holder = new TranFooterHolder(v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // 处理数据条目的视图
        if (holder instanceof TranItemHolder) {
            // Set on every bind because a recycled view may now show a different position.
            holder.itemView.setTag(position);

            ((TranItemHolder) holder).tvAmount.setText(activity.getString(R.string.iou_repay_shouldRepayAmt ,AmountFormatter.formatAmount(items.get(position).getTranAmt())));
            // Entries whose type equals the repayment label show that label as the merchant and an
            // empty name, which also clears text left on a recycled view. All other entries show
            // the merchant name and the current period out of the total periods, formatted by
            // AmountFormatter.
            if(items.get(position).getTranType().equals("还款")){
                ((TranItemHolder) holder).tvMerchant.setText("还款");
                ((TranItemHolder) holder).tvName.setText("");
            }
            else{
                ((TranItemHolder) holder).tvMerchant.setText(items.get(position).getMerName());
                ((TranItemHolder) holder).tvName.setText(AmountFormatter.formatPeriodProgress(items.get(position).getCurrentPeriod(),items.get(position).getTotalPeriods()));
            }
            ((TranItemHolder) holder).tvTranDate.setText(DateUtils.formatDate(items.get(position).getTranDate()));
            // 处理页脚的视图
        } else if (holder instanceof TranFooterHolder) {
            // The footer text follows loadState; an unknown value leaves the recycled footer
            // unchanged.
            if (loadState == STATE_NO_MORE) {
                ((TranFooterHolder) holder).tvMessage.setText("没有更多了");
                ((TranFooterHolder) holder).pbProgress.setVisibility(View.GONE);
            } else if (loadState == STATE_LOADING) {
                ((TranFooterHolder) holder).tvMessage.setText("加载中");
                ((TranFooterHolder) holder).pbProgress.setVisibility(View.VISIBLE);
            } else if (loadState == STATE_PULL_MORE) {
                ((TranFooterHolder) holder).tvMessage.setText("上拉记载更多");
                ((TranFooterHolder) holder).pbProgress.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the footer: five entries give 6. A null list gives 0, with no footer.
        return items != null ? items.size() + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer: with five entries, position 5 is the footer and 0 to 4
        // are rows.
        return (position + 1 == getItemCount()) ? footerViewType : itemViewType;
    }

    /**
     * 设置加载状态：STATE_PULL_MORE = 1;  STATE_NO_MORE = 2;   STATE_LOADING  = 3;
     * @param state
     */
    public void setLoadState(int state) {
        loadState = state;
        // Rebinds all rows, including the footer, so the new state shows immediately.
        notifyDataSetChanged();
    }

    /**
     * 数据条目的视图
     */
    class TranItemHolder extends RecyclerView.ViewHolder {

        TextView tvName;
        TextView tvMerchant;
        TextView tvTranDate;
        TextView tvAmount;

        public TranItemHolder(View itemView) {
            super(itemView);

            tvName = (TextView)itemView.findViewById(R.id.iou_listview_item_statement_tran_tv_name);
            tvMerchant = (TextView)itemView.findViewById(R.id.iou_listview_item_statement_tran_tv_merchant);
            tvAmount = (TextView)itemView.findViewById(R.id.iou_listview_item_statement_tran_tv_amt);
            tvTranDate = (TextView)itemView.findViewById(R.id.iou_listview_item_statement_tran_tv_tranDate);
        }
    }

    /**
     * 页脚的视图
     */
    class TranFooterHolder extends RecyclerView.ViewHolder {

        TextView tvMessage;
        ProgressBar pbProgress;

        public TranFooterHolder(View footerView) {
            super(footerView);

            tvMessage = (TextView) itemView.findViewById(R.id.iou_ui_rv_item_statement_tv_msg);
            pbProgress = (ProgressBar) itemView.findViewById(R.id.iou_ui_rv_item_statement_pb_progress);
        }
    }

    /**
     * 事件监听接口
     */
    public interface TranItemClickListener {

        /**
         * Receives the clicked view and the position stored in its tag.
         */
        public void onItemClick(View view ,int postion);
    }

    /**
     * 设置监听
     * @param listener
     */
    public void setOnItemClickListener(TranItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
