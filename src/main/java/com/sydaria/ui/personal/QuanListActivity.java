/*
 * Lists the circles a user has joined. When the user has none, it lists recommended circles under
 * an empty-state header instead. initComponents reads touid from the Intent and picks the title.
 * initData, onRefresh and onLoadMore call requestUrl with curPage, and MethodCallBack handles the
 * reply: it calls refreshListView to stop the pull indicators, then fetchListData to build or
 * extend MainAdapter. The paging state curPage, totalPage and totoalCount is shared with the base
 * list activity. requestJoinUrl hands its arguments to MethodJoinCallBack through fields, so a
 * second call before the first reply overwrites them.
 */
package com.sydaria.ui.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.CustomCallback;
import com.sydaria.base.adapter.SimpleBaseAdapter;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.base.tools.Log;
import com.sydaria.base.tools.TimeUitls;
import com.sydaria.base.ui.tools.CheckUtil;
import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.personal.QuanListEntity;
import com.sydaria.common.StringUtils;
import com.sydaria.common.UIHelper;
import com.sydaria.common.UrlParse;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishListActivity;
import com.sydaria.utils.Fresco;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 描述 : 用户的版块列表
 */
public class QuanListActivity extends BaseFishListActivity {

    /**
     * Rebuilt on every page-1 reply and appended to on later pages; MethodJoinCallBack reads items
     * from it by position.
     */
    MainAdapter mAdapter;
    /**
     * Non-null exactly while the empty-state header is attached to mListView, which keeps
     * showHeader from adding it twice.
     */
    private View emptyheaderView;
    //用户的UID
    int touid = 0;
    String topTitle;

    /**
     * touid is the user whose circles are listed.
     */
    public static void start(Context context, int touid,
                             String toUserName) {
        Intent starter = new Intent(context, QuanListActivity.class);
        starter.putExtra("touid", touid);
        starter.putExtra("tousername", toUserName);
        context.startActivity(starter);
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_common;
    }

    @Override
    public String getTopTitle() {
        return topTitle;
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        Intent intent = getIntent();
        // Falls back to 0 when the extra is absent; UIHelper.checkUid decides between the "mine"
        // and "Ta" wording.
        touid = intent.getIntExtra("touid", 0);
        if (UIHelper.checkUid(touid, mContext)) {
            topTitle = "我的版块";
        } else {
            topTitle = "Ta的版块";
        }
    }

    @Override
    protected void initData() {
        requestUrl(curPage);
    }

    /**
     * Fetches one page for touid; the reply goes to MethodCallBack, and the request is tagged with
     * this activity.
     */
    private void requestUrl(int page) {
        BaseEncryptInfo encryInfo = BaseEncryptInfo.getInstance(mContext);
        encryInfo.setCallback("user.quan_list");// 方法名
        encryInfo.resetParams();
        encryInfo.putParam("touid", touid);
        encryInfo.putParam("page", page);
        GetRequest gRequest = OkGo.get(FishUrls
                .GET_SERVER_ROOT_URL()).tag(this);
        gRequest.execute(new MethodCallBack(this.mActivity));

    }

    /**
     * true adds the header once and false removes it; the "推荐圈子" subtitle appears only when there
     * are recommended items to show below it.
     */
    private void showHeader(Boolean newshow, List<QuanListEntity.QuanItem> infos) {
        if (newshow) {
            if (emptyheaderView == null) {
                String hint = "";
                if (UIHelper.checkUid(touid, mContext)) {
                    hint = StringUtils.getRString(mContext, R.string.personal_empty_quan_list_my);
                } else {
                    hint = StringUtils.getRString(mContext, R.string.personal_empty_quan_list_ta);
                }
                String subhint = null;
                if (infos != null && infos.size() > 0) {
                    subhint = "推荐圈子";
                }
                emptyheaderView = UIHelper.emptyReturnView(mContext,
                        hint, R.drawable.ic_empty_tip, null, subhint, null);
                mListView.addHeaderView(emptyheaderView);
            }
        } else if (emptyheaderView != null) {
            mListView.removeHeaderView(emptyheaderView);
            emptyheaderView = null;
        }
    }

    /**
     * A null entity or null data shows the fail layout only on page 1; on later pages the list is
     * simply left as it was.
     */
    protected void fetchListData(QuanListEntity infos) {
        if (infos != null && infos.data != null) {
            try {
                if (curPage == 1) {
                    List<QuanListEntity.QuanItem> temp = null;
                    // When the user's own list is not valid, the recommended tui_list is shown
                    // instead, under the empty-state header.
                    if (!CheckUtil.isValidate(infos.data.list)) {
                        temp = infos.data.tui_list;
                        showHeader(true, temp);
                    } else {
                        temp = infos.data.list;
                        showHeader(false, null);
                    }

                    mAdapter = new MainAdapter(mContext, temp);
                    mListView.setAdapter(mAdapter);
                    //所有版块数量
                    totoalCount = infos.data.count;
                    // setPageSize derives totalPage from the total count, and the check below uses
                    // it: with curPage 1 and totalPage 1, pull-to-load is turned off.
                    setPageSize(totoalCount);
                    if (curPage >= totalPage) {
                        mListView.setPullLoadEnable(false);
                    } else {
                        mListView.setPullLoadEnable(true);
                    }

                } else {
                    // Later pages rely on mAdapter having been created by the page-1 reply.
                    mAdapter.addAll(infos.data.list);
                }
            } catch (Exception e) {
                // Any exception while building the list is logged and swallowed, so the screen
                // keeps its previous content.
                Log.e(e.getMessage(),e);
            }
        } else {
            if (curPage == 1) {
                showFailLayout();
            }
        }
    }

