/*
 * Shows the paged rent listing for a circle. load sends the list filters and page number through
 * BaseEncryptInfo and OkGo, and the callback appends rows via setLoadSuccess or calls
 * setLoadFailure. The first page also stores the response in sData and sets the count prompt,
 * filter bar and title. In circle mode it also wires the floating publish and map buttons and the
 * brand banner. A publish menu pick is stored in mPublishPosition so onActivityResult can start
 * publishing again after a login result, and rows are drawn by HouseListDelegate with a tap
 * opening the house detail.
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
import com.sydaria.common.UrlParse;
import com.sydaria.config.FishKey;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.recycler.BaseRecyclerAdapter;
import com.sydaria.ui.house.detail.HouseDetailActivity;
import com.sydaria.ui.house.publish.PublishSaleHouseActivity;
import com.sydaria.utils.Fresco;
import com.sydaria.utils.SystemUtils;
import com.sydaria.utils.apicounter.ApiCounter;
import com.sydaria.utils.apicounter.ApiHouseStrategy;
import com.sydaria.widget.OneLevelWindow;

import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 房产-租房列表
 */
public class HouseListRentActivity extends AbsHouseListActivity {
    private static final String[] PUBLISH_MENUS = {"出租", "品牌公寓", "求租"};
    private static final String[] PUBLISH_CONTENTS = {"单间、套房等出租类型"};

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
     * The title extra is put only when non-empty, so a null or blank title leaves the top bar to
     * the first page's circle name or the default text; villageId and isShowAsQuan are always put.
     */
    public static void start(Context context, String title, int villageId, boolean isShowAsQuan) {
        Intent starter = new Intent(context, HouseListRentActivity.class);
        if (!TextUtils.isEmpty(title)) {
            starter.putExtra("title", title);
        }
        starter.putExtra("villageId", villageId);
        starter.putExtra("isShowAsQuan", isShowAsQuan);
        context.startActivity(starter);
    }

    /**
     * Index of the last publish menu choice, read back in onActivityResult; -1 means nothing is
     * pending.
     */
    private int mPublishPosition = -1;

