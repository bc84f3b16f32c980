/*
 * Runs the screen where a user writes a post with text, emoji, @-mentions, a topic, a location and
 * photos, then uploads it. initData takes the chosen photos and topic from the starting intent
 * and, if location permission is already granted, fills the address label. The @, address and
 * topic controls open picker screens, and onActivityResult writes each result into the editor or
 * the label. Publishing goes through checkPublish, fills the shared BaseEncryptInfo parameters,
 * compresses mSelectPaths with ImageCompressLoader and then sends one multipart POST, whose reply
 * MethodCallBack handles.
 */
package com.sydaria.ui.community.fishcircle;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.baidu.location.BDLocation;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.sydaria.R;
import com.sydaria.adapter.EmojiAdapter;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.DialogCallback;
import com.sydaria.base.tools.NetUtil;
import com.sydaria.base.tools.logger.Logger;
import com.sydaria.base.ui.tools.TopUtil;
import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.CircleUser;
import com.sydaria.bean.community.PublishStatusEntity;
import com.sydaria.common.StringUtils;
import com.sydaria.common.UIHelper;
import com.sydaria.config.FishConstants;
import com.sydaria.config.FishUrls;
import com.sydaria.photoselect.CommonPhotoSelectV2Activity;
import com.sydaria.photoselect.ImageCompressLoader;
import com.sydaria.ui.community.BitmapDecodeLoader;
import com.sydaria.ui.community.SelectAtUserListActivity;
import com.sydaria.utils.BroadcastReceiverHelper;
import com.sydaria.utils.FishFileUtils;
import com.sydaria.utils.Functions;
import com.sydaria.utils.SoftInputUtils;
import com.sydaria.utils.apicounter.ApiCompleteInfoStrategy;
import com.sydaria.utils.apicounter.ApiCounter;
import com.sydaria.utils.location.LocationTool;
import com.sydaria.utils.permission.PermissionsHelper;
import com.sydaria.widget.RichEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Implements View.OnClickListener so the top-bar cancel and publish texts and the @ icon all
 * dispatch through onClick, while the other controls are bound by annotations.
 */
public class FishCirclePublishActivity extends CommonPhotoSelectV2Activity implements View.OnClickListener {
	
	/**
	 * Request codes for photo results; onActivityResult only branches on FISHPHOTOLOCAL_SPECIAL.
	 */
	public static final int FISHPHOTOHRAPH_SPECIAL =5 ;
	public static final int FISHPHOTOLOCAL_SPECIAL =6 ;

	/**
	 * Request codes for the friend picker, the address picker and the topic search; each value is
	 * distinct so onActivityResult can tell which screen returned.
	 */
	public static final int FISHSELECTATFRIEND=9;
	public static final int FISHSELECTADDRESS=10;
	public static final int FISHSELECTHUATI=11;
	@BindView(R.id.publish_edit_content)
	RichEditText myRichEditText;
	@BindView(R.id.publish_lv_bottom)
	LinearLayout publish_lv_bottom;
	@BindView(R.id.publish_iv_emojy)
	ImageView publish_iv_emojy;
	@BindView(R.id.publish_iv_at)
	ImageView publish_iv_at;
	@BindView(R.id.publish_iv_huati)
	ImageView publish_iv_huati;
	@BindView(R.id.publish_emotion_gridview)
	GridView emojGridView;
	@BindView(R.id.piblic_line)
	View viewLine;
	@BindView(R.id.publish_tv_showaddress)
	TextView publish_tv_showaddress;
	TextView circleNameTv;
	EmojiAdapter emojAdapter;
	int emojyGridHeight;
	boolean hasPermissions;
	/**
	 * Last place name picked in SelectAddressActivity, passed back to that screen as selectPoiname
	 * the next time it opens; starts empty.
	 */
	String poiName = "";
	String sHuati;//话题

	private ImageCompressLoader mLoader;//读取图片上传图片的压缩图像
	private BitmapDecodeLoader mDecodeLoader;//将图片数据转换成bitmap的

	/**
	 * Matches a mention token such as [atuser=42]name[/atuser], where the name is made of letters,
	 * digits, underscore, hyphen or CJK characters.
	 */
	private static final Pattern AT_PATTERN = Pattern.compile("\\[atuser=\\d+\\][A-Za-z0-9_\\-\\u4e00-\\u9fa5]+\\[/atuser\\]");
	private static final Pattern IMAGE_PATTERN = Pattern.compile("\\[attachment=img\\d+\\]");
	private Map<String, String> uidNameMap = new HashMap<String, String>();

