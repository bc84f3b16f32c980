/*
 * Shows a topic page: a header with an album image and description above a list of life items,
 * loaded page by page from the server for the "id" intent extra. initComponents inflates and
 * attaches the header, then initData reads the id and calls requestUrl. A successful response goes
 * through fetchListData, which on page 1 sets the title, header, total count and a fresh adapter,
 * and on later pages appends rows. curPage and totoalCount, both from BaseFishListActivity, decide
 * whether a response replaces or extends the list and whether load-more stays enabled. Tapping a
 * row hands its url to UrlParse.
 */
package com.sydaria.ui.life;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.base.adapter.SimpleBaseAdapter;
import com.sydaria.base.tools.Log;
import com.sydaria.base.tools.TimeUitls;
import com.sydaria.base.ui.tools.CheckUtil;
import com.sydaria.bean.life.LifeEntity;
import com.sydaria.common.StringUtils;
import com.sydaria.common.UIHelper;
import com.sydaria.common.UrlParse;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishListActivity;
import com.sydaria.utils.Fresco;
import com.sydaria.widget.ImmerseStatusBar;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ZhuanTiActivity extends BaseFishListActivity implements View.OnClickListener{
	View headerView;
	TextView topTitle;
	SimpleDraweeView topImg;
	String id;
	String title;
	
	MainAdapter mAdapter;
	
	/**
	 * Last response applied to the list; it is set only when the response passed the error-code
	 * check.
	 */
	LifeEntity mData;
	
    @BindView(R.id.immerse_status_bar)
    ImmerseStatusBar mBar;
	@BindView(R.id.fish_top_btn_return)
	TextView tvReturn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before the base onCreate builds the content view, or the full
        // overlay style would not apply to it.
        setTheme(R.style.FishAppTheme_Full_Overlay);
		super.onCreate(savedInstanceState);
	}

	@Override
	public String getTopTitle() {
		return title;
	}

	@Override
	public int getMainContentViewId() {
		return R.layout.activity_zhuan_ti;
	}

	@Override
	protected void initComponents() {
		super.initComponents();
		// Needs mListView from the base initComponents; adding the header here also puts it in
		// place before setAdapter runs.
		initHeaderView();
		// Placeholder title until fetchListData replaces it with the title sent by the server.
		title = "专题";
		setTopTitle();
		tvReturn.setOnClickListener(this);
	}
	 
	@Override
	protected void initData() {
		id = getIntent().getStringExtra("id");
		requestUrl();
	}
	
	private void initHeaderView() {
		headerView = LayoutInflater.from(mContext).inflate(R.layout.header_life_zhuanti,null);
		topTitle = (TextView)headerView.findViewById(R.id.header_zhuanti_title);
		topImg = (SimpleDraweeView)headerView.findViewById(R.id.header_zhuanti_img);
		mListView.addHeaderView(headerView);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only the id is replaced; requestUrl reads this field, so the next refresh or load-more
		// uses the new id.
		id = intent.getStringExtra("id");
	}
	
	private void requestUrl() {
		final String url = FishUrls.GET_SERVER_ROOT_URL();
		// Puts the method name, the topic id and curPage on the shared BaseEncryptInfo instance,
		// then issues a GET to the server root tagged with this activity.
		BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
		encryptInfo.setCallback("card.cardlist.album");
		encryptInfo.resetParams();
		encryptInfo.putParam("id", id);
		encryptInfo.putParam("page", curPage);
		
		OkGo.get(url).tag(this).execute(new JsonCallback<LifeEntity>() {
			
			@Override
	        public void onSuccess(LifeEntity result, Call call, Response response) {
				// refreshListView runs before the rows are applied, so its count check sees the
				// adapter as it was before this response.
				refreshListView();
				hideLoadingBar();
	            // Only a non-empty list goes on to be shown. A null list or a list with no items
	            // shows the empty message. A missing result or data shows the server errMessage when
	            // one is present.
	            if (result != null && result.data != null) {
	            	if(result.data.list != null && CheckUtil.isValidate(result.data.list.data)) {
	            		// checkErrCode returning false means no error, and only then is the result
	            		// kept and shown.
	            		if(!UIHelper.checkErrCode(result, mActivity)) {
		            		mData = result;
		            		fetchListData(result);
		            	}
	            	} else {
	            		showFailLayout("暂无数据，点此刷新");
	            	}
	            } else {
	            	if(result != null && !TextUtils.isEmpty(result.errMessage)) {
	            		showFailLayout(result.errMessage);
	            	} else {
	            		showFailLayout();
	            	}
	            }
	        }

	        @Override
	        public void onError(Call call, Response response, Exception e) {
	            super.onError(call, response, e);
	            refreshListView();
	            // A failed load-more steps back, so the next load-more asks for the same page again.
	            if (curPage > 1) {
	            	curPage--;
	            }
	            showFailLayout();
	        }
		});
	}
	
	protected void setAdapter(LifeEntity data) {
		mAdapter = new MainAdapter(mContext, data.data.list.data);
		mListView.setAdapter(mAdapter);
		// Load-more stays on while the server total exceeds the rows held: a total of 25 with 10
		// rows enables it, and 25 with 25 disables it.
		if(totoalCount > mAdapter.getCount()) {
			mListView.setPullLoadEnable(true);
		}else {
			mListView.setPullLoadEnable(false);
		}
	}
	
	protected void fetchListData(LifeEntity data) {
		title = data.data.title;
		setTopTitle();
		// Page 1 rebuilds the header, the total and the adapter, which is how a refresh discards
		// earlier pages; any later page only appends to the existing adapter.
		if(curPage == 1) {
			fetchHeader(data);
			totoalCount = data.data.count;
			setAdapter(data);
			// The scroll listener is installed once and kept in the field, so later refreshes do
			// not add another.
			if(listener == null) {
				listener = new AbsListView.OnScrollListener() {
					public void onScrollStateChanged(AbsListView view, int scrollState) {
					}

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem,
							int visibleItemCount, int totalItemCount) {
						// Feeds the list's current scroll offset to the immersive status bar on
						// every scroll event.
						mBar.updateScrollY(mBar.getListViewScrollY(mListView));
					}
				};
				mListView.setOnScrollListener(listener);
			}
		} else{
			mAdapter.addAll(data.data.list.data);
		}
	}
	
	private void fetchHeader(LifeEntity data) {
		// Without an album the whole header, image and description together, is hidden.
		if(data.data.album == null) {
			headerView.setVisibility(View.GONE);
		}else {
			Fresco.loadMiddle(topImg, data.data.album.img);
			// The description line is shown only when the album has non-empty text.
			if(!StringUtils.isEmpty(data.data.album.desc)) {
				topTitle.setVisibility(View.VISIBLE);
				topTitle.setText(data.data.album.desc);
			}else {
				topTitle.setVisibility(View.GONE);
			}
		}
	}
	
	private AbsListView.OnScrollListener listener;
	@Override
	public void onRefresh() {
		// Resetting to page 1 sends the response through the rebuild branch of fetchListData.
		curPage = 1;
		requestUrl();
	}

	@Override
	public void onLoadMore() {
		// Once the adapter holds the server's total, no request is made and load-more is turned
		// off; otherwise the next page is requested.
		if (totoalCount <= mAdapter.getCount()) {
			toast(R.string.load_more_complete);
			mListView.stopLoadMore();
			mListView.setPullLoadEnable(false);
		}else {
			curPage++;
			requestUrl();
		}

	}

	@Override
	public void onRequestAgain() {
		// Shows the loading bar, then reloads from page 1.
		showLoadingBar();
		onRefresh();
	}
	
    public void refreshListView() {
    	// Runs on both success and error. curPage picks which indicator to stop, and page 1 stops
    	// pull-to-refresh and stamps the refresh time as MM-dd HH:mm.
    	if(curPage == 1){
    		mListView.stopRefresh();
    		mListView.setRefreshTime(TimeUitls.getCurrentTime("MM-dd HH:mm"));
    	}else {
    		mListView.stopLoadMore();
    	}
    	
    	// The adapter is null until a first page has loaded, so the load-more state is only
    	// adjusted after that.
    	if(mAdapter != null) {
    		if(totoalCount <= mAdapter.getCount()) {
        		mListView.stopLoadMore();
        	}else {
        		mListView.setPullLoadEnable(true);
        	}
    	}
    }

	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.fish_top_btn_return:
				finish();
				break;
			default:
				break;
		}
	}
	
	class MainAdapter extends SimpleBaseAdapter<LifeEntity.LifeItem> {
		
		public MainAdapter(Context context,List<LifeEntity.LifeItem> data) {
			super(context,data);
		}
		
		@Override
		public int getItemViewType(int position) {
			LifeEntity.LifeItem re = data.get(position);
			// A null item falls back to type 0 (TYPE_NO_TITLE); otherwise the item's server type
			// field is used as the view type.
			return re == null ? ViewType.TYPE_NO_TITLE.getIndex():re.type;
		}

		@Override
		public int getItemResource(int position) {
			int type = getItemViewType(position);
			// Every view type maps to the same row layout.
			switch (type) {
			default:
				return R.layout.listview_item_fragment_channel;
			}
		}

		@Override
		public View getItemView(final int position, View convertView,
				ViewHolder holder) {
			// Any exception while binding is logged, and the row view is still returned, possibly
			// only partly filled.
			try {
				handleTitle(position,holder);
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The item is looked up by position when the row is tapped, not when it is
						// bound.
						if(data == null || data.get(position) == null) {
							return;
						}
						UrlParse.parseUrl(data.get(position).url, ZhuanTiActivity.this.mContext);
					}
				});
			} catch (Exception e) {
				Log.e(e.getMessage(),e);
			}
			return convertView;
		}
		
		@SuppressWarnings("deprecation")
		private void handleTitle(int position,ViewHolder holder) throws Exception{
			LifeEntity.LifeItem re = data.get(position);
			LinearLayout area_lin = (LinearLayout)holder.getView(R.id.area_lin);
			TextView label = (TextView)holder.getView(R.id.label); 
			TextView title = (TextView)holder.getView(R.id.title); 
			TextView area = (TextView)holder.getView(R.id.area); 
			TextView addressTv = (TextView)holder.getView(R.id.address); 
			TextView distance = (TextView)holder.getView(R.id.distance); 
			SimpleDraweeView img = (SimpleDraweeView)holder.getView(R.id.img); 
			
			Fresco.loadMiddle(img,re.img);
			// The location row hides only when label, area and address are all empty, so distance
			// alone does not keep it visible; inside the row, area, address and distance each show
			// only when non-empty.
			if(TextUtils.isEmpty(re.label) && TextUtils.isEmpty(re.area) && TextUtils.isEmpty(re.address)) {
				area_lin.setVisibility(View.GONE);
			}else {
				area_lin.setVisibility(View.VISIBLE);
				if(!TextUtils.isEmpty(re.area)) {
					area.setText(re.area);
					area.setVisibility(View.VISIBLE);
				}else {
					area.setVisibility(View.GONE);
				}
				if(!TextUtils.isEmpty(re.address)) {
					addressTv.setText(re.address);
					addressTv.setVisibility(View.VISIBLE);
				}else {
					addressTv.setVisibility(View.GONE);
				}
				
				if(!TextUtils.isEmpty(re.distance)) {
					distance.setText(re.distance);
					distance.setVisibility(View.VISIBLE);
				}else {
					distance.setVisibility(View.GONE);
				}
			}
			
			title.setText(re.title);
			// The label's visibility is set on its own, after the location row has been handled.
			if(!TextUtils.isEmpty(re.label)) {
				label.setText(re.label);
				label.setVisibility(View.VISIBLE);
			}else {
				label.setVisibility(View.GONE);
			}
		}
		
	}
	
	/**
	 * Row view-type indices; in this class only TYPE_NO_TITLE is used, as the fallback for null
	 * items.
	 */
	public enum ViewType {
		TYPE_NO_TITLE(0), TYPE_TITLE(1);
		
		private int index;

		private ViewType(int index) {
			this.index = index;
		}
		
		public int getIndex() {
			return index;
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
