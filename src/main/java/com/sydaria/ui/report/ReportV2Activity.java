/*
 * Base screen for every report page: it offers two tabs, one to pick a reason from a radio list
 * and one to type a free-text reason. initData sets up the tabs and then loads the reasons. The
 * commit click picks a reason and calls requestReport, which sends "report.send" with the
 * subclass's parameters. Subclasses must supply wrapperParams and onReportSuccess, and may
 * override initReason or requestReport.
 */
package com.sydaria.ui.report;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.CustomCallback;
import com.sydaria.api.callback.DialogCallback;
import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.detail.ReasonEntity;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.utils.SoftInputUtils;
import com.sydaria.widget.PagerSwitchTabStickyStrip;

import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 举报页面的基类
 */
public abstract class ReportV2Activity extends BaseFishActivity {

    @BindView(R.id.ss_report)
    PagerSwitchTabStickyStrip ssSilent;

    @BindView(R.id.reason_view)
    ReportReasonView srvSilentContainer;
    @BindView(R.id.et_report_write_reason)
    EditText etSilentWriteReason;


    @Override
    public String getTopTitle() {
        return "举报";
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_report_v2;
    }

    @Override
    protected void initData() {
        // Tab 0 shows the radio list and hides the keyboard; tab 1 shows only the text field.
        ssSilent.setItems(new String[]{"选择举报理由", "自定义举报理由"}, null, new PagerSwitchTabStickyStrip.OnSwitchTabListener() {
            @Override
            public void onTabSwitched(int position) {
                if (position == 0) {
                    SoftInputUtils.hideKeyboard(ReportV2Activity.this);
                }
                srvSilentContainer.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                etSilentWriteReason.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
            }
        });
        // Runs after the tabs are set, so reasons fill the already visible radio group.
        initReason();
    }


    @OnClick(R.id.btn_report_commit)
    public void onClick() {

        String reason;

        // a written reason takes precedence over the selected one
        if (!TextUtils.isEmpty(etSilentWriteReason.getText())) {
            reason = etSilentWriteReason.getText().toString();
            // The text field keeps its content even when its tab is hidden, so text typed earlier
            // still wins on tab 0; a reason of exactly 100 characters is accepted and 101 is
            // rejected.
            if (reason.length() > 100) {
                toast("举报理由最大不超过100个字~");
                return;
            }
        } else {
            // -1 means no radio button is checked, which keeps getReason from being called with
            // nothing selected.
            if (srvSilentContainer.getCheckedRadioButtonId() == -1) {
                toast("请填写举报理由！");
                return;
            } else
                reason = srvSilentContainer.getReason();
        }

        requestReport(reason);
    }


    /**
     * Steps run in a fixed order: set the callback name, reset the params, add the reason, then
     * let the subclass add its type and target parameters.
     */
    protected void requestReport(String reason) {

        BaseEncryptInfo info = BaseEncryptInfo.getInstance(mContext);
        info.setCallback("report.send");
        info.resetParams();
        info.putParam("reason", reason);

        // Called after the reason is added, so each subclass adds its own keys on top of it.
        wrapperParams(info);

        GetRequest mRequest = OkGo.get(FishUrls.GET_SERVER_ROOT_URL()).tag(this);

        // MethodCallBack hides the loading bar and passes the reply to onReportSuccess.
        mRequest.execute(new MethodCallBack(this));
    }

    protected void initReason() {
        BaseEncryptInfo info = BaseEncryptInfo.getInstance(mContext);
        info.setCallback("report.reason_list");
        info.resetParams();


        // Reads the cached "report.reason_list" entry if present and requests only when it is
        // absent; the entry lasts 10080000 ms, or 168 minutes.
        GetRequest request = OkGo.get(FishUrls.GET_SERVER_ROOT_URL())
                .tag(this)
                .cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)
                .cacheKey("report.reason_list")
                .cacheTime(10080000L);

        request.execute(new CustomCallback<ReasonEntity>(this) {

            @Override
            public void onSuccess(ReasonEntity entity, Call call, Response response) {
                if (isFinishing()) {
                    return;
                }
                if (entity != null) {
                    if (entity.data != null) {
                        if (entity.data.list != null) {
                            List<String> list = entity.data.list;
                            // "其他" should be the last reason
                            if (!list.isEmpty() && list.get(0).equals("其他")) {
                                // Reversing reorders the whole list: ["其他","A","B"] becomes
                                // ["B","A","其他"].
                                Collections.reverse(list);
                            }
                            srvSilentContainer.setReason(list);
                        }
                    }

                }
            }
        });
    }


    protected abstract void wrapperParams(BaseEncryptInfo info);


    protected abstract void onReportSuccess(BaseEntity entity);

    /**
     * An inner class, so it can call the activity's isFinishing, hideLoadingBar and
     * onReportSuccess.
     */
    private class MethodCallBack extends DialogCallback<BaseEntity> {
        public MethodCallBack(Activity activity) {
            super(activity);
        }

        @Override
        public void onSuccess(BaseEntity entity, Call call, Response response) {
            if (!isFinishing()) {
                hideLoadingBar();
                onReportSuccess(entity);
            }
        }

        @Override
        public void onError(Call call, Response response, Exception e) {
            // The parent's error handling runs first; the loading bar is hidden only while the
            // activity is still alive.
            super.onError(call, response, e);
            if (!isFinishing()) {
                hideLoadingBar();
            }
        }
    }


}
