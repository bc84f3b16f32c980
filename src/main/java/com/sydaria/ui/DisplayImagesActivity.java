/*
 * Shows a swipeable pager of images with a "current/total" title. Images come either from the
 * "urls" string array extra or, when a positive "tid" extra is given, from a "quan.thread_thumbs"
 * server request carrying tid and ifbbs. Both paths end in setInitData, which builds the adapter
 * and keeps curPos, the title and the adapter's current position in step as pages change.
 */
package com.sydaria.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.adapter.DisplayImageAdapter;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.CustomCallback;
import com.sydaria.bean.DisplayImagesEntity;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.widget.ViewPagerFixed;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 图片浏览
 */
public class DisplayImagesActivity extends BaseFishActivity {

    ViewPagerFixed mViewPager;
    DisplayImageAdapter adapter;
    /**
     * Zero-based index of the shown image, read from the "index" extra and updated on every page
     * change.
     */
    int curPos;
    int ifbbs;
    int tid;

    @Override
    public String getTopTitle() {
        return null;
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_display_images;
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        setSwipeBackEnable(false);
        mViewPager = (ViewPagerFixed) findViewById(R.id.viewimagePager);

    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        curPos = bundle.getInt("index", 0);
        ifbbs = bundle.getInt("ifbbs", 0);
        tid = bundle.getInt("tid", 0);
        // A positive tid makes the server list win, and the urls extra is then not read.
        if (tid > 0) {
            requestThreadThumbsUrl(tid, ifbbs);
        } else {
            String[] mUrls = bundle.getStringArray("urls");
            // A missing or empty array shows the fail layout instead of an empty pager.
            if (mUrls == null || mUrls.length == 0) {
                showFailLayout("找不到图片~");
            } else {
                List<String> mUrlsdata = new ArrayList<>();
                for (int i = 0; i < mUrls.length; i++) {
                    mUrlsdata.add(mUrls[i]);
                }
                setInitData(mUrlsdata);
                hideLoadingBar();
            }
        }
    }

    private void setInitData(List<String> mUrlsdata) {
        if (mUrlsdata == null) {
            showFailLayout("找不到图片~");
        } else {
            // The title is one-based: starting at index 2 with 5 images gives "3/5".
            final int size = mUrlsdata.size();
            setTopTitle(curPos + 1 + "/" + size);
            adapter = new DisplayImageAdapter(mActivity, curPos, mUrlsdata);
            mViewPager.setAdapter(adapter);
            mViewPager.setCurrentItem(curPos);
            adapter.setCurrPos(curPos);

            // Adapter callback: type 0 reports a saved image with a toast, type 1 closes the
            // viewer, and other values are ignored.
            adapter.setListener(new DisplayImageAdapter.OnSaveSuccessListener() {
                @Override
                public void onSuccess(int type) {
                    if (type == 0) {
                        toast("保存成功");
                    } else if (type == 1) {
                        finish();
                    }
                }
            });
            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int postion) {
                    int realPostion = postion;
                    // Positions above size are pulled back to size - 1 before display; for
                    // example, size 4 and position 6 give 3 and the title "4/4".
                    if (postion > size) {
                        realPostion = size - 1;
                    }
                    curPos = realPostion;
                    setTopTitle(realPostion + 1 + "/" + size);
                    adapter.setCurrPos(realPostion);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    private void requestThreadThumbsUrl(int tid, int ifbbs) {
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(this);
        encryptInfo.setCallback("quan.thread_thumbs");
        encryptInfo.resetParams();
        encryptInfo.putParam("tid", tid);
        encryptInfo.putParam("ifbbs", ifbbs);
        OkGo.get(FishUrls.GET_SERVER_ROOT_URL())
                .tag(this)
                .execute(new MethodCallBack(mActivity));
    }

    /**
     * In server mode this closes the screen; in extras mode it shows the fail layout again.
     */
    @Override
    public void onRequestAgain() {
        if (tid > 0) {
            finish();
        } else {
            showFailLayout("找不到图片~");
        }
    }

    private class MethodCallBack extends CustomCallback<DisplayImagesEntity> {

        public MethodCallBack(Activity activity) {
            super(activity);
        }

        @Override
        public void onSuccess(DisplayImagesEntity result, Call call, Response response) {
            // The loading bar is hidden first so it also goes away on empty responses; a null
            // result or data shows the fail layout, and a null list does so through setInitData.
            hideLoadingBar();
            if (result != null && result.data != null) {
                setInitData(result.data.list);
            } else {
                showFailLayout();
            }
        }

        @Override
        public void onError(Call call, Response response, Exception e) {
            // Errors run the base callback's handling, then show the fail layout.
            super.onError(call, response, e);
            showFailLayout();
        }
    }

}
