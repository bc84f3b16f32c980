/*
 * Shows one page of grid icons from data passed in its arguments, with refresh, load-more and
 * network loading all switched off. initComponents reads the list from the "data" argument and
 * initData hands it to setLoadSuccess, while the "column" argument sets the grid width. Subclasses
 * only bind each cell through onBindGridViewHolder.
 */
package com.sydaria.widget.viewgridpager;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sydaria.ui.base.recycler.BaseRecyclerAdapter;
import com.sydaria.ui.base.recycler.BaseRecyclerFragment;

import java.util.List;

/**
 * notes:数据展示,不涉及网络等其他操作, 如果需要用到网络请求可以直接继承自{@link com.sydaria.ui.base.recycler.BaseRecyclerFragment}
 */
public abstract class ViewGridPagerIconBaseFragment extends BaseRecyclerFragment {

	private List<?> mData;

	@Override
	public void initComponents(View view) {
		super.initComponents(view);

		mData = (List<?>) getArguments().getSerializable("data");

		setRefreshEnabled(false);
		setLoadingMoreEnabled(false);
	}

	@Override
	public void initData() {
		super.initData();
		setLoadSuccess(mData);
	}

	@Override
	protected BaseRecyclerAdapter onCreateAdapter(List<?> data) {
		// Every cell is bound by forwarding to the subclass, so one delegate type serves every
		// grid page.
		return new BaseRecyclerAdapter(new ViewGridPagerIconDelegate() {
			@Override
			protected void onBindChildViewHolder(BaseRecyclerAdapter adapter, ViewGirdPagerIconViewHolder holder, int position) {
				ViewGridPagerIconBaseFragment.this.onBindGridViewHolder(adapter,holder,position);
			}
		});
	}

	protected abstract void onBindGridViewHolder(BaseRecyclerAdapter adapter, ViewGridPagerIconDelegate.ViewGirdPagerIconViewHolder holder, int position) ;


	@Override
	protected RecyclerView.LayoutManager onCreateLayoutManager() {
		return new GridLayoutManager(getActivity(), getArguments().getInt("column"));
	}

	@Override
	protected void load(int curPage) {

	}

}
