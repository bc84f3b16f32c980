/*
 * Lets the user pick one followed user to mention, on a screen started for a result. It pages the
 * current user's follow list from the server with the "user.attentions_list" call. Page 1 fills a
 * new AtUserAdapter and later pages append to it, while the inherited curPage, totalPage and
 * totoalCount carry paging state between the request, MethodCallBack and the refresh and load-more
 * handlers. Tapping a row, or picking a user on the keyword-search screen opened from the popup,
 * sets a RESULT_OK intent with the user under "friend" and closes. Cancel closes without a result.
 */
package com.sydaria.ui.community;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.adapter.community.AtUserAdapter;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.CustomCallback;
import com.sydaria.base.tools.Log;
import com.sydaria.base.tools.TimeUitls;
import com.sydaria.base.ui.tools.CheckUtil;
import com.sydaria.base.ui.tools.TopUtil;
import com.sydaria.bean.CircleUser;
import com.sydaria.bean.community.FriendsEntity;
import com.sydaria.common.UIHelper;
import com.sydaria.config.FishConstants;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishListActivity;
import com.sydaria.ui.personal.PersonalActivity;
import com.sydaria.utils.UserUtil;
import com.sydaria.widget.popwidget.SearchPopupWindow;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * <p>描述：选择艾特的人</p>
 */
public class SelectAtUserListActivity extends BaseFishListActivity {
    @BindView(R.id.search_atuser_lin)
    LinearLayout search_atuser_lin;
    private View emptyheaderView;
    AtUserAdapter mAdapter;
    SearchPopupWindow menuWindow;

