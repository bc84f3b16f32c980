/*
 * Supplies the row layout, view holder and data binding for one item type in a BaseRecyclerAdapter
 * list. The adapter's item at each position is cast to MyServiceWrapperEntity.MyServiceEntity, so
 * this delegate must only be used for positions holding that type. Binding fills the title, the
 * HTML-rendered content and a small image. The holder's date, like, comment and action views are
 * not touched here.
 */
package com.sydaria.ui.personal;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;
import com.sydaria.bean.mine.MyServiceWrapperEntity;
import com.sydaria.ui.base.recycler.BaseRecyclerAdapter;
import com.sydaria.ui.base.recycler.BaseRecyclerDelegate;
import com.sydaria.ui.base.recycler.BaseRecyclerViewHolder;
import com.sydaria.utils.Fresco;
import com.sydaria.widget.DrawableCenterTextView;

public class MyServiceDelegate extends BaseRecyclerDelegate<MyServiceDelegate.MyServiceViewHolder>
{

    @Override
    protected int onCreateLayoutResId(ViewGroup parent)
    {
        return R.layout.item_my_service;
    }

    @Override
    protected BaseRecyclerViewHolder onCreateChildViewHolder(View inflate)
    {
        return new MyServiceViewHolder(inflate);
    }

    @Override
    protected void onBindChildViewHolder(BaseRecyclerAdapter adapter, MyServiceViewHolder holder, int position)
    {
        // The cast throws ClassCastException if the adapter holds a different type at this
        // position.
        MyServiceWrapperEntity.MyServiceEntity item = (MyServiceWrapperEntity.MyServiceEntity) adapter.getItem(position);
        holder.tvItemPersonalTitle.setText(item.title);
        // A null content becomes an empty string so Html.fromHtml always gets text. Markup in
        // content is rendered as styled text rather than shown literally.
        holder.tvItemPersonalPlate.setText(Html.fromHtml(item.content == null ? "" : item.content));
        Fresco.loadSmall(holder.ivItemPersonal, item.img);
    }

    /**
     * The fields are package-private, so the view binding class in the same package can assign
     * them directly.
     */
    static final class MyServiceViewHolder extends BaseRecyclerViewHolder
    {
        @BindView(R.id.tv_item_personal_date_day)
        TextView tvItemPersonalDateDay;
        @BindView(R.id.tv_item_personal_date_month)
        TextView tvItemPersonalDateMonth;
        @BindView(R.id.ll_item_personal_date)
        LinearLayout llItemPersonalDate;
        @BindView(R.id.iv_item_personal)
        SimpleDraweeView ivItemPersonal;
        @BindView(R.id.tv_item_personal_title)
        TextView tvItemPersonalTitle;
        @BindView(R.id.tv_item_personal_plate)
        TextView tvItemPersonalPlate;
        @BindView(R.id.tv_item_personal_like)
        TextView tvItemPersonalLike;
        @BindView(R.id.tv_item_personal_comment)
        TextView tvItemPersonalComment;

        @BindView(R.id.tv_item_my_service_share)
        DrawableCenterTextView tvItemMyServiceShare;
        @BindView(R.id.tv_item_my_service_refresh)
        DrawableCenterTextView tvItemMyServiceRefresh;
        @BindView(R.id.tv_item_my_service_stick)
        DrawableCenterTextView tvItemMyServiceStick;
        @BindView(R.id.tv_item_my_service_edit)
        DrawableCenterTextView tvItemMyServiceEdit;
        @BindView(R.id.tv_item_my_service_overdue)
        DrawableCenterTextView tvItemMyServiceOverdue;

        public MyServiceViewHolder(View inflate)
        {
            super(inflate);
        }

    }

}
