/*
 * Supplies the item layout and the holder for one grid icon cell and leaves the binding of data to
 * subclasses.
 */
package com.sydaria.widget.viewgridpager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;
import com.sydaria.ui.base.recycler.BaseRecyclerDelegate;
import com.sydaria.ui.base.recycler.BaseRecyclerViewHolder;

public abstract class ViewGridPagerIconDelegate extends BaseRecyclerDelegate<ViewGridPagerIconDelegate.ViewGirdPagerIconViewHolder> {

	@Override
	protected int onCreateLayoutResId(ViewGroup parent) {
		return R.layout.item_home_v3_icon_enter;
	}

	@Override
	protected BaseRecyclerViewHolder onCreateChildViewHolder(View itemView) {
		return new ViewGirdPagerIconViewHolder(itemView);
	}

	/**
	 * Holds the cell's container, image and title views. The matching view binding class fills
	 * them from the annotated ids, and bind code in other classes reads them directly.
	 */
	public static final class ViewGirdPagerIconViewHolder extends BaseRecyclerViewHolder {

		@BindView(R.id.ll_item_home_v3_icon_enter)
		public LinearLayout llEnter;
		@BindView(R.id.iv_item_home_v3_icon_enter)
		public SimpleDraweeView ivItemHomeV3IconEnter;
		@BindView(R.id.tv_item_home_v3_icon_enter_title)
		public TextView tvItemHomeV3IconEnterTitle;

		public ViewGirdPagerIconViewHolder(View itemView) {
			super(itemView);
		}
	}

}
