/*
 * Shows one talk topic. A list header holds the topic image over a blurred copy of it, the title,
 * description, counts and a follow button, and below it runs a paged list of the topic's threads.
 * requestUrl fetches one page for talkid, curPage and curType, and its callback passes the result
 * to fetchListData. On page 1 that fills the header, replaces the adapter and installs the scroll
 * listener that toggles the sticky tab strip; later pages are appended. Follow state lives in
 * iscoll. Posting runs onSend, then optional image compression, normalPublish and MethodCallBack,
 * which reloads page 1 on success.
 */
package com.sydaria.ui.community;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sydaria.R;
import com.sydaria.adapter.CommonThemeAdapter;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.CustomCallback;
import com.sydaria.api.callback.DialogCallback;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.base.tools.TimeUitls;
import com.sydaria.base.tools.logger.Logger;
import com.sydaria.base.ui.tools.TopUtil;
import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.community.AllCircle;
import com.sydaria.bean.community.CommonTheme;
import com.sydaria.bean.community.PublishStatusEntity;
import com.sydaria.bean.community.TopicHomeEntity;
import com.sydaria.common.PopupWinUtil;
import com.sydaria.common.UIHelper;
import com.sydaria.config.FishConstants;
import com.sydaria.config.FishKey;
import com.sydaria.config.FishUrls;
import com.sydaria.photoselect.ImageCompressLoader;
import com.sydaria.photoselect.SelectPhotoParse;
import com.sydaria.ui.detail.base.BaseDetailListActivity;
import com.sydaria.ui.user.LoginActivity;
import com.sydaria.utils.BitmapUtils;
import com.sydaria.utils.BroadcastReceiverHelper;
import com.sydaria.utils.FastBlur;
import com.sydaria.utils.FishTool;
import com.sydaria.utils.Fresco;
import com.sydaria.utils.SystemUtils;
import com.sydaria.utils.UmengShareUtil;
import com.sydaria.utils.dispatcher.Dispatcher;
import com.sydaria.utils.dispatcher.DispatcherDataType;
import com.sydaria.widget.ImmerseStatusBar;
import com.sydaria.widget.PagerSwitchTabStickyStrip;
import com.sydaria.widget.PublishView;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

