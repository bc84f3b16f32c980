/*
 * Lets the user pick a circle to post in, then opens the matching publishing screen. initData
 * reads the "from" extra and requests the recommended circle list, and fetchData shows it through
 * RecommendCircleAdapter. A tap either opens a picker with startActivityForResult or goes straight
 * to setSelectResult. onActivityResult takes the chosen circle and type and sends them to the
 * thread, make-friends or house publisher, with a login step where needed. selectCircle,
 * selectPosition and houseCallback carry the choice across these round trips, and the receiver
 * registered before each publisher launch finishes this screen when "action.finish.beforeactivity"
 * is broadcast.
 */
package com.sydaria.ui.community.publish;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.base.tools.Log;
import com.sydaria.base.ui.tools.CheckUtil;
import com.sydaria.bean.community.AllCircle;
import com.sydaria.bean.community.RecommendCircleEntity;
import com.sydaria.common.PopupWinUtil;
import com.sydaria.common.UIHelper;
import com.sydaria.config.FishConstants;
import com.sydaria.config.FishUrls;
import com.sydaria.photoselect.SelectPhotoParse;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.ui.community.allcircle.CircleClassifyV2Activity;
import com.sydaria.ui.house.HouseConstants;
import com.sydaria.ui.house.publish.PublishSaleHouseActivity;
import com.sydaria.ui.makefriends.PublishActivityMakeFriendsActivity;
import com.sydaria.utils.BroadcastReceiverHelper;
import com.sydaria.utils.FishTool;
import com.sydaria.utils.dispatcher.Dispatcher;
import com.sydaria.utils.dispatcher.DispatcherDataType;

import okhttp3.Call;
import okhttp3.Response;

public class SelectReCommendCircleActivity extends BaseFishActivity implements AdapterView.OnItemClickListener {

    /**
     * Request codes for startActivityForResult. onActivityResult also handles the FishConstants
     * codes LOGIN_REQUEST_CODE (login before setSelectResult or the house publisher),
     * REQUEST_CODE_EDIT_MOBILE and LOGIN_PUBLISHZHENHUN_REQUEST_CODE (login before
     * publishZhenhunbeforeTips).
     */
    public static final int FISHSELECTALLCIRCLE = 8;
    public static final int FISHSELECTCHILDCIRCLE = 9;
    public static final int FISHSELECTCHILDTYPECIRCLE = 10;
    /**
     * Found in initListView, which onCreate runs before data arrives, so fetchData can attach the
     * adapter to it.
     */
    ListView mListView;
    RecommendCircleAdapter mAdapter;
    /**
     * Last successful response; onItemClick checks it for null, so a tap before loading finishes
     * opens the full classification screen.
     */
    RecommendCircleEntity mResult;
    private AllCircle.SecondCircle selectCircle;//当前选中的圈子
    /**
     * Index into selectCircle.types; it falls back to 0 when the picker returns no
     * "selectposition" extra.
     */
    private int selectPosition;//子类型中当前选中的位置
    /**
     * Set only when the house branch has to log in first. A non-null value tells the
     * LOGIN_REQUEST_CODE result to open the house publisher instead of setSelectResult.
     */
    private String houseCallback;//登录后要打开房屋发布的callback
    private SelectPhotoParse.PublishFrom from;//发帖来源
    @BindView(R.id.cancle_btn)
    ImageButton cancleBtn;
    /**
     * Registered just before each publisher is started, so that screen can close this one by
     * broadcast; onDestroy unregisters it.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("action.finish.beforeactivity".equalsIgnoreCase(intent.getAction())) {
                finish();
            }
        }
    };//销毁选择Activity

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setReturnBtnEnable(true);
        initListView();
    }

    @Override
    public String getTopTitle() {
        return "";
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_select_recommendcircle;
    }

    @Override
    protected void initData() {
        // Kept for setSelectResult, which copies it onto the circle, and for
        // publishZhenhunbeforeTips, which compares it with MAIN.
        from = (SelectPhotoParse.PublishFrom) getIntent().getSerializableExtra("from");
        requestUrl();
    }

    private void initListView() {
        mListView = (ListView) findViewById(R.id.select_joincircle_list);
        mListView.setOnItemClickListener(this);
    }


    /**
     * Sets the callback name on the shared BaseEncryptInfo, resets its params and sends a GET to
     * the server root. Tagging with this ties the request to this activity in OkGo.
     */
    private void requestUrl() {
        String url = FishUrls.GET_SERVER_ROOT_URL();
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(this);
        encryptInfo.setCallback("quan.post_quan_list");
        encryptInfo.resetParams();
        OkGo.<RecommendCircleEntity>get(url).tag(this)
                .execute(new JsonCallback<RecommendCircleEntity>() {
                    @Override
                    public void onSuccess(RecommendCircleEntity result, Call call, Response response) {

                        hideLoadingBar();
                        // A missing body or data block shows the fail layout, with the server's
                        // errMessage when there is one.
                        if (result == null || result.data == null) {
                            if (result != null && !TextUtils.isEmpty(result.errMessage)) {
                                showFailLayout(result.errMessage);
                            } else {
                                showFailLayout();
                            }
                            return;
                        }

                        // A true result from checkErrCode stops here, so neither mResult nor the
                        // adapter changes.
                        if (UIHelper.checkErrCode(result, mActivity)) {
                            return;
                        }

                        fetchData(result);

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Only the loading bar is cleared; an adapter from an earlier success
                        // stays in place.
                        super.onError(call, response, e);
                        hideLoadingBar();
                    }
                });
    }


