package com.sydaria.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvario.library.mas.MessageAlertHelper;
import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.app.FishApplication;
import com.sydaria.base.tools.AppManager;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.base.tools.Log;
import com.sydaria.base.tools.logger.Logger;
import com.sydaria.bean.community.AllCircle;
import com.sydaria.bean.message.MessageMainWrapperEntity;
import com.sydaria.common.UrlParse;
import com.sydaria.common.rule.OnlineTimeHelper;
import com.sydaria.config.FishKey;
import com.sydaria.config.FishUrls;
import com.sydaria.photoselect.PhotoAlbumActivity;
import com.sydaria.photoselect.SelectPhotoParse;
import com.sydaria.ui.community.fishcircle.FishCirclePublishActivity;
import com.sydaria.ui.community.publish.SelectReCommendCircleActivity;
import com.sydaria.ui.community.v2.CommunityV2Activity;
import com.sydaria.ui.home.HomeV4Activity;
import com.sydaria.ui.home.LiveGuideChannelDialog;
import com.sydaria.ui.life.ChannelActivity;
import com.sydaria.ui.message.MessageMainActivity;
import com.sydaria.ui.message.MessageType;
import com.sydaria.ui.message.MessageTypeView;
import com.sydaria.utils.BroadcastReceiverHelper;
import com.sydaria.utils.CameraHelper;
import com.sydaria.utils.FishFileUtils;
import com.sydaria.utils.FishTool;
import com.sydaria.utils.SharedPreferencesUtils;
import com.sydaria.utils.SystemUtils;
import com.sydaria.utils.UmengOnEvent;
import com.sydaria.utils.apicounter.ApiCounter;
import com.sydaria.utils.apicounter.ApiMineEnterStrategy;
import com.sydaria.utils.dispatcher.Dispatcher;
import com.sydaria.utils.dispatcher.DispatcherDataType;
import com.sydaria.utils.dispatcher.OnDispatcherListener;
import com.sydaria.widget.popwidget.SelectPhotoTypeWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class MainActivity extends BaseTabActivity implements OnDispatcherListener {

    private static final int REQUEST_CODE_CAMERA            = 0x1;
    private static final int REQUEST_CODE_GALLERY           = 0x2;

    public static int CLICK_TAB = 0;
    public static Boolean pms = false;
    public static Boolean iffishcircle = false;
    public static Boolean iflastshow = false;
    Activity mActivity;
    RefreshMainReceiver mRefreshMainReceiver;
    SelectPhotoTypeWindow selectSaveWindow;

    private LinearLayout llTabs;
    private FrameLayout flContent;
    private FrameLayout flPostPrompt;
    private FrameLayout flPublish;
    private TabHost mTabHost;
    private TabWidget tabWidget;
    String TAB_HOME = "homepage";
    String TAB_COMMUNITY = "community";
    String TAB_LIFE = "life";
    String TAB_MESSAGE = "message";
    String TAB_PUBLISH_THREAD = "thread";
    View[] view = new View[5];
    private ImageView menuOverlay;
    private boolean mIsCommunityStickyHeight;
    private int mTabWidgetHeight;

    AllCircle.SecondCircle mPublishPutExtra = new AllCircle.SecondCircle();
    private MainDrawer mDrawer;

    private LiveGuideChannelDialog mLiveChannelGuide;
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("action.show.live.channel.guide".equalsIgnoreCase(intent.getAction())) {
                showChannelGuide();
            } else if ("action.show.post.tip".equalsIgnoreCase(intent.getAction())) {

            } else if ("action.close.post.tip".equalsIgnoreCase(intent.getAction())) {
                // 判断是点了“不再提醒”按钮还是“走开”按钮
                boolean isNeverShowAgain = intent.getBooleanExtra("isNeverShowAgain", true);
                if (isNeverShowAgain) {
                    if (FishApplication.isShowMainPost) {
                        closePostPrompt();
                    }
                } else {
                    flPostPrompt.setVisibility(View.GONE);
                }
            } else if ("action.toggle.mine".equalsIgnoreCase(intent.getAction())) {
                mDrawer.toggleDrawer();
            } else if ("action.showfishcircle.pic".equalsIgnoreCase(intent.getAction())) {
                if (mTabHost.getCurrentTab() == 1) {
                    menuOverlay.setBackgroundResource(R.drawable.float_fatie);
                    iffishcircle = false;
                    iflastshow = false;
                } else {
                    menuOverlay.setBackgroundResource(R.drawable.float_fatie);
                    iffishcircle = false;
                    iflastshow = false;
                }

            } else if ("action.shownormal.pic".equalsIgnoreCase(intent.getAction())) {
                menuOverlay.setBackgroundResource(R.drawable.float_fatie);
                iffishcircle = false;
                iflastshow = false;
            } else if ("action.login".equals(intent.getAction()) || "action.logout".equals(intent.getAction())) {
                if (mDrawer != null) {
                    mDrawer.onLoginStatusChanged();
                }
            } else if ("action.toggle.main.navigation.hide".equals(intent.getAction())) {
                FrameLayout.LayoutParams lpContent = (FrameLayout.LayoutParams) flContent.getLayoutParams();
                lpContent.bottomMargin = 0;
                flContent.setLayoutParams(lpContent);
                llTabs.setVisibility(View.GONE);
                tabWidget.setVisibility(View.GONE);
                flPublish.setVisibility(View.GONE);
            } else if ("action.toggle.main.navigation.show".equals(intent.getAction())) {
                FrameLayout.LayoutParams lpContent = (FrameLayout.LayoutParams) flContent.getLayoutParams();
                lpContent.bottomMargin = mTabWidgetHeight;
                flContent.setLayoutParams(lpContent);
                llTabs.setVisibility(View.VISIBLE);
                tabWidget.setVisibility(View.VISIBLE);
                flPublish.setVisibility(View.VISIBLE);
            } else if ("action.refresh.community.expand.status".equals(intent.getAction())) {
                mIsCommunityStickyHeight = intent.getBooleanExtra("isStickyHeight", false);
            }
        }
    };

    public static void start(Context context, int index, int secondaryIndex) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("extra.notification.type", index);
        intent.putExtra("secondaryIndex", secondaryIndex);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        llTabs = (LinearLayout) findViewById(R.id.ll_tabs);
        flPublish = (FrameLayout) findViewById(R.id.fl_main_bottom);
        flContent = (FrameLayout) findViewById(android.R.id.tabcontent);
        mTabWidgetHeight = DensityUtil.dip2px(MainActivity.this, 50);
        mDrawer = new MainDrawer();
        mDrawer.onCreate(this);

        BroadcastReceiverHelper.registerBroadcastReceiver(this, receiver, "action.toggle.mine",
                "action.show.live.channel.guide", "action.show.post.tip",
                "action.close.post.tip", "action.showfishcircle.pic",
                "action.shownormal.pic", "action.logout", "action.login",
                "action.toggle.main.navigation.hide", "action.toggle.main.navigation.show",
                "action.refresh.community.expand.status");
        mActivity = this;
        Dispatcher.getDefault().register(this);
        getIntentData(getIntent());

        initView();
        initBroadCast();
        FishApplication.postDelayed(new Runnable() {
            @Override
            public void run() {
                FishApplication.removeCallbacks(this);
                requestNewMessage();
            }
        }, 3 * 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mDrawer != null) {
            mDrawer.onResume();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        getIntentData(intent);
    }

    /**
     * 获取Intent传递过来的数据
     */
    private void getIntentData(Intent intent) {
        CLICK_TAB = intent.getIntExtra("extra.notification.type", 0);
        int secondaryIndex = intent.getIntExtra("secondaryIndex", -1);
        String link = intent.getStringExtra("extra.notification.with.link");
        if (!TextUtils.isEmpty(link)) {
            UrlParse.parseUrl(link, this);
        }
        if (mTabHost != null) {
            mTabHost.setCurrentTab(CLICK_TAB);
        }
        switch (CLICK_TAB) {
            case 1:
                if (mTabHost != null) {
                    Context context = mTabHost.getCurrentView().getContext();
                    if (context != null && context instanceof CommunityV2Activity) {
                        if (secondaryIndex == 1) {
                            CommunityV2Activity activity = (CommunityV2Activity) context;
                            activity.setBubblingPage();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    private void newTabSpec() {
        view[0] = createTabView(getApplicationContext(), R.drawable.main_tabbg_home, getString(R.string.tab_home));
        TabHost.TabSpec tab0 = mTabHost.newTabSpec(TAB_HOME).setIndicator(view[0]).setContent(new Intent(this, HomeV4Activity.class));

        view[1] = createTabView(getApplicationContext(), R.drawable.main_tabbg_community, getString(R.string.tab_community));
        TabHost.TabSpec tab1 = mTabHost.newTabSpec(TAB_COMMUNITY).setIndicator(view[1]).setContent(new Intent(this, CommunityV2Activity.class));

        view[2] = createTabView(getApplicationContext(), 0, "");
        view[2].setEnabled(false);
        TabHost.TabSpec tab2 = mTabHost.newTabSpec(TAB_PUBLISH_THREAD).setIndicator(view[2]).setContent(new Intent());

        view[3] = createTabView(getApplicationContext(), R.drawable.main_tabbg_life, getString(R.string.tab_life));
        TabHost.TabSpec tab3 = mTabHost.newTabSpec(TAB_LIFE).setIndicator(view[3]).setContent(new Intent(this, ChannelActivity.class));

        view[4] = createTabView(getApplicationContext(), R.drawable.main_tabbg_mine, "消息");
        TabHost.TabSpec tab4 = mTabHost.newTabSpec(TAB_MESSAGE).setIndicator(view[4]).setContent(new Intent(this, MessageMainActivity.class));

        MessageTypeView msgTypeView = (MessageTypeView) view[4].findViewById(R.id.mtv_main);
        msgTypeView.setMessageType(MessageType.MSG);

        mTabHost.addTab(tab0);
        mTabHost.addTab(tab1);
        mTabHost.addTab(tab2);
        mTabHost.addTab(tab3);
        mTabHost.addTab(tab4);

        view[0].setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CLICK_TAB = 0;
                mTabHost.setCurrentTab(0);
                UmengOnEvent.onEvent(mActivity, "q_index", "tab");
            }
        });
        view[1].setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CLICK_TAB = 1;
                mTabHost.setCurrentTab(1);
                UmengOnEvent.onEvent(mActivity, "q_community");
            }
        });
        view[3].setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CLICK_TAB = 3;
                mTabHost.setCurrentTab(3);
                UmengOnEvent.onEvent(mActivity, "q_service");
            }
        });
        view[4].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApiCounter.perform(mActivity, new ApiMineEnterStrategy(new int[]{ApiMineEnterStrategy.ACTION_MINE_ENTER_MSG}));
                CLICK_TAB = 4;
                mTabHost.setCurrentTab(4);
            }
        });
    }

    private void closePostPrompt() {
        FishTool.setMainPostPrompt(this, true);
        flPostPrompt.setVisibility(View.GONE);
    }

    private void initView() {
        flPostPrompt = (FrameLayout) findViewById(R.id.fl_main_bottom_post_prompt);
        findViewById(R.id.btn_main_bottom_post_prompt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePostPrompt();
            }
        });
        mTabHost = (TabHost) this.findViewById(android.R.id.tabhost);
        mTabHost.setup();
        newTabSpec();
        mTabHost.setCurrentTab(CLICK_TAB);
        tabWidget = (TabWidget) this.findViewById(android.R.id.tabs);

        menuOverlay = (ImageView) findViewById(R.id.button_menu);
        menuOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FishApplication.isShowMainPost) {
                    closePostPrompt();
                }
                Intent intent = new Intent(mActivity, SelectReCommendCircleActivity.class);
                intent.putExtra("from", SelectPhotoParse.PublishFrom.MAIN);
                startActivity(intent);
            }
        });

        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String s) {
                if (!s.equals("community")) {
                    menuOverlay.setBackgroundResource(R.drawable.float_fatie);
                    iffishcircle = false;


                } else {
                    if (iflastshow) {
                        menuOverlay.setBackgroundResource(R.drawable.float_fatie);
                        iffishcircle = false;
                    } else {
                        menuOverlay.setBackgroundResource(R.drawable.float_fatie);
                        iffishcircle = false;

                    }
                }
            }
        });
    }

    private View createTabView(Context context, int iconResId, String text) {
        View tabIndicator = LayoutInflater.from(context).inflate(R.layout.main_tab_item, null);
        TextView tv = (TextView) tabIndicator.findViewById(R.id.tab);
        tv.setText(text);
        if (iconResId > 0) {
            Drawable drawable = ContextCompat.getDrawable(context, iconResId);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv.setCompoundDrawables(null, drawable, null, null);
        }
        return tabIndicator;
    }

    private void initBroadCast() {
        mRefreshMainReceiver = new RefreshMainReceiver();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("action.refresh.main.data");
        registerReceiver(mRefreshMainReceiver, mFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Dispatcher.getDefault().unregister(this);
        unregisterReceiver(mRefreshMainReceiver);
        BroadcastReceiverHelper.unregisterBroadcastReceiver(this, receiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mDrawer != null) {
            mDrawer.onActivityResult(requestCode, resultCode, data);
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CAMERA:
                    File cacheFile = FishFileUtils.getCacheDirectory(mActivity);
                    if (cacheFile != null) {
                        File file = new File(cacheFile, "fish_photo0");
                        mSelectPaths.add(file.getPath());
                    }
                    startPublish();
                    break;
                case REQUEST_CODE_GALLERY:
                    if (data != null) {
                        mSelectPaths = (ArrayList<String>) data.getSerializableExtra("select_photos_path");
                    }
                    startPublish();
                    break;
                case FishKey.PUBLISH_NOMMOL_REQUEST_CODE:
                    SelectPhotoParse.parseUrl(FishKey.PUBLISH_NOMMOL_REQUEST_CODE, mActivity, mPublishPutExtra);
                    break;
                case FishKey.PUBLISH_HIGH_REQUEST_CODE:
                    SelectPhotoParse.parseUrl(FishKey.PUBLISH_HIGH_REQUEST_CODE, mActivity, mPublishPutExtra);
                    break;
                case FishKey.PUBLISH_PIC_REQUEST_CODE:
                    SelectPhotoParse.parseUrl(FishKey.PUBLISH_PIC_REQUEST_CODE, mActivity, mPublishPutExtra, data);
                    break;
                case FishKey.PUBLISH_PIC_LOGIN_REQUEST_CODE:
                    SelectPhotoParse.parseUrl(FishKey.PUBLISH_PIC_REQUEST_CODE, mActivity, mPublishPutExtra);
                    break;
            }
        }
    }

    private void startPublish() {
        Intent intent = new Intent(this, FishCirclePublishActivity.class);
        intent.putExtra("mSelectPaths", mSelectPaths);
        startActivity(intent);
    }

    private void showChannelGuide() {
        if (!FishTool.getLiveChannelGuide(this) && !this.isFinishing() && null == mLiveChannelGuide) {
            View targetView = tabWidget;
            mLiveChannelGuide = new LiveGuideChannelDialog(this, targetView);
            mLiveChannelGuide.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mTabHost.setCurrentTab(1);
                }
            });
            if (!this.isFinishing()) {
                mLiveChannelGuide.show();
                FishTool.setLiveChannelGuide(this, true);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mLiveChannelGuide != null && mLiveChannelGuide.isShowing()) {
            mLiveChannelGuide.dismiss();
        }
        mLiveChannelGuide = null;
    }

    private long exitTime = 0;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (mDrawer.isNavOpen()) {
            mDrawer.toggleDrawer();
        } else {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                // 社区页处于吸顶状态时，返回键先将其展开
                if (mTabHost.getCurrentTab() == 1 && mIsCommunityStickyHeight) {
                    Dispatcher.getDefault().post(DispatcherDataType.COMMUNITY_EXPAND);
                } else {
                    if (System.currentTimeMillis() - exitTime > 1000) {
                        Toast.makeText(this, "再按一次退出应用~", Toast.LENGTH_SHORT).show();
                        exitTime = System.currentTimeMillis();
                    } else {
                        OnlineTimeHelper.getInstance().keepThisOnlineTime(this);
                        AppManager.getAppManager().AppExit(this);
                    }
                }
                return false;
            } else {
                return super.dispatchKeyEvent(event);
            }

        }
        return false;
    }


    private SelectPhotoTypeWindow.SavePopupWindowListener itemssaveOnClick = new SelectPhotoTypeWindow.SavePopupWindowListener() {
        // 拍摄照片
        @Override
        public void savePopupWindow() {

            startCapture();
            selectSaveWindow.dismiss();
        }

        // 从图库获取照片
        @Override
        public void notsavePopupWindow() {
            startAlbum();
            selectSaveWindow.dismiss();
        }
    };

    private void togglePicOption() {
        loadSaveView();
    }

    private void loadSaveView() {
        selectSaveWindow = new SelectPhotoTypeWindow(mActivity, itemssaveOnClick);
        selectSaveWindow.showAtLocation(SystemUtils.getRootView(this), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    protected ArrayList<String> mSelectPaths = new ArrayList<String>();

    private void startCapture() {
        mSelectPaths = new ArrayList<String>();
        CameraHelper.startCamera(this);
    }

    private void startAlbum() {
        mSelectPaths = new ArrayList<String>();
        Intent intent = new Intent(getApplicationContext(), PhotoAlbumActivity.class);
        intent.putExtra("have_select_photos_list", mSelectPaths);
        startActivityForResult(intent, REQUEST_CODE_GALLERY);
    }

    @Override
    public void onReceive(DispatcherDataType type, Object data) {
        switch (type) {
            case CHANGED_CITY:
            case AVATAR_CHANGED:
            case USER_INFO_CHANGED:
                // 更新侧边栏
                if (mDrawer != null) {
                    mDrawer.onLoginStatusChanged();
                }
                break;
            default:
                break;
        }
    }

    private class RefreshMainReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("action.refresh.main.data")) {
                int type = intent.getExtras().getInt("type", 0);
                if (type == 0) {
                    int newpms = intent.getExtras().getInt("newpms", 0);
                    Log.i("------->RefreshMainReceiver==newpms==" + newpms);
                    if (newpms > 0) {
                        pms = true;
                    } else if (newpms == 0) {
                        pms = false;
                    }

                    mTabHost.setCurrentTab(0);
                    mTabHost.clearAllTabs();
                    newTabSpec();
                    mTabHost.setCurrentTab(CLICK_TAB);

                }

            }
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // 判断程序是否在后台运行
        if (!SystemUtils.isAppRunningForeground()) {
            Logger.e("app进入后台");
            SharedPreferencesUtils.setSharedPreferences("enter_background", true);
            SharedPreferencesUtils.setSharedPreferences("enter_background_time", System.currentTimeMillis() / 1000);

            // 记录在线时长
            OnlineTimeHelper.getInstance().keepThisOnlineTime(this);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (SharedPreferencesUtils.getSharedPreferencesBoolean("enter_background", false)) {
            Logger.e("App回到前台");
            SharedPreferencesUtils.setSharedPreferences("enter_background", false);

            // 重新记录开始时间
            OnlineTimeHelper.getInstance().keepBeginTime(this);
            // 判断是否需要打开广告页
            long time = SharedPreferencesUtils.getSharedPreferencesLong("enter_background_time", System.currentTimeMillis() / 1000);
            int interval = FishTool.getAdvertisingIntervalTime(this);

            if (interval > 0 && (System.currentTimeMillis() / 1000 - time) > interval) {
                String code = FishTool.getCityCode(MainActivity.this);
                if ("350200".equals(code)) {
                    // 经过指定时间间隔之后，跳转到广告页面
                    SplashActivity.startFromBack(MainActivity.this);
                }
            }

            // 恢复显示底部导航栏
            BroadcastReceiverHelper.sendBroadcastReceiver(this, "action.toggle.main.navigation.show");
        }
    }

    private void requestNewMessage() {
        BaseEncryptInfo params = BaseEncryptInfo.getInstance(this);
        params.setCallback("msg.index");
        params.resetParams();
        params.putParam("page", 1);
        OkGo.<MessageMainWrapperEntity>get(FishUrls.GET_SERVER_ROOT_URL())
                .tag(this)
                .execute(new JsonCallback<MessageMainWrapperEntity>() {
                    @Override
                    public void onSuccess(MessageMainWrapperEntity result, Call call, Response response) {
                        if (!isFinishing() && result != null && result.data != null
                                && result.data.pms != null && result.data.pms.size() > 0) {
                            List<MessageMainWrapperEntity.MessageMainEntity> list;
                            list = result.data.pms;
                            for (MessageMainWrapperEntity.MessageMainEntity entity : list) {
                                if (entity.num > 0) {
                                    MessageType type = MessageType.getTypeByValue(entity.type);
                                    if (type != null) {
                                        MessageAlertHelper.show(type, entity.num);
                                    }
                                }
                            }
                        }
                    }
                });
    }

}
