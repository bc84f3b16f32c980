/*
 * Shows the signed-in user's own threads as a paged pull-to-refresh list. Each page is requested
 * through the shared BaseEncryptInfo as "user.thread_list" and arrives in MethodCallBack.
 * MethodCallBack first settles the list header and footer, then hands the entity to fetchListData,
 * which builds the adapter for page 1 and appends later pages. curPage, totalPage and totoalCount
 * are shared by the load-more check, the success path and the error path. Like and comment events
 * from the default Dispatcher patch matching rows in place. The empty view and the bottom dialog
 * start the publish flow, tagged as coming from "my publish".
 */
package com.sydaria.ui.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.adapter.CommonThemeAdapter;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.CustomCallback;
import com.sydaria.base.tools.AppHelper;
import com.sydaria.base.tools.Log;
import com.sydaria.base.tools.TimeUitls;
import com.sydaria.bean.community.AllCircle;
import com.sydaria.bean.community.CommonTheme;
import com.sydaria.bean.mine.TopicEntity;
import com.sydaria.common.StringUtils;
import com.sydaria.common.UIHelper;
import com.sydaria.config.FishKey;
import com.sydaria.config.FishUrls;
import com.sydaria.photoselect.SelectPhotoParse;
import com.sydaria.ui.base.BaseFishPagerListFragment;
import com.sydaria.ui.community.publish.SelectReCommendCircleActivity;
import com.sydaria.utils.BroadcastReceiverHelper;
import com.sydaria.utils.SystemUtils;
import com.sydaria.utils.dispatcher.Dispatcher;
import com.sydaria.utils.dispatcher.DispatcherDataType;
import com.sydaria.utils.dispatcher.OnDispatcherListener;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 我的主题
 */

public class ThreadFragment extends BaseFishPagerListFragment implements OnDispatcherListener {

    /**
     * Created anew for every page-1 load and appended to for later pages, so it is null until the
     * first successful load.
     */
    CommonThemeAdapter mAdapter;
    /**
     * Created once on the first call to showDialogAtScreenBottom and reused after that.
     */
    AlertDialog mAlertDialog;

    /**
     * Extra passed to SelectPhotoParse by the dialog buttons; its from field is set just before
     * the dialog is first built.
     */
    AllCircle.SecondCircle mPublishPutExtra = new AllCircle.SecondCircle();
    @Override
    public int getMainContentViewId() {
        return R.layout.fragment_common;
    }