    @Override
    protected void load(final int page) {
        // The parameters are cleared before the filter fields from the base class and the page
        // number are added.
        BaseEncryptInfo baseEncryptInfo = BaseEncryptInfo.getInstance(this);
        baseEncryptInfo.setCallback("fangzi.hire_list");
        baseEncryptInfo.resetParams();
        baseEncryptInfo.putParam("qid", getQid());
        baseEncryptInfo.putParam("canton_id", sCantonId);
        baseEncryptInfo.putParam("road_id", sRoadId);
        baseEncryptInfo.putParam("vallid", sVallId);
        baseEncryptInfo.putParam("selections", getSelections());
        baseEncryptInfo.putParam("page", page);
        baseEncryptInfo.putParam("order_id", sOrderId);

        // The request is tagged with this activity, and the callback ignores any response that
        // arrives once the activity is finishing.
        OkGo.get(FishUrls.GET_SERVER_ROOT_URL())
                .tag(this)
                .execute(new CustomCallback<HouseListEntity>(this) {
                    @Override
                    public void onSuccess(final HouseListEntity baseEntity, Call call, Response response) {
                        if (!isFinishing()) {
                            if (baseEntity != null && baseEntity.data != null) {
                                // Each successful page hands its rows to the base class; a null
                                // entity or null data reports a load failure instead.
                                setLoadSuccess(baseEntity.data.list);
                                // Only page 1 (or lower) rebuilds the header state and sData;
                                // later pages just append rows.
                                if (page <= 1) {
                                    sData = baseEntity.data;
                                    // The prompt fills the total count into a string resource and
                                    // renders the result as HTML.
                                    setPrompt(Html.fromHtml(String.format(getResources().getString(R.string.house_list_rent_prompt), baseEntity.data.count)));
                                    setFilter(baseEntity.data.selections, isShowAsQuan());
                                    // A title passed in through start is kept; otherwise the
                                    // circle name is used, or the default text when the response
                                    // has no circle.
                                    if (TextUtils.isEmpty(getTopBarTitle())) {
                                        setTopBarTitle(baseEntity.data.quan != null ? baseEntity.data.quan.qname : "租房");
                                    }

                                    // In circle mode the first page adds the floating button
                                    // layout and wires its publish and map buttons.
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
                                                                // The choice is stored before the range check, so
                                                                // onActivityResult can retry the same index.
                                                                // Publishing starts only when the index falls inside
                                                                // the circle's types, e.g. position 2 with two types
                                                                // starts nothing.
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
                                                // The count call is made only when the circle is
                                                // known. The map always opens, with MODE_RENT for
                                                // this list, while the second-hand list passes
                                                // MODE_SELL.
                                                if (sData != null && sData.quan != null) {
                                                    ApiCounter.perform(HouseListRentActivity.this, new ApiHouseStrategy(sData.quan.qid, new int[]{ApiHouseStrategy.HOUSE_MAP_FIND}));
                                                }

                                                HouseMapActivity.start(HouseListRentActivity.this, HouseConstants.MODE_RENT);
                                            }
                                        });
                                    }

                                    // The brand banner appears only in circle mode and when the
                                    // response carries an ad.
                                    if (isShowAsQuan() && baseEntity.data.ad != null) {
                                        ivBrandHouse.setVisibility(View.VISIBLE);
                                        // Sizes are worked out once: the width defaults to the
                                        // screen width and the height to that width divided by
                                        // 3.7, so a 1080-pixel screen gives 291 pixels after the
                                        // int cast.
                                        if (mBrandHouseImgWidth <= 0) {
                                            mBrandHouseImgWidth = SystemUtils.getScreenWidth();
                                        }
                                        if (mBrandHouseImgHeight <= 0) {
                                            mBrandHouseImgHeight = (int) (mBrandHouseImgWidth / 3.7);
                                        }
                                        Fresco.load(ivBrandHouse, baseEntity.data.ad.img, mBrandHouseImgWidth, mBrandHouseImgHeight);
                                        ivBrandHouse.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // A banner tap hands the ad URL to UrlParse together
                                                // with this activity.
                                                UrlParse.parseUrl(baseEntity.data.ad.url, HouseListRentActivity.this);
                                            }
                                        });
                                    }
                                }
                            } else {
                                setLoadFailure();
                            }
                        }
                    }
                });
    }

    /**
     * Banner size in pixels; it stays 0 until the first ad is shown.
     */
    private int mBrandHouseImgWidth;
    private int mBrandHouseImgHeight;

    @Override
    protected BaseRecyclerAdapter onCreateAdapter(List<?> datas) {
        // A row tap runs the super handler first, then opens the detail screen with the item's id
        // and source type.
        return new BaseRecyclerAdapter(new HouseListDelegate(this)) {
            @Override
            protected void onItemClick(BaseRecyclerAdapter recyclerAdapter, View view, int position) {
                super.onItemClick(recyclerAdapter, view, position);
                HouseListEntity.ListEntity item = (HouseListEntity.ListEntity) recyclerAdapter.getItem(position);
                if (item != null) {
                    HouseDetailActivity.start(HouseListRentActivity.this, item.id, item.src_type);
                }
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result for the publish login request is handled; it reads the circle types
        // from sData, the first-page response, together with the stored index.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case FishKey.REQUEST_CODE_HOUSE_PUBLISH_LOGIN:
                    if (sData != null && sData.quan != null && sData.quan.types != null &&
                            mPublishPosition >= 0 && mPublishPosition < sData.quan.types.size()) {
                        PublishSaleHouseActivity.start(mActivity, sData.quan.types.get(mPublishPosition).callback);
                        // Clearing the index after starting means a later OK result does not
                        // publish again; an index out of range is left as it was.
                        mPublishPosition = -1;
                    }
                    break;
            }
        }
    }
}
