/*
 * Lets the user pick a board for a new post, or only its id when started through requestQid. It
 * loads all boards with the "quan.quan_list" call and shows them in two linked lists. The left
 * list has one row per category, and the right pinned-header list has each category as a section
 * of its boards; tapping or scrolling one moves the highlight or position of the other. Tapping a
 * board either returns its qid and qname at once, or records its attributes. In the second case it
 * may fetch tags and let the user pick them on SelectTagV2Activity, then returns everything
 * through setSelectResult.
 */
package com.sydaria.ui.community;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.adapter.community.CircleClassifyFirstAdapter;
import com.sydaria.adapter.community.CircleSelectSecondAdapter;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.CustomCallback;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.base.tools.Log;
import com.sydaria.base.ui.tools.CheckUtil;
import com.sydaria.bean.community.AllCircleEntity;
import com.sydaria.bean.community.TagEntity;
import com.sydaria.common.UIHelper;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.widget.pinnedlist.PinnedHeaderListView;

import okhttp3.Call;
import okhttp3.Response;

public class SelectCircleActivity extends BaseFishActivity {
    /**
     * Request code for the tag picker; onActivityResult acts only on replies under this code.
     */
    public static final int FISHSELECTTAG = 7;
    ListView firstlist;
    PinnedHeaderListView secondlist;
    CircleClassifyFirstAdapter firstAdapter;
    CircleSelectSecondAdapter secondAdapter;
    //默认选中第一个
    int mlocation = 0;
    int mSelectqid; //选中版块id
    String mSelectname;//选中版块名称
    private String alert_message, alert_url;
    AllCircleEntity mResult;
    private int ifalert;
    int iftrequire;
    int ifshowtag;
    int mSelectStyleId;  //选中版块样式
    /**
     * A left-list tap clears this flag so the onScroll call caused by the right list's
     * setSelection does not move the left highlight back. onScroll then sets it true again.
     */
    private boolean isScroll = true;
    int iftcheck;  //是否有发帖主题
    /**
     * Read from the "isOnlySelectQid" extra. When true, a board tap returns only qid and qname.
     */
    private boolean isOnlySelectQid;
    TagEntity mTagEntity;  //标签列表


    /**
     * Opens this screen in id-only mode; the caller receives "qid" and "qname" in onActivityResult
     * under requestCode.
     */
    public static void requestQid(Activity context, int requestCode) {
        Intent starter = new Intent(context, SelectCircleActivity.class);
        starter.putExtra("isOnlySelectQid", true);
        context.startActivityForResult(starter, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setReturnBtnEnable(true);
    }

    @Override
    public String getTopTitle() {
        return "选择版块";
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_circle_classify;
    }

    @Override
    protected void initData() {
        // The "qid", "mlocation" and "mTagEntity" extras use the keys setSelectResult returns, so
        // a caller can reopen the screen with its previous choice. qid and mlocation default to 0.
        isOnlySelectQid = getIntent().getBooleanExtra("isOnlySelectQid", false);
        mSelectqid = getIntent().getIntExtra("qid", 0);
        mlocation = getIntent().getIntExtra("mlocation", 0);
        mTagEntity = (TagEntity) getIntent().getSerializableExtra("mTagEntity");
        // Both lists are looked up before the request is sent, because fetchData and selectDefult
        // use them.
        firstlist = findListViewById(R.id.circle_classify_firstlist);
        secondlist = (PinnedHeaderListView) findListViewById(R.id.circle_classify_secondlist);
        requestUrl();
    }

    private void requestUrl() {
        String url = FishUrls.GET_SERVER_ROOT_URL();
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(this);
        encryptInfo.setCallback("quan.quan_list");
        encryptInfo.resetParams();
        // The reply is applied only when result and data exist and UIHelper.checkErrCode returns
        // false. Without data, the fail layout shows errMessage if present. A network error only
        // hides the loading bar.
        OkGo.<AllCircleEntity>get(url).tag(this)
                .execute(new JsonCallback<AllCircleEntity>() {
                    @Override
                    public void onSuccess(AllCircleEntity result, Call call, Response response) {
                        hideLoadingBar();
                        if (null != result && null != result.data) {
                            if (!UIHelper.checkErrCode(result, mActivity)) {
                                fetchData(result);
                            }
                        } else {
                            if (null != result && !TextUtils.isEmpty(result.errMessage)) {
                                showFailLayout(result.errMessage);
                            } else {
                                showFailLayout();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        hideLoadingBar();
                    }
                });
    }

    protected void fetchData(AllCircleEntity result) {
        // Kept because the board tap handler reads the alert and tag flags from mResult.
        mResult = result;
        final AllCircleEntity rt = result;
        try {
            firstAdapter = new CircleClassifyFirstAdapter(mContext, rt.data.list);
            firstlist.setAdapter(firstAdapter);
            selectDefult(rt, mlocation);
            firstlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,
                                        int position, long id) {
                    mlocation = position;
                    isScroll = false;
                    firstAdapter.setSelectedPosition(position);
                    firstAdapter.notifyDataSetInvalidated();
                    // Each right-list section takes its item count plus one header row, so a left
                    // row's target is the sum over the earlier sections. With sections of 3 and 2
                    // boards, left row 2 maps to (3+1)+(2+1)=7.
                    int rightSection = 0;
                    for (int i = 0; i < position; i++) {
                        rightSection += secondAdapter.getCountForSection(i) + 1;
                    }
                    secondlist.setSelection(rightSection);
                }


            });
        } catch (Exception e) {
            Log.e(e.getMessage(), e);
        }
    }

