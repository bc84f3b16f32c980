/*
 * Shows one paged list of topics for the given qid, either all topics or only those the user
 * joined. fetchData, onRefresh and onLoadMore all go through requestUrl with the current page. Its
 * callback stops the pull indicators, then either fills the list through fetchListData or shows
 * the fail layout. The inherited curPage and totoalCount fields tie the steps together: page 1
 * rebuilds the adapter, later pages append, and a failed later page is rolled back. When type is
 * not 0, an empty view prompts login, and a successful login result reloads page 1.
 */
package com.sydaria.ui.community;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.adapter.community.TopicAdapter;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.base.tools.Log;
import com.sydaria.base.tools.TimeUitls;
import com.sydaria.bean.community.TalkListEntity;
import com.sydaria.common.UIHelper;
import com.sydaria.config.FishConstants;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishPagerListFragment;

import okhttp3.Call;
import okhttp3.Response;

/**
 * type and qId are set by the two-argument constructor, which also keeps them in the arguments, so
 * a fragment the system recreates reads them back in initComponents. A fragment created through
 * the empty constructor has no arguments and keeps both at 0, which is the all-topics query.
 */
@SuppressLint("ValidFragment")
public class TalkListFragment extends BaseFishPagerListFragment {

  int type;
  TopicAdapter mAdapter;
  int qId;

