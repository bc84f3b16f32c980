/*
 * Caches the area list in one process-wide instance. getAreas asks the server only while the cache
 * is null or empty, stores the reply and passes it to the listener; later calls answer straight
 * from the cache. release empties the cache, so the next call fetches again.
 */
package com.sydaria.ui.house;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.bean.house.HouseAreaEntity;
import com.sydaria.config.FishUrls;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

class HouseAreaLoader {

    private HouseAreaLoader() {

    }

    /**
     * volatile together with the locked second check in getInstance means only one instance is
     * created and every thread sees it once built.
     */
    private volatile static HouseAreaLoader INSTANCE = null;


    static HouseAreaLoader getInstance() {
        if (INSTANCE == null) {
            synchronized (HouseAreaLoader.class) {
                if (INSTANCE == null) {
                    INSTANCE = new HouseAreaLoader();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * When the cache is filled, the listener is called synchronously inside this call. Otherwise
     * it is called later from the network callback, and the reply is stored only if a listener was
     * given.
     */
    void getAreas(Context context, final HouseAreaLoadListener listener) {
        if (mData == null || mData.size() <= 0) {
            BaseEncryptInfo params = BaseEncryptInfo.getInstance(context);
            params.setCallback("fangzi.get_area");
            params.resetParams();
            OkGo.get(FishUrls.GET_SERVER_ROOT_URL())
                    .tag(context)
                    .execute(new JsonCallback<HouseAreaEntity>() {
                        @Override
                        public void onSuccess(HouseAreaEntity houseAreaEntity, Call call, Response response) {
                            if (houseAreaEntity != null && houseAreaEntity.data != null && listener != null) {
                                mData = houseAreaEntity.data.list;
                                listener.onLoadSuccess(mData);
                            }
                        }
                    });
        } else {
            if (listener != null) {
                listener.onLoadSuccess(mData);
            }
        }
    }

    private List<HouseAreaEntity.ListEntity> mData;


    interface HouseAreaLoadListener {
        void onLoadSuccess(List<HouseAreaEntity.ListEntity> data);
    }

    /**
     * Clears the very list object earlier listeners received, so any caller still holding it sees
     * it empty too.
     */
    void release() {
        if (mData != null) {
            mData.clear();
            mData = null;
        }
    }
}