    /**
     * 选择默认版块
     */
    private void selectDefult(final AllCircleEntity result, int defaultlocation) {
        // Highlights the left row at defaultlocation and builds the right-list adapter from the
        // same category list, passing mSelectqid. It also installs the board tap handler and the
        // scroll listener that keeps the left highlight on the section at the top of the right
        // list.
        final int location = defaultlocation;
        final AllCircleEntity rt = result;
        firstAdapter.setSelectedPosition(location);
        firstAdapter.notifyDataSetInvalidated();
        secondAdapter = new CircleSelectSecondAdapter(mContext, result.data.list, mSelectqid, mActivity);
        secondlist.setAdapter(secondAdapter);
        secondAdapter.setHolderOnItemClickListener(new CircleSelectSecondAdapter.HolderItemClickListener() {
            @Override
            public void onHolderClick(int mSection, int mposition) {
                // In id-only mode a tap ends the screen at once with qid and qname, skipping tags
                // and the other attributes.
                if (isOnlySelectQid) {
                    int qid = rt.data.list.get(mSection).quanlist.get(mposition).qid;
                    String qname = rt.data.list.get(mSection).quanlist.get(mposition).qname;
                    Intent data = new Intent();
                    data.putExtra("qid", qid);
                    data.putExtra("qname", qname);
                    setResult(RESULT_OK, data);
                    finish();
                    return;
                }
                // The attributes go into fields because setSelectResult may run later, after the
                // tag request or the tag picker, and must still return this board's values.
                mSelectname = rt.data.list.get(mSection).quanlist.get(mposition).qname;
                mSelectStyleId = rt.data.list.get(mSection).quanlist.get(mposition).styleid;
                iftcheck = rt.data.list.get(mSection).quanlist.get(mposition).iftcheck;
                ifalert = mResult.data.list.get(mSection).quanlist.get(mposition).ifalert;

                alert_message = mResult.data.list.get(mSection).quanlist.get(mposition).alert_message;
                alert_url = mResult.data.list.get(mSection).quanlist.get(mposition).alert_url;
                iftrequire = mResult.data.list.get(mSection).quanlist.get(mposition).iftrequire;
                ifshowtag = mResult.data.list.get(mSection).quanlist.get(mposition).ifshowtag;
                // Re-tapping the current board reuses the cached tags when tags are required
                // (iftrequire 1), the cache is non-empty and ifshowtag is 1. Otherwise it fetches
                // them again. A board that doesn't require tags drops any cached tags and returns
                // at once.
                if (mSelectqid == rt.data.list.get(mSection).quanlist.get(mposition).qid) {
                    if (rt.data.list.get(mSection).quanlist.get(mposition).iftrequire == 1) {
                        if (mTagEntity != null && mTagEntity.data != null && CheckUtil.isValidate(mTagEntity.data.list) && rt.data.list.get(mSection).quanlist.get(mposition).ifshowtag == 1) {
                            jumptoSelectTag();
                        } else {  //重新请求标签列表
                            requestTagUrl();
                        }
                    } else {
                        mTagEntity = null;
                        setSelectResult();
                    }
                } else {
                    // A different board is stored first because requestTagUrl sends mSelectqid.
                    // Its tags are fetched only when ifshowtag is 1; otherwise any cached tags are
                    // dropped.
                    mSelectqid = rt.data.list.get(mSection).quanlist.get(mposition).qid;
                    if (rt.data.list.get(mSection).quanlist.get(mposition).ifshowtag == 1) { //切换版块后重新请求标签列表
                        requestTagUrl();
                    } else {
                        mTagEntity = null;
                        setSelectResult();
                    }
                }
            }
        });
        secondlist.setOnScrollListener(new AbsListView.OnScrollListener() {
            // y is the section last highlighted by scrolling and x the one just found. z stays 0,
            // so the setSelection(z) calls below move the left list to its first row.
            int y = 0;
            int x = 0;
            int z = 0;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // When scrolling stops with the right list's last row visible, the left list
                    // moves to position 130. When its first row is visible, the left list moves
                    // back to position 0.
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        if (secondlist.getLastVisiblePosition() == (secondlist.getCount() - 1)) {
                            firstlist.setSelection(130);
                        }
                        if (secondlist.getFirstVisiblePosition() == 0) {
                            firstlist.setSelection(0);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                if (isScroll) {
                    // Finds the section of the right list's first visible row. x keeps its old
                    // value if that section is not among the categories.
                    for (int i = 0; i < rt.data.list.size(); i++) {
                        if (i == secondAdapter.getSectionForPosition(secondlist.getFirstVisiblePosition())) {
                            x = i;
                        }
                    }

                    // Only a change of section updates the highlight. Because y starts at 0, the
                    // first section is not re-highlighted on the first scroll.
                    if (x != y) {
                        firstAdapter.setSelectedPosition(x);
                        firstAdapter.notifyDataSetInvalidated();
                        y = x;

                        if (y == firstlist.getLastVisiblePosition()) {
                            firstlist.setSelection(z);
                        }
                        if (x == firstlist.getFirstVisiblePosition()) {
                            firstlist.setSelection(z); // 实现auto_scroll_to_position效果
                        }
                        if (firstVisibleItem + visibleItemCount == totalItemCount - 1) {
                            firstlist.setSelection(130);//拖到最底部的时候左边滚动到最底部
                        }
                    }

                } else {
                    isScroll = true;
                }
            }
        });

    }


