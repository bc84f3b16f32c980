/*
 * Base activity for the app's screens. onCreate registers the activity with AppManager2, sets the
 * layout and registers a local broadcast receiver, then runs the subclass hooks initView,
 * initData, initListener and onAfterCreate in that order. Subclasses call its shared helpers from
 * those hooks: toolbar setup, input-validity tracking that enables a button, a pull-to-refresh
 * header driven by HeaderRefreshListener and RefreshHandler, message dialogs whose buttons lead
 * back to onDialogButton, toasts, animated navigation and POST requests answered through
 * ActivityRequestCallback. Every key or touch event stamps SdkConfig.loginTime, and onDestroy
 * undoes the registrations made in onCreate.
 */
package com.dorsaza.iou.base;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dgonlam.refreshlayout.SuperSwipeRefreshLayout;
import com.dorsaza.iou.R;
import com.dorsaza.iou.activity.IOUActiviteActivity;
import com.dorsaza.iou.activity.IOUAppVerifyActivity;
import com.dorsaza.iou.activity.IOUApplyResultActivity;
import com.dorsaza.iou.activity.IOUBaseInfoActivity;
import com.dorsaza.iou.activity.IOUIdentifyActivity;
import com.dorsaza.iou.activity.IOUMainActivity;
import com.dorsaza.iou.activity.IOUMessageActivity;
import com.dorsaza.iou.activity.IOUSetTranPswActivity;
import com.dorsaza.iou.adapter.RecyclerView_AllTrans;
import com.dorsaza.iou.common.SdkConfig;
import com.dorsaza.iou.common.SdkLog;
import com.dorsaza.iou.ui.DXToast;
import com.dorsaza.iou.ui.ProgressDialog;
import com.dorsaza.xutils.http.RequestParams;
import com.dorsaza.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class BaseAppCompatActivity extends AppCompatActivity {
    public static final int REQUEST_CODE_100 = 100;
    public static final int REQUEST_CODE_101 = 101;
    public static final int REQUEST_CODE_102 = 102;
    public static final int REQUEST_CODE_103 = 103;
    public static final int REQUEST_CODE_104 = 104;
    public static final int REQUEST_CODE_105 = 105;
    public static final int REQUEST_CODE_106 = 106;
    public static final int REQUEST_CODE_107 = 107;
    public static final int REQUEST_CODE_108 = 108;
    public static final int REQUEST_CODE_109 = 109;
    public static final int REQUEST_CODE_110 = 110;
    public static final int REQUEST_CODE_111 = 111;
    public static final int REQUEST_CODE_112 = 112;
    public static final int REQUEST_CODE_113 = 113;
    /**
     * 控件
     */
    protected TextView titleText;
    protected LinearLayout leftLayout;
    protected ImageView leftImage;
    protected LinearLayout rightLayout;
    protected TextView rightText;
    protected ImageView rightImage;
    /**
     * 广播接收者
     */
    protected LocalBroadcastManager broadcastManager;
    /**
     * Registered in onCreate for three actions and unregistered in onDestroy, and both calls need
     * this same instance.
     */
    private ActionReceiver actionReceiver;
    /**
     * 列表刷新控件
     */
    public SuperSwipeRefreshLayout refreshLayout;
    /**
     * Only initRefreshLayout inflates this. showRefreshLoading, showRefreshSuccess and
     * HeaderRefreshListener read it with no null check, so they need that call to have run first.
     */
    View headerView;
    private View footerView;
    protected final int initialPage = 1;
    /**
     * Receives message 1 from showRefreshSuccess 500 ms after a refresh succeeds.
     */
    private Handler handler = new RefreshHandler(this);
    /**
     * 刷新动画
     */
    private RotateAnimation loadingAnimation;
    /**
     * Set to true by showMessageDialog and back to false by dismissLoadingDialog, so it tracks the
     * message dialog, not the progress dialog from showLoading.
     */
    protected boolean isLoading = false;

    protected final int minPageSize = 10;
    protected final int maxPageSize = 20;
    /**
     * 提示对话框
     */
    private Dialog loadingDialog;
    /**
     * 监听输入框是否通过校验
     */
    protected Map<Integer, Boolean> inputStates;

    /**
     * 初始化布局
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 初始化监听器
     */
    protected abstract void initListener();

    public void inputLoseFocus(View view) {
    }

    /**
     * 启用资源中的矢量图支持
     */
    static {
        // Runs once when the class loads, before any subclass inflates a layout, so every subclass
        // layout can resolve vector drawable resources through AppCompat.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // AppManager2 is initialised when it has no instance yet, and again each time an
        // IOUAppVerifyActivity is created even if one exists. pushActivity on the next line needs
        // that instance.
        if (null == AppManager2.getInstance() || this instanceof IOUAppVerifyActivity)
            AppManager2.init(this.getApplication());
        AppManager2.getInstance().pushActivity(this);
        // getLayoutId returns 0 unless a subclass overrides it. In that case no content view is
        // set here, and the subclass must set one itself, for example in initView, before any
        // findViewById.
        if (getLayoutId() != 0)
            setContentView(getLayoutId());
        registerActionReceiver();
        // Created before initView so that bindInput and bindClearableInput can be called from any
        // init hook. Each onCreate starts with an empty map.
        inputStates = new HashMap<>();
        initView();
        initData();
        initListener();
        onAfterCreate();
    }

    protected int getLayoutId() {
        return 0;
    }

    protected void onAfterCreate() {

    }

    /**
     * Listens on the app-local broadcast bus for three actions named by string resources.
     * ActionReceiver matches against the same resources, so changing a resource changes both the
     * sender's target and the match.
     */
    private void registerActionReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intent = new IntentFilter(getResources().getString(R.string.common_timeout));
        intent.addAction(getResources().getString(R.string.ui_repay));
        intent.addAction(getString(R.string.ui_limitChange));
        actionReceiver = new ActionReceiver();
        broadcastManager.registerReceiver(actionReceiver, intent);
    }

    /**
     * 列表初始化
     */
    protected void initRefreshLayout(int id) {
        refreshLayout = (SuperSwipeRefreshLayout) findViewById(id);
        // Setting a listener, even a null one, marks the empty-state view clickable, so taps on it
        // are consumed there and don't reach the views below. The layout must contain
        // R.id.iou_nothing or this throws.
        findViewById(R.id.iou_nothing).setOnClickListener(null); //拦截
        // Turns once per second around the view's centre at constant speed and repeats until
        // cancelled.
        loadingAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        loadingAnimation.setDuration(1000);
        loadingAnimation.setRepeatCount(RotateAnimation.INFINITE);
        loadingAnimation.setInterpolator(new LinearInterpolator());
        headerView = LayoutInflater.from(this).inflate(R.layout.iou_item_refresh_headerview, null);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setHeaderViewBackgroundColor(getResources().getColor(R.color.iou_text_black2));
        // The header listener swaps the header's arrow, spinner and text as the user pulls, and
        // calls onRefreshData on release.
        refreshLayout.setOnPullRefreshListener(new HeaderRefreshListener(this));
    }

    //设置底部刷新
    protected void setupFooter(final int totalNums, final RecyclerView_AllTrans adapter) {
        footerView = LayoutInflater.from(this).inflate(R.layout.iou_recycleview_footer_tran, null);
        // Uses the refreshLayout from initRefreshLayout directly, so that method must run first.
        refreshLayout.setFooterView(footerView);
        refreshLayout.setOnPushLoadMoreListener(new SwipeLoadMoreListener(this));
    }


    void showRefreshLoading() {
        //初始化动画
        if (loadingAnimation == null) {
            loadingAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            loadingAnimation.setDuration(1000);
            loadingAnimation.setRepeatCount(RotateAnimation.INFINITE);
            loadingAnimation.setInterpolator(new LinearInterpolator());
        }
        ImageView ivLoading = (ImageView) headerView.findViewById(R.id.iou_item_refresh_headerview_iv_loading);
        ivLoading.setAnimation(loadingAnimation);
        loadingAnimation.startNow();
    }


    void stopRefreshAnimation() {
        // loadingAnimation is null only if neither initRefreshLayout nor showRefreshLoading has
        // run, and in that case this throws.
        loadingAnimation.cancel();
    }

    protected void showRefreshSuccess() {
        //停止动画
        stopRefreshAnimation();
        // Shows the success icon and hides the spinner and arrow, reversing what
        // HeaderRefreshListener.onRefresh set.
        headerView.findViewById(R.id.iou_item_refresh_headerview_iv_success).setVisibility(View.VISIBLE);
        headerView.findViewById(R.id.iou_item_refresh_headerview_iv_loading).setVisibility(View.GONE);
        headerView.findViewById(R.id.iou_item_refresh_headerview_iv_icon).setVisibility(View.GONE);
        TextView tvContext = (TextView) headerView.findViewById(R.id.iou_item_refresh_headerview_tv_content);
        tvContext.setText(getString(R.string.iou_main_index_refresh_refreshSuccess));
        // Posts message 1 to RefreshHandler after 500 ms, so the success state stays on screen for
        // that half second before the handler acts.
        handler.sendEmptyMessageDelayed(1, 500);
    }

    //刷新数据
    protected void onRefreshData() {

    }

    //隐藏Toast
    protected void hideToast() {
        DXToast.getInstance(this).hideDXToast();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideLoading();
        dismissLoadingDialog();
        // Pairs with the registration in onCreate, which is also where broadcastManager is
        // assigned.
        broadcastManager.unregisterReceiver(actionReceiver);
        // If this is the only activity AppManager2 tracks, its destruction goes through
        // exitWithActivity. Otherwise it is only removed through finishActivity.
        if (AppManager2.getInstance().getActivityCount() == 1) {
            AppManager2.getInstance().exitWithActivity(this);
        } else {
            AppManager2.getInstance().finishActivity(this);
        }
    }


    /**
     * An inner class so that it can call the enclosing activity's hooks. Its three branches match
     * the actions from registerActionReceiver, and any other action is ignored.
     */
    class ActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(getResources().getString(R.string.common_timeout))) {
                // A timeout broadcast exits through AppManager2 from whichever screen receives it.
                AppManager2.getInstance().exitWithActivity(BaseAppCompatActivity.this);
            } else if (intent.getAction().equals(getResources().getString(R.string.ui_repay))) {
                onRepay();
            } else if (intent.getAction().equals(getString(R.string.ui_limitChange))) {
                onLimitChanged();
            }
        }
    }

    //还款
    protected void onRepay() {

    }

    //额度变更
    protected void onLimitChanged() {

    }

    /**
     * 监听会话时间并更新时间
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent ev) {
        // Set before dispatching to super, so the timestamp updates even when a child view
        // consumes the event. Every key press counts as activity.
        SdkConfig.loginTime = System.currentTimeMillis();
        return super.dispatchKeyEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        SdkConfig.loginTime = System.currentTimeMillis();
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 自定义头部
     */
    protected void setupToolbar(String title, int lImage, int rImage, boolean isLeftClick, boolean isRightClick) {
        titleText = (TextView) findViewById(R.id.iou_common_toolbar_tv_title);
        leftLayout = (LinearLayout) findViewById(R.id.iou_common_toolbar_ly_left);
        leftImage = (ImageView) findViewById(R.id.iou_common_toolbar_im_left);
        rightLayout = (LinearLayout) findViewById(R.id.iou_common_toolbar_ly_right);
        rightImage = (ImageView) findViewById(R.id.iou_common_toolbar_im_right);
        titleText.setText(title);

        // lImage -1 keeps whatever the layout set, 0 picks the default gray left arrow, and any
        // other value is used as a drawable id.
        if (-1 != lImage)
            if (lImage == 0) {
                leftImage.setImageResource(R.drawable.iou_ic_arrow_left_gray);
            } else {
                leftImage.setImageResource(lImage);
            }

        // rImage -1 leaves the right image as the layout has it.
        if (-1 != rImage)
            rightImage.setImageResource(rImage);

        if (isLeftClick)
            leftLayout.setOnClickListener(new TopBarClickListener(this));

        if (isRightClick)
            rightLayout.setOnClickListener((View.OnClickListener) this);
    }

    /**
     * 右边带文字的导航栏
     */
    protected void setupToolbarWithRightText(String title, int lImage, String rText, boolean isLeftClick, boolean isRightClick) {
        // Works like setupToolbar but also looks up the right-hand text view and takes no
        // right-image argument. The left button gets a FooterClickListener.
        titleText = (TextView) findViewById(R.id.iou_common_toolbar_tv_title);
        rightText = (TextView) findViewById(R.id.iou_common_toolbar_tv_right);
        leftLayout = (LinearLayout) findViewById(R.id.iou_common_toolbar_ly_left);
        leftImage = (ImageView) findViewById(R.id.iou_common_toolbar_im_left);
        rightLayout = (LinearLayout) findViewById(R.id.iou_common_toolbar_ly_right);
        rightImage = (ImageView) findViewById(R.id.iou_common_toolbar_im_right);
        titleText.setText(title);

        if (-1 != lImage)
            if (lImage == 0) {
                leftImage.setImageResource(R.drawable.iou_ic_arrow_left_gray);
            } else {
                leftImage.setImageResource(lImage);
            }
        // An empty rText keeps the layout's text.
        if (!"".equals(rText))
            rightText.setText(rText);

        if (isLeftClick)
            leftLayout.setOnClickListener(new FooterClickListener(this));

        if (isRightClick)
            rightLayout.setOnClickListener((View.OnClickListener) this);
    }

    // 绑定可清除文本框
    protected void bindClearableInput(EditText inputText, ImageView clearButton, View targetButton) {
        // Each input starts marked invalid under its view id, and the watchers then update that
        // entry and the target button. Two inputs with the same id share one entry.
        clearButton.setOnClickListener(new ClearTextClickListener(this, inputText));
        inputStates.put(inputText.getId(), false);
        inputText.addTextChangedListener(new ClearIconTextWatcher(this, inputText, clearButton, targetButton));
    }

    //绑定普通输入框
    protected void bindInput(EditText et, View btn) {
        inputStates.put(et.getId(), false);
        et.addTextChangedListener(new ButtonEnableTextWatcher(this, et, btn));
    }

    //设置可用
    protected void enableIfAllValid(View btn) {
        // This only ever enables the button; turning it off again is up to the caller. With no
        // bound inputs the map holds no false, so the button is enabled. Example: A=true and
        // B=false leaves it as it is; after setFieldValid(B, true) it is enabled.
        if (!this.inputStates.containsValue(false)) {
            btn.setEnabled(true);
        }
    }

    //设置当前输入状态
    protected void setFieldValid(int id, boolean valid) {
        // Overwrites the entry. An id that was never bound gets added here and then also counts in
        // enableIfAllValid.
        inputStates.put(id, valid);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on the last tracked activity exits through AppManager2 and returns true, so super
        // never sees the key. On any other activity finishWithAnim runs and the event still goes
        // on to super.onKeyDown. Non-back keys go straight to super.
        boolean crossActivity = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (AppManager2.getInstance().getActivityCount() == 1) {
                AppManager2.getInstance().exitWithActivity(this);
                return crossActivity;
            } else {
                finishWithAnim();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    //=========================================================
    //子类共用函数
    public void startActivityWithAnim(Intent intent) {
        startActivity(intent);
        // overridePendingTransition only takes effect when called right after startActivity or
        // finish, so it stays directly after each of these calls.
        overridePendingTransition(R.anim.iou_activity_start_enter, R.anim.iou_activity_start_fadeout);
    }

    public void startActivityForResultWithAnim(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.iou_activity_start_enter, R.anim.iou_activity_start_fadeout);
    }


    /**
     * 页面启动
     */
    protected void startPageForResult(Class<?> classz, int code) {
        Intent intent = new Intent(this, classz);
        this.startActivityForResult(intent, code);
        overridePendingTransition(R.anim.iou_activity_start_enter, R.anim.iou_activity_start_fadeout);
    }

    protected void startPage(Class<?> classz) {
        // Launches with a bare intent, so the target gets no extras; use startActivityWithAnim to
        // pass some.
        Intent intent = new Intent(this, classz);
        this.startActivityWithAnim(intent);
    }

    public void finishWithAnim() {
        finish();
        overridePendingTransition(R.anim.iou_activity_finish_enter, R.anim.iou_activity_finish_fadeout);
    }

    protected void setTextById(int id, String txt) {
        // Throws if the id is not in the layout, and the cast expects a TextView.
        TextView tv = (TextView) findViewById(id);
        tv.setText(txt);
    }


    /**
     * 显示提示框
     */
    protected void showToast(String txt) {
        // Meizu and Xiaomi devices on API 23 or newer get the system Toast, and all others get
        // DXToast. The brand is lowercased first, so the match ignores case.
        if (("meizu".equals(Build.BRAND.toLowerCase()) || "xiaomi".equals(Build.BRAND.toLowerCase())) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Toast.makeText(this, txt, Toast.LENGTH_SHORT).show();
        } else {
            DXToast.getInstance(this).makeText(txt, DXToast.LENGTH_SHORT).show();
        }

    }

    public void showLoading(String info) {
        // Paired with hideLoading, which onDestroy also calls.
        ProgressDialog.init(this, info);
    }

    protected void disableClick(View view) {
        view.setClickable(false);
    }

    protected void enableClick(View view) {
        view.setClickable(true);
    }

    public void hideLoading() {
        ProgressDialog.closeProgress();
    }

    protected void onJsonResult(int code, JSONObject resultData) {

    }

    /**
     * 刷新结束
     */
    protected void finishRefreshing() {
        // Does nothing if initRefreshLayout was never called or no refresh is running.
        if (null != refreshLayout && refreshLayout.isRefreshing())
            refreshLayout.setRefreshing(false);
    }


    //校验失败
    protected void onVerifyFailed() {
        // Ends any running refresh and closes the progress dialog, then shows the shared
        // verification-failure toast.
        if (null != refreshLayout && refreshLayout.isRefreshing())
            refreshLayout.setRefreshing(false);
        hideLoading();
        showToast(getString(R.string.common_verify_fail));
    }

    protected void onMessageCode(int code) {

    }

    //点击事件
    protected void onDialogButton(int code) {
        // The default only closes the message dialog. An override keeps the dialog open unless it
        // calls super or dismissLoadingDialog.
        dismissLoadingDialog();
    }

    //隐藏dialog
    protected void dismissLoadingDialog() {
        // Resets isLoading even when no dialog exists. The dismissed dialog stays referenced until
        // showMessageDialog replaces it.
        isLoading = false;
        if (null != loadingDialog)
            loadingDialog.dismiss();
    }


    //显示信息对话框，code 传给确认和取消按钮的点击事件
    public void showMessageDialog(final int code, String title, String content, String confirm, String cancle) {

        // Only one message dialog exists at a time: any earlier one is dismissed and dropped
        // first.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        isLoading = true;
        loadingDialog = new Dialog(this, R.style.loading_dialog);
        // Not cancelable, so back and outside taps leave it open. It closes through its buttons or
        // dismissLoadingDialog.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        View customLayout = LayoutInflater.from(this).inflate(R.layout.iou_ui_dialog_showmsg, null);
        // The dialog is shown before its content is set, and the findViewById calls below need
        // this setContentView to have run.
        loadingDialog.setContentView(customLayout);
        // A null or empty title or content keeps the layout's default text.
        if (null != title && !title.equals(""))
            ((TextView) loadingDialog.findViewById(R.id.dialog_showmsg_tv_title)).setText(title);
        if (null != content && !content.equals(""))
            ((TextView) loadingDialog.findViewById(R.id.dialog_showmsg_tv_content)).setText(content);
        // If confirm is empty, both buttons keep their layout text. With confirm text and an empty
        // cancel, the cancel button is hidden and confirm takes the rounded bottom background so
        // it fills the bar alone; handleRegStatus uses this with code 10.
        if (null != confirm && !confirm.equals("")) {
            ((TextView) loadingDialog.findViewById(R.id.dialog_showmsg_tv_confirm)).setText(confirm);
            if (null != cancle && !cancle.equals("")) {
                ((TextView) loadingDialog.findViewById(R.id.dialog_showmsg_tv_cancle)).setText(cancle);
            } else {
                loadingDialog.findViewById(R.id.dialog_showmsg_tv_cancle).setVisibility(View.GONE);
                loadingDialog.findViewById(R.id.dialog_showmsg_tv_confirm).setBackgroundResource(R.drawable.shape_r5_bottom_blue);
            }
        }

        // Both buttons carry the same code. Cancel reaches onDialogButton through
        // DialogButtonListener, and confirm goes to PositionClickListener.
        loadingDialog.findViewById(R.id.dialog_showmsg_tv_confirm).setOnClickListener(new PositionClickListener(this, code));
        loadingDialog.findViewById(R.id.dialog_showmsg_tv_cancle).setOnClickListener(new DialogButtonListener(this, code));
    }

    protected void showErrorToast(int code, String status, String message) {
        // Ends any pull-to-refresh in progress before the message is shown as a toast.
        if (null != refreshLayout && refreshLayout.isRefreshing())
            refreshLayout.setRefreshing(false);
        showToast(message);
    }


    /**
     * http请求
     */
    public void postRequest(String url, RequestParams params, int code) {

        SdkLog.logDebug("----------------------");
        SdkLog.logDebug("url:" + url);

        // POSTs through AppManager2's shared HTTP client. The request code, url and params go with
        // this activity into ActivityRequestCallback.
        AppManager2.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new ActivityRequestCallback(this, code, url, params));
    }


    /**
     * Opens the next screen from the registration status in resultData, checking in order.
     * regStatus "6" shows a one-button warning dialog with code 10, "3" routes by
     * limitApplyResult, and only then can the activation screen take over, ahead of regStatus "0",
     * "1", "2", "4" and "5". Any other regStatus with activation off opens nothing.
     */
    protected void handleRegStatus(JSONObject resultData, boolean isActive, boolean allowActivite) {
        try {
            // Runs first so the progress dialog closes even when a missing key throws further
            // down.
            hideLoading();

            if (resultData.getString("regStatus").equals("6")) {
                showMessageDialog(10, getString(R.string.iou_base_warning), getString(R.string.iou_base_certId_exist), getString(R.string.comfirm), "");//身份证号重复提示信息
            } else if (resultData.getString("regStatus").equals("3")) {
                // limitApplyResult "0" opens the result screen with "waitting", and "2" and "3"
                // both open it with "fail". "1" opens it with "success" when isActive and the main
                // page otherwise. Any other value opens nothing.
                if (resultData.getString("limitApplyResult").equals("0")) { //审核中显示
                    Intent mIntent = new Intent(this, IOUApplyResultActivity.class);
                    mIntent.putExtra("intentParams", "waitting");
                    startActivityWithAnim(mIntent);

                } else if (resultData.getString("limitApplyResult").equals("3")) {

                    Intent mIntent = new Intent(this, IOUApplyResultActivity.class);
                    mIntent.putExtra("intentParams", "fail");
                    startActivityWithAnim(mIntent);
                } else if (resultData.getString("limitApplyResult").equals("2")) {//申请失败
                    Intent mIntent = new Intent(this, IOUApplyResultActivity.class);
                    mIntent.putExtra("intentParams", "fail");
                    startActivityWithAnim(mIntent);
                } else if (resultData.getString("limitApplyResult").equals("1")) {
                    if (isActive) {
                        Intent mIntent = new Intent(this, IOUApplyResultActivity.class);
                        mIntent.putExtra("intentParams", "success");
                        startActivityWithAnim(mIntent);
                    } else {
                        startPage(IOUMainActivity.class);
                    }
                }
            }
            //是否显示激活活动
            else if (AppManager2.getInstance().getParamInfo().isShowActivite() && allowActivite) {
                Intent intent = new Intent(this, IOUActiviteActivity.class);
                intent.putExtra("intentParams", resultData.toString());
                startActivityWithAnim(intent);
            } else if (resultData.getString("regStatus").equals("0")) { //跳转进入设置交易密码页
                Intent mIntent = new Intent(this, IOUSetTranPswActivity.class);
                // If virAcctNo is missing, the JSONException is caught below and no screen opens.
                mIntent.putExtra("intentParams", resultData.getString("virAcctNo"));
                startActivityWithAnim(mIntent);
            } else if (resultData.getString("regStatus").equals("1")) {     //跳转进入身份验证页面
                Intent mIntent = new Intent(this, IOUIdentifyActivity.class);
                mIntent.putExtra("intentParams", "");
                startActivityWithAnim(mIntent);
            } else if (resultData.getString("regStatus").equals("2")) {     //信息正在完善中
                Intent intent = new Intent(this, IOUMessageActivity.class);
                intent.putExtra("intentParams", "waitPerfectPersonFromBase");
                intent.putExtra("message", getString(R.string.applyResult_waitPerfect));
                startActivityWithAnim(intent);
            } else if (resultData.getString("regStatus").equals("4")) {
                Intent mIntent = new Intent(this, IOUIdentifyActivity.class);
                mIntent.putExtra("intentParams", "03");
                startActivityWithAnim(mIntent);
            } else if (resultData.getString("regStatus").equals("5")) { //完善个人信息
                Intent mIntent = new Intent(this, IOUBaseInfoActivity.class);
                startActivityWithAnim(mIntent);
            }
        } catch (Exception e) {
            // Missing keys and a null resultData both end up here and are only printed, so the
            // caller gets no sign that no screen was opened.
            e.printStackTrace();
        }
    }

}