    protected void fetchData(RecommendCircleEntity result) {
        mResult = result;
        RecommendCircleEntity rt = result;
        // Any exception while the adapter is built or set is logged and dropped. mResult is
        // already set, so taps still read its list.
        try {
            mAdapter = new RecommendCircleAdapter(mContext, rt.data.list);
            mListView.setAdapter(mAdapter);
        } catch (Exception e) {
            Log.e(e.getMessage(), e);
        }
    }

    @Override
    public void onRequestAgain() {
        // Shows the loading bar again before repeating the same request.
        showLoadingBar();
        requestUrl();
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other result codes are ignored, so backing out of a picker leaves selectCircle and
        // selectPosition as they were.
        if (resultCode == RESULT_OK) {
            if (requestCode == FISHSELECTALLCIRCLE || requestCode == FISHSELECTCHILDCIRCLE) {
                selectCircle = (AllCircle.SecondCircle) data.getSerializableExtra("circle");
                selectPosition = data.getIntExtra("selectposition", 0);
                // When the circle has types, the chosen type picks the screen. The two fuwu
                // callbacks go to the make-friends publisher. The house circle qids go to
                // PublishSaleHouseActivity after a login check. Any other type goes to the thread
                // publisher.
                if (selectCircle.types != null && selectCircle.types.size() > 0) {
                    // The type at selectPosition decides the route; for example, position 1 in a
                    // circle with three types reads types.get(1).
                    final String callcack = selectCircle.types.get(selectPosition).callback;
                    int id = selectCircle.types.get(selectPosition).qid;
                    if (callcack.equals("fuwu.post_marry") || callcack.equals("fuwu.post_friend")) {
                        publishZhenhunbeforeTips();
                    } else if (id == HouseConstants.QID_HOUSE_RENT || id == HouseConstants.QID_HOUSE_SECOND_HAND
                            || id == HouseConstants.QID_HOUSE_BEG_RENT || id == HouseConstants.QID_HOUSE_BEG_SECOND_HAND) {
                        // When the user is not logged in, the callback is kept in houseCallback so
                        // the LOGIN_REQUEST_CODE branch below can resume the house publisher.
                        if (!UIHelper.checkLogin(mContext)) {
                            houseCallback = callcack;
                            UIHelper.login(mActivity, FishConstants.LOGIN_REQUEST_CODE);
                        } else {
                            // The receiver is registered before the launch so the publisher's
                            // finish broadcast also closes this picker.
                            BroadcastReceiverHelper.registerBroadcastReceiver(this, receiver, "action.finish.beforeactivity");
                            PublishSaleHouseActivity.start(mActivity, callcack);
                        }
                    } else {
                        setSelectResult(selectCircle);
                    }
                } else {
                    setSelectResult(selectCircle);
                }
            } else if (requestCode == FISHSELECTCHILDTYPECIRCLE) {
                selectCircle = (AllCircle.SecondCircle) data.getSerializableExtra("circle");
                selectPosition = data.getIntExtra("selectposition", 0);
                final String callcack = selectCircle.types.get(selectPosition).callback;
                if (callcack.equals("fuwu.post_marry") || callcack.equals("fuwu.post_friend")) {
                    publishZhenhunbeforeTips();
                } else {
                    setSelectResult(selectCircle);
                }
            } else if (requestCode == FishConstants.REQUEST_CODE_EDIT_MOBILE) {//保存状态
                // Resets the saved check to 0, so the tip test in setSelectResult and
                // publishZhenhunbeforeTips (which needs 1 or 2) no longer shows the popup. It also
                // turns off all three bind-phone tip flags and posts USER_INFO_CHANGED.
                FishTool.savePostCheckmobile(mActivity, 0);
                Dispatcher.getDefault().post(DispatcherDataType.USER_INFO_CHANGED);
                FishTool.setifShowBeforePublishBindPhonetips(mActivity, false);
                FishTool.setifShowBindPhonetips(mActivity, false);
                FishTool.setifShowAfterPublishBindPhonetips(mActivity, false);
            } else if (requestCode == FishConstants.LOGIN_PUBLISHZHENHUN_REQUEST_CODE) {
                // Runs again with the selectCircle and selectPosition saved before login.
                publishZhenhunbeforeTips();
            } else if (requestCode == FishConstants.LOGIN_REQUEST_CODE) {
               // houseCallback is cleared after use, so a later login result goes to
               // setSelectResult instead.
               if (houseCallback != null) {
                   BroadcastReceiverHelper.registerBroadcastReceiver(this, receiver, "action.finish.beforeactivity");
                   PublishSaleHouseActivity.start(mActivity, houseCallback);
                   houseCallback = null;
               } else if (selectCircle!=null){
               setSelectResult(selectCircle);}
            }
        }
    }

