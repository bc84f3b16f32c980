/*
 * Shows the paged second-hand sale listing for a circle, with the same flow as the rent list but
 * with the fangzi.sell2_list callback and its own prompt resource, default title and publish menu.
 * load sends the filter fields from the base class and the page through BaseEncryptInfo and OkGo.
 * The callback appends rows or reports failure, and page 1 also stores the response in sData and
 * sets the prompt, filters and title. In circle mode the floating publish and map buttons are
 * wired after each successful page, and a publish menu pick stays in mPublishPosition until
 * onActivityResult restarts publishing after a login result.
 */
package com.sydaria.ui.house;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.CustomCallback;
import com.sydaria.bean.house.HouseListEntity;
import com.sydaria.config.FishKey;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.recycler.BaseRecyclerAdapter;
import com.sydaria.ui.house.detail.HouseDetailActivity;
import com.sydaria.ui.house.publish.PublishSaleHouseActivity;
import com.sydaria.utils.RegexUtils;
import com.sydaria.utils.apicounter.ApiCounter;
import com.sydaria.utils.apicounter.ApiHouseStrategy;
import com.sydaria.widget.OneLevelWindow;

import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 房产-二手房列表
 */
public class HouseListSecondHandActivity extends AbsHouseListActivity {
    private static final String[] PUBLISH_MENUS = {"出售", "求购"};
    private static final String[] PUBLISH_CONTENTS = {"二手房等出售类型"};

    /**
     * Starts the list with no title and villageId 0.
     */
    public static void start(Context context, boolean isShowAsQuan) {
        start(context, null, isShowAsQuan);
    }

    public static void start(Context context, String title, boolean isShowAsQuan) {
        start(context, title, 0, isShowAsQuan);
    }

    /**
     * The title extra goes in only when non-empty; an absent title lets the first page fall back
     * to the circle name or the default text.
     */
    public static void start(Context context, String title, int villageId, boolean isShowAsQuan) {
        Intent starter = new Intent(context, HouseListSecondHandActivity.class);
        if (!TextUtils.isEmpty(title)) {
            starter.putExtra("title", title);
        }
        starter.putExtra("villageId", villageId);
        starter.putExtra("isShowAsQuan", isShowAsQuan);
        context.startActivity(starter);
    }

    /**
     * Menu index of the last publish choice, used to restart publishing on a RESULT_OK for request
     * code REQUEST_CODE_HOUSE_PUBLISH_LOGIN. -1 means nothing is pending.
     */
    private int mPublishPosition = -1;

