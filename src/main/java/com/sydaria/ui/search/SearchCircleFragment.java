/*
 * Shows paged search results for circles that match the keyword held by the host
 * SearchResultActivity. fetchData and onRefresh both call requestUrl, which sets up the shared
 * BaseEncryptInfo and sends a GET tagged with this fragment. The callback first settles the list's
 * refresh or load-more state through refreshListView, then passes the data to fetchListData, which
 * builds a new adapter on page 1 and appends on later pages. curPage, totoalCount and totalPage
 * come from the base class and are shared by all these methods; onLoadMore advances curPage before
 * requesting, and onError steps it back after a failure.
 */
package com.sydaria.ui.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.base.adapter.SimpleBaseAdapter;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.base.tools.Log;
import com.sydaria.base.tools.TimeUitls;
import com.sydaria.bean.search.SearchCircleEntity;
import com.sydaria.bean.search.SearchCircleEntity.CircleItem;
import com.sydaria.common.UrlParse;
import com.sydaria.config.FishConstants;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishPagerListFragment;
import com.sydaria.utils.Fresco;
import com.sydaria.utils.UmengOnEvent;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class SearchCircleFragment extends BaseFishPagerListFragment{
	/**
	 * Replaced, not refilled, whenever a first page arrives; it stays null until the first
	 * successful response, which refreshListView checks for.
	 */
	SearchCircleAdapter mAdapter;
	/**
	 * Kept so onRefresh can rewrite its text when the keyword changes.
	 */
	View emptyView;
	@Override
	public void initComponents(View view) {
		super.initComponents(view);
		mListView.setHeaderDividersEnabled(false);
		// The cast requires the fragment to be hosted by SearchResultActivity; the message embeds
		// the keyword current at creation time.
		emptyView = getEmptyView("地球上找不到“"+((SearchResultActivity)mActivity).getKeyword()+"”啦~\n     换个词试试~",R.drawable.nodata);
	}

	@Override
	public void fetchData() {
		requestUrl(curPage);
	}
	
	/**
	 * The parameter shadows the field; onError compares the two to learn whether a newer request
	 * has since moved the field.
	 */
	private void requestUrl(int curPage){
		UmengOnEvent.onEvent(mContext, "q_community_search");
		String url = FishUrls.GET_SERVER_ROOT_URL();
		BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
		// The callback name selects the circle search; resetParams clears values left on the
		// shared instance by earlier requests before this request's own are added.
		encryptInfo.setCallback("quan.search_quan");
		encryptInfo.resetParams();
		encryptInfo.putParam("keyword", ((SearchResultActivity)mActivity).getKeyword());
		encryptInfo.putParam("page", curPage);
		encryptInfo.putParam("page_size", FishConstants.PAGE_SIZE);
		OkGo.get(url).tag(this).execute(new JsonCallback<SearchCircleEntity>() {

			@Override
			public void onSuccess(SearchCircleEntity result, Call call, Response response) {
				// Runs before the new data is applied, so its count comparison still uses the
				// previous response's total.
				refreshListView();
				hideLoadingBar();
				// A missing data object counts as failure; the server's errMessage is shown when
				// present, otherwise the default failure layout.
				if (result != null && result.data != null) {
					fetchListData(result);
				} else {
					if (result != null
							&& !TextUtils.isEmpty(result.errMessage)) {
						showFailLayout(result.errMessage);
					} else {
						showFailLayout();
					}
				}
			}

			@Override
			public void onError(Call call, Response response, Exception e) {
				super.onError(call, response, e);
				hideLoadingBar();
				refreshListView();
				// Rolls back only a load-more page, and only if no newer request changed curPage;
				// e.g. page 3 fails while curPage is still 3, so it returns to 2 and the next
				// load-more asks for 3 again.
				if (curPage > 1 && curPage == SearchCircleFragment.this.curPage) {
					SearchCircleFragment.this.curPage--;
				}
			}
		});
	
	}

	@Override
	public int getMainContentViewId() {
		return R.layout.fragment_common;
	}
	
	/**
	 * Any exception while applying the response is logged and swallowed, leaving the list as it
	 * was.
	 */
	protected void fetchListData(SearchCircleEntity result){
		try {
			if (curPage == 1) {
				mAdapter = new SearchCircleAdapter(mContext,
						result.data.list);
				mListView.setAdapter(mAdapter);
				// The server total goes to setPageSize; pull-to-load stays enabled only while that
				// total exceeds the rows shown, e.g. 45 reported against 20 loaded.
				totoalCount = result.data.count;
				setPageSize(totoalCount);
				if (totoalCount > mAdapter.getCount()) {
					mListView.setPullLoadEnable(true);
				} else {
					mListView.setPullLoadEnable(false);
				}
			} else {
				mAdapter.addAll(result.data.list);
				mAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			Log.e(e.getMessage(), e);
		}

	}

	@Override
	public void onRefresh() {
		// Rewritten here because the keyword may have changed since initComponents built the empty
		// view.
		TextView empty_view_txt=(TextView) emptyView.findViewById(R.id.empty_view_txt);
		empty_view_txt.setText("地球上找不到“"+((SearchResultActivity)mActivity).getKeyword()+"”啦~\n     换个词试试~");
		// Resetting curPage first makes refreshListView and fetchListData treat the response as a
		// fresh first page that replaces the adapter.
		curPage = 1;
		requestUrl(1);
		((SearchResultActivity)mActivity).closeInput();
	}

	@Override
	public void onLoadMore() {
		// Once curPage reaches totalPage no request is made and load-more is switched off.
		if (curPage >= totalPage) {
			toast(R.string.load_more_complete);
			mListView.stopLoadMore();
			mListView.setPullLoadEnable(false);
		} else {
			// Pre-increment so the field already holds the requested page when the response
			// arrives.
			requestUrl(++curPage);
		}
	}
	
	/**
	 * Ends whichever gesture matches curPage: pull-to-refresh on page 1, stamping the refresh
	 * time, or load-more otherwise.
	 */
	public void refreshListView(){
			if (curPage == 1) {
				mListView.stopRefresh();
				mListView.setRefreshTime(TimeUitls.getCurrentTime(
						"MM-dd HH:mm"));
			} else {
				mListView.stopLoadMore();
			}
				// Re-enables load-more while the known total exceeds the adapter's rows.
				if (mAdapter != null) {
					if (totoalCount <= mAdapter.getCount()) {
						mListView.stopLoadMore();
					} else {
					
				
					mListView.setPullLoadEnable(true);
					}
				}

	}

	@Override
	public void onRequestAgain() {
		// A retry after failure shows the loading bar and reruns a full refresh from page 1.
		showLoadingBar();
		onRefresh();
	}

	class SearchCircleAdapter extends SimpleBaseAdapter<CircleItem>{

		public SearchCircleAdapter(Context context,
				List<CircleItem> data) {
			super(context, data);
		}

		@Override
		public int getItemResource(int position) {
			// Rows use the same layout as user results.
			return R.layout.listview_item_search_user_or_circle;
		}

		@Override
		public View getItemView(final int position, View convertView,
				ViewHolder holder) {
			try {
				final SimpleDraweeView avatar = (SimpleDraweeView) holder.getView(R.id.search_icon);
				TextView titleTv = (TextView) holder.getView(R.id.search_title);
				TextView subtitleTv = (TextView) holder.getView(R.id.search_sub_title);
				// The item is captured at bind time and its qid opened through UrlParse on tap;
				// binding errors are logged and the recycled view is returned as is.
				final CircleItem item = data.get(position);
				// The icon is requested at 63dp square, converted to pixels for this screen.
				Fresco.load(avatar, item.icon,DensityUtil.dip2px(context, 63),DensityUtil.dip2px(context, 63));
				titleTv.setText(item.qname);
				subtitleTv.setText(item.descrip);
				convertView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(data != null && data.get(position) != null)
							UrlParse.startCircle(getActivity(), item.qid);
					}
				});
			} catch (Exception e) {
				Log.e(e.getMessage(), e);
			}

			return convertView;
		}
	
	}
}