    /**
     * 设置选择结果
     */
    private void setSelectResult(AllCircle.SecondCircle secondCircle) {
        // Callers always pass selectCircle, so the choice survives the login round trip.
        if (!UIHelper.checkLogin(mContext)) {
            // Cleared so that, after this login, onActivityResult goes back to setSelectResult and
            // not to the house publisher.
            houseCallback = null;
            UIHelper.login(mActivity, FishConstants.LOGIN_REQUEST_CODE);
        } else {
            // The popup appears only when the before-publish flag is on and the check value is 1
            // or 2. With 0, or with the flag off, the thread publisher opens at once. While the
            // popup shows, nothing is launched.
            int ifshowtips = FishTool.getPostCheckmobile(mContext);
            boolean ifshow = FishTool.getifShowBeforePublishBindPhonetips(mContext);
            if (ifshow && (ifshowtips == 1 || ifshowtips == 2)) {
                String postbeforeTips = FishTool.getPostbeforeTips(mActivity);
                PopupWinUtil.loadTipsView(mActivity, postbeforeTips,0);
            } else {
                //注册销毁选择类型activity
                BroadcastReceiverHelper.registerBroadcastReceiver(this, receiver, "action.finish.beforeactivity");
                Intent intent = new Intent(this, PublishThreadV2Activity.class);
                // from is written onto the circle object itself before it goes into the intent.
                secondCircle.from=from;
                intent.putExtra("circle", secondCircle);
                startActivity(intent);
            }
        }
    }

    /**
     * 是否发帖信息提示
     */
    private void publishZhenhunbeforeTips() {
        // Uses its own request code, so the result comes back to this method and not to
        // setSelectResult.
        if (!UIHelper.checkLogin(mContext)) {
            UIHelper.login(mActivity, FishConstants.LOGIN_PUBLISHZHENHUN_REQUEST_CODE);
        } else {
            int ifshowtips = FishTool.getPostCheckmobile(mContext);
            boolean ifshow = FishTool.getifShowBeforePublishBindPhonetips(mContext);
            if (ifshow && (ifshowtips == 1 || ifshowtips == 2)) {
                String postbeforeTips = FishTool.getPostbeforeTips(mActivity);
                PopupWinUtil.loadTipsView(mActivity, postbeforeTips,0);
            } else {
                //注册销毁选择类型activity
                BroadcastReceiverHelper.registerBroadcastReceiver(this, receiver, "action.finish.beforeactivity");
                Intent intent = new Intent(mActivity, PublishActivityMakeFriendsActivity.class);
                // Passes the chosen type object and the parent circle's qid, both read from the
                // state saved in onActivityResult.
                intent.putExtra("type", selectCircle.types.get(selectPosition));
                intent.putExtra("qid", selectCircle.qid);
                // needTojump is added only when publishing started from MAIN.
                if (from.equals(SelectPhotoParse.PublishFrom.MAIN)){
                    intent.putExtra("needTojump", 1);
                }
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.runFinalization();
        Runtime.getRuntime().gc();
        // Unregisters the receiver that may have been registered before any publisher launch; the
        // finalization and GC requests run around it.
        BroadcastReceiverHelper.unregisterBroadcastReceiver(this, receiver);
        System.gc();
    }


    @OnClick(R.id.cancle_btn)
    public void clickallCircleBtn() {
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        // The last row always opens the full classification. For example, with 5 rows, position 4
        // opens CircleClassifyV2Activity, while positions 0 to 3 pick a recommended circle. An
        // empty or unloaded list takes the same route.
        if (null != mResult && null != mResult.data && null != mResult.data.list && mResult.data.list.size() > 0) {
            if (position == mResult.data.list.size() - 1) {
                Intent intent = new Intent(this, CircleClassifyV2Activity.class);
                intent.putExtra("fromHomePublish", true);
                startActivityForResult(intent, FISHSELECTALLCIRCLE);
            } else {
                selectCircle = mResult.data.list.get(position);
                // A quan_type of 0 checks children and any other value checks types. Each case
                // uses its own request code, so onActivityResult knows how to read the picker's
                // result.
                if (selectCircle.quan_type == 0) {
                    if (!CheckUtil.isValidate(selectCircle.children)) {
                        setSelectResult(selectCircle);
                    } else {
                        Intent intent = new Intent(this, SelectChildCircleActivity.class);
                        intent.putExtra("circle", selectCircle);
                        startActivityForResult(intent, FISHSELECTCHILDCIRCLE);
                    }
                } else {
                    if (!CheckUtil.isValidate(selectCircle.types)) {
                        setSelectResult(selectCircle);
                    } else {
                        Intent intent = new Intent(this, SelectChildCircleActivity.class);
                        intent.putExtra("circle", selectCircle);
                        startActivityForResult(intent, FISHSELECTCHILDTYPECIRCLE);
                    }
                }
            }
        } else {
            Intent intent = new Intent(this, CircleClassifyV2Activity.class);
            intent.putExtra("fromHomePublish", true);
            startActivityForResult(intent, FISHSELECTALLCIRCLE);
        }
    }

}
