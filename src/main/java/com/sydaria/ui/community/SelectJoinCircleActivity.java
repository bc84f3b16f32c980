/*
 * Lets the user pick the circle to post into and hands the choice back to the caller as a result
 * Intent. initData reads the preselected qid, location and any tag list from the launching Intent,
 * then requestUrl fetches the circle list, and fetchData shows it in an ExpandableListView with
 * every group expanded. Tapping a child copies that circle's flags into fields. If the circle
 * shows tags, its tag list is either reused or fetched by requestTagUrl, and SelectTagV2Activity
 * is opened; otherwise setSelectResult finishes at once. Results from the tag picker or the
 * all-circles screen come back through onActivityResult.
 */
package com.sydaria.ui.community;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.adapter.community.CircleSelectJoinAdapter;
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
import com.sydaria.utils.UmengOnEvent;

import okhttp3.Call;
import okhttp3.Response;

public class SelectJoinCircleActivity extends BaseFishActivity
{
    ExpandableListView    mListView;
    AllCircleEntity mResult;
    CircleSelectJoinAdapter mAdapter;
    /**
     * Request code for the tag picker; onActivityResult matches it to read the chosen tags back.
     */
    public static final int  FISHSELECTTAG = 7;
    /**
     * Request code for SelectCircleActivity; that screen's result Intent is passed straight up to
     * this activity's caller.
     */
    public static final int  FISHSELECTALLCIRCLE = 8;
    /**
     * Tags for the selected circle; null means none, and setSelectResult passes it along as it is.
     */
    TagEntity mTagEntity;
    /**
     * qid of the selected circle, or 0 when the caller sent none; the child click compares it with
     * the tapped circle to decide whether the incoming tag list can be reused.
     */
    int mSelectqid;
    int mSelectStyleId;
    String mSelectname;
    private String alert_url, alert_message;
    private int ifalert;
    /**
     * Copied unchanged from the launching Intent into both the result and the SelectCircleActivity
     * request.
     */
    int mlocation =0;
    /**
     * Flags copied from the tapped circle and returned to the caller by setSelectResult.
     */
    int iftcheck,iftrequire,ifshowtag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setReturnBtnEnable(true);
        // Listeners are attached here; the list itself is filled later, when the circle request
        // returns to fetchData.
        initListView();
    }

    @Override
    public String getTopTitle() {
        return "选择版块";
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_select_joincircle;
    }

    @Override
    protected void initData() {
        // 0 when the caller sent no qid; it is compared with each tapped circle's qid in the child
        // click.
        mSelectqid = getIntent().getIntExtra("qid", 0);
        mlocation = getIntent().getIntExtra("mlocation", 0);
        // May be null, which the child click treats as having no tag list to reuse.
        mTagEntity = (TagEntity)getIntent().getSerializableExtra("mTagEntity");
        requestUrl();
    }

    private void initListView()
    {
        mListView =  (ExpandableListView)findViewById(R.id.select_joincircle_list);
        mListView.setGroupIndicator(null);
        mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
                // Returning true consumes the group click, so groups stay expanded as fetchData
                // left them.
                return true;
            }
        });
        mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
                // Every flag of the tapped circle is copied into fields now, because
                // setSelectResult may run later, after the tag picker returns.
                mSelectname = mResult.data.list.get(groupPosition).quanlist.get(childPosition).qname;
                mSelectStyleId = mResult.data.list.get(groupPosition).quanlist.get(childPosition).styleid;
                iftcheck =mResult.data.list.get(groupPosition).quanlist.get(childPosition).iftcheck ;
                ifalert = mResult.data.list.get(groupPosition).quanlist.get(childPosition).ifalert;
                alert_message = mResult.data.list.get(groupPosition).quanlist.get(childPosition).alert_message;
                alert_url = mResult.data.list.get(groupPosition).quanlist.get(childPosition).alert_url;
                iftrequire = mResult.data.list.get(groupPosition).quanlist.get(childPosition).iftrequire;
                ifshowtag =   mResult.data.list.get(groupPosition).quanlist.get(childPosition).ifshowtag;

                // Same circle as the preselected one: the incoming tag list is reused only if it
                // is non-empty and the circle has ifshowtag == 1; otherwise the result is returned
                // without tags.
                if( mSelectqid == mResult.data.list.get(groupPosition).quanlist.get(childPosition).qid){
                    //相同的圈子
                    if(mTagEntity == null || mTagEntity.data == null || !CheckUtil.isValidate(mTagEntity.data.list) || mResult.data.list.get(groupPosition).quanlist.get(childPosition).ifshowtag != 1)
                    {
                        mTagEntity= null;
                        setSelectResult();
                    }
                    else
                    {
                        jumptoSelectTag();
                    }
                }
                else {
                    // A different circle: its qid is recorded first because requestTagUrl sends
                    // mSelectqid, and the old tags are dropped because they belong to the previous
                    // circle.
                    mSelectqid =  mResult.data.list.get(groupPosition).quanlist.get(childPosition).qid;
                    mTagEntity = null;
                    if( mResult.data.list.get(groupPosition).quanlist.get(childPosition).ifshowtag != 1)
                    {
                        mTagEntity= null;
                        setSelectResult();
                    }
                    else
                        requestTagUrl();
                }
                return true;
            }

        });
    }

    /**
     * Requests the full circle list through BaseEncryptInfo, with the callback name selecting the
     * server method and resetParams clearing parameters left from an earlier request; tagging the
     * call with this activity groups it for OkGo's cancel-by-tag.
     */
    private void requestUrl(){
        String url = FishUrls.GET_SERVER_ROOT_URL();
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(this);
        encryptInfo.setCallback("quan.post_quan_list");
        encryptInfo.resetParams();
        OkGo.get(url).tag(this)
                .execute(new JsonCallback<AllCircleEntity>() {
                    @Override
                    public void onSuccess(AllCircleEntity result, Call call, Response response) {
                        hideLoadingBar();
                        // A null body or null data shows the fail layout, using the server's
                        // message when it has one; onRequestAgain retries.
                        if (result == null || result.data == null) {
                            if (result != null && !TextUtils.isEmpty(result.errMessage)) {
                                showFailLayout(result.errMessage);
                            } else {
                                showFailLayout();
                            }
                            return;
                        }
                        // When checkErrCode returns true, the result is not shown.
                        if (UIHelper.checkErrCode(result, mActivity)) {
                            return;
                        }
                        fetchData(result);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // JsonCallback handles the error first, then the loading bar is hidden.
                        super.onError(call, response, e);
                        hideLoadingBar();
                    }
                });
    }

    protected void fetchData(AllCircleEntity result) {
        // Stored for the child click, which indexes mResult.data.list by the same group and child
        // positions the adapter shows.
        mResult = result;
        try {
            AllCircleEntity rt = result;

            mAdapter = new CircleSelectJoinAdapter(mContext, rt.data.list,mActivity);
            mListView.setAdapter(mAdapter);
            // Expands every group so all circles are visible; since group clicks are consumed,
            // they never collapse.
            for (int i = 0; i < mAdapter.getGroupCount(); i++)
            {
                mListView.expandGroup(i);
            }

        } catch (Exception e) {
            // A failure while building the adapter is only logged, leaving the list as it was,
            // although mResult has already been replaced.
            Log.e(e.getMessage(), e);
        }
    }

    /**
     * Fetches the tags for mSelectqid, so the child click must set that field before calling this.
     */
    private void requestTagUrl(){
        String url = FishUrls.GET_SERVER_ROOT_URL();
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
        encryptInfo.setCallback("quan.quan_tag_list");
        encryptInfo.resetParams();
        encryptInfo.putParam("qid", mSelectqid);
        OkGo.get(url).tag(this)
                .execute(new CustomCallback<TagEntity>(this) {
                    @Override
                    public void onSuccess(TagEntity result, Call call, Response response) {
                        // An empty or failed tag response counts as no tags: any server message is
                        // shown in a toast and the circle is returned without tags.
                        if (result == null || result.data == null  || result.data.list == null || result.data.list.size() == 0) {
                            if (result != null && !TextUtils.isEmpty(result.errMessage)) {
                                toast(result.errMessage);
                            }
                            System.out.println("没有标签");
                            mTagEntity = null;
                            setSelectResult();
                        }
                        else
                        {
                            // Tags exist, so they are kept for jumptoSelectTag to pass to the
                            // picker.
                            mTagEntity = result;
                            jumptoSelectTag();
                        }

                    }
                });
    }

    private void jumptoSelectTag()
    {
        Intent intent = new Intent(this,SelectTagV2Activity.class);
        intent.putExtra("mTagEntity", mTagEntity);
        // The picker's answer arrives in onActivityResult under FISHSELECTTAG.
        startActivityForResult(intent, FISHSELECTTAG);
    }

    @Override
    public void onRequestAgain() {
        // Retry hook: shows the loading bar again and repeats the circle request.
        showLoadingBar();
        requestUrl();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as a cancelled picker, leaves this screen open so the user
        // can choose again.
        if(resultCode == Activity.RESULT_OK) {
            if(requestCode == FISHSELECTTAG )
            {
                // The picker returns the whole tag list with the chosen tag's ifchecked set,
                // replacing the list that was sent.
                mTagEntity = (TagEntity)data.getSerializableExtra("mTagEntity");
                setSelectResult();
            }
            else if(requestCode == FISHSELECTALLCIRCLE)
            {
                // The all-circles screen has already built the final result, so its Intent is
                // forwarded unchanged and this screen closes.
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        }
    }

    private void setSelectResult()
    {
        // Packs the selected qid, name, style, tags and the flags copied in the child click into
        // the result Intent, then finishes; these extra keys are what the caller receives.
        Intent intent = new Intent(this,PublishThreadActivity.class);
        intent.putExtra("mTagEntity", mTagEntity);
        intent.putExtra("qid",mSelectqid);
        intent.putExtra("name",mSelectname);
        intent.putExtra("styleid",mSelectStyleId);
        intent.putExtra("mlocation", mlocation);

        intent.putExtra("iftcheck", iftcheck);

        intent.putExtra("ifalert", ifalert);
        intent.putExtra("alert_message", alert_message);
        intent.putExtra("alert_url", alert_url);
        intent.putExtra("iftrequire", iftrequire);
        intent.putExtra("ifshowtag", ifshowtag);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    @OnClick(R.id.allCircleBtn)
    public void clickallCircleBtn(){
        // Reports a q_select_all event carrying the current qid before opening the full circle
        // list.
        UmengOnEvent.onEvent(this,"q_select_all",String.valueOf(mSelectqid));
        Intent intent = new Intent(this,SelectCircleActivity.class);
        intent.putExtra("mLocition", mlocation);
        intent.putExtra("qid", 0);
        intent.putExtra("mTagEntity", mTagEntity);
        // The result comes back under FISHSELECTALLCIRCLE and is forwarded as this screen's own
        // result.
        startActivityForResult(intent,FISHSELECTALLCIRCLE);
    }
}