  @Override
  public void initComponents(View view) {
    super.initComponents(view);
    if (getArguments() != null) {
      type = getArguments().getInt("type");
      qId = getArguments().getInt("qId");
    }
    //type为0查看全部话题，此时可以不显示登录，为1则查看个人参与的话题，为显示登录按钮
    if (type != 0) {
      View emptyView = View.inflate(mContext, R.layout.widget_talks_nodata, null);
      Button toLoginBtn = (Button) emptyView.findViewById(R.id.toLoginBtn);
      TextView default_no_data_txt = (TextView) emptyView.findViewById(R.id.default_no_data_txt);
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
              LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
      ((ViewGroup) mListView.getParent()).addView(emptyView, params);
      // Same login-dependent text and button as resetEmptyView, which sets them again after each
      // successful load.
      if (!UIHelper.checkLogin(mActivity)) {
        toLoginBtn.setVisibility(View.VISIBLE);
        default_no_data_txt.setText("您未登录哦~");
      } else {
        toLoginBtn.setVisibility(View.GONE);
        default_no_data_txt.setText("你还没参与任何话题哦~\n快去看看吧");
      }
      toLoginBtn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The code must match the case handled in onActivityResult here and in TalkListActivity.
          UIHelper.login(mActivity, FishConstants.LOGIN_REQUEST_CODE);
        }
      });
      mListView.setEmptyView(emptyView);
    }

  }

  public TalkListFragment() {
  }

  public TalkListFragment(int id, int qid) {
    this.type = id;
    this.qId = qid;
    Bundle args = new Bundle();
    args.putInt("type", id);
    args.putInt("qId", qid);
    setArguments(args);
  }

  @Override
  public void fetchData() {
    requestUrl(curPage);
  }

  @Override
  public int getMainContentViewId() {
    return R.layout.fragment_common;
  }

  /**
   * The page is passed in, so onError can compare it with the field to tell whether the failed
   * request is still the current page.
   */
  private void requestUrl(int curPage) {
    String url = FishUrls.GET_SERVER_ROOT_URL();
    BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
    encryptInfo.setCallback("quan.talks");
    encryptInfo.resetParams();
    // isjoin carries the type, 0 for all topics and 1 for joined ones, and page selects which page
    // of results comes back.
    encryptInfo.putParam("isjoin", type);
    encryptInfo.putParam("page", curPage);
    encryptInfo.putParam("qid", qId);
    OkGo.<TalkListEntity>get(url)
        .tag(this)
        .execute(new JsonCallback<TalkListEntity>() {
          @Override
          public void onSuccess(TalkListEntity result, Call call, Response response) {
            refreshListView();
            hideLoadingBar();
            // The data is used only when checkErrCode returns false. The empty view is refreshed
            // first, so its text matches the login state at this moment.
            if (result != null && result.data != null) {
              if (!UIHelper.checkErrCode(result, mActivity)) {
                View emptyView = mListView.getEmptyView();
                if (emptyView != null) {
                  resetEmptyView(emptyView);
                }
                fetchListData(result);
              }
            } else if (result != null && !TextUtils.isEmpty(result.errMessage)) {
              showFailLayout(result.errMessage);
            } else {
              showFailLayout();
            }
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            refreshListView();
            // The field is rolled back only if this request's page is still current and above 1.
            // For example, a failed load of page 3 with curPage 3 returns it to 2, so the next
            // pull asks for page 3 again, while page 1 stays 1.
            if (curPage > 1 && curPage == TalkListFragment.this.curPage) {
              TalkListFragment.this.curPage--;
            }
            showFailLayout();
          }
        });
  }

  private void resetEmptyView(View emptyView) {
    Button toLoginBtn = (Button) emptyView.findViewById(R.id.toLoginBtn);
    TextView default_no_data_txt = (TextView) emptyView.findViewById(R.id.default_no_data_txt);
    if (!UIHelper.checkLogin(mActivity)) {
      toLoginBtn.setVisibility(View.VISIBLE);
      default_no_data_txt.setText("您未登录哦~");
    } else {
      toLoginBtn.setVisibility(View.GONE);
      default_no_data_txt.setText("你还没参与任何话题哦~\n快去看看吧");
    }
  }

  protected void fetchListData(TalkListEntity entity) {
    try {
      // Page 1 builds a new adapter and resets the total; later pages only append to the existing
      // adapter.
      if (curPage == 1) {
        mAdapter = new TopicAdapter(mContext, entity.data.list, false);
        mListView.setAdapter(mAdapter);
        totoalCount = entity.data.count;
        setPageSize(totoalCount);
        // For example, a count of 25 with 10 rows loaded enables pull-to-load, and a count of 10
        // with 10 rows disables it.
        if (totoalCount > mAdapter.getCount()) {
          mListView.setPullLoadEnable(true);
        } else {
          mListView.setPullLoadEnable(false);
        }
        // Only the all-topics list shows this message; other types rely on the login empty view.
        if (type == 0 && totoalCount == 0) {
          showFailLayout("还没有话题");
        }
      } else {
        mAdapter.addAll(entity.data.list);
      }
    } catch (Exception e) {
      Log.e(e.getMessage(), e);
    }
  }

  @Override
  public void onRefresh() {
    curPage = 1;
    requestUrl(curPage);
  }

  @Override
  public void onLoadMore() {
    // Relies on mAdapter from an earlier page-1 load. When every row is already shown, loading
    // stops instead of requesting another page.
    if (totoalCount <= mAdapter.getCount()) {
      toast(R.string.load_more_complete);
      mListView.stopLoadMore();
      mListView.setPullLoadEnable(false);
    } else {
      // The page is advanced before the request, and onError undoes it if that page fails.
      curPage++;
      requestUrl(curPage);
    }
  }

  @Override
  public void onRequestAgain() {
    showLoadingBar();
    onRefresh();
  }


  @Override
  public void setHasOptionsMenu(boolean hasMenu) {
    super.setHasOptionsMenu(hasMenu);
  }


  public void refreshListView() {
    // Stops the indicator that matches the request: refresh for page 1, load-more otherwise.
    if (curPage == 1) {
      mListView.stopRefresh();
      mListView.setRefreshTime(TimeUitls.getCurrentTime("MM-dd HH:mm"));
    } else {
      mListView.stopLoadMore();
    }
    // Then checks again whether more rows exist than are shown, and keeps pull-to-load on only in
    // that case.
    if (mAdapter != null) {
      if (totoalCount <= mAdapter.getCount()) {
        mListView.stopLoadMore();
      } else {
        mListView.setPullLoadEnable(true);
      }
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    System.out.println("TalkListFragmentTalkListFragmentTalkListFragment");
    if (resultCode == Activity.RESULT_OK) {
      switch (requestCode) {
        // 登录返回
        case FishConstants.LOGIN_REQUEST_CODE:
          // A successful login, received directly or forwarded by TalkListActivity, reloads from
          // page 1 so the list reflects the logged-in user.
          onRefresh();
          break;
      }
    }
  }
}