public class TalkThreadActivity extends BaseDetailListActivity implements View.OnClickListener, PublishView.OnPublishListener
{
	/**
	 * Empty SecondCircle handed to SelectPhotoParse.parseUrl for every publish-related activity
	 * result in onActivityResult.
	 */
	AllCircle.SecondCircle mPublishPutExtra = new AllCircle.SecondCircle();
	/**
	 * Launches the screen for one topic; initComponents reads the "talkid" extra back, defaulting
	 * to 0 when it is absent.
	 */
	public static void start(Context context , int talkId)
	{
		Intent i = new Intent(context, TalkThreadActivity.class);
		i.putExtra("talkid", talkId);
		context.startActivity(i);
	}
	/**
	 * Topic id read from the launch intent in initComponents and sent with the list, follow and
	 * post requests.
	 */
	int talkid;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The theme has to be applied before super.onCreate inflates any views, otherwise the
		// overlay theme would not take effect.
		setTheme(R.style.FishAppTheme_Full_Overlay);
		super.onCreate(savedInstanceState);
		statusBarHeight = SystemUtils.getStatusHeight(this);
		// Pixel heights used by the sticky-strip logic: about 50.4dp for the top bar and 45dp for
		// the strip itself, converted for the current density.
		actionBarHeight = DensityUtil.dip2px(this, 50.4);
		stickHeight = DensityUtil.dip2px(this, 45);
		width80 = DensityUtil.dip2px(this, 80);
	}

	@Override
	protected int getMainContentViewId()
	{
		return R.layout.activity_community_talk_thread;
	}

	View headerView;
	SimpleDraweeView talk_img;
	SimpleDraweeView talk_imgbg;
	TextView talk_title,talk_description,talk_readcount,talk_partcount;
	PagerSwitchTabStickyStrip strip;

	private Button btnAttention;

	/**
	 * Follow flag from the server: 1 means followed, and any other value (requestFavorUrl writes
	 * -1) means not followed.
	 */
	int iscoll;
	private int statusBarHeight ;
	private int actionBarHeight;
	private int stickHeight;
	private int width80;
	/**
	 * First non-zero scroll reading seen by the scroll listener, kept as a baseline at which the
	 * sticky strip is hidden.
	 */
	private int mOrcScrollY;
	/**
	 * Sort order sent as "order": 0 for the first tab ("最新发布"), 1 for the second ("最热讨论"), as
	 * given by the tab index.
	 */
	private int curType = 0;

	@Override
	public String getTopTitle()
	{
		return "";
	}

	@Override
	protected void initComponents()
	{

		super.initComponents();

		// 支持5.0的嵌套滚动
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            ViewCompat.setNestedScrollingEnabled(mListView, true);
        }

		// Read here rather than in onCreate because requests made from initData need it.
		talkid = getIntent().getIntExtra("talkid", 0);

		// The header scrolls with the list, so list position 0 is this view and the first thread
		// sits at position 1.
		headerView = LayoutInflater.from(mContext).inflate(R.layout.community_topic_header, null);
		mListView.addHeaderView(headerView);
		talk_img = (SimpleDraweeView) generateFindViewById(headerView, R.id.talk_img);
		talk_imgbg = (SimpleDraweeView) generateFindViewById(headerView, R.id.talk_imgbg);
		talk_title = (TextView) generateFindViewById(headerView, R.id.talk_title);
		btnAttention = (Button) generateFindViewById(headerView, R.id.btn_talk_thread_header_attention);
		btnAttention.setOnClickListener(this);

		talk_description = (TextView) generateFindViewById(headerView, R.id.talk_description);
		talk_readcount = (TextView) generateFindViewById(headerView, R.id.talk_readcount);
		talk_partcount = (TextView) generateFindViewById(headerView, R.id.talk_partcount);
		strip = (PagerSwitchTabStickyStrip) generateFindViewById(headerView, R.id.ss_talk_thread_header);

		// The same tab labels are bound to both the in-header strip and the floating stickyStrip,
		// so switching either reloads the list.
		strip.setItems(new String[]{"最新发布", "最热讨论"}, stickyStrip, new PagerSwitchTabStickyStrip.OnSwitchTabListener()
		{
			@Override
			public void onTabSwitched(int which)
			{
				// A tab switch restarts paging with the new order; isStickyClick is set after the
				// asynchronous request is queued and is read when its page-1 result reaches
				// fetchListData.
				curPage = 1;
				curType = which;
				requestUrl(curPage);
				isStickyClick = true;
				showTipDialog();
			}
		});
		TopUtil.setOnclickListener(mActivity, R.id.ibtn_talk_thread_publish, this);
		TopUtil.setOnclickListener(mActivity, R.id.fish_top_right, this);
		TopUtil.setOnclickListener(mActivity, R.id.fish_top_right_more, this);
		
		mBar.setMenuMoreStateListDrawable(R.drawable.top_greybg_more,R.drawable.top_white_more);
		mPublishView.setListener(this);
		flPublishBg.setOnClickListener(this);
	}

	@Override
	protected void initData()
	{
		requestUrl(curPage);
	}
	
	/**
	 * Blurs the topic image into talk_imgbg. It uses the bitmap from Fresco if one is available;
	 * otherwise, when first is true, it prefetches and loads the image through imageLoader and
	 * blurs it on completion. first is unboxed, so passing null throws.
	 */
	private void setIconAddBg(String url, Boolean first) {
		if (!TextUtils.isEmpty(url)) {
			Bitmap iconBmp = Fresco.getBitmap(url, mContext);
	        if (iconBmp != null)
	        {
	        	talk_imgbg.setImageBitmap(FastBlur.blurBitmap(iconBmp, mContext));
	        }else {
				if (first && iconBmp == null) {
					Fresco.prefetch(url);
					// With first set to false the method only tries the existing bitmap and never
					// starts a load.
					imageLoader.loadImage(url, new ImageLoadingListener() {

								@Override
								public void onLoadingStarted(String imageUri,
										View view) {

								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {

								}

								@Override
								public void onLoadingComplete(String imageUri,
										View view, final Bitmap loadedImage) {
									if (loadedImage != null) {
										talk_imgbg
												.setImageBitmap(FastBlur
														.blurBitmap(
																loadedImage,
																mContext));
									}
									// The loaded bitmap is released after blurring, so only the
									// blurred copy stays attached to the view.
									BitmapUtils.release(loadedImage);
								}

								@Override
								public void onLoadingCancelled(String imageUri,
										View view) {

								}
							});
				}
			}
	        BitmapUtils.release(iconBmp);
		}
	}
	
	/**
	 * Attaches a Fresco controller to the given view and, once its final image is set, blurs the
	 * bitmap for url into talk_imgbg, which is always the target whichever view is passed in.
	 */
	public void setIconAddBg(SimpleDraweeView mSimpleDraweeView, final String url,final Context mContext){
        DraweeController controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder() 
                .setControllerListener(new BaseControllerListener<ImageInfo>() { 
                    @Override 
                    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) { 
                        if (imageInfo != null) { 
                        	Bitmap iconBmp = Fresco.getBitmap(url, mContext);
                            if (iconBmp != null)
                            {
                            	talk_imgbg.setImageBitmap(FastBlur.blurBitmap(iconBmp, mContext));
                            }
                        } 
                    } 
        }) 
        .setUri(Uri.parse(url))
        .setOldController(mSimpleDraweeView.getController()) 
        .build(); 
        mSimpleDraweeView.setController(controller); 
    }

	/**
	 * True only between a tab switch and the handling of its page-1 response; fetchListData clears
	 * it on every response it receives.
	 */
	private boolean isStickyClick = false;
	/**
	 * Loads one page of threads. The page argument shadows the curPage field, so onError can tell
	 * whether the failed page is still the current one.
	 */
	private void requestUrl(final int curPage)
	{
		// Every request in this class uses the same order on this instance: setCallback, then
		// resetParams, then the putParam calls.
		BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
		encryptInfo.setCallback("quan.talk_thread_list");
		encryptInfo.resetParams();
		encryptInfo.putParam("talkid", talkid);
		encryptInfo.putParam("page", curPage);
		encryptInfo.putParam("order", curType);
		
		String url = FishUrls.GET_SERVER_ROOT_URL();
		
		(OkGo.get(url)
				.tag(this))
				.execute(new CustomCallback<TopicHomeEntity>(this)
				{
					@Override
					public void onSuccess(TopicHomeEntity result, Call call, Response response)
					{
						// refreshListView runs before the new page is applied, so it still sees
						// the previous adapter and totoalCount; page 1 resets pull-to-load
						// afterwards in fetchListData.
						refreshListView();
						hideLoadingBar();
						hideTipDialog();
						if(result != null &&  result.data != null)
						{
							// Only a response that passes checkErrCode is stored and shown;
							// mTopicHomeEntity is what the share, publish and onSend code read
							// later.
							if(!UIHelper.checkErrCode(result, mActivity))
							{
								mTopicHomeEntity = result;
								fetchListData(result);
							}
						}
						else if(result != null && !TextUtils.isEmpty(result.errMessage))
						{
							showFailLayout(result.errMessage);
						}
						else
						{
							showFailLayout();
						}
					}
					
					@Override
					public void onError(Call call, Response response, Exception e)
					{
						super.onError(call, response, e);
						refreshListView();
						// Rolls back the increment from onLoadMore so the next load-more retries
						// the same page. For example, if page 3 fails while curPage is still 3, it
						// drops to 2. If a refresh has since reset curPage to 1, the two values
						// differ and nothing changes.
						if (curPage > 1 && curPage == TalkThreadActivity.this.curPage)
							TalkThreadActivity.this.curPage--;
						showFailLayout();
					}
				});
				
	}

	 /**
	  * Chooses the follow button background: 1 shows the cancel style, any other value the follow
	  * style.
	  */
	 protected void setIscoll(int iscoll) {
		 if (iscoll == 1) {
			 btnAttention.setBackgroundResource(R.drawable.btn_cancle_collect_bg);
		}else{
			btnAttention.setBackgroundResource(R.drawable.btn_collect_bg);
		}
	}

	/**
	 * Fills the header from the topic. entity.data must be non-null; its only caller checks that.
	 * A null talk leaves the header untouched.
	 */
	protected void fetchHeaderData(TopicHomeEntity entity)
	{
		if(entity.data.talk != null)
		 {
			Fresco.loadSmall(talk_img, entity.data.talk.img);
			// first = true allows a network load when the bitmap is not available yet.
			setIconAddBg(entity.data.talk.img, true);
		 	if (!TextUtils.isEmpty(entity.data.talk.title)) {
		 		talk_title.setVisibility(View.VISIBLE);
		 		talk_title.setText(entity.data.talk.title);
		 		setTopTitle(entity.data.talk.title);
			}else {
				talk_title.setVisibility(View.GONE);
			}
		 	if (!TextUtils.isEmpty(entity.data.talk.description)) {
		 		 talk_description.setVisibility(View.VISIBLE);
		 		 talk_description.setText(entity.data.talk.description);
			}else {
				talk_description.setVisibility(View.GONE);
			}
			talk_readcount.setText(entity.data.talk.hits + "人阅读");
			talk_partcount.setText(entity.data.talk.mnum + "人参与");
			//关注状态
			iscoll = entity.data.talk.iscoll;
			setIscoll(iscoll);
		 }
	}

	/**
	 * Applies a list response. On page 1 it fills the header and replaces the adapter with a new
	 * one; on later pages it appends to the existing adapter.
	 */
	protected void fetchListData(TopicHomeEntity result)
	{
		if(result != null && result.data != null)
		{
			if(result.data.talk != null)
			{
				//回复区
				mPublishView.setTitle(result.data.talk.title);
				mPublishView.setReplyCount(result.data.talk.tnum);
			}

			if(curPage == 1)
			{
				fetchHeaderData(result);
				mAdapter = new CommonThemeAdapter(mActivity, result.data.list, CommonThemeAdapter.CommonThemeFrom.TALK);
				mListView.setAdapter(mAdapter);
				totoalCount = result.data.count;
				setPageSize(totoalCount);
				// Pull-to-load stays on while the server total exceeds the rows held. For example,
				// count 45 with 20 rows loaded turns it on.
				if(totoalCount > mAdapter.getCount())
				{
					mListView.setPullLoadEnable(true);
				}
				else
				{
					mListView.setPullLoadEnable(false);
				}
				
				// After a tab switch, the header rows are scrolled past so the first thread sits
				// just below the status bar, top bar and sticky strip.
				if(isStickyClick)
					mListView.setSelectionFromTop(mListView.getHeaderViewsCount(), stickHeight+actionBarHeight+statusBarHeight);
				
				// The listener is built once and then kept across refreshes, because mOrcScrollY
				// and the header measurements stay valid.
				if(mScrollListener == null)
				{
					//对listview的滚动更新标题
					mScrollListener = new AbsListView.OnScrollListener()
					{
						@Override
						public void onScrollStateChanged(AbsListView view, int scrollState)
						{
						}

						@Override
						public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
						{
							int scrollTop = 0;
							scrollTop = mBar.getListViewScrollY(mListView);
							if(mOrcScrollY == 0)
							{
								mOrcScrollY = scrollTop;
							}
							mBar.updateScrollY(scrollTop);
							
							if(headerView != null)
							{
								// A reading of Integer.MAX_VALUE from mBar always shows the
								// floating strip, and a reading at the baseline or zero always
								// hides it.
								if(scrollTop == Integer.MAX_VALUE  ){
									stickyStrip.setVisibility(View.VISIBLE);
								}else if(scrollTop == mOrcScrollY || scrollTop==0){
									stickyStrip.setVisibility(View.GONE);
								}else{
									// The strip appears once the header's own strip would slide
									// under the top bars. Say header 600, stickHeight 135,
									// actionBarHeight 151 and statusBarHeight 72: offsetY reaches
									// 465 = 600 − 135 when scrollTop is 242.
									int offsetY = scrollTop + actionBarHeight;
									if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) offsetY += statusBarHeight;
									if(offsetY >= headerView.getHeight() - stickHeight)
									{
										stickyStrip.setVisibility(View.VISIBLE);
									}
									else{
										stickyStrip.setVisibility(View.GONE);
									}
								}
							}
						}
					};
					mListView.setOnScrollListener(mScrollListener);
				}
				
			}
			else if(result.data.list != null)
			{
				mAdapter.addAll(result.data.list);
			}
			//重置标志
			isStickyClick = false;
		}
		else
		{
			isStickyClick = false;
		}
	}

	//关注方法
	private void requestFavorUrl()
	{
		String callback;
		if (iscoll == 1) {
			callback = "quan.unfavor_talk";
		}else {
			callback = "quan.favor_talk";
		}
		
		String url = FishUrls.GET_SERVER_ROOT_URL();
		BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
		encryptInfo.setCallback(callback);
		encryptInfo.resetParams();
		encryptInfo.putParam("talkid", talkid);
		
		(OkGo.get(url)
				.tag(this))
				.execute(new JsonCallback<BaseEntity>()
				{
					@Override
					public void onSuccess(BaseEntity result, Call call, Response response)
					{
						if(result != null &&  result.errCode == BaseEntity.RESULT_OK)
						{
							toast("操作成功");
							if (iscoll == 1) {
								iscoll = -1;
								setIscoll(iscoll);
							}else {
								iscoll = 1;
								setIscoll(iscoll);
							}
						}
					}
				});
	}
	
	@Override
	public void onRefresh()
	{
		curPage = 1;
		requestUrl(curPage);
	}

	@Override
	public void onLoadMore()
	{
		// totalPage belongs to the base class and is updated by setPageSize from the page-1 count.
		// Once the last page is loaded, load-more is switched off instead of sending a request.
		if(curPage >= totalPage)
		{
			toast(R.string.load_more_complete);
			mListView.stopLoadMore();
			mListView.setPullLoadEnable(false);
		}
		else
		{
			// curPage is increased before the request; onError steps it back if that page fails.
			requestUrl(++curPage);
		}
	}

	/**
	 * Ends the pull gesture matching the current page, then sets pull-to-load from totoalCount
	 * against the rows already in mAdapter.
	 */
	public void refreshListView()
	{
		//刷新当前页
		if(curPage == 1)
		{
			mListView.stopRefresh();
			mListView.setRefreshTime(TimeUitls.getCurrentTime("MM-dd HH:mm"));
		}
		else
		{
			mListView.stopLoadMore();
		}
		
		if(mAdapter != null)
		{
			//设置刷新的状态
			if(totoalCount <= mAdapter.getCount())
			{
				mListView.stopLoadMore();
			}
			else
			{
				mListView.setPullLoadEnable(true);
			}
		}
	}

	@Override
	public void onRequestAgain()
	{
		showLoadingBar();
		onRefresh();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.fish_top_right: {
			break;
		}

		case R.id.fish_top_right_more:
		{
			// Share needs the loaded topic; before the first successful response this button does
			// nothing.
			if(mTopicHomeEntity != null && mTopicHomeEntity.data != null && mTopicHomeEntity.data.talk != null){
				String title = mTopicHomeEntity.data.talk.title;
				String content = mTopicHomeEntity.data.talk.description;
				// The shared link points to the web page for the same talkid.
				String url = FishUrls.getInstance().getBasicUrl()+"/h5/talk/tlist?talkid="+ talkid;
				String img = mTopicHomeEntity.data.talk.img;
				UmengShareUtil.ShareCollectMode mode;
				if (iscoll == 1) {
					mode = UmengShareUtil.ShareCollectMode.COLLECTED;
				}else{
					mode = UmengShareUtil.ShareCollectMode.GO_COLLECT;
				}
				UmengShareUtil.shareCustom(mActivity, title, mTopicHomeEntity.data.talk.share_circle, content, url, img, mTopicHomeEntity.data.talk.qid,
						UmengShareUtil.ShareRoleMode.NONE, mode, UmengShareUtil.ShareCopyMode.FIVE_ADD_ONE_MODE, null, UmengShareUtil.ShareMoveMode.NONE, new UmengShareUtil.ShareActionListener()
						{
							@Override
							public void onCollect()
							{
								// Collecting from the share panel follows the same login check as
								// the header button, and a login started here reloads the topic on
								// success.
								if(UIHelper.checkLogin(mActivity))
								{
									requestFavorUrl();
								}
								else
								{
									UIHelper.login(mActivity, FishConstants.LOGIN_REQUEST_CODE);
								}
							}
						});
			}
			break;
		}

		case R.id.ibtn_talk_thread_publish:
		{
			showPublish();
			break;
		}

		case R.id.btn_talk_thread_header_attention:
		{
			if(UIHelper.checkLogin(mActivity))
			{
				requestFavorUrl();
			}
			else
			{
				UIHelper.login(mActivity, FishConstants.LOGIN_REQUEST_CODE);
			}
			
			break;
		}
		case R.id.fl_view_publish:
		{
			mPublishView.hide();
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// The share SDK receives every result first, so share callbacks still work when the
		// request code matches none of the cases below.
		UMShareAPI.get(mActivity).onActivityResult(requestCode, resultCode, data);

		if(resultCode == RESULT_OK)
			switch (requestCode)
			{
			// The login started by the follow actions. A successful login reloads the topic.
			case FishConstants.LOGIN_REQUEST_CODE:
				onRequestAgain();
				break;
			case FishKey.PUBLISH_NOMMOL_REQUEST_CODE:
				SelectPhotoParse.parseUrl(FishKey.PUBLISH_NOMMOL_REQUEST_CODE,mActivity,mPublishPutExtra);
				break;
			case FishKey.PUBLISH_HIGH_REQUEST_CODE:
				SelectPhotoParse.parseUrl(FishKey.PUBLISH_HIGH_REQUEST_CODE,mActivity,mPublishPutExtra);
				break;
			case FishKey.PUBLISH_PIC_REQUEST_CODE:
				SelectPhotoParse.parseUrl(FishKey.PUBLISH_PIC_REQUEST_CODE,mActivity,mPublishPutExtra, data);
				break;
			case FishKey.PUBLISH_PIC_LOGIN_REQUEST_CODE:
				// The login variant parses with the plain picture request code and without the
				// result intent.
				SelectPhotoParse.parseUrl(FishKey.PUBLISH_PIC_REQUEST_CODE,mActivity,mPublishPutExtra);
				break;
			case FishKey.PUBLISH_STATUS_REQUEST_CODE:
				// The new post from the publish-status screen takes qid and qname from the loaded
				// topic and is shown at the top without a reload. mPublishEntity.data must be
				// non-null.
				PublishStatusEntity mPublishEntity = (PublishStatusEntity) data.getSerializableExtra("PublishStatusEntity");
				if(mPublishEntity != null && mTopicHomeEntity != null){
					if(mTopicHomeEntity.data != null && mTopicHomeEntity.data.talk != null){
						mPublishEntity.data.qid = mTopicHomeEntity.data.talk.qid;
						mPublishEntity.data.qname = mTopicHomeEntity.data.talk.qname;
					}
					doRefreshItem(mPublishEntity.data);
				}
				break;
			case FishConstants.REQUEST_CODE_EDIT_MOBILE:
				// After the phone number is edited, the check flag is stored as 0, listeners are
				// told the user info changed, and all three bind-phone tips are turned off.
				FishTool.savePostCheckmobile(mActivity, 0);
				Dispatcher.getDefault().post(DispatcherDataType.USER_INFO_CHANGED);
				FishTool.setifShowBeforePublishBindPhonetips(mActivity, false);
				FishTool.setifShowBindPhonetips(mActivity, false);
				FishTool.setifShowAfterPublishBindPhonetips(mActivity, false);
				break;
			}

	}

	/**
	 * Puts a new post at the top of the loaded rows. mAdapter exists only after page 1 has loaded.
	 * Selection 1 is the first row, since position 0 is the header view.
	 */
	public void doRefreshItem(CommonTheme.ListItem data)
	{
		mAdapter.getData().add(0, data);
		mAdapter.notifyDataSetChanged();
		mListView.setSelection(1);

	}

	CommonThemeAdapter mAdapter;
	@BindView(R.id.immerse_status_bar)ImmerseStatusBar mBar;
	private AbsListView.OnScrollListener mScrollListener;
	@BindView(R.id.sticky_header_talk)PagerSwitchTabStickyStrip stickyStrip;
	@BindView(R.id.ibtn_talk_thread_publish)ImageButton fabPublish;

	TopicHomeEntity mTopicHomeEntity;
	@BindView(R.id.fl_view_publish)
	FrameLayout flPublishBg;
	@BindView(R.id.pv_view_publish)
	PublishView mPublishView;

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// The compression loader is created only on first use, so it is released only if a post
		// with images happened.
		if (mLoader!=null)
		{
			mLoader.release();
		}
		// 部分三方库内存泄露
		System.runFinalization();
		Runtime.getRuntime().gc();
		System.gc();
	}
	private void showPublish()
	{
		// The close-tip broadcast is sent whether or not the user is logged in. The login screen
		// is started without a request code, so returning from it does not reload the topic.
		BroadcastReceiverHelper.sendBroadcastReceiver(TalkThreadActivity.this, "action.close.post.tip");
		if(!UIHelper.checkLogin(TalkThreadActivity.this))
		{
			Intent i = new Intent(TalkThreadActivity.this, LoginActivity.class);
			startActivity(i);
		}else{
			mPublishView.show();
		}
	}

	@Override
	public void onBackPressed()
	{
		// Any state other than GONE, including INVISIBLE, counts as open, and Back closes the
		// panel instead of the screen.
		if(mPublishView.getVisibility() != View.GONE)
		{
			mPublishView.hide();
		}
		else
		{
			super.onBackPressed();
		}
	}

	@Override
	protected void onImagePicked(int photoCount)
	{
		super.onImagePicked(photoCount);
		if (mPublishView!=null){
			//刷新 publishView 图片显示
			mPublishView.setImageCount(photoCount);
		}
	}

	//发布
	@Override
	public void onSend(final CharSequence contents)
	{
		// Posts to this topic's circle. mTopicHomeEntity.data.talk must already be loaded, since
		// qid is read from it without a check.
		BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(this);
		encryptInfo.setCallback("quan.post_thread");
		encryptInfo.resetParams();
		//所属圈子
		encryptInfo.putParam("qid", mTopicHomeEntity.data.talk.qid);
		//所属话题id
		String title = mTopicHomeEntity.data.talk.title;
		encryptInfo.putParam("talkid", talkid);

		encryptInfo.putParam("message", contents);
		// The request is built before compression so the listener can add the files and send it
		// later.
		final PostRequest request = OkGo.post(FishUrls.GET_SERVER_ROOT_URL()).tag(this);

		String[] mImages = getImages();
		if(mImages!=null&&mImages.length>0){
			// The previous listener is removed first, so only this post's callback runs
			// normalPublish when compression finishes.
			getLoader().unregisterListener();
			getLoader().setListener(new ImageCompressLoader.ImageCompressListener() {
				@Override
				public void onCompressSuccess(ArrayList<String> compressImagePaths) {
					normalPublish(request,compressImagePaths);
				}
			});
			ArrayList<String> tmp = new ArrayList<String>();
			for (String str :
					mImages) {
				tmp.add(str);
			}
			getLoader().start(tmp);
		}else {
			// With no images picked, the text is posted at once.
			normalPublish(request,null);
		}
	}
	@Override
	public void onShow()
	{
		// The dimmed background follows the panel; tapping it hides the panel through onClick.
		flPublishBg.setVisibility(View.VISIBLE);
	}

	@Override
	public void onHide()
	{
		flPublishBg.setVisibility(View.GONE);
	}

	private ImageCompressLoader mLoader;
	/**
	 * One lazily created loader per activity, reused by every post and released in onDestroy.
	 */
	private ImageCompressLoader getLoader(){
		if(mLoader == null){
			mLoader = new ImageCompressLoader(this);
		}
		return mLoader;
	}

	//压缩版本
	private void normalPublish(PostRequest request, ArrayList<String> compressImagePaths) {
		if(compressImagePaths != null && compressImagePaths.size() > 0)
		{
			String[] mImages = compressImagePaths.toArray(new String[compressImagePaths.size()]);
			int len = mImages.length;
			for (int i = 0; i < len; i++)
			{
				String imagePath = mImages[i];
				if(!TextUtils.isEmpty(imagePath))
				{
					File file = new File(imagePath);
					Logger.e("file size:"+file.length());
					//检测当前文件是否存在
					if(file.exists())
						request.params("img" + i, file);
					
				}
			}
		}
		request.execute(new MethodCallBack(mActivity ,"正在发布，请稍候..."));
	}

	/**
	 * Handles the post response. It ignores it when the activity is finishing, the result is null
	 * or errCode is positive, and toasts errMessage for any other non-OK code.
	 */
	private class MethodCallBack extends DialogCallback<PublishStatusEntity>
	{

		public MethodCallBack(Activity activity, String string) {
			super(activity, string);
		}

		@Override
		public void onSuccess(PublishStatusEntity result, Call call, Response response)
		{
			if(!isFinishing() && result != null &&  result.errCode <= 0)
			{
				if(!UIHelper.checkErrCode(result, TalkThreadActivity.this))
				{
					if(result.errCode == BaseEntity.RESULT_OK)
					{
						//清除并隐藏发布框
						if(mPublishView != null)
						{
							// On success the picked images, preview, text and panel are cleared
							// before page 1 is reloaded, so the new post appears in the list.
							clearImages();
							refreshPreviewUI();
							mPublishView.clear();
							mPublishView.hide();
							onRefresh();
							
							int ifshowtips = FishTool.getPostCheckmobile(mContext);
							boolean ifshow = FishTool.getifShowAfterPublishBindPhonetips(mContext);
							// The after-post bind-phone tip shows only while it is enabled and the
							// stored check-mobile value is 1 or 3.
							if(ifshow && (ifshowtips == 1 || ifshowtips == 3)){
								String postafterTips = FishTool.getPostAftreTips(mActivity);
								PopupWinUtil.loadTipsView(mActivity, postafterTips,1);
							}
						}

					}
					else
						UIHelper.ToastMessage(TalkThreadActivity.this, result.errMessage);
				}
			}
		}
	}
}
