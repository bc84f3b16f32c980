/*
 * Shows a paged, pull-to-refresh list of search results for one keyword. The keyword comes from
 * the "keyword" intent extra in initData, or from the search key in the top-bar editor. Each
 * search goes through requestUrl, which records the keyword, fills the parameters on the shared
 * BaseEncryptInfo and sends a GET through OkGo. The shared curPage field tells each callback
 * whether to replace the list (page 1) or append to it. When page 1 has no results, a
 * recommendation list with a header view is shown instead, and totoalCount against the adapter's
 * count decides whether pull-up loading stays enabled.
 */
package com.sydaria.ui.card;

import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.sydaria.R;
import com.sydaria.adapter.card.ItemHomeAdapter;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.base.tools.TimeUitls;
import com.sydaria.base.ui.tools.CheckUtil;
import com.sydaria.base.ui.tools.TopUtil;
import com.sydaria.base.widget.xlistview.XListView;
import com.sydaria.bean.card.ItemHomeEntity;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.ui.search.KeywordsDao;

import okhttp3.Call;
import okhttp3.Response;

public class CardSearchResultActivity extends BaseFishActivity implements AdapterView.OnItemClickListener,View.OnClickListener,XListView.IXListViewListener{

	/**
	 * Search term sent with every request; set from the intent, then replaced on each search
	 * action in the editor.
	 */
	String keyword;
	/**
	 * Total item count reported by the server for the list now shown, either the search results or
	 * the recommendations; compared with the adapter's count to decide whether more pages exist.
	 */
	int totoalCount;
	@BindView(R.id.ibtn_topbar_search)
	ImageButton ibtnClear;
	private EditText editText;
	/**
	 * One-based page of the latest request; the response callbacks read it to choose between
	 * replacing and appending.
	 */
	int curPage;
	private XListView mListView;

