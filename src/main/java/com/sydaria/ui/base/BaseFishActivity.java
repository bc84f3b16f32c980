/*
 * Base activity that wires shared screen behaviour: a top title and return button, a retry-capable
 * loading bar, a progress dialog, fragment switching, typed view lookups and login/logout event
 * handling. onCreate fetches the image loader, runs the parent's onCreate, registers the account
 * broadcast receiver, and only then resolves the return button and title. The receiver routes
 * logout, login and logged-in-elsewhere broadcasts to overridable hooks. The logged-in-elsewhere
 * flag it sets is later read by onActivityResult to choose between onLogin and onRelogin.
 * onDestroy unregisters the receiver and cancels network requests tagged with this activity.
 */
package com.sydaria.ui.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.base.tools.Log;
import com.sydaria.base.tools.logger.Logger;
import com.sydaria.base.widget.CommonLoadingBar;
import com.sydaria.base.widget.CustomProgressDialog;
import com.sydaria.base.widget.LoadingBar;
import com.sydaria.base.widget.XScrollView;
import com.sydaria.base.widget.swipemenulistview.SwipeMenuListView;
import com.sydaria.base.widget.xlistview.XListView;
import com.sydaria.common.UIHelper;
import com.sydaria.common.UrlParse;
import com.sydaria.config.FishConstants;
import com.sydaria.utils.BroadcastReceiverHelper;
import com.sydaria.utils.ImageLoader;
import com.sydaria.utils.SystemUtils;

public abstract class BaseFishActivity extends BaseFishWrapperActivity{

	/********************全局标准UI组件*********************/
	public CommonLoadingBar loadingBar;
	public ImageLoader imageLoader;
	/**
	 * Cached on the first setTopTitle call and found by R.id.fish_top_title.
	 */
	public TextView topTitleView;

	/*********************常规属性*************************/
	/**
	 * 返回按钮是否可用
	 */
	private boolean mReturnEnable = true;

	/********************常规组件以及布局*******************/
	/**
	 * 返回按钮
	 */
	private TextView returnView;
	/**
	 * When set, replaces the default onBackPressed action of the return button;
	 * OnReturnClickListener reads it at click time.
	 */
	private View.OnClickListener onReturnClickListener;

	/**
	 * Created lazily by showTipDialog and reused by later calls.
	 */
	private CustomProgressDialog loadingDialog;

	/**
	 * Shared by all instances of this class and its subclasses. onShowLogoutDialog sets it before
	 * showing the dialog and clears it on dismiss, so other activities receiving the same
	 * broadcast skip their own dialog.
	 */
	public static volatile boolean isLogoutDialogShow;

	//是否在别处登录
	private boolean isLoginOtherPlace ;
	//广播接收器，事件通知
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Matched by action string; any other action is ignored.
			if("action.logout".equals(intent.getAction())){
				onLogout();
			}else if("action.login".equals(intent.getAction())){
				onLogin();
			}else if("action.logout.other.where".equals(intent.getAction())){
				isLoginOtherPlace = true;
				// If no dialog was shown here (one is already open, or this activity is not on
				// top), onLogoutOtherWhere runs at once instead of on dialog dismiss.
				if(!onShowLogoutDialog()){
					onLogoutOtherWhere();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		imageLoader = ImageLoader.getInstance(getApplicationContext());
		super.onCreate(savedInstanceState);
		//注册广播
		BroadcastReceiverHelper.registerBroadcastReceiver(this,receiver,"action.logout","action.logout.other.where","action.login");
		Log.i("当前文件:" + this.getClass().getSimpleName());
		// mReturnEnable is read here, so setReturnBtnEnable(false) only has an effect if it is
		// called before this point.
		setReturnBtnEnable();
		setTopTitle();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void initComponents() {
		super.initComponents();
		// Binds annotated fields of this activity before the loading bar lookup.
		ButterKnife.bind(mActivity);

		initLoadingBar();
	}

	/**
	 * 加载条初始化
	 */
	private void initLoadingBar(){
		// Null when the layout has no view with id mGeneralLoadingBar; every loading bar helper
		// below checks for that.
		loadingBar = findGeneralLoadingBar();
		if(loadingBar != null){
			loadingBar.setFailLayoutOnClick(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tapping the fail layout switches back to the loading state and then calls
					// onRequestAgain, which subclasses override to reload.
					loadingBar.show();
					onRequestAgain();
				}
			});
		}
	}