	@Override
	protected int getMainContentViewId() {
		return R.layout.activity_publish_fishcircle;
	}
	@Override
	public String getTopTitle() {
		return "鱼鱼冒泡";
	}

	@Override
	protected void initComponents() {
		super.initComponents();
		// The default return arrow and swipe-back are turned off; the left top-bar text becomes a
		// cancel button routed through onClick to onBackPressed, so leaving always hides the
		// keyboard first.
		setReturnBtnEnable(false);
		setSwipeBackEnable(false);
		TopUtil.showView(mActivity, R.id.fish_top_tv_return);
		TopUtil.updateLeftTitle(mActivity, R.id.fish_top_tv_return, R.string.cancle);
		TopUtil.updateTextViewSize(mActivity, R.id.fish_top_tv_return, 14);
		TopUtil.updateLeftTitle(mActivity, R.id.fish_top_right_title, R.string.publish);
		TopUtil.updateTextViewColor(mActivity, R.id.fish_top_right_title, R.color.blue_highlight);

		TopUtil.setOnclickListener(mActivity, R.id.fish_top_tv_return, this);
		TopUtil.setOnclickListener(mActivity, R.id.fish_top_right_title, this);

		circleNameTv = findTextViewById(R.id.fish_top_title);
		this.publish_iv_at.setOnClickListener(this);
		initCircleNameTopbar();
		initGridView();
		// Caps how many photos the inherited picker lets the user select.
		setmCurMaxCount(FishConstants.MAX_CHOICE_FISHPHOTO_NUM);
	}

	private void initCircleNameTopbar() {
		circleNameTv.setVisibility(View.VISIBLE);
		circleNameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		circleNameTv.setTextColor(getColorById(R.color.text_color_1a1a1a));
	}

	protected void initData() {
		super.initData();
		// The caller may pass photos and a topic; a missing list becomes empty so later size
		// checks never see null.
		mSelectPaths = (ArrayList<String>) getIntent().getSerializableExtra("mSelectPaths");
		sHuati = getIntent().getStringExtra("huati");

		if (mSelectPaths == null) {
			mSelectPaths = new ArrayList<String>();
		}
		if(!StringUtils.isEmpty(sHuati)){
			myRichEditText.setTopic(sHuati);
		}

		refreshPreviewUI();

		// Location lookup starts only when fine-location permission is already granted; otherwise
		// the prompt stays, and uploadMultiPic sends that prompt as an empty pos.
		hasPermissions = PermissionsHelper.hasPermissions(mContext, Manifest.permission.ACCESS_FINE_LOCATION);
		if (hasPermissions) {
			initAddress();
		}else{
			publish_tv_showaddress.setText("您在哪儿？");
		}

		// Typing the topic trigger in the editor opens the same topic search as the topic icon.
		myRichEditText.setOnInputHuaTiCallBackListener(new RichEditText.OnInputHuaTiCallBackListener() {

			@Override
			public void OnInputHuaTi() {
				doHuati();
			}
		});
	}
	
