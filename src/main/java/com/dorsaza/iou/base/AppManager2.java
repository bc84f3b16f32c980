/*
 * Holds process-wide app state behind a static instance that the constructor sets. That state is
 * the shared HTTP client, the bitmap loader, the preference stores placed in SdkConfig, the user
 * info, loose parameter maps and a static stack of open activities. init must run before
 * getInstance, which returns null until a constructor has run. Activities are pushed as they open
 * and the finish methods remove or clear them. The exit methods stop the timer service, unregister
 * the session receiver and finish every activity.
 */
package com.dorsaza.iou.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.dorsaza.iou.brocast.SessionBrocast;
import com.dorsaza.iou.common.SdkConfig;
import com.dorsaza.iou.entity.ParamInfo;
import com.dorsaza.iou.entity.UserInfo;
import com.dorsaza.iou.request.HttpClientHolder;
import com.dorsaza.iou.service.TimerService;
import com.dorsaza.xutils.BitmapUtils;
import com.dorsaza.xutils.HttpUtils;
import com.dorsaza.xutils.SecuredPreferenceStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import org.json.JSONArray;

public class AppManager2 {

    /**
     * 管理所有创建的Activity，合理的进行栈内Activity顺序操作
     */
    private static Stack<Activity> activityStack;
    /**
     * Overwritten by every constructor call, so a second init replaces the instance that
     * getInstance returns.
     */
    private static AppManager2 instance;

    private JSONArray jsonArray;
    private Map<String, String> stringParams;
    private Map<String, Object> objectParams;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    private UserInfo userInfo;

    public AppManager2(Application application) {
        instance = this;
        this.application = application;
        stringParams = new HashMap<>();
        objectParams = new HashMap<>();
        // Both setup calls read application, so they must follow its assignment above.
        initUtils();
        registerSessionReceiver();
    }

    public Map<String, String> getStringParams() {
        return stringParams;
    }

    public Map<String, Object> getObjectParams() {
        return objectParams;
    }

    public JSONArray getJsonArray() {
        return jsonArray;
    }

    public void setJsonArray(JSONArray jsonArray) {
        this.jsonArray = jsonArray;
    }

    private Application application;

    private Intent timerIntent;
    private SessionBrocast sessionReceiver;
    private LocalBroadcastManager broadcastManager;

    private void registerSessionReceiver() {
        Log.d("long", "base init:" + SdkConfig.debugMode);
        timerIntent = new Intent(application, TimerService.class);
        sessionReceiver = new SessionBrocast();
        // Registered with the local broadcast manager, so the receiver hears only this action sent
        // within the app process.
        IntentFilter intentFilter = new IntentFilter("com.dorsaza.cfp.closeSdk");
        broadcastManager = LocalBroadcastManager.getInstance(application);
        broadcastManager.registerReceiver(sessionReceiver, intentFilter);
    }

    private HttpUtils httpUtils;
    private BitmapUtils bitmapUtils;
    private ParamInfo paramInfo;

    private void initUtils() {
        httpUtils = HttpClientHolder.getClient();
        bitmapUtils = new BitmapUtils(application);
        // The plain and encrypted preference stores and their editors go into static SdkConfig
        // fields, so other code reading them depends on init having run first.
        SdkConfig.prefs = application.getSharedPreferences("b", Context.MODE_PRIVATE);
        SdkConfig.prefsEditor = SdkConfig.prefs.edit();
        SdkConfig.securePrefStore = SecuredPreferenceStore.getSharedInstance(application, "s");
        SdkConfig.secureEditor = SdkConfig.securePrefStore.edit();
    }

    public HttpUtils getHttpUtils() {
        return httpUtils;
    }

    public BitmapUtils getBitmapUtils() {
        return bitmapUtils;
    }

    public ParamInfo getParamInfo() {
        // Created on first call and then reused, so every caller shares one ParamInfo.
        if (paramInfo == null) {
            paramInfo = new ParamInfo();
        }
        return paramInfo;
    }

    /**
     * 单一实例
     */
    public static AppManager2 getInstance() {
        return instance;
    }

    public Intent getTimerIntent() { return timerIntent; }

    public static void init(Application application) {
        new AppManager2(application);
    }

    /**
     * 添加Activity到堆栈
     */
    public void pushActivity(Activity activity) {
        if (activityStack == null) {
            // Created on the first push; because it is static, the stack outlives any one
            // AppManager2 instance.
            activityStack = new Stack<Activity>();
        }
        activityStack.add(activity);
    }

    /**
     * 获取当前Activity（堆栈中最后一个压入的）
     */
    public Activity getTopActivity() {
        Activity activity = activityStack.lastElement();
        return activity;
    }

    /**
     * 结束当前Activity（堆栈中最后一个压入的）
     */
    public void finishTopActivity() {
        Activity activity = activityStack.lastElement();
        finishActivity(activity);
    }

    /**
     * 结束指定的Activity
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            // Removed before finish so the stack no longer lists an activity that is closing.
            activityStack.remove(activity);
            activity.finish();
        }
    }

    /**
     * 结束指定类名的Activity
     */
    public void finishActivitiesOf(Class<?> cls) {
        // Iterates over a copy because finishActivity removes entries from activityStack, which
        // would otherwise change the collection being iterated.
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            // Matches the exact runtime class, so subclasses of cls are left open.
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivities() {
        for (int i = 0, size = activityStack.size(); i < size; i++) {
            if (null != activityStack.get(i)) {
                activityStack.get(i).finish();
            }
        }
        activityStack.clear();
    }

    public void finishAllButTop() {
        // Stops at size - 1 and skips the last-pushed activity; with three entries only indexes 0
        // and 1 are finished. The stack itself is not changed here.
        for (int i = 0, size = activityStack.size(); i < size - 1; i++) {
            if (null != activityStack.get(i)) {
                activityStack.get(i).finish();
            }
        }
    }

    /**
     * 退出应用程序
     */
    public void exitWithActivity(Activity activity) {
        activity.stopService(AppManager2.getInstance().getTimerIntent());
        //注销广播接收器
        broadcastManager.unregisterReceiver(sessionReceiver);
        // An error while finishing is printed and swallowed, so it does not propagate out of the
        // exit call.
        try {
            finishAllActivities();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void exitApp() {
        // Same steps as exitWithActivity, but the service is stopped through the application
        // context, so no activity is needed.
        application.stopService(AppManager2.getInstance().getTimerIntent());
        //注销广播接收器
        broadcastManager.unregisterReceiver(sessionReceiver);
        try {
            finishAllActivities();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getActivityCount(){
        return activityStack.size();
    }
}