	/**
	 * No-op by default.
	 */
	public void onRequestAgain(){

	}

	/**
	 * 显示加载条
	 */
	public void showLoadingBar(){
		if(loadingBar != null){
			loadingBar.show();
		}
	}

	/**
	 * 显示加载失败
	 */
	public void showFailLayout() {
		if(loadingBar != null){
			loadingBar.showFailLayout();
		}
	}

	public void showFailLayout(String msg,View.OnClickListener onlickListener){
		if(loadingBar != null){
			loadingBar.showFailLayout(msg,onlickListener);
		}
	}

	/**
	 * 重载
	 * @param msg
	 */
	public void showFailLayout(String msg){
		if(loadingBar != null){
			loadingBar.showFailLayout(msg);
		}
	}

	/**
	 * 隐藏加载条
	 */
	public void hideLoadingBar(){
		if(loadingBar!=null){
			loadingBar.hide();
		}
	}

	/**
	 * 是否显示返回按钮
	 * @param enable
	 */
	public void setReturnBtnEnable(boolean enable){
		// Only false is stored; passing true leaves the current value, so the button can be turned
		// off here but not back on.
		if(!enable)
			mReturnEnable = enable;
	}

	/**
	 * 获取标题
	 */
	public abstract String getTopTitle();

	/**
	 * 设置返回按钮是否可用 - 默认是可用的 执行 onBackPressed() 事件
	 */
	private void setReturnBtnEnable(){
		// Looked up by resource name through getIdentifier; if the layout has no such view,
		// nothing changes.
		returnView = (TextView)findViewById(getIdentifier("fish_top_btn_return", "id"));
		if(returnView != null){
			if(!mReturnEnable){
				returnView.setVisibility(View.GONE);
			}else{
				returnView.setVisibility(View.VISIBLE);
				//默认事件
				returnView.setOnClickListener(new OnReturnClickListener());
			}
		}
	}

	public void showTipDialog() {
		showTipDialog("加载中...");
	}

	public void showTipDialog(String tips) {
		// The dialog is built on the first call. Later calls reuse it and change the message only
		// when it is not visible, so passing a new message while "加载中..." is showing keeps the old
		// text.
		if(loadingDialog == null){
			loadingDialog = UIHelper.customProgressDialog(this,tips);
			loadingDialog.show();
		}else{
			if(!loadingDialog.isShowing()){
				loadingDialog.setMessage(tips);
				loadingDialog.show();
			}
		}
	}