	private void initAddress(){
		LocationTool.publishStartLoction(mActivity, new LocationTool.onPublishLocationListener() {
			@Override
			public void onSuccess(final BDLocation location) {
				// Views may only be touched on the UI thread, so the result is posted there. The
				// label prefers district + street + street number, falls back to the full address
				// string, and shows the prompt when both are empty.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (StringUtils.isEmpty(location.getDistrict())) {
							if (StringUtils.isEmpty(location.getAddrStr())) {
								publish_tv_showaddress.setText("您在哪儿？");
							}else{
								publish_tv_showaddress.setText(location.getAddrStr());
							}
						} else {
							publish_tv_showaddress.setText(location.getDistrict() + location.getStreet() + location.getStreetNumber());
							
						}
					}
				});

			}
		});		
	}
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// 已有附件时隐藏输入法
		if (mSelectPaths.size() > 0) {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		}		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.fish_top_right_title:
				uploadMultiPic();
				break;
			case R.id.fish_top_tv_return:
				onBackPressed();
				break;
			case R.id.publish_iv_at:
				// Focuses the editor before the friend picker opens; the chosen name is added in
				// onActivityResult.
				myRichEditText.requestFocus();
				Intent intent = new Intent(this, SelectAtUserListActivity.class);
				startActivityForResult(intent, FISHSELECTATFRIEND);
				break;
			default:
				break;
		}
	}
	
	@OnClick({R.id.publish_iv_emojy})
	public void doEmojy(){		
		// Closes the keyboard if it is open, then toggles the emoji grid between shown and gone.
		if (SoftInputUtils.isOpenInput(mContext)) {
			SoftInputUtils.closeInput(mActivity,myRichEditText);
		}
		if(emojGridView.getVisibility()==View.VISIBLE){
			emojGridView.setVisibility(View.GONE);
		}else{
			emojGridView.setVisibility(View.VISIBLE);
		}
		
		
	}
	
	@OnClick({R.id.publish_tv_showaddress})
	public void doAddress(){
		Intent intent = new Intent(this, SelectAddressActivity.class);
		intent.putExtra("selectPoiname", poiName);
		startActivityForResult(intent, FISHSELECTADDRESS);
	}

	
	@OnClick({R.id.publish_iv_huati})
	public void doHuati(){
		Intent intent = new Intent(this, SearchHuaTiActivity.class);
		startActivityForResult(intent, FISHSELECTHUATI);
	}
	
	
	private void initGridView() {
		emojAdapter = new EmojiAdapter(mContext);
		emojGridView.setAdapter(emojAdapter);
		// Measured once, after the adapter is set, because the measurement reads every row through
		// that adapter.
		emojyGridHeight =  getGridViewHeightBasedOnChildren(emojGridView);
		
	}
	
	
	/**  
	 * 计算GridView Item子项的高度  
	 */  
	public int getGridViewHeightBasedOnChildren(GridView gridView) {   
	    int totalHeight=0;
	    if (gridView == null) {  
	        return totalHeight;  
	    }  
	    ListAdapter listAdapter = gridView.getAdapter();  
	    if (listAdapter == null) {  
	        return totalHeight;  
	    }  
	    // Steps by 6, treating the grid as six columns, so one item is measured per row. With 21
	    // emojis, i = 0, 6, 12, 18 measures 4 rows, and the spacing added below is 21/6 = 3 gaps.
	    for (int i = 0; i < listAdapter.getCount(); i+=6) {  
	        View listItem = listAdapter.getView(i, null, gridView);  
	        listItem.measure(0, 0);  
	        totalHeight += listItem.getMeasuredHeight();   
	    }  
	    // GridView.getVerticalSpacing only exists from API 16, so older devices get row heights
	    // without the gaps.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			totalHeight += gridView.getVerticalSpacing()*(listAdapter.getCount()/6);
		}
	    return totalHeight;  
	}  
	
	

	@OnItemClick({R.id.publish_emotion_gridview})
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {

		if (position == parent.getAdapter().getCount() - 1) { // 最后一项为删除键

			clickemotion( myRichEditText);
		} else {
			// The tag text is what stays in the editor and gets uploaded; the ImageSpan only draws
			// it, using the drawable whose id is the adapter's item id, shown at half its
			// intrinsic size.
			SpannableString ss = new SpannableString(view.getTag().toString());
			Drawable d = getResources().getDrawable((int) emojAdapter.getItemId(position));
			d.setBounds(0, 0, d.getIntrinsicWidth()/2, d.getIntrinsicHeight()/2);
			ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);

			ss.setSpan(span, 0, view.getTag().toString().length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			myRichEditText.getText().insert(myRichEditText.getSelectionStart(), ss);
			
		}

	}
	

	
	private void clickemotion ( EditText editText){
		// Works like backspace but removes a bracketed token as one unit: for "hi[smile]" with the
		// cursor at 9, the char before is "]", lastIndexOf finds "[" at 2, and 2..9 is removed,
		// leaving "hi". In every other case one char goes, and at position 0 nothing happens.
		int selection = editText.getSelectionStart();
		String text = editText.getText().toString();
		if (selection > 0) {
			String text2 = text.substring(selection - 1, selection);
			if ("]".equals(text2)) {
				int start = text.lastIndexOf("[", selection - 1);
				if (start >= 0) {
					int end = selection;
					editText.getText().delete(start, end);
					return;
				}
			}
			editText.getText().delete(selection - 1, selection);
		}

	}
	
	private void clickImg(){
		if (SoftInputUtils.isOpenInput(mContext)) {
			SoftInputUtils.closeInput(mActivity,myRichEditText);
		}
		emojGridView.setVisibility(View.GONE);
		togglePicOption();
		
	}
	
	/**
	 * Handles the reply behind a progress dialog with the given hint. On RESULT_OK it asks the
	 * community tab to refresh, sends two broadcasts and closes. Code 1018 goes to ApiCounter with
	 * the complete-info strategy, and any other code shows its message.
	 */
	private class MethodCallBack extends DialogCallback<PublishStatusEntity> {
		

		public MethodCallBack(Activity activity, String hint) {
			super(activity, hint);
		}

		@Override
		public void onSuccess(PublishStatusEntity result, Call call, Response response) {
			// Null results stop here, as does a result that UIHelper.checkErrCode rejects.
			if (result == null || UIHelper.checkErrCode(result, mActivity)) {
				return;
			}
			if (result.errCode == BaseEntity.RESULT_OK) {
				UIHelper.notifyTabCommunityRefresh(mContext);
				BroadcastReceiverHelper.sendBroadcastReceiver(mContext, "action.showfishcircle.pic");
				BroadcastReceiverHelper.sendBroadcastReceiver(mContext, "action.fishcircle.showtips");
				finish();
			}else if (result.errCode == 1018) {

				ApiCounter.perform(FishCirclePublishActivity.this,new ApiCompleteInfoStrategy(result.errCode,result.errMessage,ApiCompleteInfoStrategy.ACTION_COMPLETE_INFO_POST));

			} else {
				toast(result.errMessage);
			}
		}
	}

	private ImageCompressLoader getLoader() {
		// Created lazily; onDestroy releases it only if it exists.
		if (mLoader == null) {
			mLoader = new ImageCompressLoader(this);
		}
		return mLoader;
	}

	public void uploadMultiPic() {
		if (checkPublish()){
			// Parameters go into the shared BaseEncryptInfo instance, keyed to the
			// circle.post_article callback.
			BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
			encryptInfo.setCallback("circle.post_article");
			encryptInfo.resetParams();//清除之前的参数


			String message = myRichEditText.getText().toString();
			// Empty text is left out rather than sent as an empty message.
			if(!StringUtils.isEmpty(message)){
				encryptInfo.putParam("message", message);
			}

			String pos = publish_tv_showaddress.getText().toString();
			// Labels that are prompts rather than places go out as an empty pos, so the key is
			// always sent.
			if(pos.contains("不显示位置") || pos.contains("要去哪") || pos.contains("您在哪儿？")){
				pos = "";
			}
			encryptInfo.putParam("pos", pos);

			// Built before compression and captured by the listener, so the compressed files are
			// attached to this same request.
			final PostRequest request = OkGo.post(FishUrls.GET_SERVER_ROOT_URL()).tag(this);

			if (mSelectPaths != null && mSelectPaths.size() > 0) {
				// Drops any listener from an earlier publish attempt before a new compression
				// starts.
				getLoader().unregisterListener();
				getLoader().setListener(new ImageCompressLoader.ImageCompressListener() {

					@Override
					public void onCompressSuccess(ArrayList<String> compressImagePaths) {
						pictureWordPublish(request,compressImagePaths);
					}
				});
				// The loader gets its own copy of the paths, so later changes to mSelectPaths
				// don't alter this list.
				ArrayList<String> tmp = new ArrayList<String>();
				int len = mSelectPaths.size();
				for (int i = 0; i < len; i++) {
					String bitmapPath = mSelectPaths.get(i);
					tmp.add(bitmapPath);
				}
				getLoader().start(tmp);
			} else {
				pictureWordPublish(request,null);
			}
		}
	}
	
	private void pictureWordPublish(PostRequest request,ArrayList<String> compressImagePaths) {
		// Each file becomes a part named imgs plus its list index; a missing file is skipped
		// without renumbering, so with three paths and the second one gone the parts are imgs0 and
		// imgs2.
		if (compressImagePaths != null && compressImagePaths.size() > 0) {
			int len = compressImagePaths.size();
			for (int i = 0; i < len; i++) {
				String bitmapPath = compressImagePaths.get(i);
				File file = new File(bitmapPath);
				Logger.e("file size:"+file.length());
				if (file.exists()) {
					request.params("imgs" + i, file);
				}
			}
		}


		request.execute(new MethodCallBack(mActivity,"正在发布，请稍候..."));
	}


	private GoogleApiClient client;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The App Indexing client is built here, connected in onStart and disconnected in onStop.
		client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
	}
	
	public Action getIndexApiAction() {
		Thing object = new Thing.Builder().setName("PublishThread Page")
				.setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]")).build();
		return new Action.Builder(Action.TYPE_VIEW).setObject(object).setActionStatus(Action.STATUS_TYPE_COMPLETED)
				.build();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		// Connects before starting the view action, and onStop ends the action before
		// disconnecting, so the action only runs while connected.
		client.connect();
		AppIndex.AppIndexApi.start(client, getIndexApiAction());
	}

	@Override
	public void onStop() {
		super.onStop();
		
		AppIndex.AppIndexApi.end(client, getIndexApiAction());
		client.disconnect();
	}

	private boolean checkPublish() {
		// Checks run in order: a rapid repeat tap is ignored, the keyboard is hidden, at least one
		// photo is required, and the network must be available. Only when all of them pass does it
		// return true.
		boolean canPublish = false;
		if (UIHelper.isFastClick()) {
			return canPublish;
		}
		
		// 隐藏输入法
		UIHelper.hideSoftInputMode(myRichEditText, this, true);
		if (mSelectPaths == null || mSelectPaths.size() == 0) {
			toast("请至少发布一张图片~");
			return canPublish;
		}

		// 网络检测
		if (!NetUtil.checkNet(this,true)) return canPublish;
		canPublish = true;
		return canPublish;
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 4 is accepted alongside RESULT_OK; any other code, cancel included, is
		// ignored.
		if (resultCode != Activity.RESULT_OK && resultCode != 4) { // 请求失败直接返回
			return;
		}
		
		if (requestCode == FISHPHOTOLOCAL_SPECIAL) {
			// The photo picker reports whether a picture was just taken; if so the path is rebuilt
			// from the cache, otherwise the chosen paths come from the intent.
			boolean ifPhotohraph = data.getBooleanExtra("if_photohraph", false);
			if (ifPhotohraph) {
				specialHandlePhotohraph();
			} else {
				handleSpecialPhotoLocal(data);
			}
		} else if(requestCode == FishConstants.BBS_REQUEST_CODE || requestCode == FishConstants.LOGIN_REQUEST_CODE){
			// Returning from these screens retries the whole publish.
			uploadMultiPic();
		}else if (requestCode == FISHSELECTATFRIEND) {
			
			CircleUser.ListItem friend = (CircleUser.ListItem)data.getSerializableExtra("friend");
			// The chosen friend's name is drawn as a bitmap and shown in the editor, with the
			// bbsuid passed along with it.
			Bitmap bmp = Functions.getNameBitmap(mContext, friend.username);
			myRichEditText.displayAtUserOnText(bmp, friend.username, friend.bbsuid);
		}else if(requestCode==FISHSELECTADDRESS){
			poiName = data.getStringExtra("poiname");
			publish_tv_showaddress.setText(poiName);
		}else if (requestCode == FISHSELECTHUATI) {
			// Wraps the topic in # marks before it goes into the editor, so fishing becomes
			// #fishing#.
			String topic = "#"+data.getStringExtra("huati")+"#";
			myRichEditText.setTopic(topic);
		}
	}
	
	private void handleSpecialPhotoLocal(Intent data) {
		if (data != null) {
			mSelectPaths = (ArrayList<String>) data.getSerializableExtra("select_photos_path");
			for (int i = 0; i < mSelectPaths.size(); i++) {
			}
		}
	}
	
	@Override
	public ArrayList<String> removeDuplicate(ArrayList<String> srcList) {
		// LinkedHashSet keeps each first occurrence in order: [a, b, a] becomes [a, b].
		LinkedHashSet set = new LinkedHashSet<String>(srcList);
		ArrayList<String> desList = new ArrayList<String>(set);
		return desList;
	};


	private void specialHandlePhotohraph() {
		// Replaces the whole selection with the single cache file named fish_photo plus
		// mCurImageIndex; if there is no cache directory the selection stays as it was.
		File cacheFile = FishFileUtils.getCacheDirectory(mContext);
		if (cacheFile != null) {
			mSelectPaths = new ArrayList<String>();
			File file = new File(cacheFile, "fish_photo" + mCurImageIndex);
			mSelectPaths.add(file.getPath());
		}
	}
	@Override
	public void onBackPressed() {
		// Hides the keyboard before closing, the same path the cancel button takes.
		UIHelper.hideSoftInputMode(myRichEditText, this, true);
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each loader is released only if it was created.
		if (mLoader != null) {
			mLoader.release();
		}
		
		if (mDecodeLoader != null) {
			mDecodeLoader.release();
		}	
		
		System.runFinalization();
		Runtime.getRuntime().gc();
		System.gc();
		
	}
	
	
	/**
	 * 初始化at
	 * 
	 * @param style
	 *            style
	 */
	private void initAt(Spannable style) {
		if (!TextUtils.isEmpty(style)) {
			Matcher m = AT_PATTERN.matcher(style);
			while (m.find()) {
				String str = m.group();
				int start = m.start();
				int end = m.end();
				String username = str.substring(str.indexOf("]") + 1, str.lastIndexOf("["));
				Bitmap bitmap = Functions.getNameBitmap(mContext, username);
				if (bitmap != null && !bitmap.isRecycled()) {
					style.setSpan(new ImageSpan(this, bitmap), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
			myRichEditText.setText(style);		
		}
	}
}