    /**
     * Hold the position, join state and button of the latest join/quit request until
     * MethodJoinCallBack reads them.
     */
    int mPosition, ifjoin;
    TextView ifJointv;

    /**
     * ifattention 1 sends quit and any other value sends join, but the callback only updates for
     * -1 or 1; with 0, join is sent and nothing on screen changes.
     */
    private void requestJoinUrl(int ifattention, int qid, int position, TextView tv) {
        ifjoin = ifattention;
        mPosition = position;
        ifJointv = tv;
        String CALLBACK = "";
        if (ifattention == 1) {  //退圈子
            CALLBACK = "quan.quit_quan";
        } else {  //加圈子
            CALLBACK = "quan.join_quan";
        }
        BaseEncryptInfo encryInfo = BaseEncryptInfo.getInstance(mContext);
        encryInfo.setCallback(CALLBACK);// 方法名
        encryInfo.resetParams();
        encryInfo.putParam("qid", qid);
        GetRequest gRequest = OkGo.get(FishUrls
                .GET_SERVER_ROOT_URL()).tag(mActivity);
        gRequest.execute(new MethodJoinCallBack(this.mActivity));
    }

    private class MethodJoinCallBack extends CustomCallback<BaseEntity> {
        MethodJoinCallBack(Activity activity) {
            super(activity);
        }

        @Override
        public void onSuccess(BaseEntity entity, Call call, Response response) {
            // Updates both the button and the item model, so a rebind shows the new state, and
            // sets PersonalActivity.refresh, which makes onResume reload.
            if (entity != null && entity.errCode == BaseEntity.RESULT_OK) {
                QuanListEntity.QuanItem re = mAdapter.getItem(mPosition);
                if (ifjoin == -1) {  //加圈子
                    UIHelper.setIfjoin(1, ifJointv, mContext);
                    re.ifjoin = 1;
                } else if (ifjoin == 1) {  //退圈子
                    UIHelper.setIfjoin(-1, ifJointv, mContext);
                    re.ifjoin = -1;
                }
                PersonalActivity.refresh = true;
            }
        }
    }

    class MainAdapter extends SimpleBaseAdapter<QuanListEntity.QuanItem> {

        public MainAdapter(Context context, List<QuanListEntity.QuanItem> data) {
            super(context, data);
        }

        @Override
        public int getItemResource(int position) {
            return R.layout.listview_item_quanlist_item;
        }

        @Override
        public View getItemView(final int position, View convertView, ViewHolder holder) {
            final QuanListEntity.QuanItem re = data.get(position);

            TextView qname = holder.getView(R.id.secondlistitem_name_tv);
            final TextView descrip = holder.getView(R.id.secondlistitem_subtitle_tv);
            //圈子图标
            SimpleDraweeView icon = holder.getView(R.id.secondlistitem_iv);

            qname.setText(re.qname);
            // Clearing the text when descrip is empty keeps a recycled row from showing the
            // previous item's description.
            if (!StringUtils.isEmpty(re.descrip)) {
                descrip.setText(re.descrip.trim());
            } else {
                descrip.setText("");
            }

            Fresco.load(icon, re.icon, DensityUtil.dip2px(context, 45),
                    DensityUtil.dip2px(context, 40));

            // The listener is set again on every bind so it captures this position's item rather
            // than the one the recycled view last showed.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlParse.startCircle(QuanListActivity.this, re.qid);
                }
            });

            return convertView;
        }
    }

    @Override
    public void onRefresh() {
        // Going back to page 1 makes fetchListData create a fresh adapter and drop the loaded
        // pages.
        curPage = 1;
        requestUrl(curPage);
    }

    @Override
    public void onLoadMore() {
        // Past the last page, no request is sent; the spinner is stopped and paging is turned off.
        if (curPage >= totalPage) {
            toast(R.string.load_more_complete);
            mListView.stopLoadMore();
            mListView.setPullLoadEnable(false);
            return;
        }
        curPage++;
        requestUrl(curPage);
    }

    /**
     * Runs before fetchListData, so the count compared is the adapter's previous size; with
     * totoalCount 30 and 20 rows shown, pull-to-load is enabled.
     */
    public void refreshListView() {
        if (curPage == 1) {
            mListView.stopRefresh();
            mListView.setRefreshTime(TimeUitls.getCurrentTime("MM-dd HH:mm"));
        } else {

            mListView.stopLoadMore();
        }

        if (mAdapter != null) {
            if (totoalCount <= mAdapter.getCount()) {
                mListView.stopLoadMore();

            } else {
                mListView.setPullLoadEnable(true);
            }
        }
    }

    private class MethodCallBack extends CustomCallback<QuanListEntity> {
        MethodCallBack(Activity activity) {
            super(activity);
        }

        @Override
        public void onSuccess(QuanListEntity entity, Call call, Response response) {
            refreshListView();
            hideLoadingBar();
            fetchListData(entity);
        }

        @Override
        public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            refreshListView();
            // Rolls the page back so the next load-more asks for the same page again: a failure on
            // page 3 leaves curPage at 2, and onLoadMore then requests 3.
            if (curPage > 1) {
                curPage--;
            }
            // totoalCount stays 0 until a page-1 reply sets it, so a failure before any data shows
            // the retry layout.
            if (totoalCount == 0) {
                showFailLayout();
            } else {
                hideLoadingBar();
            }
        }
    }

    @Override
    public void onRequestAgain() {
        // Called from the fail layout; it shows the loading bar, then reloads from page 1.
        showLoadingBar();
        onRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page 1 when a join or quit succeeded. The flag is not cleared here.
        if (PersonalActivity.refresh) {
            onRefresh();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }
}
