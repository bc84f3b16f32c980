/*
 * Lets the user choose interest tags before reaching the home screen. initData calls
 * FishTool.saveIfShowTag and fetches the tag groups with the "home.hobby_tags" request. On success
 * the result is stored in the static mResult and listed through HomeTagAdapter in an XListView.
 * GridViewAdapter checkboxes write each tag's selected flag back into mResult. The save button
 * collects the selected ids from mResult and sends them with "home.set_hobby_tags"; a successful
 * save refreshes the home tab and opens MainActivity. The top-right close button also goes
 * straight to MainActivity.
 */
package com.sydaria.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.sydaria.R;
import com.sydaria.adapter.home.HomeTagAdapter;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.DialogCallback;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.base.tools.Log;
import com.sydaria.base.tools.TimeUitls;
import com.sydaria.base.ui.tools.TopUtil;
import com.sydaria.base.widget.xlistview.XListView;
import com.sydaria.bean.StatusEntity;
import com.sydaria.bean.home.HobbyTagEntity;
import com.sydaria.common.UIHelper;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.MainActivity;
import com.sydaria.ui.base.BaseFishListActivity;
import com.sydaria.utils.FishTool;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 首页兴趣标签选择Activity
 *
 */
public class HomeSelectTagActivity extends BaseFishListActivity implements
        XListView.IXListViewListener, View.OnClickListener {
    HomeTagAdapter mAdapter;
    XListView mListView;

    @BindView(R.id.hometag_save) TextView hometag_save;

    /**
     * Static so the static nested GridViewAdapter can write selections into it. It is shared by
     * every instance and outlives the activity.
     */
    private static HobbyTagEntity mResult;
    private List<Integer> myids = new ArrayList<>();


    @Override protected int getMainContentViewId() {
        return R.layout.activity_home_selecttag;
    }

    @Override protected void initComponents() {
        super.initComponents();
        mListView = findXListView();
        // Only pull-to-refresh is offered; onRefresh reloads the whole tag list, and load-more
        // stays off.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this);
        // With Universal Image Loader's listener set this way, image loading pauses while the user
        // drags the list and continues during a fling.
        mListView.setOnScrollListener(new PauseOnScrollListener(imageLoader.getImageLoader(), true, false));
        mListView.hideLoadMore();

        // The back button is turned off, so the top-right close icon, routed through onClick, is
        // the way out without saving.
        setReturnBtnEnable(false);
        TopUtil.updateRight(mActivity, R.id.fish_top_right_more, R.drawable.pop_close_grqy);
        TopUtil.setOnclickListener(mActivity, R.id.fish_top_right_more, this);

        hometag_save.setOnClickListener(this);
    }

    @Override protected void initData() {
        FishTool.saveIfShowTag(this, 1);

        requestUrl();
    }

    private void requestUrl() {
        String urlStr = FishUrls.GET_SERVER_ROOT_URL();
        BaseEncryptInfo baseInfo = BaseEncryptInfo.getInstance(mContext);
        // The GET adds nothing beyond the root URL; the method name is set on the shared
        // BaseEncryptInfo instance just before the request goes out.
        baseInfo.setCallback("home.hobby_tags");
        baseInfo.resetParams();
        // Tagging the request with the activity lets OkGo match it to this screen.
        OkGo.get(urlStr).tag(this).execute(new JsonCallback<HobbyTagEntity>() {
            @Override
            public void onSuccess(HobbyTagEntity result, Call call, Response response) {
                hideLoadingBar();
                refreshXListView();
                // A null result shows the generic fail layout. A result without data is toasted
                // and shows its errMessage when that message is non-empty; the toast is shown even
                // when the message is empty.
                if (result != null && result.data != null) {
                    fetchData(result);
                } else {
                    if (result != null) {
                        toast(result.errMessage);
                    }
                    if (result != null && !TextUtils.isEmpty(result.errMessage)) {
                        showFailLayout(result.errMessage);
                    } else {
                        showFailLayout();
                    }
                }
            }

            @Override public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                Log.e("--"+e.getMessage());
                // Any network or parse error shows a fixed Chinese retry prompt in the fail
                // layout.
                showFailLayout("加载失败，点此刷新");
            }
        });
    }

    @Override protected void refreshXListView() {
        mListView.hideLoadMore();
        // curPage comes from the base list activity. On page 1 the refresh header stops and is
        // stamped with a time such as "03-14 09:05"; otherwise load-more is stopped. Either way
        // load-more ends disabled.
        if (curPage == 1) {
            mListView.hideLoadMore();
            mListView.stopRefresh();
            mListView.setRefreshTime(TimeUitls.getCurrentTime("MM-dd HH:mm"));
        } else {
            mListView.stopLoadMore();
        }
        mListView.setPullLoadEnable(false);
    }

    private void fetchData(HobbyTagEntity result) {
        try {

            // mResult is set before the adapter is built, so checkbox callbacks and
            // getSelectJSONObject work on this same result object. Any exception is logged and
            // swallowed, and the list keeps its previous adapter.
            mResult = result;
            mAdapter = new HomeTagAdapter(mContext, result.data.list);
            mListView.setAdapter(mAdapter);
            mListView.hideLoadMore();
        } catch (Exception e) {
            Log.e(e.getMessage(), e);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fish_top_right_more:
                startHome();
                break;
            case R.id.hometag_save:
                requestSaveTagUrl();
                break;
        }
    }

    private void startHome() {
        Intent intent = new Intent(mActivity, MainActivity.class);
        startActivity(intent);
        // Finishing removes the tag screen, so back from MainActivity does not return here.
        finish();
    }

    @Override
    public void onRefresh() {
        requestUrl();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public String getTopTitle() {
        return "选择感兴趣的标签";
    }


    /*
     * GridView适配器
     */
    public static class GridViewAdapter extends BaseAdapter {

        private List<HobbyTagEntity.Tag> mtagList;
        private Context mContext;
        private int mPosition;

        public GridViewAdapter(Context context, List<HobbyTagEntity.Tag> list, int fposition) {
            this.mContext = context;
            this.mtagList = list;
            this.mPosition = fposition;
        }

        @Override
        public int getCount() {
            return mtagList == null ? 0 : mtagList.size();
        }

        @Override
        public Object getItem(int position) {
            return mtagList == null ? null : mtagList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            // Views are inflated once and then recycled; the ViewHolder stored as the tag keeps
            // the checkbox lookup from repeating.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.gridview_girditem_hometag, null, false);

                holder.checkbox = (CheckBox) convertView.findViewById(R.id.selecttag_cb);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (mtagList != null) {
                HobbyTagEntity.Tag hashMap = mtagList.get(position);
                if (holder.checkbox != null) {
                    holder.checkbox.setText(hashMap.name);
                    // Clearing the old listener before setChecked stops a recycled row from
                    // writing this tag's state into the tag it showed before.
                    holder.checkbox.setOnCheckedChangeListener(null);
                    // Only selected == 1 shows as checked; any other value shows as unchecked.
                    if (hashMap.selected == 1) {
                        holder.checkbox.setChecked(true);
                    } else {
                        holder.checkbox.setChecked(false);
                    }
                }
                holder.checkbox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            // Writes 1 or 0 into the shared mResult, the same flag
                            // getSelectJSONObject reads when saving.
                            mResult.data.list.get(mPosition).tags.get(position).selected = 1;
                        } else {
                            mResult.data.list.get(mPosition).tags.get(position).selected = 0;
                        }
                    }
                });

            }

            return convertView;
        }

        private class ViewHolder {
            /**
             * 标签CheckBox
             */
            CheckBox checkbox;
        }
    }

    /**
     * 保存用户兴趣标签
     */
    private void requestSaveTagUrl() {
        BaseEncryptInfo baseInfo = BaseEncryptInfo.getInstance(mContext);
        Gson json = new Gson();
        // Gson turns the id list into a JSON array; for example, selected tags 3 and 17 give
        // tagids "[3,17]".
        String tags = json.toJson(getSelectJSONObject());
        baseInfo.setCallback("home.set_hobby_tags");
        baseInfo.resetParams();
        // tagids is added after resetParams, following the same setCallback-then-resetParams order
        // as requestUrl.
        baseInfo.putParam("tagids", tags);
        String urlStr = FishUrls.GET_SERVER_ROOT_URL();
        // MethodCallBack passes the "saving your interest tags" message to DialogCallback, and its
        // onSuccess decides between the error layout and going home.
        OkGo.get(urlStr).tag(mActivity).execute(
                new MethodCallBack(mActivity, "正在保存您的兴趣标签~"));
    }

    /**
     * 返回所有已选中标签的id列表
     *
     * @return 标签id列表
     */
    private List<Integer> getSelectJSONObject() {
        // Returns an empty list when nothing has loaded yet. Otherwise it walks groups in order
        // and tags in order within each group, so the ids come out in display order. Each tagid
        // goes through Integer.parseInt, which throws on a non-numeric id.
        List<Integer> ids = new ArrayList<>();
        if (mResult != null && mResult.data != null) {
            List<HobbyTagEntity.HobbyTag> tagList = mResult.data.list;
            for (int i = 0; i < tagList.size(); i++) {
                List<HobbyTagEntity.Tag> tags = tagList.get(i).tags;
                for (int j = 0; j < tags.size(); j++) {
                    if (tags.get(j).selected == 1) {
                        ids.add(Integer.parseInt(tags.get(j).tagid));
                    }
                }
            }
        }

        return ids;
    }

    private class MethodCallBack extends DialogCallback<StatusEntity> {
        public MethodCallBack(Activity context, String dialogMessage) {
            super(context, dialogMessage);
        }

        @Override
        public void onSuccess(StatusEntity result, Call call, Response response) {
            HomeSelectTagActivity.this.hideLoadingBar();
            // A true result from checkErrCode takes the failure branch and shows the server's
            // errMessage. Otherwise the home tab is told to refresh before this screen hands over
            // to MainActivity.
            if (UIHelper.checkErrCode(result, HomeSelectTagActivity.this.mActivity)) {
                HomeSelectTagActivity.this.showFailLayout(result.errMessage);
            } else {
                UIHelper.notifyTabHomeRefresh(HomeSelectTagActivity.this.mContext);
                HomeSelectTagActivity.this.startHome();
            }
        }
    }

}
