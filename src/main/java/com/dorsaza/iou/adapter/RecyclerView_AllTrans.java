/*
 * Shows a list of transaction entries followed by one footer row that reports the paging state.
 * getItemCount reserves the footer slot and getItemViewType marks the last position as the footer.
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills either a transaction
 * row or the footer text. Each row view carries its position as a tag, so AllTransClickListener
 * can report clicks to the listener given to setOnItemClickListener, which must be set before a
 * row is clicked. setLoadState changes the footer message and rebinds the whole list.
 */
package com.dorsaza.iou.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorsaza.iou.R;
import com.dorsaza.iou.common.DateUtils;
import com.dorsaza.iou.entity.AllTranItemInfo;
import com.dorsaza.iou.util.AmountFormatter;

import java.util.List;

/**
 * 全部消费
 */
public class RecyclerView_AllTrans extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    public final static int STATE_PULL_MORE = 1;              // 上拉记载更多理状态
    public final static int STATE_NO_MORE = 2;                // 没有更多处理状态
    public final static int STATE_LOADING = 3;                // 加载中处理状态

    private final int footerViewType = 1;                 // 页脚视图类型
    private final int itemViewType = 0;                   // 项目视图类型

    /**
     * Starts as no-more, so the footer shows that message until setLoadState is called with
     * another state.
     */
    private int loadState = STATE_NO_MORE;            // 加载状态
    private Activity activity;

    private List<AllTranItemInfo> items;
    /**
     * Package-visible so AllTransClickListener can call it; it stays null until
     * setOnItemClickListener is called.
     */
    AllTransItemClickListener itemClickListener;         // 事件处理器

    /**
     * The list is kept by reference, so entries the caller adds later appear once the adapter is
     * notified.
     */
    public RecyclerView_AllTrans(Activity mActivity, List<AllTranItemInfo> itemList) {
        this.activity = mActivity;
        this.items = itemList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // 数据条目的布局
        if (viewType == itemViewType) {
            View v = LayoutInflater.from(activity).inflate(R.layout.iou_listview_item_tran, null);
            // Each row view gets its own listener, which finds the position from the tag set
            // during binding rather than from the holder.
            v.setOnClickListener(new AllTransClickListener(this));
                holder = new AllTransItemHolder(v);
            // 页脚的布局
        } else if (viewType == footerViewType) {
            View v = LayoutInflater.from(activity).inflate(R.layout.iou_recycleview_footer_tran , null);
            holder = new AllTransFooterHolder(v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // 处理数据条目的视图
        if (holder instanceof AllTransItemHolder) {
            // The tag is set on every bind because recycled views move to other positions; the
            // click listener reads this value.
            holder.itemView.setTag(position);

            ((AllTransItemHolder) holder).tvName.setText(AmountFormatter.formatPeriods(items.get(position).getPeriods()));
            ((AllTransItemHolder) holder).tvMerchantName.setText(items.get(position).getMerName());
            ((AllTransItemHolder) holder).tvTranDate.setText(DateUtils.formatDate(items.get(position).getTranTime()));
            ((AllTransItemHolder) holder).tvAmount.setText(activity.getString(R.string.iou_repay_shouldRepayAmt ,AmountFormatter.formatAmount(items.get(position).getTranAmt())));
            ((AllTransItemHolder) holder).tvShouldRepay.setText(activity.getString(R.string.iou_listview_item_tran_shouldRepay,AmountFormatter.formatAmount(items.get(position).getSurplusAmt())));

            // An empty remaining amount, or one that parses to zero such as "0.00", shows the
            // repaid mark; any other value hides it, which also clears a mark left on a recycled
            // view.
            if ((items.get(position).getSurplusAmt().equals("") || Float.parseFloat(items.get(position).getSurplusAmt()) == 0)){
                ((AllTransItemHolder) holder).ivRepaid.setVisibility(View.VISIBLE);
            }else {
                ((AllTransItemHolder) holder).ivRepaid.setVisibility(View.GONE);
            }
            // 处理页脚的视图
        } else if (holder instanceof AllTransFooterHolder) {
            // The footer text follows loadState; a value other than the three constants leaves the
            // text and progress bar as the recycled view had them.
            if (loadState == STATE_NO_MORE) {
                ((AllTransFooterHolder) holder).tvMessage.setText("没有更多了");
                ((AllTransFooterHolder) holder).pbProgress.setVisibility(View.GONE);
            } else if (loadState == STATE_LOADING) {
                ((AllTransFooterHolder) holder).tvMessage.setText("加载中");
                ((AllTransFooterHolder) holder).pbProgress.setVisibility(View.VISIBLE);
            } else if (loadState == STATE_PULL_MORE) {
                ((AllTransFooterHolder) holder).tvMessage.setText("上拉记载更多");
                ((AllTransFooterHolder) holder).pbProgress.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the footer: with three items the count is 4. A null list gives 0, so
        // not even the footer is shown.
        return items != null ? items.size() + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the footer: with three items, position 3 gives footerViewType
        // and positions 0 to 2 give itemViewType.
        return (position + 1 == getItemCount()) ? footerViewType : itemViewType;
    }

    /**
     * 设置加载状态：STATE_PULL_MORE = 1;  STATE_NO_MORE = 2;   STATE_LOADING  = 3;
     * @param state
     */
    public void setLoadState(int state) {
        loadState = state;
        // Rebinds every row, which includes the footer at the last position, so the new message
        // appears at once.
        notifyDataSetChanged();
    }

    /**
     * 数据条目的视图
     */
    class AllTransItemHolder extends RecyclerView.ViewHolder {

        TextView tvName;
        TextView tvMerchantName;
        TextView tvTranDate;
        TextView tvAmount;
        TextView tvShouldRepay;
        ImageView ivRepaid;

        public AllTransItemHolder(View itemView) {
            super(itemView);

            tvName = (TextView)itemView.findViewById(R.id.iou_listview_item_tran_tv_name);
            tvMerchantName = (TextView)itemView.findViewById(R.id.iou_listview_item_tran_tv_merchantName);
            tvTranDate = (TextView)itemView.findViewById(R.id.iou_listview_item_tran_tv_tranDate);
            tvAmount = (TextView)itemView.findViewById(R.id.iou_listview_item_tran_tv_amt);
            tvShouldRepay = (TextView)itemView.findViewById(R.id.iou_listview_item_tran_tv_shouldRepay);
            ivRepaid = (ImageView)itemView.findViewById(R.id.iou_listview_item_tran_iv_repaied);
        }
    }

    /**
     * 页脚的视图
     */
    class AllTransFooterHolder extends RecyclerView.ViewHolder {

        TextView tvMessage;
        ProgressBar pbProgress;

        public AllTransFooterHolder(View footerView) {
            super(footerView);

            tvMessage = (TextView) itemView.findViewById(R.id.iou_ui_rv_item_statement_tv_msg);
            pbProgress = (ProgressBar) itemView.findViewById(R.id.iou_ui_rv_item_statement_pb_progress);
        }
    }

    /**
     * 事件监听接口
     */
    public interface AllTransItemClickListener {

        /**
         * Receives the clicked row view and its adapter position, taken from the view tag.
         */
        public void onItemClick(View view ,int postion);
    }

    /**
     * 设置监听
     * @param listener
     */
    public void setOnItemClickListener(AllTransItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