    @Override
    public void initComponents(View view) {
        super.initComponents(view);

        // The empty view's button closes the "post again" tip by broadcast and opens circle
        // selection, marked as coming from "my publish".
        emptyView(StringUtils.getRString(mContext, R.string.mine_empty_thread),
                R.drawable.nodata, "马上发贴", null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //通知再来一帖消失
                        BroadcastReceiverHelper.sendBroadcastReceiver(getActivity(), "action.close.post.tip");
                        Intent i = new Intent(mActivity, SelectReCommendCircleActivity.class);
                        i.putExtra("from", SelectPhotoParse.PublishFrom.MY_PUBLISH);
                        startActivity(i);
                    }
                });
    }

    @Override
    public void fetchData() {
        // Loads whatever page curPage points at, so callers set curPage before this runs.
        requestUrl(curPage);
    }

    /**
     * The parameter shadows the field: onLoadMore increments the field before passing it in, and
     * onRefresh resets it to 1 first.
     */
    private void requestUrl(int curPage) {
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
        encryptInfo.setCallback("user.thread_list");
        // Params are cleared before "page" is added, because BaseEncryptInfo.getInstance hands
        // back a shared object that may still hold another screen's params.
        encryptInfo.resetParams();
        encryptInfo.putParam("page", curPage);

        // The request is tagged with this fragment, so OkGo can find or cancel it by that tag.
        OkGo.get(FishUrls.GET_SERVER_ROOT_URL()).tag(this)
                .execute(new MethodCallBack(mActivity));
    }

    protected void fetchListData(TopicEntity entity) {
        if (entity != null && entity.data != null) {
            try {
                // Page 1 replaces the adapter outright, which drops rows left over from earlier
                // loads. For example, after a refresh with 40 rows loaded, only the new first page
                // remains.
                if (curPage == 1) {
                    mAdapter = new CommonThemeAdapter(mActivity, entity.data.list);
                    mListView.setAdapter(mAdapter);

                    /** todo 是否为0 */
                    this.totoalCount = entity.data.count;
                    // totalPage comes from setPageSize here. Load-more is enabled only while page
                    // 1 is still below that total.
                    setPageSize(this.totoalCount);

                    if (curPage >= totalPage) {
                        mListView.setPullLoadEnable(false);
                    } else {
                        mListView.setPullLoadEnable(true);
                    }
                } else {
                    // Later pages are only appended, so this relies on page 1 having created
                    // mAdapter.
                    mAdapter.addAll(entity.data.list);
                }
            } catch (Exception e) {
                // Parse or adapter errors are logged and swallowed, so the list keeps its previous
                // state.
                Log.e(e.getMessage(), e);

            }

        } else {
            // A missing body on a later page is ignored, and the rows already shown stay.
            if (curPage == 1) {
                showFailLayout();
            }
        }
    }

    /**
     * Builds the dialog only on the first call; later calls just show it again.
     */
    private void showDialogAtScreenBottom() {
        if (mAlertDialog != null) {
            mAlertDialog.show();
        } else {
            mPublishPutExtra.from = SelectPhotoParse.PublishFrom.MY_PUBLISH;
            final View dialogView = ((LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.widget_custom_posting, null);
            mAlertDialog = new AlertDialog.Builder(mActivity, R.style.dialog_custom_share).create();
            // show() runs before the window is styled: the gravity, padding and size below are set
            // on the window it opens.
            mAlertDialog.show();
            Window window = mAlertDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = mAlertDialog.getWindow().getAttributes();
            lp.width = AppHelper.getScreenWidth(mActivity);
            // For example, with a 1920 px tall screen and a 72 px status bar, the dialog is 1848
            // px tall and spans the full width.
            lp.height = AppHelper.getScreenHeight(mActivity) - SystemUtils.getStatusHeight(getContext());
            mAlertDialog.getWindow().setAttributes(lp);
            mAlertDialog.setContentView(dialogView);

            LinearLayout ebm_menu_left = findLinearLayoutById(dialogView, R.id.ebm_menu_left);
            LinearLayout ebm_menu_right = findLinearLayoutById(dialogView, R.id.ebm_menu_right);
            ImageView ebm_menu_close = findImageViewById(dialogView, R.id.ebm_menu_close);

            ebm_menu_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissDialog();
                    // These are the request codes that TopicActivity.onActivityResult dispatches
                    // on.
                    SelectPhotoParse.parseUrl(FishKey.PUBLISH_PIC_REQUEST_CODE,
                            mActivity, mPublishPutExtra);
                }
            });

            ebm_menu_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissDialog();
                    SelectPhotoParse.parseUrl(FishKey.PUBLISH_HIGH_REQUEST_CODE,
                            mActivity, mPublishPutExtra);
                }
            });

            dialogView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Touches are compared with the top edge of pop_layout inside the dialog
                    // view's own coordinates.
                    int height = dialogView.findViewById(R.id.pop_layout).getTop();//Y坐标
                    int y = (int) event.getY();
                    //Y轴坐标范围
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // Only the release counts: an ACTION_UP with a Y below that edge dismisses
                        // the dialog. Returning true makes the view consume every touch.
                        if (y > height) {
                            dismissDialog();
                        }
                    }
                    return true;
                }
            });


            ebm_menu_close.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int height = dialogView.findViewById(R.id.pop_layout).getTop();//Y坐标
                    int[] dialogLocation = new int[2];
                    dialogView.getLocationOnScreen(dialogLocation);
                    // getRawY is a screen coordinate, so the dialog's on-screen top is subtracted
                    // to compare it with pop_layout's top. For example, raw 900 minus a dialog top
                    // of 60 gives 840.
                    int y = (int) event.getRawY() - dialogLocation[1];

                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (y > height) {
                            dismissDialog();
                        }
                    }
                    return true;
                }
            });
        }
    }

    private void dismissDialog() {
        // Safe to call when the dialog was never built or is already hidden.
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
    }

    @Override
    public void onRefresh() {
        // curPage must be reset before the request, because fetchListData and refreshListView
        // treat page 1 as a rebuild.
        curPage = 1;
        requestUrl(1);
    }

    @Override
    public void onLoadMore() {
        // For example, with curPage 3 and totalPage 3, no request is sent: the footer stops and
        // load-more is turned off.
        if (curPage >= totalPage) {
            toast(R.string.load_more_complete);
            mListView.stopLoadMore();
            mListView.setPullLoadEnable(false);
        } else {
            // The field is incremented before the call. onError moves it back if the request
            // fails, so the next pull asks for the same page again.
            requestUrl(++curPage);
        }
    }

    public void refreshListView(){
        // Page 1 ends the pull-to-refresh and stamps its time. Any other page only ends the
        // load-more footer.
        if (curPage == 1) {
            mListView.stopRefresh();
            String update = TimeUitls.getCurrentTime("MM-dd HH:mm");
            mListView.setRefreshTime(update);
        } else {
            mListView.stopLoadMore();
        }
        if (mAdapter != null) {
            // For example, with a total of 25 threads and 20 rows shown, load-more stays on; with
            // 25 rows shown, the footer is stopped.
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
        onRefresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity mActivity = this.mActivity;

        // Only a successful result for this request code reloads the list.
        if (resultCode == Activity.RESULT_OK && requestCode == FishKey.PUBLISH_HIGH_REQUEST_CODE) {
            onRefresh();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregistration in onDestroy, so onReceive only gets
        // events between the two.
        Dispatcher.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Dispatcher.getDefault().unregister(this);
    }

    @Override
    public void onReceive(DispatcherDataType type, Object object) {
        switch (type) {
            case LIKE:
            case COMMENT:
                if (mAdapter != null) {
                    List<CommonTheme.ListItem> list = mAdapter.getData();
                    // For LIKE and COMMENT the payload is cast to an Integer thread id; any other
                    // payload type would throw here.
                    int tid = (Integer) object;
                    // The list is redrawn only when the helper reports that it changed a row.
                    if (UIHelper.notifyLikeCommentDataChanged(type, list, tid)) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
                break;
        }

    }

    private class MethodCallBack extends CustomCallback<TopicEntity> {

        public MethodCallBack(Activity activity) {
            super(activity);
        }

        @Override
        public void onSuccess(TopicEntity entity, Call call, Response response) {
            // refreshListView runs before fetchListData, so its count check sees the adapter from
            // the previous load, not the page just received.
            refreshListView();
            ThreadFragment.this.hideLoadingBar();
            fetchListData(entity);
        }

        @Override
        public void onError(Call call, Response response, Exception e){
            super.onError(call, response, e);
            refreshListView();
            if (curPage > 1) {
                // Undoes the increment made in onLoadMore, so a failed page is asked for again
                // next time.
                curPage--;
            }
            // A total of zero means no first page has been loaded with any count, so the fail
            // layout replaces the list.
            if (totoalCount == 0){
                showFailLayout();
            }else{
                hideLoadingBar();
            }
        }
    }
}