    @Override
    protected void load(final int page) {
        // The callback name is set and the parameters cleared before the filters and page are
        // added.
        BaseEncryptInfo baseEncryptInfo = BaseEncryptInfo.getInstance(this);
        baseEncryptInfo.setCallback("fangzi.sell2_list");
        baseEncryptInfo.resetParams();
        baseEncryptInfo.putParam("qid", getQid());
        baseEncryptInfo.putParam("canton_id", sCantonId);
        baseEncryptInfo.putParam("road_id", sRoadId);
        baseEncryptInfo.putParam("vallid", sVallId);
        baseEncryptInfo.putParam("selections", getSelections());
        baseEncryptInfo.putParam("page", page);
        baseEncryptInfo.putParam("order_id", sOrderId);

        // The request is tagged with this activity; responses that arrive while it is finishing
        // are dropped.
        OkGo.get(FishUrls.GET_SERVER_ROOT_URL())
                .tag(this)
                .execute(new CustomCallback<HouseListEntity>(this) {
                    @Override
                    public void onSuccess(final HouseListEntity baseEntity, Call call, Response response) {
                        if (!isFinishing()) {
                            if (baseEntity != null && baseEntity.data != null) {
                                // Each successful page passes its rows to the base class; a null
                                // entity or null data calls setLoadFailure instead.
                                setLoadSuccess(baseEntity.data.list);

                                // Header state is rebuilt only for page 1 or below; sData keeps
                                // that first-page response for the map and publish-login paths.
                                if (page <= 1) {
                                    sData = baseEntity.data;

                                    // The total count is formatted into the prompt string and
                                    // rendered as HTML.
                                    setPrompt(Html.fromHtml(String.format(getResources().getString(R.string.house_list_second_hand_prompt), baseEntity.data.count)));
                                    setFilter(baseEntity.data.selections, isShowAsQuan());
                                    // A title given to start is kept; otherwise the circle name is
                                    // used, or the default text when there is no circle.
                                    if (TextUtils.isEmpty(getTopBarTitle())) {
                                        setTopBarTitle(baseEntity.data.quan != null ? baseEntity.data.quan.qname : "二手房");
                                    }
                                }

                                // This block sits outside the page check, so it runs after every
                                // successful page while in circle mode.
                                if (isShowAsQuan()) {
                                    showViewCanScroll(baseEntity.data.quan);
                                    addFloatButton(R.layout.view_float_button_house_list);

                                    findViewById(R.id.fab_house_list_publish).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            showPublishMenu(Arrays.asList(PUBLISH_MENUS),
                                                    Arrays.asList(PUBLISH_CONTENTS),
                                                    new OneLevelWindow.OneLevelWindowListener() {
                                                        @Override
                                                        public void onItemClick(int position) {
                                                            // The index is stored before the range check so
                                                            // onActivityResult can retry it. Publishing starts
                                                            // only when the index falls inside the circle's
                                                            // types, e.g. index 1 with one type starts nothing.
                                                            mPublishPosition = position;
                                                            if (baseEntity.data.quan != null && baseEntity.data.quan.types != null &&
                                                                    mPublishPosition >= 0 && mPublishPosition < baseEntity.data.quan.types.size()) {
                                                                PublishSaleHouseActivity.start(mActivity, baseEntity.data.quan.types.get(mPublishPosition).callback);
                                                            }
                                                        }
                                                    });
                                        }
                                    });
                                    findViewById(R.id.fab_house_list_map).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The count call needs a known circle. The map opens
                                            // either way, with MODE_SELL for this list versus
                                            // MODE_RENT in the rent list.
                                            if (sData != null && sData.quan != null) {
                                                ApiCounter.perform(HouseListSecondHandActivity.this, new ApiHouseStrategy(sData.quan.qid, new int[]{ApiHouseStrategy.HOUSE_MAP_FIND}));
                                            }

                                            HouseMapActivity.start(HouseListSecondHandActivity.this, HouseConstants.MODE_SELL);
                                        }
                                    });
                                }
                            } else {
                                setLoadFailure();
                            }
                        }
                    }
                });
    }

    private int getAverage() {
        int average = 0;

        BaseRecyclerAdapter adapter = getAdapter();
        if (adapter != null) {
            int count = adapter.getItemCount();
            if (count > 0) {
                int sum = 0;
                for (int i = 0; i < count; i++) {
                    HouseListEntity.ListEntity item = (HouseListEntity.ListEntity) adapter.getItem(i);
                    if (item != null && !TextUtils.isEmpty(item.price) && RegexUtils.isNumeric(item.price)) {
                        sum += Float.valueOf(item.price);
                    }
                }
                average = sum / count;
            }
        }

        return average;
    }

    @Override
    protected BaseRecyclerAdapter onCreateAdapter(List<?> datas) {
        // A row tap runs the super handler, then opens the detail screen with the item's id and
        // source type.
        return new BaseRecyclerAdapter(new HouseListDelegate(this)) {
            @Override
            protected void onItemClick(BaseRecyclerAdapter recyclerAdapter, View view, int position) {
                super.onItemClick(recyclerAdapter, view, position);
                HouseListEntity.ListEntity item = (HouseListEntity.ListEntity) recyclerAdapter.getItem(position);
                if (item != null) {
                    HouseDetailActivity.start(HouseListSecondHandActivity.this, item.id, item.src_type);
                }
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result for the publish login request is acted on, using sData from page 1 and
        // the stored index.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case FishKey.REQUEST_CODE_HOUSE_PUBLISH_LOGIN:
                    if (sData != null && sData.quan != null && sData.quan.types != null &&
                            mPublishPosition >= 0 && mPublishPosition < sData.quan.types.size()) {
                        PublishSaleHouseActivity.start(mActivity, sData.quan.types.get(mPublishPosition).callback);
                        // The index resets to -1 once publishing restarts, so a repeated OK result
                        // does nothing; an out-of-range index is kept.
                        mPublishPosition = -1;
                    }
                    break;
            }
        }
    }
}
