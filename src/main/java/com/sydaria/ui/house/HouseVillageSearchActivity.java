/*
 * Village search screen built on SearchRealTimeActivity, opened for either rentals or second-hand
 * homes. load() fetches the village list from the server and writes it into the local SQLite store
 * through the ORM helper, without showing it. Searching then runs against that store:
 * getResultByKeyword keeps the matching rows in mData and returns their names. A click on a result
 * uses the same position in mData to open the rent or second-hand list for that village. The
 * choice of list depends on mType.
 */
package com.sydaria.ui.house;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.cyvario.orm.SQLiteOrmHelper;
import com.lzy.okgo.OkGo;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.bean.house.HouseVillageEntity;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.recycler.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class HouseVillageSearchActivity extends SearchRealTimeActivity {
    private int mType;
    private List<HouseVillageEntity.HouseVillageItemEntity> mData;

    /**
     * Passes the house type under the "houseType" extra, where 1 means rental and 2 means
     * second-hand.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, HouseVillageSearchActivity.class);
        intent.putExtra("houseType", type);
        context.startActivity(intent);
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        Intent intent = getIntent();
        if (intent != null) {
            // 1: 租房, 2: 二手房
            int type = intent.getIntExtra("houseType", 2);
            // A missing extra defaults to 2; any value other than 1 or 2, or a null intent, leaves
            // mType at 0, and then result clicks open nothing.
            switch (type) {
                case 1:
                    mType = 1;
                    break;
                case 2:
                    mType = 2;
                    break;
            }
        }
        setHint("输入关键字搜索小区");
    }

    @Override
    protected void load(int page) {
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(this);
        // Resets the shared encrypt info to this call name and clears its parameters before the
        // request is sent.
        encryptInfo.setCallback("fangzi.get_villages");
        encryptInfo.resetParams();
        OkGo.get(FishUrls.GET_SERVER_ROOT_URL())
                .tag(this)
                .execute(new JsonCallback<HouseVillageEntity>(){
                    @Override
                    public void onSuccess(HouseVillageEntity entity, Call call, Response response) {
                        // Skips the work if the response arrives after the screen is finishing.
                        if (!isFinishing()) {
                            hideTipDialog();
                            if (entity != null && entity.data != null && entity.data.list != null
                                    && entity.data.list.size() != 0) {
                                // Only a non-empty list is stored; an empty or missing list leaves
                                // earlier stored villages as they are.
                                SQLiteOrmHelper.insertOrUpdate(HouseVillageSearchActivity.this, entity.data.list);
                            }
                        }
                    }
                });
    }

    @Override
    protected List<String> getResultByKeyword(String keyword) {
        Class<HouseVillageEntity.HouseVillageItemEntity> entityClass = HouseVillageEntity.HouseVillageItemEntity.class;
        // 转义单引号，避免拼接出错误的 SQL
        String safeKeyword = keyword == null ? null : keyword.replace("'", "''");
        String wherecause = "village_name like '%" + safeKeyword   + "%'";
        // LIKE with % on both sides matches the keyword anywhere in the name. The rows are kept in
        // mData so that a clicked position maps back to its village.
        mData = SQLiteOrmHelper.queryByWhere(this, entityClass,
                wherecause, null);
        List<String> listTitle = new ArrayList<>();
        if (mData != null) {
            for (HouseVillageEntity.HouseVillageItemEntity item : mData) {
                listTitle.add(item.name);
            }
        }
        return listTitle;
    }

    @Override
    protected void onSearchResultItemClick(BaseRecyclerAdapter adapter, View view, int position) {
        // Guards against a position outside the rows from the last query.
        if (mData != null && mData.size() > position && position >= 0) {
            HouseVillageEntity.HouseVillageItemEntity item = mData.get(position);
            String title = "";
            if (item != null) {
                title = item.name;
            }
            // A null row falls back to an empty title and village id 0.
            int villageId = 0;
            if (item != null) {
                villageId = item.villid;
            }
            switch (mType) {
                case 1:
                    HouseListRentActivity.start(this, title, villageId, false);
                    break;
                case 2:
                    HouseListSecondHandActivity.start(this, title, villageId, false);
                    break;
            }
        }
    }
}
