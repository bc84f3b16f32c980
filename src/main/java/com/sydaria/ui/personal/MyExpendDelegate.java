/*
 * Fills one list row: it supplies the row layout, wraps each inflated row in a holder whose text
 * views are bound by id, and on bind copies the fields of the adapter's item at that position into
 * those views. The type given to the constructor picks which set of status labels the second title
 * view shows. That lets one delegate class serve both pages of MyExtendActivity's pager, with one
 * instance per page.
 */
package com.sydaria.ui.personal;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.sydaria.R;
import com.sydaria.bean.personal.MineExpendEntity;
import com.sydaria.ui.base.recycler.BaseRecyclerAdapter;
import com.sydaria.ui.base.recycler.BaseRecyclerDelegate;
import com.sydaria.ui.base.recycler.BaseRecyclerViewHolder;

public class MyExpendDelegate extends BaseRecyclerDelegate<MyExpendDelegate.MyExtendViewHolder> {

    /**
     * Page index passed in by MyExtendFragment. Values 0 and 1 each have their own status-label
     * mapping in onBindChildViewHolder, and any other value leaves the label untouched.
     */
    int mType;

    @Override
    protected BaseRecyclerViewHolder onCreateChildViewHolder(View childView) {
        return new MyExtendViewHolder(childView);
    }

    public MyExpendDelegate(int type) {
        super();
        mType = type;
        System.out.println("mType==========>" + mType);
    }

    @Override
    protected void onBindChildViewHolder(BaseRecyclerAdapter adapter, MyExtendViewHolder holder, int position) {
        // The cast assumes the adapter holds only MineExpendEntity.ExtendItem objects, which is
        // what MyExtendFragment loads into it.
        MineExpendEntity.ExtendItem item = (MineExpendEntity.ExtendItem) adapter.getItem(position);
        holder.item_myextend_toptitle.setText(item.statusname);
        // Status codes mean different things on each page. On page 0, status 0 and 1 map to two
        // labels. On page 1, status 0 clears the label and status 1 and 2 set labels. Any other
        // status keeps whatever text the recycled row already had; for example, status 3 on page 0
        // shows an earlier row's label.
        if (mType == 0) {
            if (item.status == 0) {//展示中
                holder.item_myextend_toptype.setText("展示中");
            } else if (item.status == 1) {//已结束
                holder.item_myextend_toptype.setText("已结束");
            }
        } else if (mType == 1) {
            if (item.status == 0) {
                holder.item_myextend_toptype.setText("");
            } else if (item.status == 1) {//刷新中
                holder.item_myextend_toptype.setText("刷新中");
            } else if (item.status == 2) {//已取消
                holder.item_myextend_toptype.setText("已取消");
            }
        }
        // The row shows four label/value pairs, with each tag field as the label and the matching
        // value field beside it.
        holder.tv_item_myextend_fuwutitle.setText(item.titletag);
        holder.tv_item_myextend_fuwuvalue.setText(item.title);

        holder.tv_item_myextend_order.setText(item.ordertag);
        holder.tv_item_myextend_orderid.setText(item.order);

        holder.tv_item_myextend_coin.setText(item.icontag);
        holder.tv_item_myextend_coincount.setText(item.icon);

        holder.tv_item_myextend_priceonce.setText(item.oncepricetag);
        holder.tv_item_myextend_pricevalue.setText(item.onceprice);
    }

    @Override
    protected int onCreateLayoutResId(ViewGroup parent) {
        return R.layout.item_my_extend;
    }

    static final class MyExtendViewHolder extends BaseRecyclerViewHolder {

        @BindView(R.id.item_myextend_toptitle)
        TextView item_myextend_toptitle;
        @BindView(R.id.item_myextend_toptype)
        TextView item_myextend_toptype;
        @BindView(R.id.tv_item_myextend_fuwutitle)
        TextView tv_item_myextend_fuwutitle;
        @BindView(R.id.tv_item_myextend_fuwuvalue)
        TextView tv_item_myextend_fuwuvalue;
        @BindView(R.id.tv_item_myextend_order)
        TextView tv_item_myextend_order;
        @BindView(R.id.tv_item_myextend_orderid)
        TextView tv_item_myextend_orderid;
        @BindView(R.id.tv_item_myextend_coin)
        TextView tv_item_myextend_coin;
        @BindView(R.id.tv_item_myextend_coincount)
        TextView tv_item_myextend_coincount;
        @BindView(R.id.tv_item_myextend_priceonce)
        TextView tv_item_myextend_priceonce;
        @BindView(R.id.tv_item_myextend_pricevalue)
        TextView tv_item_myextend_pricevalue;

        public MyExtendViewHolder(View convertView) {
            super(convertView);
        }
    }
}
