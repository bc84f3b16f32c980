/*
 * Shows one category of listings, chosen by the "id" intent extra, as a pull-to-refresh list with
 * a header above the cards; the header holds a banner carousel and a grid of hot links.
 * initComponents builds the header, and initData reads the id and requests page 1. Each response
 * runs through the callback in requestUrl into fetchListData. Page 1 rebuilds the banner, the hot
 * grid, the card adapter and the title, while later pages append cards. The callbacks share
 * curPage and totoalCount: curPage is rolled back when a request fails, and totoalCount is
 * compared with the adapter's size to turn load-more on or off.
 */
package com.sydaria.ui.life;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.base.adapter.SimpleBaseAdapter;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.base.tools.Log;
import com.sydaria.base.tools.TimeUitls;
import com.sydaria.base.ui.tools.CheckUtil;
import com.sydaria.base.widget.GridNoScrollView;
import com.sydaria.base.widget.flashview.FlashView;
import com.sydaria.base.widget.flashview.listener.FlashViewListener;
import com.sydaria.bean.life.LifeEntity;
import com.sydaria.common.UIHelper;
import com.sydaria.common.UrlParse;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishListActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class FoodActivity extends BaseFishListActivity implements FlashViewListener, View.OnClickListener{

	/**
	 * Placeholder title, shown until a page-1 response replaces it with data.title.
	 */
	String topTitle = "标题";
	String id;
	MainAdapter mAdapter;
	HotAdapter mHotAdapter;
	FlashView flashView;
	View foodHeader;
	GridNoScrollView mHotGridView;
	LinearLayout headerView;
	LinearLayout food_hot_ll;
	LinearLayout food_card_ll;
    LifeEntity mData;
	/**
	 * One-based page index; load-more raises it before requesting, and each failure path lowers it
	 * again, so it ends up naming the last page that loaded.
	 */
	int curPage = 1;

	@Override
	public String getTopTitle() {
		return topTitle;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}


	@Override
	public void onFlashClick(int position) {

	}

	/**
	 * Maps names to the numeric view types used by the adapter; getItemResource and getItemView
	 * switch on the raw values 0 and 1.
	 */
	public enum ViewType {
		TYPE_NO_TITLE(0),
		TYPE_TITLE(1)
		;

		private int index;

		ViewType(int index) {
			this.index = index;
		}

		public int getIndex() {
			return index;
		}
	}

	@Override
	public int getMainContentViewId() {
		return R.layout.activity_common;
	}

	@Override
	protected void initComponents() {
		super.initComponents();
		// foodHeader is assigned only inside initHeaderView, so it must run before the three
		// lookups below.
		initHeaderView();
		mHotGridView = (GridNoScrollView) generateFindViewById(foodHeader, R.id.food_hot_gridview);
		food_hot_ll = (LinearLayout) generateFindViewById(foodHeader, R.id.food_hot_ll);
		food_card_ll = (LinearLayout) generateFindViewById(foodHeader, R.id.food_card_ll);
	}

	/**
	 * Builds a vertical header that stacks the carousel, 110dp converted to pixels, on top of the
	 * inflated header_food layout. AbsListView.LayoutParams is used because the header is added to
	 * the list.
	 */
	private void initHeaderView() {
		headerView = new LinearLayout(mContext);
		headerView.setOrientation(LinearLayout.VERTICAL);
		headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		flashView = new FlashView(mContext);
		flashView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(mContext, 110)));
		flashView.setSelectedColor(getColorById(R.color.blue_highlight));
		flashView.setUnselectedColor(getColorById(R.color.white));
		flashView.setDotType(FlashView.DotType.DOT_OVAL);
		flashView.setDotPosition(FlashView.Position.POSITION_RIGHT);
		flashView.setOnPageClickListener(this);
		headerView.addView(flashView);
		foodHeader = LayoutInflater.from(mContext).inflate(R.layout.header_food, null);
		headerView.addView(foodHeader);
		mListView.addHeaderView(headerView);
	}

	@Override
	protected void initData() {
		id = getIntent().getStringExtra("id");
		requestUrl();
	}

	/**
	 * Sets the "life.home" callback on the shared BaseEncryptInfo instance, clears its params and
	 * puts id and page, then issues a GET tagged with this activity.
	 */
	private void requestUrl() {
		String url = FishUrls.GET_SERVER_ROOT_URL();
		BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
		encryptInfo.setCallback("life.home");
		encryptInfo.resetParams();
		encryptInfo.putParam("id", id);
		encryptInfo.putParam("page", curPage);
		OkGo.get(url).tag(this).execute(new JsonCallback<LifeEntity>() {
			@Override
			public void onSuccess(LifeEntity result, Call call, Response response) {
				// Runs first, so the refresh or load-more indicator stops whatever the outcome.
				refreshListView();
				hideLoadingBar();
				if (result == null || result.data == null) {
					if (curPage > 1) {
						curPage--;
					}
					// A server-supplied errMessage is shown if present; otherwise the default
					// failure layout is shown.
					if (result != null && !TextUtils.isEmpty(result.errMessage)) {
						showFailLayout(result.errMessage);
					} else {
						showFailLayout();
					}
				} else if (curPage == 1 && !CheckUtil.isValidate(result.data.hot)
						&& !CheckUtil.isValidate(result.data.life)) {
					topTitle = result.data.title;
					setTopTitle();
					showFailLayout("还没有" + topTitle + "数据");
				} else if (!UIHelper.checkErrCode(result, mActivity)) {
					fetchListData(result);
				} else if (curPage > 1) {
					curPage--;
				}
			}

			@Override
			public void onError(Call call, Response response, Exception e) {
				super.onError(call, response, e);
				refreshListView();
				// Network or parse failures take the same rollback as a rejected response.
				if (curPage > 1) {
					curPage--;
				}
				showFailLayout();
			}
		});
	}

	/**
	 * A new adapter is made on every page-1 load, so a refresh replaces the cards instead of
	 * appending. For example, a count of 25 against 10 loaded cards enables load-more.
	 */
	protected void setAdapter(LifeEntity entity) {
		mAdapter = new MainAdapter(mContext, entity.data.life);
		mListView.setAdapter(mAdapter);
		if (totoalCount > mAdapter.getCount()) {
			mListView.setPullLoadEnable(true);
		} else {
			mListView.setPullLoadEnable(false);
		}
	}

	/**
	 * If any step throws, the exception is logged and the steps after it are skipped, so the title
	 * or stored data may stay from an earlier load.
	 */
	protected void fetchListData(LifeEntity entity) {
		try {
			if (curPage == 1) {
				fetchFlashData(entity);
                fetchCustom(entity);
				// Must be set before setAdapter, which compares it with the adapter's count.
				totoalCount = entity.data.count;
				setAdapter(entity);
                mData = entity;
				topTitle = entity.data.title;
				setTopTitle();
			} else {
				// Later pages append to the adapter created by the page-1 load.
				mAdapter.addAll(entity.data.life);
			}
		} catch (Exception e) {
			Log.e(e.getMessage(), e);
		}
	}

	/**
	 * With no valid banner, the carousel is detached from the header. Otherwise each item's thumb
	 * becomes an image URI, and the carousel is removed and re-inserted at index 0. This keeps it
	 * above foodHeader even after an earlier empty response removed it, and avoids adding a view
	 * that already has a parent, which Android rejects.
	 */
	private void fetchFlashData(LifeEntity entity) throws Exception {

		if (entity == null || entity.data == null || !CheckUtil.isValidate(entity.data.banner)) {
			headerView.removeView(flashView);
		} else {
			List<LifeEntity.BannerItem> splashListData = entity.data.banner;
			List<String> imageUris = new ArrayList<>();
			imageUris.clear();
			for (LifeEntity.BannerItem data : splashListData) {
				imageUris.add(data.thumb);
			}
			flashView.setImageUris(imageUris);
			headerView.removeView(flashView);
			headerView.addView(flashView, 0);
		}
	}


    private void fetchCustom(LifeEntity entity) {
		// The grid adapter is rebuilt on every page-1 load, replacing the previous hot items.
		mHotAdapter = new HotAdapter(mContext, entity.data.hot);
		mHotGridView.setAdapter(mHotAdapter);
		// Each section is shown or hidden on every page-1 load according to whether its list
		// has data.
		if (entity.data.hot==null||entity.data.hot.size() <= 0) {
			food_hot_ll.setVisibility(View.GONE);
		} else {
			food_hot_ll.setVisibility(View.VISIBLE);
		}

		if (entity.data.life==null||entity.data.life.size() <= 0) {
			food_card_ll.setVisibility(View.GONE);
		} else {
			food_card_ll.setVisibility(View.VISIBLE);
		}
    }

	@Override
	public void onRefresh() {
		// Resetting to page 1 makes the response take the rebuild path in fetchListData.
		curPage = 1;
		requestUrl();
	}

	@Override
	public void onLoadMore() {
		// If the adapter already holds totoalCount items or more, no request is made; otherwise
		// the next page is requested.
		if (totoalCount <= mAdapter.getCount()) {
			toast(R.string.load_more_complete);
			mListView.stopLoadMore();
		} else {
			curPage++;
			requestUrl();
		}
	}

	@Override
	public void onRequestAgain() {
		// The loading bar shown here is hidden in onSuccess.
		showLoadingBar();
		onRefresh();
	}

	/**
	 * Stops the indicator for the current page kind and stamps the refresh time as "MM-dd HH:mm"
	 * on page 1. Load-more is then stopped once every item is loaded, or re-enabled while some
	 * remain.
	 */
	public void refreshListView() {
		if (curPage == 1) {
			mListView.stopRefresh();
			mListView.setRefreshTime(TimeUitls.getCurrentTime("MM-dd HH:mm"));
		} else {
			mListView.stopLoadMore();
		}
		if (mAdapter != null) {
			if (totoalCount <= mAdapter.getCount()) {
				mListView.stopLoadMore();
			} else {
				mListView.setPullLoadEnable(true);
			}
		}
	}

	class MainAdapter extends SimpleBaseAdapter<LifeEntity.LifeItem> {

		public MainAdapter(Context context, List<LifeEntity.LifeItem> data) {
			super(context, data);
		}

		@Override
		public int getItemViewType(int position) {
			LifeEntity.LifeItem re = data.get(position);
			// A null item falls back to type 0; otherwise the item's own type field is used
			// unchanged.
			return re == null ? ViewType.TYPE_NO_TITLE.getIndex() : re.type;
		}

		@Override
		public int getItemResource(int position) {
			// Type 0 gets the full card layout; type 1 and any other value get the image-only
			// layout.
			int i = R.layout.listview_item_fragment_no_title;
			int type = getItemViewType(position);
			switch (type) {
				case 0:
					i = R.layout.listview_item_fragment_life;
					break;
				case 1:
					i = R.layout.listview_item_fragment_no_title;
					break;
				default:
			}

			return i;
		}

		@Override
		public View getItemView(final int position, View convertView, ViewHolder holder) {
			try {
				int type = getItemViewType(position);
				switch (type) {
					case 0:
						handleTitle(position, holder);
						break;
					case 1:
						handleNoTitle(position, holder);
						break;
					default:
						handleNoTitle(position, holder);
						break;
				}

				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The item is looked up again at click time, so a null entry opens
						// nothing.
						if(data!=null&&data.get(position)!=null) {
						    UrlParse.parseUrl(data.get(position).url, FoodActivity.this.mContext);
                        }
					}
				});
			} catch (Exception e) {
				Log.e(e.getMessage(), e);
			}

			return convertView;
		}

		private void handleNoTitle(int position, ViewHolder holder) throws Exception {
			LifeEntity.LifeItem re = data.get(position);
			ImageView img = holder.getView(R.id.img);
			FoodActivity.this.imageLoader.displayImage(re.img, img);
		}

		private void handleTitle(int position, ViewHolder holder) throws Exception {
			LifeEntity.LifeItem re = data.get(position);
			TextView label = holder.getView(R.id.label);
			TextView title = holder.getView(R.id.title);
			TextView area = holder.getView(R.id.area);
			TextView address = holder.getView(R.id.address);
			TextView distance = holder.getView(R.id.distance);
			TextView real_price = holder.getView(R.id.real_price);
			TextView real_price_tag = holder.getView(R.id.real_price_tag);
			TextView original = holder.getView(R.id.original);
			ImageView img = holder.getView(R.id.img);
			TextView vertical_line = holder.getView(R.id.vertical_line);

			// The label is hidden when empty, and the divider is shown only when both area and
			// address have text.
			if (!TextUtils.isEmpty(re.label)) {
				label.setText(re.label);
				label.setVisibility(View.VISIBLE);
			} else {
				label.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(re.area) && !TextUtils.isEmpty(re.address)) {
				vertical_line.setVisibility(View.VISIBLE);
			} else {
				vertical_line.setVisibility(View.GONE);
			}
			title.setText(re.title);
			area.setText(re.area);
			address.setText(re.address);
			distance.setText(re.distance);
			real_price.setText(re.real_price);
			real_price_tag.setText(re.real_price_tag);
			original.setText(re.original);
			// setFlags replaces all paint flags with strike-through alone, so anti-aliasing is
			// turned back on separately.
			original.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			original.getPaint().setAntiAlias(true);

			FoodActivity.this.imageLoader.displayImage(re.img, img);
		}
	}

	/**
	 * Each grid cell shows one hot item's title, and a tap opens that item's url.
	 */
	class HotAdapter extends SimpleBaseAdapter<LifeEntity.HotItem> {

		public HotAdapter(Context context, List<LifeEntity.HotItem> data) {
			super(context, data);
		}

		@Override
		public int getItemResource(int position) {
			return R.layout.gridview_item_common_tv;
		}

		@Override
		public View getItemView(final int position, View convertView, ViewHolder viewHolder) {
			final LifeEntity.HotItem re = data.get(position);
			final TextView title = viewHolder.getView(R.id.title);
			title.setText(re.title);

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UrlParse.parseUrl(re.url, FoodActivity.this.mContext);
				}
			});
			return convertView;
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.runFinalization();
		Runtime.getRuntime().gc();
		System.gc();
	}
}