    /**
     * Request code for the search-results screen. itemsOnClick passes the literal 1, which equals
     * this value, so onActivityResult can match the reply.
     */
    public static final int FISHSELECTATFRIENDTOSEARCH = 1;

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_select_atuser;
    }

    @Override
    public String getTopTitle() {
        return "选择提醒的人";
    }

    /**
     * Replaces the base return button with the top-bar text view, showing the cancel string at
     * size 14. It also installs the empty view shown when the follow list has no rows.
     */
    @Override
    protected void initComponents() {
        super.initComponents();
        setReturnBtnEnable(false);
        TopUtil.showView(mActivity, R.id.fish_top_tv_return);
        TopUtil.updateLeftTitle(mActivity, R.id.fish_top_tv_return, R.string.cancle);
        TopUtil.updateTextViewSize(mActivity, R.id.fish_top_tv_return, 14);
        setEmptyView(mContext, "帅到没朋友,赶紧去关注小伙伴吧~", R.drawable.nodata);
    }

    /**
     * Inflates the no-data layout, fills its image and text, and adds it at full size to the
     * list's parent. It then registers it with mListView.setEmptyView, so the list view switches
     * between it and the rows by whether the adapter has items. The list must already have a
     * parent, since getParent() is cast and used directly.
     */
    private View setEmptyView(Context mContext, String txt, int img) {

        View emptyView = View.inflate(mContext, R.layout.widget_no_data, null);
        ImageView empty_view_img = (ImageView) emptyView.findViewById(R.id.default_no_data_img);
        TextView empty_view_txt = (TextView) emptyView.findViewById(R.id.default_no_data_txt);
        empty_view_img.setImageResource(img);
        empty_view_txt.setText(txt);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ((ViewGroup) mListView.getParent()).addView(emptyView, params);
        mListView.setEmptyView(emptyView);
        return emptyView;
    }

    @Override
    protected void initData() {
        requestUrl(curPage);
    }

    @Nullable
    @OnClick(R.id.search_atuser_lin)
    public void clickSearchLin() {
        loadSearchView();
    }

    @Nullable
    @OnClick(R.id.fish_top_tv_return)
    public void clickBack() {
        finish();
    }

    /**
     * Sets the method name on the BaseEncryptInfo instance and clears its parameters before adding
     * new ones. The parameters are touid as the logged-in user's uid, page as the requested page
     * and ifbbs as 0. It then issues a GET to the server root, tagged with this activity;
     * MethodCallBack handles the reply.
     */
    private void requestUrl(final int curPage) {
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
        encryptInfo.setCallback("user.attentions_list");
        encryptInfo.resetParams();
        encryptInfo.putParam("touid", UserUtil.getUserInfo(mActivity).getUid());
        encryptInfo.putParam("page", curPage);
        encryptInfo.putParam("ifbbs", 0);
        OkGo.<FriendsEntity>get(FishUrls.GET_SERVER_ROOT_URL()).tag(this).execute(new SelectAtUserListActivity.MethodCallBack(mActivity));
    }

    /**
     * Page 1 builds a fresh adapter and recomputes paging, and later pages append to the existing
     * adapter. A page above 1 may therefore only arrive after page 1 has created mAdapter. An
     * exception while applying is logged and leaves the list as it was. A null entity or data
     * shows the fail layout only on page 1.
     */
    protected void fetchListData(FriendsEntity entity) {
        if (null != entity && null != entity.data) {
            try {
                if (curPage == 1) {
                    List<CircleUser.ListItem> list = null;
                    // An invalid or empty first page hides load-more and passes a null list to the
                    // adapter.
                    if (!CheckUtil.isValidate(entity.data.list)) {
                        mListView.hideLoadMore();
                    } else {
                        list = entity.data.list;
                    }

                    mAdapter = new AtUserAdapter(mActivity, list, 0);
                    // Row taps come back through OnAttentionSuccess, whatever the listener's names
                    // say, and end the screen with that user.
                    mAdapter.setOnCityClickListener(new AtUserAdapter.OnAttentionListener() {
                        @Override
                        public void OnAttentionSuccess(CircleUser.ListItem re) {
                            selectToJump(re);
                        }
                    });
                    mListView.setAdapter(mAdapter);
                    // totoalCount comes from the server's count and is handed to setPageSize.
                    // Pull-to-load stays enabled only while curPage is below totalPage: curPage 1
                    // of totalPage 3 enables it, curPage 1 of 1 disables it.
                    totoalCount = entity.data.count;
                    setPageSize(totoalCount);
                    if (curPage >= totalPage) {
                        mListView.setPullLoadEnable(false);
                    } else {
                        mListView.setPullLoadEnable(true);
                    }

                } else {
                    // Later pages are appended to the adapter built for page 1.
                    mAdapter.addAll(entity.data.list);
                }
            } catch (Exception e) {
                Log.e(e.getMessage(), e);
            }
        } else {
            if (curPage == 1) {
                showFailLayout();
            }
        }
    }


    /**
     * The chosen item travels under "friend" in the result intent, and the caller reads it in its
     * onActivityResult. Picks made on the search screen leave through here too.
     */
    private void selectToJump(CircleUser.ListItem re) {
        Intent intent = new Intent(this, PublishThreadActivity.class);
        intent.putExtra("friend", re);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onRefresh() {
        // Restarts from page 1, so fetchListData replaces the adapter instead of appending.
        curPage = 1;
        requestUrl(curPage);
    }

    @Override
    public void onLoadMore() {
        // At or past the last page nothing is requested; the footer stops and load-more is turned
        // off. Otherwise curPage advances before the request, and MethodCallBack.onError steps it
        // back if the request fails.
        if (curPage >= totalPage) {
            toast(R.string.load_more_complete);
            mListView.stopLoadMore();
            mListView.setPullLoadEnable(false);
        } else {
            curPage++;
            requestUrl(curPage);
        }
    }

    /**
     * 这个方法是根据结果集来设置是否加载
     */
    public void refreshListView() {
        // Stops whichever indicator the current page started: the refresh header on page 1,
        // stamped with the time as MM-dd HH:mm, or the load-more footer otherwise.
        if (curPage == 1) {
            mListView.stopRefresh();
            mListView.setRefreshTime(TimeUitls.getCurrentTime("MM-dd HH:mm"));
        } else {
            mListView.stopLoadMore();
        }
        // onSuccess calls this before fetchListData, so totoalCount and the adapter count here
        // come from the previous response. When the adapter already holds totoalCount rows the
        // footer stops; otherwise load-more is enabled again.
        if (null != mAdapter) {
            if (totoalCount <= mAdapter.getCount()) {
                mListView.stopLoadMore();
            } else {
                mListView.setPullLoadEnable(true);
            }
        }
    }

    @Override
    public void onRequestAgain() {
        showLoadingBar();
        // Retry from the fail layout or after login: shows the loading bar and reloads page 1.
        onRefresh();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from the first page whenever the static PersonalActivity.refresh flag is set. The
        // flag is not cleared here, so every resume reloads while it stays true.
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

    /**
     * Routes the follow-list reply back into the enclosing activity's paging and list state.
     */
    private class MethodCallBack extends CustomCallback<FriendsEntity> {
        public MethodCallBack(Activity activity) {
            super(activity);
        }

        @Override
        public void onSuccess(FriendsEntity result, Call call, Response response) {
            // A reply counts as data only when result and data are present and errCode is at most
            // 0. Even then, UIHelper.checkErrCode returning true skips applying it.
            if (null != result && null != result.data && result.errCode <= 0) {
                SelectAtUserListActivity.this.refreshListView();
                SelectAtUserListActivity.this.hideLoadingBar();
                if (!UIHelper.checkErrCode(result, SelectAtUserListActivity.this.mActivity)) {
                    SelectAtUserListActivity.this.fetchListData(result);
                }
            } else {
                SelectAtUserListActivity.this.refreshListView();
                // On later pages a bad reply only clears the loading bar and keeps the rows
                // already shown. On page 1 the fail layout shows the server's errMessage when
                // there is one.
                if (SelectAtUserListActivity.this.curPage > 1) {
                    SelectAtUserListActivity.this.hideLoadingBar();
                } else if (null != result && !TextUtils.isEmpty(result.errMessage)) {
                    SelectAtUserListActivity.this.showFailLayout(result.errMessage);
                } else {
                    SelectAtUserListActivity.this.showFailLayout();
                }
            }
        }

        @Override
        public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            SelectAtUserListActivity.this.refreshListView();
            // Steps the page back so the next load-more asks for the same page again; a failed
            // request for page 3 leaves curPage at 2.
            if (SelectAtUserListActivity.this.curPage > 1) {
                SelectAtUserListActivity.this.curPage--;
            }
            // totoalCount 0 means no page has been applied yet, so the fail layout is shown.
            // Otherwise the loaded rows stay visible.
            if (SelectAtUserListActivity.this.totoalCount == 0) {
                SelectAtUserListActivity.this.showFailLayout();
            } else {
                SelectAtUserListActivity.this.hideLoadingBar();
            }
        }
    }


    /**
     * Builds a new popup on each tap, anchors it at offset 0,0 of the content root and gives its
     * input field focus.
     */
    private void loadSearchView() {
        menuWindow = new SearchPopupWindow(this, itemsOnClick);
        menuWindow.showAtLocation(SelectAtUserListActivity.this.getRootView(this), Gravity.NO_GRAVITY, 0, 0);
        menuWindow.setEtFocus();
    }

    /**
     * Opens the search-results screen for the entered keyword under request code 1. A pick made
     * there returns through onActivityResult.
     */
    private SearchPopupWindow.SearchPopupWindowListener itemsOnClick = new SearchPopupWindow.SearchPopupWindowListener() {
        @Override
        public void searchPopupWindow(String key) {
            Intent inent = new Intent(mActivity, SearchAtUserResultListActivity.class);
            inent.putExtra("keyword", key);
            startActivityForResult(inent, 1);
        }
    };

    /**
     * Returns the first child of the window's content frame, which is the root of the layout set
     * for this activity.
     */
    private static View getRootView(Activity context) {
        return ((ViewGroup) context.findViewById(android.R.id.content)).getChildAt(0);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replies are handled, so a cancelled search or login leaves the list as it
        // is. The search reply must carry a "friend" extra, which is passed on unchanged as this
        // screen's result.
        if (resultCode == RESULT_OK) {
            if (requestCode == FISHSELECTATFRIENDTOSEARCH) {
                CircleUser.ListItem re = (CircleUser.ListItem) data.getSerializableExtra("friend");
                selectToJump(re);
            } else if (requestCode == FishConstants.LOGIN_REQUEST_CODE) {
                onRequestAgain();
            }
        }
    }

}
