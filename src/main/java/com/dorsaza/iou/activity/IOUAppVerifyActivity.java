/*
 * Runs app authentication and user loading. initData starts the timer service, records whether the
 * activation guide should show and sets up the endpoint URLs; initListener then shows a loading
 * indicator and runs IOUAppVerifyTask. registerActionReceiver prepares the environment and, if the
 * check passes, posts the auth request. That reply triggers the user query, whose reply stores
 * UserInfo and hands the JSON to handleRegStatus. A network failure or a failed verification ends
 * the screen with RESULT_OK and errCode/errInfo extras, 3001 or 2007.
 */
package com.dorsaza.iou.activity;

import android.content.Intent;

import com.dorsaza.iou.R;
import com.dorsaza.iou.base.AppManager2;
import com.dorsaza.iou.base.BaseAppCompatActivity;
import com.dorsaza.iou.common.ApiConfig;
import com.dorsaza.iou.entity.UserInfo;
import com.dorsaza.iou.request.RequestFactory;
import com.dorsaza.iou.util.CommonUtils;

import org.json.JSONObject;

//程序认证页面
public class IOUAppVerifyActivity extends BaseAppCompatActivity {

    @Override
    protected void initData() {
        startService(AppManager2.getInstance().getTimerIntent());
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("isShowGuide")) {
            // Only the exact string true turns the flag on; a missing extras bundle, a missing key
            // or any other value turns it off.
            if (getIntent().getExtras().getString("isShowGuide").equals("true")) {
                AppManager2.getInstance().getParamInfo().setIsShowActivite(true);
            } else {
                AppManager2.getInstance().getParamInfo().setIsShowActivite(false);
            }
        } else {
            AppManager2.getInstance().getParamInfo().setIsShowActivite(false);
        }
        ApiConfig.initEndpointUrls();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {
        showLoading(getResources().getString(R.string.common_loading_init));
        new IOUAppVerifyTask(this).execute();
    }

    @Override
    protected void onMessageCode(int code) {
        if (code == 10) {
            dismissLoadingDialog();
            finishWithAnim();
        } else if (code == 20) {
            dismissLoadingDialog();
            finishWithAnim();
        }
    }

    @Override
    protected void onJsonResult(int type, JSONObject object) {
        if (type == R.id.http_appVerify) {
            //认证成功后获取用户信息
            postRequest(ApiConfig.endpointUrl1002, RequestFactory.buildUserQueryRequest(this), R.id.http_getUserInfo);
        } else if (type == R.id.http_getUserInfo) {
            //设置用户信息的实体类
            AppManager2.getInstance().setUserInfo(UserInfo.newInstance(object));
            //关闭进度条
            hideLoading();
            handleRegStatus(object, false, true);
            // Finishes only when isLoading is false after handleRegStatus returns.
            if (!isLoading) {
                finish();
            }
        }
    }

    @Override
    protected void finishRefreshing() {
        Intent intent = new Intent();
        // A network failure is reported as errCode 3001 with RESULT_OK, so the result code alone
        // does not separate success from failure.
        intent.putExtra("errCode", "3001");
        intent.putExtra("errInfo", getString(R.string.common_http_fail));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onVerifyFailed() {
        super.onVerifyFailed();
        Intent intent = new Intent();
        intent.putExtra("errCode", "2007");
        intent.putExtra("errInfo", getString(R.string.common_getUserFail));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void showErrorToast(int id, String errorCode, String message) {
        // Every request error goes to a message dialog with code 20, which onMessageCode handles
        // by closing the loading dialog and finishing.
        showMessageDialog(20, getString(R.string.iou_base_warning), message, getString(R.string.comfirm), "");
    }

    final void registerActionReceiver() {
        CommonUtils.initEnvironment(this);
        CommonUtils.initSettings(this);
        // Nothing is posted when checkEnvironment fails.
        if (CommonUtils.checkEnvironment(this)) {
            //应用认证
            postRequest(ApiConfig.endpointUrl1001, RequestFactory.buildAuthRequest(this), R.id.http_appVerify);
        }
    }
}
