/*
 * Shows a paged, pull-to-refresh list fetched with the user.favor_service_list method, where each
 * row can be swiped to reveal a delete action. fetchData, onRefresh and onLoadMore all load one
 * page through requestUrl. MethodCallBack then settles the list's refresh and load-more state and
 * passes the result to fetchListData, which rebuilds the adapter on page 1 and appends on later
 * pages. curPage, totalPage and totoalCount come from the base class and decide when loading more
 * is allowed. A swipe-menu click sends card.item.collect for the row's item_id; on success the
 * list reloads from page 1 and the mine tab is told to refresh.
 */
package com.sydaria.ui.mine;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.CustomCallback;
import com.sydaria.base.adapter.SimpleBaseAdapter;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.base.tools.Log;
import com.sydaria.base.tools.TimeUitls;
import com.sydaria.base.widget.swipemenulistview.SwipeMenu;
import com.sydaria.base.widget.swipemenulistview.SwipeMenuCreator;
import com.sydaria.base.widget.swipemenulistview.SwipeMenuItem;
import com.sydaria.base.widget.swipemenulistview.SwipeMenuListView;
import com.sydaria.bean.card.RespEntity;
import com.sydaria.bean.mine.CollectionEntity;
import com.sydaria.common.StringUtils;
import com.sydaria.common.UIHelper;
import com.sydaria.common.UrlParse;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishPagerListFragment;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class FavorServiceFragment extends BaseFishPagerListFragment {

	/**
	 * Null until the first page-1 result arrives, then replaced on every page-1 result. The swipe
	 * and tap handlers read rows from it, and refreshListView skips its count check while it is
	 * null.
	 */
	MainAdapter mAdapter;

	@Override
	public int getMainContentViewId() {
		return R.layout.fragment_favor_thread;
	}

	@Override
	public void initComponents(View mainView) {
		super.initComponents(mainView);

		emptyView(StringUtils.getRString(mContext, R.string.mine_empty_collection), R.drawable.nodata);

		((SwipeMenuListView) mListView).setMenuCreator(creator);
		((SwipeMenuListView) mListView).setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				CollectionEntity.ListItem item = mAdapter.getItem(position);
				// The outcome only comes back through MethodCollectCallBack; this handler does not
				// change the list itself.
				requestCollectUrl(item.item_id);
				return false;
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int posi = position;
				// Positions from 1 up are moved down by one, so list row 1 reads adapter item 0
				// and row 3 reads item 2; position 0 stays 0.
				if (posi >= 1) {
					posi -= 1;
				}
				CollectionEntity.ListItem item = mAdapter.getItem(posi);
				UrlParse.parseUrl(item.url, mContext);
			}
		});
	}

	@Override
	public void fetchData() {
		requestUrl(curPage);
	}

	/**
	 * Sets the method name, clears earlier params and adds the page on the BaseEncryptInfo
	 * instance before issuing the GET. The request is tagged with this fragment so OkGo can cancel
	 * it by tag. The parameter hides the curPage field.
	 */
	private void requestUrl(int curPage) {
		BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
		encryptInfo.setCallback("user.favor_service_list");
		encryptInfo.resetParams();
		encryptInfo.putParam("page", curPage);
		OkGo.<CollectionEntity>get(FishUrls.GET_SERVER_ROOT_URL()).tag(this).execute(new MethodCallBack(mActivity));
	}

	protected void fetchListData(CollectionEntity entity) {
		if (null != entity && null != entity.data) {
			try {

				// Page 1 replaces the adapter and recomputes paging from the server count. Other
				// pages only append, so totoalCount keeps its page-1 value.
				if (curPage == 1) {
					mAdapter = new MainAdapter(mContext, entity.data.list);
					mListView.setAdapter(mAdapter);

					totoalCount = entity.data.count;
					setPageSize(totoalCount);
					// Example: if setPageSize leaves totalPage at 1, then curPage 1 >= 1 and
					// pull-to-load is switched off.
					if (curPage >= totalPage) {
						mListView.setPullLoadEnable(false);
					} else {
						mListView.setPullLoadEnable(true);
					}
				} else {
					mAdapter.addAll(entity.data.list);
				}
			} catch (Exception e) {
				Log.e(e.getMessage(), e);
			}
		} else if (curPage == 1) {
			showFailLayout();
		}
	}

	/**
	 * Builds one swipe action per row: a colored item 90 dp wide, converted to pixels, with a
	 * white title of size 15.
	 */
	SwipeMenuCreator creator = new SwipeMenuCreator() {
		@Override
		public void create(SwipeMenu menu) {
			SwipeMenuItem openItem = new SwipeMenuItem(mContext);
			openItem.setBackground(new ColorDrawable(StringUtils.getRColor(mContext,R.color.bg_color_ed1c3g)));
			openItem.setWidth(DensityUtil.dip2px(mContext, 90));
			openItem.setTitle("删除");
			openItem.setTitleSize(15);
			openItem.setTitleColor(Color.WHITE);
			menu.addMenuItem(openItem);
		}
	};

	private void requestCollectUrl(int item_id) {
		BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
		encryptInfo.setCallback("card.item.collect");
		encryptInfo.resetParams();
		encryptInfo.putParam("item_id", item_id);
		OkGo.<RespEntity>get(FishUrls.GET_SERVER_ROOT_URL()).tag(this).execute(new MethodCollectCallBack(mActivity));
	}

	private class MethodCollectCallBack extends CustomCallback<RespEntity> {

		public MethodCollectCallBack(Activity context) {
			super(context);
		}

		@Override
		public void onSuccess(RespEntity result, Call call, Response response) {
			// A null result or a nonzero errCode does nothing. Only errCode 0 reloads the list and
			// refreshes the mine tab.
			if (null == result) {
				return;
			}
			if (0 == result.errCode) {
				toast("删除成功");
				onRefresh();
				UIHelper.notifyTabMineRefresh(mContext);
			}
		}

		@Override
		public void onError(Call call, Response response, Exception e) {
			super.onError(call, response, e);
		}
	}

	class MainAdapter extends SimpleBaseAdapter<CollectionEntity.ListItem> {

		public MainAdapter(Context mContext, List<CollectionEntity.ListItem> data) {
			super(mContext, data);
		}

		@Override
		public int getItemResource(int position) {
			return R.layout.listview_item_collection;
		}

		@Override
		public View getItemView(int position, View convertView, SimpleBaseAdapter<CollectionEntity.ListItem>.ViewHolder holder) {

			CollectionEntity.ListItem re = data.get(position);
			TextView flag = holder.getView(R.id.flag);
			TextView title = holder.getView(R.id.title);
			// Both branches set visibility, so a reused row view doesn't keep an earlier item's
			// flag.
			if (!TextUtils.isEmpty(re.flag)) {
				flag.setText(re.flag);
				flag.setVisibility(View.VISIBLE);
			} else {
				flag.setVisibility(View.GONE);
			}
			title.setText(re.title);

			return convertView;
		}
	}

	/**
	 * 回调类
	 */
	private class MethodCallBack extends CustomCallback<CollectionEntity> {

		public MethodCallBack(Activity context) {
			super(context);
		}

		@Override
		public void onSuccess(CollectionEntity result, Call call, Response response) {
			// refreshListView runs before fetchListData, so its count check sees totoalCount and
			// the adapter as they were before this page.
			refreshListView();
			hideLoadingBar();
			fetchListData(result);
		}

		@Override
		public void onError(Call call, Response response, Exception e) {
			super.onError(call, response, e);

			refreshListView();
			// Undoes the increment made in onLoadMore so the same page is asked for again. For
			// example, a failed load of page 3 leaves curPage at 2.
			if (curPage > 1) {
				curPage--;
			}
			// With nothing counted yet, the fail layout replaces the list; otherwise the rows
			// already loaded stay visible.
			if (totoalCount == 0) {
				showFailLayout();
			} else {
				hideLoadingBar();
			}
		}

	}

	@Override
	public void onRefresh() {
		// Going back to page 1 makes fetchListData rebuild the adapter instead of appending.
		curPage = 1;
		requestUrl(1);
	}

	@Override
	public void onLoadMore() {
		if (curPage >= totalPage) {
			toast(R.string.load_more_complete);
			mListView.stopLoadMore();
			mListView.setPullLoadEnable(false);
		} else {
			// curPage is raised before the request, and MethodCallBack.onError lowers it again if
			// the request fails.
			requestUrl(++curPage);
		}
	}

	public void refreshListView() {

		// Ends whichever gesture started the request, judged by curPage, and stamps page-1
		// refreshes with the current time.
		if (curPage == 1) {
			mListView.stopRefresh();
			mListView.setRefreshTime(TimeUitls.getCurrentTime("MM-dd HH:mm"));
		} else {
			mListView.stopLoadMore();
		}

		if (mAdapter != null) {
			// Example: totoalCount 25 with 20 rows loaded turns pull-to-load on; 20 of 20 only
			// stops loading more.
			if (totoalCount <= mAdapter.getCount()) {
				mListView.stopLoadMore();
			} else {
				mListView.setPullLoadEnable(true);
			}
		}
	}

	@Override
	public void onRequestAgain() {
		// The loading bar is shown first and then the list reloads from page 1.
		showLoadingBar();
		onRefresh();
	}
}
