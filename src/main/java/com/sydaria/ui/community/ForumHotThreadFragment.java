/*
 * Loads the paged "quan.index" list for a single forum tab and shows it through a multi-delegate
 * adapter. The tab id comes from the fragment arguments, and the list of thread read-history
 * entries is read once in onCreate. That same list is passed to the adapter and to all four layout
 * delegates. Each load() call builds the request parameters and picks a cache policy. Its
 * MethodCallBack either fills the list, reports the response data to a header listener, or shows a
 * failure layout.
 */
package com.sydaria.ui.community;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.CustomCallback;
import com.sydaria.base.ui.tools.CheckUtil;
import com.sydaria.bean.community.ForumIndexEntity;
import com.sydaria.common.UIHelper;
import com.sydaria.config.FishConstants;
import com.sydaria.config.FishUrls;
import com.sydaria.sqlite.model.ReadHistory;
import com.sydaria.sqlite.service.ReadHistoryService;
import com.sydaria.ui.base.recycler.BaseRecyclerAdapter;
import com.sydaria.ui.base.recycler.BaseRecyclerFragment;
import com.sydaria.ui.home.category.HomeCategoryAdapter;
import com.sydaria.ui.home.category.HomeCategoryMorePhotoDelegate;
import com.sydaria.ui.home.category.HomeCategoryNoPhotoDelegate;
import com.sydaria.ui.home.category.HomeCategoryOneBigPhotoDelegate;
import com.sydaria.ui.home.category.HomeCategoryOneSmallPhotoDelegate;
import com.sydaria.utils.CollectionsUtils;
import com.sydaria.utils.UmengOnEvent;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 圈子 - 全部热帖
 * 
 */

public class ForumHotThreadFragment extends BaseRecyclerFragment {
	
	/**
	 * Read from the "typeid" argument, with a default of 0; it is used both as the request's
	 * "type" parameter and inside the cache key.
	 */
	private int tabId;
	/**
	 * True only for the first load() of this instance, which makes that first request show cached
	 * data before the network result arrives.
	 */
	Boolean first = true;
	private List<ReadHistory> read;

	public static ForumHotThreadFragment newInstance(int sortid) {
		ForumHotThreadFragment fragment = new ForumHotThreadFragment();
		Bundle args = new Bundle();
		args.putInt("typeid", sortid);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tabId = getArguments().getInt("typeid", 0);
		// Queried once here, so threads read after this point are not reflected until the fragment
		// is created again.
		read = ReadHistoryService.getInstance(getActivity()).queryAllThreadHistory();
	}
	
	private ForumIndexEntity mData;
	@Override
	protected BaseRecyclerAdapter onCreateAdapter(List<?> data) {
		HomeCategoryAdapter homeAdapter = new HomeCategoryAdapter(getActivity(), read, tabId);
		homeAdapter.addDelegate(new HomeCategoryNoPhotoDelegate(getActivity(),read));
		homeAdapter.addDelegate(new HomeCategoryOneSmallPhotoDelegate(getActivity(),read));
		homeAdapter.addDelegate(new HomeCategoryOneBigPhotoDelegate(getActivity(),read));
		homeAdapter.addDelegate(new HomeCategoryMorePhotoDelegate(getActivity(),read));
		return homeAdapter;
	}

	@Override
	protected void load(int curPage) {
		UmengOnEvent.onEvent(getActivity(), "q_community_circle");
		BaseEncryptInfo ei = BaseEncryptInfo.getInstance(getActivity());
		ei.setCallback("quan.index");
		ei.resetParams();
		// The parameters go into the shared BaseEncryptInfo after resetParams() has cleared any
		// earlier ones.
		ei.putParam("type", tabId);
		ei.putParam("page", curPage);
		ei.putParam("page_size", FishConstants.PAGE_SIZE);
		MethodCallBack callBack = new MethodCallBack(mActivity);
		callBack.curPage = curPage;
		OkGo.<ForumIndexEntity>get(FishUrls.GET_SERVER_ROOT_URL())//
		.tag(this)//
		.cacheMode(first ? CacheMode.FIRST_CACHE_THEN_REQUEST : CacheMode.REQUEST_FAILED_READ_CACHE) // 通过CacheMode更换缓存策略
		.cacheKey("quan.index_"+ei.getCityid()+ tabId + "_uid" + ei.getUid() + (curPage > 1 ? "_page" + curPage : "")) // 缓存的Key
		.execute(callBack);
		first = false;
	}
	
	private class MethodCallBack extends CustomCallback<ForumIndexEntity> {

        /**
         * Copied from the load() call so that the callback knows whether it is handling the first
         * page or a later one.
         */
        int curPage = 0;

		public MethodCallBack(Activity activity) {
			super(activity);
		}

		@Override
		public void onSuccess(ForumIndexEntity responseData, Call request,
				Response response) {
			// Responses that arrive after the fragment is detached or the activity is finishing
			// are ignored, so no views are touched.
			if (getActivity() == null || getActivity().isFinishing()
					|| !isAdded()) {
				return;
			}
			
			hideLoadingBar();
			// An errCode of zero or below with non-null data counts as usable here.
			if (responseData != null&&(responseData.errCode<=0)&&responseData.data != null) {
				// The page is shown as empty only when it is page 1 and the list, join_quans,
				// replies_ranking and hits_ranking are all invalid, so data in any one of them
				// keeps the page visible.
				if(curPage==1&&!CheckUtil.isValidate(responseData.data.list)
						&&!CheckUtil.isValidate(responseData.data.join_quans)
						&&!CheckUtil.isValidate(responseData.data.replies_ranking)
						&&!CheckUtil.isValidate(responseData.data.hits_ranking)){
					showFailLayout("没有数据");
				} else if (!UIHelper.checkErrCode(responseData, mActivity)) {
					mData = responseData;
	    			if(mData!=null&&mData.data!=null){
	    			    // The header listener receives the whole response on every successful
	    			    // page, not only on the first one.
	    			    if(onInitHeaderListener!=null){
	    			        onInitHeaderListener.onInit(mData);
                        }
                        setLoadSuccess(mData.data.list);
	        			
	        			// 数据去重
	    				if(curPage>1){
	    					// From page 2 onward, entries that repeat between pages are removed
	    					// from the adapter data after the new page is added.
	    					CollectionsUtils.removeDuplicate(getAdapter().getData());
	    				}
	    			}
				}
			} else if (responseData != null
					&& !TextUtils.isEmpty(responseData.errMessage)) {
				showFailLayout(responseData.errMessage);
			} else {
				showFailLayout();
			}
		}

		@Override
		public void onError(Call call, Response response, Exception e) {
			super.onError(call, response, e);
			
			showFailLayout();
		}
	}
	
	
	private OnInitHeaderListener onInitHeaderListener;
	/**
	 * Despite the capitalised name, this is the setter for the header callback; while it is unset,
	 * the header is simply not notified.
	 */
	public void OnInitHeaderListener(OnInitHeaderListener holderClickListener) {
		onInitHeaderListener = holderClickListener;
	}
	
	public interface OnInitHeaderListener{
	    void onInit(ForumIndexEntity data);
    }

	/**
	 * Calls the base refresh with false no matter what skipIdle value is passed in.
	 */
	@Override
	public void refresh(boolean skipIdle) {
		super.refresh(false);
	}
}
