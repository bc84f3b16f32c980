/*
 * Reports a house listing, using the id and source type passed in the intent. It swaps the base
 * class's reason list and submit request for its own: reasons come from the "fangzi.config" call
 * and the report goes out as "fangzi.feedback". The base class's wrapperParams is never used here.
 */
package com.sydaria.ui.report;

import android.content.Context;
import android.content.Intent;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.CustomCallback;
import com.sydaria.api.callback.DialogCallback;
import com.sydaria.app.FishApplication;
import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.detail.ReasonHouseEntity;
import com.sydaria.bean.mine.UserIndexEntity;
import com.sydaria.common.UIHelper;
import com.sydaria.config.FishUrls;

import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 举报Activity
 */
public class ReportHouseActivity extends ReportV2Activity {

    private String mId;
    private String mSrcType;


    /**
     * Both extras are plain strings, read back in initComponents under the same keys "id" and
     * "type".
     */
    public static void start(Context context, String id, String type) {
        Intent intent = new Intent(context, ReportHouseActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }


    @Override
    protected void initComponents() {
        super.initComponents();
        Intent extra = getIntent();
        // If there is no intent, mSrcType and mId stay null and are still passed to putParam
        // later.
        if (extra != null) {
            mSrcType = extra.getStringExtra("type");
            mId = extra.getStringExtra("id");
        }
    }

    /**
     * Left empty because requestReport below is overridden and never calls wrapperParams, so all
     * parameters are set there.
     */
    @Override
    protected void wrapperParams(BaseEncryptInfo info) {

    }

    @Override
    protected void initReason() {
        BaseEncryptInfo info = BaseEncryptInfo.getInstance(this);
        info.setCallback("fangzi.config");


        info.resetParams();
        // IF_NONE_CACHE_REQUEST reads the "fangzi.config" cache entry first and only goes to the
        // network when it is absent; the cache time 10080000 ms is 168 minutes.
        GetRequest request = OkGo.get(FishUrls.GET_SERVER_ROOT_URL())
                .tag(this)
                .cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)
                .cacheKey("fangzi.config")
                .cacheTime(10080000L);

        request.execute(new CustomCallback<ReasonHouseEntity>(this) {

            @Override
            public void onSuccess(ReasonHouseEntity entity, Call call, Response response) {
                // The response can arrive after the user has left the screen, so nothing is added
                // to the view of a finishing activity.
                if (isFinishing()) {
                    return;
                }
                if (entity != null) {
                    if (entity.data != null) {
                        if (entity.data.feedback != null) {
                            List<String> list = entity.data.feedback;
                            // "其他" should be the last reason
                            if (!list.isEmpty() && list.get(0).equals("其他")) {
                                // rotate moves only the first entry to the end, so ["其他", "A", "B"]
                                // becomes ["A", "B", "其他"].
                                Collections.rotate(list, -1);
                            }
                            // Reasons are shown only when entity, data and feedback are all
                            // non-null; otherwise the radio group stays empty.
                            srvSilentContainer.setReason(list);
                        }
                    }

                }
            }
        });
    }

    @Override
    protected void requestReport(String reason) {
        BaseEncryptInfo info = BaseEncryptInfo.getInstance(mContext);

        info.setCallback("fangzi.feedback");
        info.resetParams();
        // The uid parameter is added only when a user with data is present; otherwise the report
        // is sent without it.
        UserIndexEntity me = FishApplication.getApplication().getUser_2();
        if (me != null) {
            if (me.data != null)
                info.putParam("uid", me.data.uid);
        }

        info.putParam("src_type", mSrcType);
        info.putParam("ftoid", mId);
        // The chosen reason text goes into both the title and reason parameters.
        info.putParam("title", reason);
        info.putParam("reason", reason);

        GetRequest request = OkGo.get(FishUrls.GET_SERVER_ROOT_URL()).tag(this);

        // On success the tip dialog is hidden before onReportSuccess runs, and both are skipped if
        // the activity is already finishing.
        request.execute(new DialogCallback<BaseEntity>(this) {
            @Override
            public void onSuccess(BaseEntity entity, Call call, Response response) {
                if (!isFinishing()) {
                    hideTipDialog();
                    onReportSuccess(entity);
                }
            }

        });

    }

    @Override
    protected void onReportSuccess(BaseEntity entity) {
        // A null entity leaves the screen open with no message.
        if (entity != null) {
            UIHelper.ToastMessage(mActivity, entity.errMessage);
            finish();
        }
    }


}