	ItemHomeAdapter mAdapter;
	ItemHomeEntity mData;
	@Override
	protected void initComponents() {
		super.initComponents();
		// The keyboard stays hidden on open, because initData already starts a search with the
		// intent's keyword.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		editText = findEditTextById(R.id.fish_topbar_search);
		TopUtil.showView(mActivity, R.id.fish_topbar_search);
		initListView();
		curPage = 1;
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// Reacts to the IME search action or a hardware Enter key; for key events only
				// ACTION_DOWN runs the search, and the other actions are consumed with true so
				// that one press starts only one request.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
						return true;
					}
					InputMethodManager immManager = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
					if (immManager.isActive()) {
						immManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					}
					keyword = editText.getText().toString();
					// A new search starts again at page 1, so the response builds a new adapter
					// rather than appending to the old keyword's results.
					curPage = 1;
					showLoadingBar();
					requestUrl();
					handled = true;
				}
				return handled;
			}
		});
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The clear button is visible only while the editor holds text.
				ibtnClear.setVisibility(TextUtils.isEmpty(s)?View.INVISIBLE:View.VISIBLE);
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}
	@OnClick(R.id.ibtn_topbar_search)
	public void clearInput() {
		// Setting empty text fires the watcher above, which hides the clear button again.
		editText.setText("");
	}
	private void initListView(){
		mListView = (XListView)findViewById(R.id.cardsearchresult_list);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
		mListView.hideLoadMore();
		// Image loading pauses while the user drags the list but not during a fling.
		mListView.setOnScrollListener(new PauseOnScrollListener(imageLoader.getImageLoader(),true, false));
	}
	@Override
	public String getTopTitle()
	{
		return "";
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.activity_card_search_result;
	}


	@Override
	protected void initData() {
		editText.setHint("请输入您要搜索的生活服务");
		setReturnBtnEnable(true);
		keyword = getIntent().getStringExtra("keyword");
		editText.setText(keyword);
		Editable etext = editText.getText();
		// Moves the cursor to the end of the prefilled keyword.
		Selection.setSelection(etext, etext.length());
		showLoadingBar();
		requestUrl();
	}

	private void requestUrl(){
		// Every request, including refresh and load-more, inserts the keyword through KeywordsDao.
		KeywordsDao dao = new KeywordsDao(mContext);
		dao.insert(keyword);

		String url = FishUrls.GET_SERVER_ROOT_URL();
		BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(this);
		encryptInfo.setCallback("card.cardlist.search");
		// The instance from getInstance is reused, so its parameters are reset before this
		// request's keyword, page and page size of 20 are added.
		encryptInfo.resetParams();
		encryptInfo.putParam("keyword", keyword);
		encryptInfo.putParam("page", curPage);
		encryptInfo.putParam("page_size", 20);
		OkGo.<ItemHomeEntity>get(url)
				.tag(this)
				.execute(new JsonCallback<ItemHomeEntity>() {
					@Override
					public void onSuccess(ItemHomeEntity result, Call call, Response response) {
						hideLoadingBar();
						if (result != null && result.data != null) {
							// An empty first page stops the refresh spinner, then shows
							// recommendations if the response has any, or else a failure message
							// that contains the keyword.
							if (curPage == 1 && !CheckUtil.isValidate(result.data.list)) {
								mListView.stopRefresh();
								if (result.data.recommend != null && CheckUtil.isValidate(result.data.recommend.data)) {
									fetchReCommendData(result);
								} else {
									showFailLayout("没有与“ "+keyword+"”相关的内容");
								}
							} else {
								fetchData(result);
								refreshListView();
							}
						} else if (result != null && !TextUtils.isEmpty(result.errMessage)) {
							showFailLayout(result.errMessage);
						} else {
							showFailLayout();
						}
					}
					@Override
					public void onError(Call call, Response response, Exception e) {
						super.onError(call, response, e);
						hideLoadingBar();
						// A failed load-more moves the page back, so the next pull retries it: a
						// failed request for page 3 leaves curPage at 2, and the next onLoadMore
						// asks for 3 again.
						if (curPage > 1) {
							curPage--;
							mListView.stopLoadMore();
						} else {
							mListView.stopRefresh();
						}
					}
				});
	}
	/**
	 * On page 1, adds the recommendation header and puts in a new adapter whose total comes from
	 * recommend.count. Any exception is logged rather than thrown.
	 */
	protected void fetchReCommendData(ItemHomeEntity result) {
		try {
			initReCommendHeader(result);
			if (curPage == 1) {
				mData = result;
				mAdapter = new ItemHomeAdapter(this, mData.data.recommend.data);
				mListView.setAdapter(mAdapter);
				totoalCount = result.data.recommend.count;
				// Pull-up loading stays off for recommendations, since load-more only pages the
				// keyword's own search results, which are empty here.
				mListView.setPullLoadEnable(false);
			} else {
				mAdapter.addData(mData.data.recommend.data);
				mAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			com.sydaria.base.tools.Log.e(e.getMessage(), e);
		}
	}
	View headerView;

	/**
	 * The header is inflated once and reused; if it already exists it is removed before being
	 * added, so the list never holds it twice.
	 */
	protected void initReCommendHeader(ItemHomeEntity entity) throws Exception {
		if (headerView == null) {
			headerView = LayoutInflater.from(mContext).inflate(R.layout.widget_carditem_no_data, null);
		} else {
			mListView.removeHeaderView(headerView);
		}
		mListView.addHeaderView(headerView);
	}

	/**
	 * Stops whichever spinner matches the page, stamping the refresh time as "MM-dd HH:mm" on page
	 * 1. Pull-up stays enabled only while the total is above the loaded count: with 45 in total
	 * and 40 loaded it is enabled, and with 40 of 40 loading stops.
	 */
	private void refreshListView() {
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

	/**
	 * Page 1 removes any recommendation header and replaces the adapter with the new list; later
	 * pages append to the existing adapter. Any exception is logged rather than thrown.
	 */
	protected void fetchData(ItemHomeEntity result) {
		try {
			if (curPage == 1) {
				if (headerView != null) {
					mListView.removeHeaderView(headerView);
				}
				mData = result;
				mAdapter = new ItemHomeAdapter(this, mData.data.list);
				mListView.setAdapter(mAdapter);
				totoalCount = result.data.count;
				// With a count of 45 and 20 items on the first page, pull-up loading is enabled.
				if (totoalCount > mAdapter.getCount()) {
					mListView.setPullLoadEnable(true);
				} else {
					mListView.setPullLoadEnable(false);
				}
			} else {
				mAdapter.addData(result.data.list);
				mAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			com.sydaria.base.tools.Log.e(e.getMessage(), e);
		}
	}

	@Override
	public void onClick(View v) {

	}
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		position = position - 1;
		if(adapterView.getId() == R.id.cardsearchresult_list) {

		}
	}

	/**
	 * Refresh always requests page 1 again for the current keyword.
	 */
	@Override
	public void onRefresh() {
		curPage = 1;
		requestUrl();
	}

	@Override
	public void onLoadMore() {
		// Once every item reported by the server has been loaded, shows a completion toast and
		// turns off pull-up instead of requesting the next page.
		if(totoalCount <= mAdapter.getCount()){
			toast(R.string.load_more_complete);
			mListView.stopLoadMore();
			mListView.setPullLoadEnable(false);
		}else {
			curPage ++;
			requestUrl();
		}
	}

	@Override
	public void onRequestAgain() {
		super.onRequestAgain();
		// A retry from the base activity runs as a full refresh from page 1.
		onRefresh();
	}


}
