/*
 * Base class for the app's fragments. onCreateView inflates the layout from getLayoutId into
 * rootView, then runs initView, initData, initListener and onExtraInit, so subclasses find their
 * views through rootView. The other helpers mirror the activity base. They reach the host through
 * getActivity() for animations, toasts and the progress dialog, and send POST requests that are
 * answered through FragmentRequestCallback.
 */
package com.dorsaza.iou.base;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsaza.iou.R;
import com.dorsaza.iou.common.SdkLog;
import com.dorsaza.iou.ui.DXToast;
import com.dorsaza.iou.ui.ProgressDialog;
import com.dorsaza.xutils.http.RequestParams;
import com.dorsaza.xutils.http.client.HttpRequest;

import org.json.JSONObject;

/**
 * 描述：所有Fragment的基类
 */
public abstract class BaseFragment extends Fragment {

    protected TextView titleText;
    protected LinearLayout leftLayout;
    protected ImageView leftImage;
    protected LinearLayout rightLayout;
    protected ImageView rightImage;
    protected View rootView;


    /**
     * 获取布局xml文件
     *
     * @return layoutID
     */
    protected abstract int getLayoutId();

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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the returned view is added to container by the fragment
        // machinery. rootView is assigned before the hooks so they can use it.
        rootView = inflater.inflate(getLayoutId(), container, false);
        initView();
        initData();
        initListener();
        onExtraInit();
        return rootView;
    }

    protected void onExtraInit() {
    }


    /**
     * 自定义头部
     */
    protected void setupToolbar(View rootView, String title, int lImage, int rImage, boolean isLeftClick, boolean isRightClick) {
        // Looks up views through the rootView argument, which shadows the field, so pass the
        // fragment's inflated view.
        titleText = (TextView) rootView.findViewById(R.id.iou_common_toolbar_tv_title);
        leftLayout = (LinearLayout) rootView.findViewById(R.id.iou_common_toolbar_ly_left);
        leftImage = (ImageView) rootView.findViewById(R.id.iou_common_toolbar_im_left);
        rightLayout = (LinearLayout) rootView.findViewById(R.id.iou_common_toolbar_ly_right);
        rightImage = (ImageView) rootView.findViewById(R.id.iou_common_toolbar_im_right);

        titleText.setText(title);

        if (-1 != lImage)
            if (lImage == 0) {
                leftImage.setImageResource(R.drawable.iou_ic_arrow_left_gray);
            } else {
                leftImage.setImageResource(lImage);
            }

        if (-1 != rImage)
            rightImage.setImageResource(rImage);

        if (isLeftClick)
            leftLayout.setOnClickListener((View.OnClickListener) this);

        if (isRightClick)
            rightLayout.setOnClickListener((View.OnClickListener) this);
    }



    //=========================================================
    //子类共用函数
    public void startActivityWithAnim(Intent intent) {
        startActivity(intent);
        // getActivity() returns null while the fragment is detached, so these helpers need an
        // attached fragment.
        getActivity().overridePendingTransition(R.anim.iou_activity_start_enter, R.anim.iou_activity_start_fadeout);
    }


    protected void startActivityForResultWithAnim(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
        getActivity().overridePendingTransition(R.anim.iou_activity_start_enter, R.anim.iou_activity_start_fadeout);
    }


    protected void finishWithAnim() {
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.iou_activity_finish_enter, R.anim.iou_activity_finish_fadeout);
    }

    protected void showLoading(String info) {
        ProgressDialog.init(getActivity(),info);
    }

    protected void hideLoading() {
        ProgressDialog.closeProgress();
    }


    protected void onJsonResult(int code, JSONObject resultData) {

    }

    protected void onLoadFinished() {
        // Both load hooks only close the progress dialog by default.
        hideLoading();
    }

    protected void onLoadError() {
        hideLoading();
    }

    protected void showErrorToast(int code, String status, String message) {
        showToast(message);
    }

    protected void showToast(String txt) {
        // Unlike the activity's check, only the Xiaomi brand on API 23 or newer uses the system
        // Toast; every other device uses DXToast.
        if ("xiaomi".toLowerCase().equals(Build.BRAND.toLowerCase()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Toast.makeText(getActivity(), txt, Toast.LENGTH_SHORT).show();
        } else {
            DXToast.getInstance(getActivity()).makeText(txt, DXToast.LENGTH_SHORT).show();
        }

    }

    /**
     * http请求
     */
    protected void postRequest(String url, RequestParams params, int code) {
        SdkLog.logDebug("----------------------");
        SdkLog.logDebug("url:" + url);
        // Follows the same POST path as the activity, but the results go to
        // FragmentRequestCallback with this fragment.
        AppManager2.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, url, params,new FragmentRequestCallback(this, code, url, params));
    }
}
