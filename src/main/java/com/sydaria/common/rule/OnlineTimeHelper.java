/*
 * Accumulates logged-in session time in seconds for reporting to the server. keepBeginTime stamps
 * a start time. keepThisOnlineTime adds the elapsed span to a running total and clears the start.
 * uploadOnlineTime sends the total and resets it only on success. When the user is logged out,
 * each method resets its own stored value instead.
 */
package com.sydaria.common.rule;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.bean.BaseEntity;
import com.sydaria.common.BaseKeeper;
import com.sydaria.common.UIHelper;
import com.sydaria.config.FishUrls;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 登录时长记录工具
 *
 */

public class OnlineTimeHelper extends BaseKeeper {
    private static final String COUNT_ONLINE_TIME = "COUNT_ONLINE_TIME";
    private static final String COUNT_ONLINE_TIME_BEGIN = "COUNT_ONLINE_TIME_BEGIN";
    /**
     * volatile makes the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile OnlineTimeHelper INSTANCE = null;

    private OnlineTimeHelper() {
    }

    public static OnlineTimeHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (OnlineTimeHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new OnlineTimeHelper();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    protected String getSharedPreferencesName() {
        return null;
    }

    public void keepBeginTime(Context context) {
        if (!UIHelper.checkLogin(context)) {
            resetBeginTime();
        } else {
            // Seconds since the epoch; a stored 0 means no session has been started.
            long now = System.currentTimeMillis() / 1000;
            keep(COUNT_ONLINE_TIME_BEGIN, now);
        }
    }

    public void keepThisOnlineTime(Context context) {
        if (!UIHelper.checkLogin(context)) {
            resetOnlineTime();
        } else {
            long beginTime = getLong(COUNT_ONLINE_TIME_BEGIN, 0);
            // Without a start stamp nothing is added, and clearing the start afterwards means a
            // repeat call before the next keepBeginTime adds nothing. Example: begin 1000, end
            // 1300 and a stored total of 200 give 500.
            if (beginTime > 0) {
                long endTime = System.currentTimeMillis() / 1000;
                long thisOnlineTime = endTime - beginTime;
                keep(COUNT_ONLINE_TIME, thisOnlineTime + getLong(COUNT_ONLINE_TIME, 0));
                resetBeginTime();
            }
        }
    }

    private void resetBeginTime() {
        keep(COUNT_ONLINE_TIME_BEGIN, 0L);
    }

    private void resetOnlineTime() {
        keep(COUNT_ONLINE_TIME, 0L);
    }

    public void uploadOnlineTime(Context context) {
        if (!UIHelper.checkLogin(context)) {
            resetOnlineTime();
        } else {
            long onlineTime = getLong(COUNT_ONLINE_TIME, 0);
            // A zero total sends no request.
            if (onlineTime > 0) {
                BaseEncryptInfo params = BaseEncryptInfo.getInstance(context);
                params.setCallback("user.onlinetime");
                params.resetParams();
                params.putParam("onlinetime", onlineTime);
                // The request is tagged with this helper so OkGo can cancel it by tag.
                OkGo.get(FishUrls.GET_SERVER_ROOT_URL()).tag(this)
                        .execute(new JsonCallback<BaseEntity>() {
                            @Override
                            public void onSuccess(BaseEntity user, Call call, Response response) {
                                // The total resets only here, so after a failed request it is kept
                                // for a later upload.
                                resetOnlineTime();
                            }
                        });
            }
        }
    }
}
