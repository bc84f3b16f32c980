/*
 * Shows a live-stream category page: initData reads the "tagid" and "title" extras, puts a
 * LiveCommonFragment for that tag into the container and wires the top-right button. Tapping that
 * button, after a login if needed, sends the "live.check_maker" request. The parsed
 * LiveStatusEntity is stored in statusEntity, and its status picks one of these: the apply-tips
 * screen, a review popup, a new stream, a continue-or-end popup or an already-live popup.
 * startLive, continueLive and requestEndUrl all read statusEntity, so they rely on toJump having
 * run first. The fragment can retitle the page through chageTitle.
 */
package com.sydaria.ui.live;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.DialogCallback;
import com.sydaria.base.ui.tools.TopUtil;
import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.live.LiveStatusEntity;
import com.sydaria.common.UIHelper;
import com.sydaria.config.FishConstants;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.widget.popwidget.LiveCheckPopupWindow;
import com.sydaria.widget.popwidget.SelectPaySuccessPopupWindow;
import com.sydaria.widget.popwidget.TvTipsPopupWindow;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 直播分类页面
 *
 */
public class LiveSortActivity extends BaseFishActivity implements LiveCommonFragment.onChangeTitle, View.OnClickListener {

    String title = "";
    int tabid;
    LiveCheckPopupWindow menuWindow;
    LiveStatusEntity statusEntity;
    SelectPaySuccessPopupWindow selectPaySuccessPopupWindow;
    TvTipsPopupWindow tvTipsPopupWindow;

    @Override
    public String getTopTitle() {
        return "";
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_live_sort;
    }

    @Override
    protected void initData() {
        initRightImg();
        // Falls back to 0 when the extra is absent; the same tabid goes to the fragment here and
        // later to the streaming screen as "tagid".
        tabid = getIntent().getIntExtra("tagid", 0);
        // getStringExtra returns null when the extra is missing, so the "" default is replaced by
        // null in that case.
        title = getIntent().getStringExtra("title");
        setTopTitle(title);
        LiveCommonFragment content = LiveCommonFragment.newInstance(tabid);
        mFragmentTransaction.replace(R.id.livesort_container, content);
        // commitAllowingStateLoss lets the replace go through even after the activity state was
        // saved, at the cost of the change possibly being lost on restore.
        mFragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void chageTitle(String title) {
        setTopTitle(title);
    }

    private void initRightImg() {
        TopUtil.updateRight(mActivity, R.id.fish_top_right_more, R.drawable.icon_live);
        TopUtil.setOnclickListener(mActivity, R.id.fish_top_right_more, this);
        TopUtil.showView(mActivity, R.id.fish_top_right_more);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fish_top_right_more:
                // Taps that UIHelper.isFastClick reports as too quick are dropped, so rapid taps
                // don't each start a status request.
                if (UIHelper.isFastClick()) {
                    return;
                }
                // The login request code plus ifLive lets onActivityResult re-run the status check
                // after a successful login started from this button only.
                if (!UIHelper.checkLogin(mContext)) {
                    UIHelper.login(mActivity, FishConstants.LOGIN_REQUEST_CODE);
                    ifLive = true;
                    return;
                }
                requestApplyStatusUrl();
                break;
            default:
                break;
        }
    }

    //请求是否成为主播
    private void requestApplyStatusUrl() {
        // The method name is set on the shared encryption helper and its parameters are reset;
        // unlike requestEndUrl, no parameter is added for this call.
        BaseEncryptInfo encryptUtil = BaseEncryptInfo.getInstance(mContext);
        encryptUtil.setCallback("live.check_maker");
        encryptUtil.resetParams();
        GetRequest getRequest = OkGo.get(FishUrls.GET_SERVER_ROOT_URL()).tag(mActivity);
        getRequest.execute(new MethodCallBack(mActivity, "正在请求数据~"));
    }

    private class MethodCallBack extends DialogCallback<LiveStatusEntity> {

        public MethodCallBack(Activity activity, String loadingMsg) {
            super(activity, loadingMsg);
        }

        @Override
        public void onSuccess(LiveStatusEntity modelBeans, Call call, Response response) {
            hideLoadingBar();
            // A null entity or null data ends at the failure layout, showing the server's
            // errMessage when it is non-empty and the default failure view otherwise.
            if (modelBeans == null || modelBeans.data == null) {
                if (null != modelBeans && !TextUtils.isEmpty(modelBeans.errMessage)) {
                    showFailLayout(modelBeans.errMessage);
                    return;
                }
                showFailLayout();
                return;
            }
            // Only a false result from checkErrCode leads on to toJump.
            if (!UIHelper.checkErrCode(modelBeans, mActivity)) {
                toJump(modelBeans);
            }
        }
    }

