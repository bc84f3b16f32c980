/*
 * Entry screen for one live session: start() puts the id in the intent. onCreate shows a loading
 * bar and rejects ids of zero or below with a toast and finish. Otherwise it hands itself and the
 * id to LiveV2InfoProxy.start2Dispatch.
 */
package com.sydaria.ui.liveV2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sydaria.R;
import com.sydaria.ui.base.BaseFishActivity;

public class LiveV2DispatchActivity extends BaseFishActivity {

    public static void start(Context context, int liveId) {
        Intent starter = new Intent(context, LiveV2DispatchActivity.class);
        starter.putExtra("liveId", liveId);
        context.startActivity(starter);
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_live_v2_dispatch;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showLoadingBar();
        // A missing extra reads as 0 and is rejected as well.
        int id = getIntent().getIntExtra("liveId", 0);
        if (id <= 0) {
            toast("错误的直播id");
            finish();
        } else {
            LiveV2InfoProxy.start2Dispatch(this, id);
        }
    }

    @Override
    public String getTopTitle() {
        return "直播详情";
    }
}
