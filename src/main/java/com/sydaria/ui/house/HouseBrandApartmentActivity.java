/*
 * Shows the brand-apartment version of the shared house list. For each page it fills the
 * encryption helper with the area, road, filter selections, page number and sort order, then sends
 * a GET to the server root. The returned listings go to setLoadSuccess. On the first page it also
 * stores the response data, builds the filter bar and sets the title. After each successful load a
 * publish button may be added. A successful login result in onActivityResult then either opens
 * publishing or removes that button and shows a permission toast.
 */
package com.sydaria.ui.house;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.CustomCallback;
import com.sydaria.bean.house.HouseListEntity;
import com.sydaria.common.UIHelper;
import com.sydaria.config.FishKey;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.recycler.BaseRecyclerAdapter;
import com.sydaria.ui.house.detail.HouseDetailActivity;
import com.sydaria.ui.house.publish.PublishSaleHouseActivity;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class HouseBrandApartmentActivity extends AbsHouseListActivity {

    /**
     * Publish button looked up after it is added on a successful load. It stays null until then,
     * so onActivityResult checks it before removing it from the coordinator layout.
     */
    private View mFloatButton;

    /**
     * Starts the list from any context with the isShowAsQuan extra set to true.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, HouseBrandApartmentActivity.class);
        intent.putExtra("isShowAsQuan", true);
        context.startActivity(intent);
    }

    @Override
    protected void load(final int curPage) {
        BaseEncryptInfo secInfo = BaseEncryptInfo.getInstance(this);
        secInfo.setCallback("fangzi.apartment_list");
        // Parameters are reset before this page's values are added, so values from an earlier
        // request on the same helper do not leak into this one.
        secInfo.resetParams();
        secInfo.putParam("canton_id", sCantonId);
        secInfo.putParam("road_id", sRoadId);
        secInfo.putParam("vallid", sVallId);
        secInfo.putParam("selections", getSelections());
        secInfo.putParam("page", curPage);
        secInfo.putParam("order_id", sOrderId);

        // The request is tagged with this activity, so OkGo can cancel it by that tag.
        OkGo.get(FishUrls.GET_SERVER_ROOT_URL())
            .tag(this)
            .execute(new CustomCallback<HouseListEntity>(this) {
                @Override
                public void onSuccess(HouseListEntity baseEntity, Call call, Response response) {
                    // Results that arrive while the activity is finishing are dropped, so no views
                    // are touched after it closes.
                    if (isFinishing()) {
                        return;
                    }

                    if (baseEntity != null && baseEntity.data != null) {
                        setLoadSuccess(baseEntity.data.list);

                        // Only page 0 or 1 hides the prompt, replaces sData and rebuilds the
                        // filter. Later pages only hand their list to setLoadSuccess.
                        if (curPage <= 1) {
                            hidePrompt();
                            sData = baseEntity.data;
                            setFilter(baseEntity.data.selections, isShowAsQuan());

                            // The title is set only when none exists yet. It uses the circle name
                            // from the response, or the fixed apartment title when quan is null.
                            if (TextUtils.isEmpty(getTopBarTitle())) {
                                setTopBarTitle(baseEntity.data.quan != null ? baseEntity.data.quan.qname : "品牌公寓");
                            }
                        }

                        // This runs after every successful page, not only the first. The button is
                        // added when the user is logged out or when the stored sData.if_post
                        // equals 1.
                        if (!UIHelper.checkLogin(HouseBrandApartmentActivity.this) || sData.if_post == 1) {
                            addFloatButton(R.layout.view_float_button_house_list_only_publish);
                            mFloatButton = findViewById(R.id.fab_house_list_publish);

                            mFloatButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    PublishSaleHouseActivity.start(mActivity, "fangzi.post_apartment");
                                }
                            });
                        }
                    } else {
                        setLoadFailure();
                    }
                }
            });
    }

    @Override
    protected BaseRecyclerAdapter onCreateAdapter(List<?> entities) {
        // Rows are drawn by HouseListDelegate. A tap opens the detail screen with the item's id
        // and src_type, and positions whose item is null open nothing.
        return new BaseRecyclerAdapter(new HouseListDelegate(this)) {
            @Override
            protected void onItemClick(BaseRecyclerAdapter adapter, View v, int pos) {
                super.onItemClick(adapter, v, pos);

                HouseListEntity.ListEntity entity = (HouseListEntity.ListEntity) adapter.getItem(pos);
                if (entity != null) {
                    HouseDetailActivity.start(HouseBrandApartmentActivity.this, entity.id, entity.src_type);
                }
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. For the publish-login code, publishing opens when
        // sData.if_post is nonzero. Otherwise the publish button is removed if present, and a
        // toast says the account may not post brand-apartment listings.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case FishKey.REQUEST_CODE_HOUSE_PUBLISH_LOGIN:
                    if (sData != null && sData.if_post != 0) {
                        PublishSaleHouseActivity.start(mActivity, "fangzi.post_apartment");
                    } else {
                        if (mFloatButton != null) {
                            getCoordinatorLayout().removeView(mFloatButton);
                        }
                        toast("当前账号没有发品牌公寓帖子权限~");
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
