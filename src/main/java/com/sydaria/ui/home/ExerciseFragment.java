/*
 * Shows a paged list of activity entries for the tab id passed to newInstance, fetching pages from
 * the server and filling a list view through the inner adapter. onActivityCreated reads the id and
 * starts the first fetch. onRefresh resets to page one, and onLoadMore advances curPage before
 * requesting. Each response either shows a fail layout or hands the entity to fetchRecommandData.
 * That method rebuilds the adapter on page one and appends on later pages. Tapping a row opens its
 * url through UrlParse.
 */
package com.sydaria.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.base.adapter.SimpleBaseAdapter;
import com.sydaria.base.tools.Log;
import com.sydaria.base.tools.TimeUitls;
import com.sydaria.base.ui.tools.CheckUtil;
import com.sydaria.bean.home.ExerciseEntity;
import com.sydaria.bean.home.ExerciseEntity.ExerciseItem;
import com.sydaria.common.StringUtils;
import com.sydaria.common.UrlParse;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishPagerListFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ExerciseFragment extends BaseFishPagerListFragment{
	int id;
	ExerciseAdapter mAdapter ;
	
	public static ExerciseFragment newInstance(int id){
		ExerciseFragment fragment = new ExerciseFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("id", id);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Missing arguments fall back to tab 0, because getInt is given a default.
		id = getArguments().getInt("id", 0);
		fetchData();
	}

	@Override
	public void fetchData() {
		requestUrl(curPage);
	}
	
	/**
	 * The page is final so the callbacks can compare it with curPage after the response arrives. A
	 * stale reply then does not roll back a newer page counter.
	 */
	private void requestUrl(final int page){
		String url = FishUrls.GET_SERVER_ROOT_URL();
		BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
		// The shared encrypt info is reset before the page and tab are put, so parameters left
		// from an earlier request do not carry over.
		encryptInfo.setCallback("home.activity"); 
		encryptInfo.resetParams();    
		encryptInfo.putParam("page", page);
		encryptInfo.putParam("tab", id);
		OkGo.get(url)
		.tag(this)
		.execute(new JsonCallback<ExerciseEntity>(){

			@Override
			public void onSuccess(ExerciseEntity entity, Call call, Response response) {
				hideLoadingBar();
				refreshListview();
				if(entity == null || entity.data == null || entity.errCode > 0){
					// A failed page after the first undoes the increment from onLoadMore. For
					// example, if loading page 3 fails, curPage goes back to 2, and the next
					// onLoadMore requests page 3 again.
					if(page > 1 && curPage == page) curPage--;
					if(entity == null || TextUtils.isEmpty(entity.errMessage)){
						showFailLayout(); 
					}else{
						showFailLayout(entity.errMessage);
					}
				}else {
					// An empty first page gets the refresh prompt instead of an empty list. An
					// empty later page goes to fetchRecommandData and appends nothing.
					if(curPage == 1 && !CheckUtil.isValidate(entity.data.list)){
						showFailLayout("暂无数据，点此刷新");//"暂无数据，点此刷新"
					}else{
						fetchRecommandData(entity);
					}
				}
			}

			@Override
			public void onError(Call call, Response response, Exception e) {
				super.onError(call, response, e);
				if(page > 1 && curPage == page) curPage--;
				refreshListview();
				showFailLayout();
			}
			
		});
	}
	
	private void fetchRecommandData(ExerciseEntity entity){
		try {
			List<ExerciseItem> list = entity.data.list;
			totoalCount = entity.data.count;
			// setPageSize gets the server's total count; onLoadMore then compares curPage with
			// totalPage.
			setPageSize(totoalCount);
			if(curPage == 1) {
				mAdapter = new ExerciseAdapter(mContext, list);
				mListView.setAdapter(mAdapter);
				// Pull-to-load stays on only while the server reports more rows than page one
				// holds. For example, a count of 25 with 10 rows loaded enables it, and a count of
				// 10 disables it.
				if (totoalCount > mAdapter.getCount()) {
					mListView.setPullLoadEnable(true);
				} else {
					mListView.setPullLoadEnable(false);
				}
			}else{
				mAdapter.addAll(list);
			}
		}catch (Exception e) {
			Log.e(e.getMessage(), e);
		}
	}
	
	/**
	 * The time is read as epoch seconds. The long literal makes the product long, so large second
	 * values do not overflow int. For example, "86400" becomes 86400000 ms.
	 */
	public String formatDate(String time){
		SimpleDateFormat dateFormater = new SimpleDateFormat("MM月dd日");
		return dateFormater.format(new Date(StringUtils.toInt(time) * 1000l));
	}
	
	private void refreshListview() {
		mListView.stopRefresh();
		mListView.setRefreshTime(TimeUitls.getCurrentTime("MM-dd HH:mm")); 
	}

	@Override
	public void onRequestAgain() {
		showLoadingBar();
		onRefresh();
	}
	@Override
	public void onRefresh() {
		curPage = 1;
		requestUrl(curPage);
	}

	@Override
	public void onLoadMore() {
		// Once the last page is reached, a toast is shown and pull-to-load is disabled instead of
		// issuing a request.
		if (curPage >= totalPage) { 
			toast(R.string.load_more_complete);
			mListView.stopLoadMore();
			mListView.setPullLoadEnable(false); 
		}else{
			requestUrl(++curPage);
		}
	}
	
	@Override
	public int getMainContentViewId() {
		return R.layout.fragment_common;
	}
	
	class ExerciseAdapter extends SimpleBaseAdapter<ExerciseItem> {

		public ExerciseAdapter(Context mContext, List<ExerciseItem> list) {
			super(mContext, list);
		}
		
		@Override
		public int getItemResource(int position) {
			return R.layout.listview_item_exercise;
		}

		@Override
		public View getItemView(final int position, View convertView, ViewHolder holder) {
			try {
				LinearLayout mainContentLayout = (LinearLayout) holder.getView(R.id.exercise_main_layout);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mainContentLayout.getLayoutParams();
				// Both branches set the margin explicitly, because recycled row views keep the
				// margin from their previous position. The first row gets 0 and every other row
				// gets 20 px.
				if(position == 0) {
					params.topMargin = 0;
				}else{
					params.topMargin = 20;
				}
				mainContentLayout.setLayoutParams(params);
				handleData(position, holder);
				convertView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The listener looks the item up by position when it is clicked, so it
						// follows whatever data holds at that time.
						if(data != null && data.get(position) != null){
							UrlParse.parseUrl(data.get(position).url, mContext);
						}
					}
				});
			} catch (Exception e) {
				Log.e(e.getMessage(), e);
			}
			return convertView;
		}
		
		public void handleData(int position, ViewHolder holder) throws Exception{
			ExerciseItem item = data.get(position);
			ImageView img = holder.getView(R.id.exercise_img);
			TextView title = holder.getView(R.id.title);
			TextView time = holder.getView(R.id.time);
			View countLayout = holder.getView(R.id.count_layout);
			TextView count = holder.getView(R.id.count);
			TextView flag = holder.getView(R.id.flag);
			
			imageLoader.displayImage(item.img, img);
			// A flag containing "结束" (ended) gets the gray background; any other flag gets the
			// black one.
			if(item.flag.contains("结束")) {
				flag.setBackgroundResource(R.drawable.shape_gray);
			}else{
				flag.setBackgroundResource(R.drawable.shape_black);
			}
			flag.setText(item.flag);
			title.setText(item.title);
			time.setText(formatDate(item.stime) + "~" + formatDate(item.etime));
			// The participant count is shown only when is_show_num is exactly 1; any other value
			// hides its layout.
			if(item.is_show_num == 1){
				countLayout.setVisibility(View.VISIBLE);
				count.setText(item.join_num);
			}else {
				countLayout.setVisibility(View.GONE);
			}
		}
	}
}
