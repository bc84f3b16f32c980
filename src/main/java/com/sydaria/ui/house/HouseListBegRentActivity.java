/*
 * Lists rent-wanted entries in a filterable, paged list and offers publishing from it. load fills
 * BaseEncryptInfo with the circle id, area, road, selections, page and order, then fetches through
 * OkGo. Each successful page goes to setLoadSuccess, but only page 1 stores sData and sets up
 * filters, title and the floating publish button. The publish button and a later login result both
 * go through choicePublish. That method either opens publishing directly or, when there are
 * several publish types, first shows a pop-up.
 */
package com.sydaria.ui.house;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.CustomCallback;
import com.sydaria.base.ui.tools.CheckUtil;
import com.sydaria.bean.community.AllCircle;
import com.sydaria.bean.house.HouseListEntity;
import com.sydaria.config.FishKey;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.recycler.BaseRecyclerAdapter;
import com.sydaria.ui.house.detail.HouseDetailActivity;
import com.sydaria.ui.house.publish.PublishSaleHouseActivity;
import com.sydaria.ui.search.SearchActivity;
import com.sydaria.widget.popwidget.SelectPublishQuanPopupWindow;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 求租列表
 */
public class HouseListBegRentActivity extends AbsHouseListActivity {

    /**
     * Starts without a title, so the title is taken from the first loaded page.
     */
    public static void start(Context context, boolean isShowAsQuan) {
        start(context, null, isShowAsQuan);
    }

    /**
     * 指定title
     * @param context
     * @param title
     */
    public static void start(Context context, String title, boolean isShowAsQuan) {
        Intent starter = new Intent(context, HouseListBegRentActivity.class);
        // Only a non-empty title is put in the Intent; an empty one is treated like no title.
        if (!TextUtils.isEmpty(title)) {
            starter.putExtra("title", title);
        }
        starter.putExtra("isShowAsQuan", isShowAsQuan);
        context.startActivity(starter);
    }

    @Override
    protected void load(final int page) {
        BaseEncryptInfo info = BaseEncryptInfo.getInstance(this);
        info.setCallback("fangzi.behire_list");
        info.resetParams();
        info.putParam("qid", getQid());
        info.putParam("canton_id", sCantonId);
        info.putParam("road_id", sRoadId);
        info.putParam("selections", getSelections());
        info.putParam("page", page);
        info.putParam("order_id", sOrderId);

        // Tagging with the activity lets OkGo requests be cancelled by this tag.
        OkGo.get(FishUrls.GET_SERVER_ROOT_URL())
                .tag(this)
                .execute(new CustomCallback<HouseListEntity>(this) {

                    @Override
                    public void onSuccess(final HouseListEntity baseEntity, Call call, Response response) {
                        // A response arriving while the activity is finishing is dropped without
                        // touching the UI.
                        if (!isFinishing()) {
                            if (null != baseEntity && baseEntity.data != null) {
                                setLoadSuccess(baseEntity.data.list);
                                // Pages after the first only pass their list to setLoadSuccess;
                                // filters, sData and the button are set up once from page 1.
                                if (page <= 1) {
                                    sData = baseEntity.data;
                                    setFilter(baseEntity.data.selections, true);
                                    // The circle name, or the fixed fallback text when quan is
                                    // null, is used only when no title came with the Intent.
                                    if (TextUtils.isEmpty(getTopBarTitle())) {
                                        setTopBarTitle(baseEntity.data.quan != null ? baseEntity.data.quan.qname : "求租房");
                                    }
                                    showViewCanScroll(baseEntity.data.quan);
                                    addFloatButton(R.layout.view_float_button_house_list_only_publish);
                                    // The click handler captures this page's data, so it keeps
                                    // publishing with page 1's types.
                                    findViewById(R.id.fab_house_list_publish).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            choicePublish(baseEntity.data);
                                        }
                                    });
                                }
                            } else {
                                // A null entity or missing data counts as a failed load.
                                setLoadFailure();
                            }
                        }
                    }
                });
    }

    /**
     * Expects quan and types to be non-null, which choicePublish ensures before calling. Each type
     * becomes a SecondCircle carrying only its name, kept in the same order.
     */
    private void showPopupSelect(final HouseListEntity.DataEntity baseEntity) {
        List<HouseListEntity.TypesEntity> types = baseEntity.quan.types;
        List<AllCircle.SecondCircle> list = new ArrayList<>();
        for (int i = 0; i < types.size(); i++) {
            AllCircle.SecondCircle q = new AllCircle.SecondCircle();
            q.qname = types.get(i).name;
            list.add(q);
        }
        SelectPublishQuanPopupWindow publishWindow = new SelectPublishQuanPopupWindow(mActivity, list);
        publishWindow.showAtLocation(getRecyclerView(), Gravity.BOTTOM, 0, 0);
        publishWindow.SetOnSetHolderClickListener(new SelectPublishQuanPopupWindow.HolderClickListener() {
            @Override
            public void onHolderClick(int position, AllCircle.SecondCircle item) {
                // The clicked position indexes types directly, relying on the pop-up list being
                // built in the same order.
                String callcack = baseEntity.quan.types.get(position).callback;
                PublishSaleHouseActivity.start(mActivity, callcack);
            }
        });
    }

    @Override
    protected BaseRecyclerAdapter onCreateAdapter(List<?> list) {
        // Tapping a row opens its detail page, passing the entry's id and src_type.
        return new BaseRecyclerAdapter(new HouseBegListDelegate(HouseConstants.MODE_BEG_RENT)) {
            @Override
            protected void onItemClick(BaseRecyclerAdapter adapter, View itemView, int position) {
                super.onItemClick(adapter, itemView, position);
                HouseListEntity.ListEntity entity = (HouseListEntity.ListEntity) adapter.getItem(position);
                if (entity != null) {
                    HouseDetailActivity.start(HouseListBegRentActivity.this, entity.id, entity.src_type);
                }
            }
        };
    }

    /**
     * 发布房描
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After an OK result for the publish login request, publishing restarts from sData, the
        // first page's data.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case FishKey.REQUEST_CODE_HOUSE_PUBLISH_LOGIN: {
                    choicePublish(sData);
                    break;
                }
            }
        }
    }

    /**
     * If data or quan is null, nothing happens. When types passes CheckUtil.isValidate, one type
     * starts publishing directly with its callback, and two or more show the selection pop-up
     * first.
     */
    private void choicePublish(HouseListEntity.DataEntity data) {
        if (data == null || data.quan == null) {
            return;
        }
        List<HouseListEntity.TypesEntity> types = data.quan.types;
        if (CheckUtil.isValidate(types)) {
            if (types.size() == 1) {
                PublishSaleHouseActivity.start(mActivity, types.get(0).callback);
            } else if (types.size() > 1) {
                showPopupSelect(data);
            }
        }
    }

    @Override
    protected SearchActivity.SearchFrom getSearchFrom() {
        return SearchActivity.SearchFrom.HOUSE_BEG_RENT;
    }

}