    private void toJump(LiveStatusEntity obj) {
        // Stored before branching because startLive, continueLive and requestEndUrl read it later.
        statusEntity = obj;
        // Any status other than the six below does nothing, though statusEntity is still updated.
        switch (obj.data.status) {
            case -1://未申请
                Intent intent = new Intent(mContext, ApplyAnchorTipsActivity.class);
                startActivity(intent);
                break;
            case -2://申请失败
                Intent intent1 = new Intent(mContext, ApplyAnchorTipsActivity.class);
                intent1.putExtra("failmsg", obj.data.msg);
                intent1.putExtra("failstatus", obj.data.status);
                startActivity(intent1);
                break;
            case 0://审核中
                loadTipsView();
                break;
            case 1://审核通过
                startLive();
                break;
            case 2://未结束直播间
                loadContinueLiveView();
                break;
            case 3://正在直播
                loadTvTipsPopupWindow(obj.data.msg);
                break;
        }
    }

    private void startLive() {
        //直播
        Intent intent = new Intent(mContext, StartCameraStreamingActivity.class);
        intent.putExtra("tagid", tabid);
        intent.putExtra("statusEntity", statusEntity);
        startActivity(intent);
    }

    //审核中
    private void loadTipsView() {
        menuWindow = new LiveCheckPopupWindow(this);
        // 显示窗口
        menuWindow.showAtLocation(getRootView(this), Gravity.CENTER, 0, 0); //设置layout在PopupWindow中显示的位置
    }

    private static View getRootView(Activity context) {
        // Takes the first child of the content frame as the anchor view for the centered popups.
        return ((ViewGroup) context.findViewById(android.R.id.content)).getChildAt(0);
    }

    private boolean ifLive = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled login leaves ifLive set, so a later successful login result still triggers
        // the status request.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case FishConstants.LOGIN_REQUEST_CODE:
                    if (ifLive) {
                        ifLive = false;
                        requestApplyStatusUrl();
                    }
                    break;
            }
        }
    }

    //继续直播
    private void loadContinueLiveView() {
        // itemsOnClick is assigned when the activity is constructed, so it is set by the time this
        // popup is built.
        selectPaySuccessPopupWindow = new SelectPaySuccessPopupWindow(this, itemsOnClick);
        // 显示窗口
        selectPaySuccessPopupWindow.showAtLocation(getRootView(this), Gravity.CENTER, 0, 0); //设置layout在PopupWindow中显示的位置
        // The first title argument is empty and the title is hidden on the next line, so only the
        // question and the two buttons show.
        selectPaySuccessPopupWindow.setTitle("", "欢迎回来，继续直播吗？", "取消", "确定");
        selectPaySuccessPopupWindow.hideTitle();
    }

    //主播正在直播中
    private void loadTvTipsPopupWindow(String ifSwtichLive) {
        tvTipsPopupWindow = new TvTipsPopupWindow(this, ifSwtichLive);
        tvTipsPopupWindow.showAtLocation(getRootView(this), Gravity.CENTER, 0, 0); //设置layout在PopupWindow中显示的位置
    }


    // 为弹出窗口实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            // The popup is dismissed for any click; only the two buttons checked below lead
            // anywhere else, and any other id just closes it.
            selectPaySuccessPopupWindow.dismiss();
            if (v.getId() == R.id.pop_know_btn) {
                //结束直播
                finish();
                // Ending the unfinished room is followed by startLive in EndMethodCallBack, so
                // this path ends the old room and then opens a new stream.
                requestEndUrl();
            } else if (v.getId() == R.id.pop_jump_btn) {
                //继续直播
                finish();
                continueLive();
            }
        }
    };

    private void continueLive() {
        Intent intent = new Intent(mContext, SWCameraStreamingActivity.class);
        // Resumes the unfinished room using the json_str and liveid from the stored status
        // response instead of starting a new one.
        intent.putExtra("key_intent_start_live", statusEntity.data.json_str);
        intent.putExtra("key_intent_live_id", statusEntity.data.liveid);
        startActivity(intent);
        finish();
    }

    private void requestEndUrl() {
        BaseEncryptInfo encryptUtil = BaseEncryptInfo.getInstance(mContext);
        encryptUtil.setCallback("live.done_live");
        encryptUtil.resetParams();
        // The liveid comes from the status response that showed the unfinished room (status 2).
        encryptUtil.putParam("liveid", statusEntity.data.liveid);
        // NO_CACHE means the end request always goes to the server rather than being answered from
        // cache.
        GetRequest getRequest = OkGo.get(FishUrls.GET_SERVER_ROOT_URL()).tag(mActivity).cacheMode(CacheMode.NO_CACHE);
        getRequest.execute(new EndMethodCallBack(mActivity, "结束历史直播~"));
    }

    private class EndMethodCallBack extends DialogCallback<BaseEntity> {

        public EndMethodCallBack(Activity activity, String loadingMsg) {
            super(activity, loadingMsg);
        }

        @Override
        public void onSuccess(BaseEntity modelBeans, Call call, Response response) {
            hideLoadingBar();
            // Once the old room is ended, a new stream is started with the current tabid and
            // statusEntity.
            startLive();
        }

        @Override
        public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            // A failed end request still starts the new stream, so an error here never leaves the
            // user stuck on this page.
            startLive();
        }
    }

}
