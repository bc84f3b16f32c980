/*
 * Shows the list of mentions of the current user. Refresh resets the shared page counter to 1 and
 * load-more advances it, and both then call initData. initData sends a GET to the server root
 * using the shared encryption info. When the first page comes back with no entity, it places an
 * empty-state view with a no-data image under the list.
 */
package com.sydaria.ui.message;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.DialogCallback;
import com.sydaria.bean.message.AtEntity;
import com.sydaria.common.UIHelper;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishListActivity;
import com.sydaria.utils.ViewHelper;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 艾特页面
 */
public class AtActivity extends BaseFishListActivity {

    public static void start(Context context) {
        Intent starter = new Intent(context, AtActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void initData() {
        BaseEncryptInfo mEncryptInfo = BaseEncryptInfo.getInstance(this);
        mEncryptInfo.setCallback("");
        GetRequest request = OkGo.get(FishUrls.GET_SERVER_ROOT_URL()).tag(this);
        request.execute(new DialogCallback<AtEntity>(this) {
            @Override
            public void onSuccess(AtEntity atEntity, Call call, Response response) {
                // The page check keeps the empty view from covering a list that already holds
                // earlier pages when a later page returns nothing.
                if (null == atEntity && curPage == 1) {
                    showEmptyView();
                }
            }
        });
    }

    private void showEmptyView() {
        View emptyView = UIHelper.emptyReturnView(this, "还没有人@你哦~",
                R.drawable.nodata, "", "", null);
        ViewHelper.setEmptyView(mListView, emptyView);
    }

    @Override
    public void onRefresh() {
        curPage = 1;
        initData();
    }

    @Override
    public void onLoadMore() {
        // The counter is raised before the request so initData sees the page being fetched; for
        // example, after page 1 a load-more runs with curPage 2.
        curPage++;
        initData();
    }

    @Override
    public String getTopTitle() {
        return "@我";
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_at;
    }
}