	public void hideTipDialog() {
		// Does nothing if the dialog was never created or is already hidden.
		if(loadingDialog != null && loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
	}

	public void setOnReturnClickListener(View.OnClickListener listener){
		this.onReturnClickListener = listener;
	}

	public void setTopTitle() {
		setTopTitle("");
	}

	/**
	 * Title precedence: a non-empty argument wins, then a non-empty getTopTitle(), then
	 * getTopTitleResourceId() if above 0. With none of these the text is left unchanged.
	 * setTopTitle() passes "" so it goes straight to the subclass values.
	 */
	public void setTopTitle(String title) {
		// 若传入了标题,则赋值它
		if(topTitleView == null){
			topTitleView = findTextViewById(R.id.fish_top_title);
		}
		if(topTitleView != null){
			// Selected state lets a marquee-ellipsized TextView scroll a long title.
			topTitleView.setSelected(true);
			if(!TextUtils.isEmpty(title)){
				topTitleView.setText(title);
				return;
			}
			// 若没有传入标题, 则取字符串标题
			if(!TextUtils.isEmpty(getTopTitle())){
				topTitleView.setText(getTopTitle());
				return;
			}
			//若也没有, 则取资源标题
			if(getTopTitleResourceId() > 0){
				topTitleView.setText(getTopTitleResourceId());
			}
		}
	}

	/**
	 * 0 means no resource title; subclasses return a string resource id.
	 */
	public int getTopTitleResourceId(){
		return 0;
	}

	@Override
	protected void protectApp() {
		
	}

	@Override
	protected CharSequence getPageTitleAtIndex(int position) {
		return null;
	}

	/**
	 * Checks onReturnClickListener on every click, so a listener set after onCreate still takes
	 * effect.
	 */
	private class OnReturnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			if(onReturnClickListener != null){
				onReturnClickListener.onClick(v);
			}else{
				onBackPressed();
			}
		}
	}

	@Override
	protected void initActionBar() {
		// All action bar display options are turned off and the bar is hidden.
		mActionBar.setDisplayShowTitleEnabled(false);
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayUseLogoEnabled(false);
		mActionBar.setHomeButtonEnabled(false);
		mActionBar.setDisplayHomeAsUpEnabled(false);
		mActionBar.hide();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// getParentActivityIntent returns null when no parent activity is declared; the
			// activity then just finishes.
			Intent upIntent = NavUtils.getParentActivityIntent(this);
			if (upIntent == null) {
				finish();
				return false;
			}
			// When the parent belongs to another task, a fresh back stack is built from the parent
			// chain. Otherwise CLEAR_TOP returns to the existing parent instance.
			if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
				TaskStackBuilder.create(this)
				.addNextIntentWithParentStack(upIntent)
				.startActivities();
			} else {
				upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				NavUtils.navigateUpTo(this, upIntent);
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		BroadcastReceiverHelper.unregisterBroadcastReceiver(this,receiver);
		// Clears the loader's memory cache, then cancels every OkGo request tagged with mActivity
		// so their callbacks do not reach a destroyed screen.
		imageLoader.clearMemeryCache();
		//取消所有网络请求
		OkGo.getInstance().cancelTag(mActivity);
	}
	/**
	 * 获取图片
	 * @param drawableId
	 * @return
     */
	public Drawable getDrawableById(int drawableId){
		// A negative id gives null here and 0 in getColorById instead of a resource lookup.
		return drawableId < 0 ? null : ContextCompat.getDrawable(mContext,drawableId);
	}

	public int getColorById(int colorId){
		return colorId < 0 ? 0 : ContextCompat.getColor(mContext,colorId);
	}


	/**
	 * Lets callers set transition animations on the transaction before it is committed.
	 */
	public interface OnSetCustomAnimaitonListener{
		void setCustomAnimaiton(FragmentTransaction ft);
	}

	public void turnToFragment(Class<? extends Fragment> fragmentClass,String tag,Bundle args,int container){
		turnToFragment(fragmentClass, tag, args, container, false, null);
	}

	public void turnToFragment(Class<? extends Fragment> fragmentClass,String tag,Bundle args,int container,boolean addToBackStack,OnSetCustomAnimaitonListener listener){
		turnToFragment(null, fragmentClass, tag, args, container, addToBackStack, listener);
	}

	/**
	 * 从一个fragment上切换到另外一个fragment上
	 * @param fromFragment 来自那个fragment
	 * @param toFragmentClass 转向到的fragment的class类
	 * @param toFragmentTag  转向到的fragment 的tag标识
	 * @param args   传递值
	 * @param container   容器
	 */
	public void turnToFragment(Fragment fromFragment,Class<? extends Fragment> toFragmentClass,String toFragmentTag,Bundle args,int container,boolean addToBackStack,OnSetCustomAnimaitonListener listener){
		// Reuses a fragment already registered under the tag. Otherwise it instantiates the class
		// with an empty arguments bundle so args can be merged into it.
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		Fragment toFragment = mFragmentManager.findFragmentByTag(toFragmentTag);
		boolean isFragmentExist = true;     //判断fragment是否已经生成
		if(toFragment == null){                                     //不存在就创建并加上默认值
			isFragmentExist = false;
			try {
				toFragment = toFragmentClass.newInstance();
				toFragment.setArguments(new Bundle());
			} catch (Exception e) {
				Log.e(e.getMessage(),e);
			}
		}
		// Non-empty args are merged into the existing arguments, so keys from an earlier call that
		// args does not override are kept.
		if(args != null && !args.isEmpty()){                        //添加fragment传递的值
			toFragment.getArguments().putAll(args);
		}
		if(listener != null){                                       //添加设置样式帮助类
			listener.setCustomAnimaiton(ft);
		}
		// With a fromFragment, a new fragment is added over the hidden source, and an
		// already-added one is detached and reattached to rebuild its view. Without one, the
		// container's content is replaced, and the tag is passed only for a newly created
		// fragment.
		if(fromFragment != null){			//存在原界面
			if(!toFragment.isAdded()){	//fragment没添加
				ft.hide(fromFragment).add(container, toFragment, toFragmentTag);
			}else{
				if(isFragmentExist){	//fragment已经存在
					ft.hide(fromFragment).detach(toFragment);
					ft.attach(toFragment);
				}
			}
		}else{
			if(isFragmentExist){		//fragment已经存在没添加
				ft.replace(container, toFragment );
			}else{
				ft.replace(container, toFragment, toFragmentTag);//没添加什么都不存在
			}
		}
		// The back stack entry is named by the tag, so the back key undoes this transaction.
		if(addToBackStack){
			ft.addToBackStack(toFragmentTag);
		}
		// Committing with state loss allowed lets this run after onSaveInstanceState. Executing at
		// once makes the fragment findable by tag as soon as this returns.
		ft.commitAllowingStateLoss();
		mFragmentManager.executePendingTransactions();
	}

	public void turnToFragment(Class<? extends Fragment> fragmentClass,String tag,Bundle args,int container,OnSetCustomAnimaitonListener listener){
		turnToFragment(fragmentClass, tag, args, container, false, listener);
	}

	public void turnToFragment(Fragment fromFragment,Class<? extends Fragment> toFragmentClass,String tag,Bundle args,int container,OnSetCustomAnimaitonListener lister){
		turnToFragment(fromFragment, toFragmentClass, tag, args, container, false, lister);
	}
	public void turnToFragment(Fragment fromFragment,Class<? extends Fragment> toFragmentClass,String tag,Bundle args,int container){
		turnToFragment(fromFragment, toFragmentClass, tag, args, container, false, null);
	}

	/**
	 * 泛型将findViewById的判断放在这里面，不用每次都强转,但是泛型返回时强转的类还可能是错的，这里需要用try catch包住
	 * @param id
	 * @param <T> 泛型的view
     */
	protected <T extends View> T generateFindViewById(int id){
		// Logs and rethrows any ClassCastException from the cast.
		try{
			return (T)findViewById(id);
		}catch (ClassCastException ex){
			Log.e(ex.getMessage(),ex);
			throw ex;
		}
	}
	protected <T extends View> T generateFindViewById(View view,int id){
		try{
			return (T)view.findViewById(id);
		}catch (ClassCastException ex){
			Log.e(ex.getMessage(),ex);
			throw ex;
		}
	}

	protected TextView findTextViewById(int id) {
		return (TextView)findViewById(id);
	}
	protected EditText findEditTextById(int id) {
		return (EditText)findViewById(id);
	}
	protected Button findButtonById(int id) {
		return (Button)findViewById(id);
	}
	protected ImageView findImageViewById(int id) {
		return (ImageView)findViewById(id);
	}
	protected CheckBox findCheckBoxById(int id) {
		return (CheckBox)findViewById(id);
	}
	protected RadioButton findRadioButtonById(int id) {
		return (RadioButton)findViewById(id);
	}
	protected ListView findListViewById(int id) {
		return (ListView)findViewById(id);
	}
	protected XListView findXListViewById(int id) {
		return (XListView)findViewById(id);
	}
	protected XListView findXListView() {
		// Uses the fixed id mGeneralListView, which findSwipeMenuListViewById() also uses.
		return (XListView)findViewById(R.id.mGeneralListView);
	}
	protected SwipeMenuListView findSwipeMenuListViewById(int id) {
		return (SwipeMenuListView)findViewById(id);
	}
	protected SwipeMenuListView findSwipeMenuListViewById() {
		return (SwipeMenuListView)findViewById(R.id.mGeneralListView);
	}
	protected XScrollView findXScrollViewById(int id) {
		return (XScrollView)findViewById(id);
	}
	protected XScrollView findXScrollView() {
		return (XScrollView)findViewById(R.id.mGeneralScrollView);
	}
	protected SurfaceView findSurfaceViewById(int id) {
		return (SurfaceView)findViewById(id);
	}
	protected ProgressBar findProgressBarById(int id) {
		return (ProgressBar)findViewById(id);
	}
	protected LinearLayout findLinearLayoutById(int id) {
		return (LinearLayout)findViewById(id);
	}
	protected RelativeLayout findRelativeLayoutById(int id) {
		return (RelativeLayout)findViewById(id);
	}
	protected FrameLayout findFrameLayoutById(int id) {
		return (FrameLayout)findViewById(id);
	}
	protected LoadingBar findLoadingBarById(int id) {
		return (LoadingBar)findViewById(id);
	}

	protected CommonLoadingBar findGeneralLoadingBar(){
		// Layouts opt in by using the id mGeneralLoadingBar; without it initLoadingBar leaves
		// loadingBar null.
		return (CommonLoadingBar)findViewById(R.id.mGeneralLoadingBar);
	}

	/**********************************************账户管理****************************************************/
	/**
	 * 显示logout dilog
	 * @return 是否显示了
     */
	protected boolean onShowLogoutDialog() {
		// Shown only if no dialog is open and this activity or the main activity is on top. The
		// flag is set before the dialog opens so receivers in other activities skip theirs.
		boolean isShow = false;
		if(!isLogoutDialogShow && (SystemUtils.isTopActivity(getClass()) || SystemUtils.isTopMainActivity())){
			isLogoutDialogShow = true;
			isShow = true;
			UrlParse.logout(this, new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// On dismiss the hook runs first, then the flag clears so a later broadcast
					// can show a new dialog.
					onLogoutOtherWhere();
					isLogoutDialogShow = false;
				}
			});
		}
		return isShow;
	}

	/**
	 * --------------------------------------------登录目标接口--------------------------------------------------
	 */

	protected void onLogoutOtherWhere() {
		Logger.e("onLogoutOtherWhere");
	}

	protected void onLogout() {
		Logger.e("onLogout");
	}

	protected void onLogin() {
		Logger.e("onLogin");
	}

	/**
	 * Called from onActivityResult for a login that follows a logged-in-elsewhere broadcast, with
	 * whether it returned RESULT_OK.
	 */
	protected void onRelogin(boolean isReloginSuccess) {
		Logger.e("onRelogin--isReloginSuccess:"+isReloginSuccess);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == Activity.RESULT_OK){
			switch (requestCode) {
			// isLoginOtherPlace picks onRelogin over onLogin and is reset on both paths.
			case FishConstants.LOGIN_REQUEST_CODE:
				if(isLoginOtherPlace){
					onRelogin(true);
				}else{
					onLogin();
				}
				isLoginOtherPlace = false;
				break;
			}
		}else if(resultCode == Activity.RESULT_CANCELED){
			switch (requestCode) {
			case FishConstants.LOGIN_REQUEST_CODE:
				if(isLoginOtherPlace){
					onRelogin(false);
				}
				isLoginOtherPlace = false;
				break;
			}
		}
	}

}