    /**
     * Fetches the tag list for mSelectqid. A non-empty list is cached and the tag picker opened.
     * An empty or missing list shows errMessage as a toast when present, clears the cache and
     * returns the choice without tags. Failures go to CustomCallback's own onError, as none is
     * overridden here.
     */
    private void requestTagUrl() {
        String url = FishUrls.GET_SERVER_ROOT_URL();
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
        encryptInfo.setCallback("quan.quan_tag_list");
        encryptInfo.resetParams();
        encryptInfo.putParam("qid", mSelectqid);
        OkGo.<TagEntity>get(url).tag(this)
                .execute(new CustomCallback<TagEntity>(this) {
                    @Override
                    public void onSuccess(TagEntity result, Call call, Response response) {
                        if (null != result && null != result.data && null != result.data.list && result.data.list.size() != 0) {
                            mTagEntity = result;
                            jumptoSelectTag();
                        } else {
                            if (null != result && !TextUtils.isEmpty(result.errMessage)) {
                                SelectCircleActivity.this.toast(result.errMessage);
                            }
                            System.out.println("没有标签");
                            mTagEntity = null; //将标签制为空
                            setSelectResult();
                        }
                    }
                });
    }

    /**
     * The picker gets the current tag list, and onActivityResult reads its reply under the same
     * "mTagEntity" key.
     */
    private void jumptoSelectTag() {
        Intent intent = new Intent(this, SelectTagV2Activity.class);
        intent.putExtra("mTagEntity", mTagEntity);
        startActivityForResult(intent, FISHSELECTTAG);
    }

    @Override
    public void onRequestAgain() {
        // Retries the board list with the loading bar shown.
        showLoadingBar();
        requestUrl();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled tag picker leaves this screen open so another board can be chosen. Only
        // RESULT_OK under FISHSELECTTAG completes the selection.
        if (resultCode == RESULT_OK) {
            if (requestCode == FISHSELECTTAG) {
                mTagEntity = (TagEntity) data.getSerializableExtra("mTagEntity");
                setSelectResult();
            }
        }
    }


    /**
     * 返回选择结果
     */
    private void setSelectResult() {
        // Packs the chosen board, its flags and the current left row into the result and finishes.
        // mTagEntity is null when no tags apply.
        Intent intent = new Intent(this, PublishThreadActivity.class);
        intent.putExtra("mTagEntity", mTagEntity);
        intent.putExtra("qid", mSelectqid);
        intent.putExtra("iftcheck", iftcheck);
        intent.putExtra("name", mSelectname);
        intent.putExtra("styleid", mSelectStyleId);
        intent.putExtra("mlocation", mlocation);
        intent.putExtra("ifalert", ifalert);
        intent.putExtra("alert_message", alert_message);
        intent.putExtra("alert_url", alert_url);
        intent.putExtra("iftrequire", iftrequire);
        intent.putExtra("ifshowtag", ifshowtag);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

}
