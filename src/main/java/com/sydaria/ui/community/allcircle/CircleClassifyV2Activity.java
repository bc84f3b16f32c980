/*
 * Two linked lists browse every circle category. The left list names the categories, and the right
 * pinned-header list shows each category's sub-circles as a grid. The list is fetched with a
 * cache-first-then-network request keyed by city, and a successful response rebuilds both adapters
 * through fetchData. A tap on the left list scrolls the right list, and scrolling the right list
 * moves the left highlight; the shared isScroll flag keeps the two from feeding back into each
 * other. When opened for publishing, a tapped circle is returned to the caller, possibly after
 * choosing a child circle or type and after logging in. Otherwise the tap opens the circle's page.
 * A dispatcher registration reloads the list when attention plates change.
 */
package com.sydaria.ui.community.allcircle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.sydaria.R;
import com.sydaria.adapter.community.CircleClassifyFirstAdapter;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.CustomCallback;
import com.sydaria.base.tools.Log;
import com.sydaria.base.ui.tools.CheckUtil;
import com.sydaria.bean.community.AllCircle;
import com.sydaria.bean.community.AllCircleEntity;
import com.sydaria.common.UIHelper;
import com.sydaria.common.UrlParse;
import com.sydaria.config.FishConstants;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.ui.community.publish.SelectChildCircleActivity;
import com.sydaria.ui.community.publish.SelectReCommendCircleActivity;
import com.sydaria.ui.house.HouseConstants;
import com.sydaria.utils.UmengOnEvent;
import com.sydaria.utils.dispatcher.Dispatcher;
import com.sydaria.utils.dispatcher.DispatcherDataType;
import com.sydaria.utils.dispatcher.OnDispatcherListener;
import com.sydaria.widget.pinnedlist.PinnedHeaderListView;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 版块分类导览界面
 */
public class CircleClassifyV2Activity extends BaseFishActivity implements OnDispatcherListener {

    /**
     * Holds the most recent successful response; its data.list backs both adapters.
     */
    AllCircleEntity classifyResult;

    CircleClassifyFirstAdapter firstAdapter;

    CircleClassifySecondV2Adapter secondAdapter;

    ListView firstlist;

    PinnedHeaderListView secondlist;

    /**
     * Request code whose OK result is handled the same way as a returning login.
     */
    int ATTENTION = 7;

    boolean fromHomePublish;
    /**
     * Index of the selected left category. It survives reloads, so fetchData highlights the same
     * category again.
     */
    int location = 0;
    Activity mactivity;
    /**
     * Set to false by a left tap so that the onScroll call caused by the programmatic jump skips
     * syncing the left list. The next onScroll sets it back to true.
     */
    private boolean isScroll = true;
    /**
     * Circle picked in publish mode. Keeping it in a field lets onActivityResult finish the
     * selection after a login round trip.
     */
    private AllCircle.SecondCircle selectCircle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setReturnBtnEnable(true);
        mactivity = this;
        // Paired with the unregister call in onDestroy.
        Dispatcher.getDefault().register(this);
    }

    @Override
    public String getTopTitle() {
        return "全部版块";
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_circle_classify;
    }

    @Override
    protected void initData() {
        fromHomePublish = getIntent().getBooleanExtra("fromHomePublish", false);
        firstlist = findListViewById(R.id.circle_classify_firstlist);
        secondlist = (PinnedHeaderListView) findListViewById(R.id.circle_classify_secondlist);
        requestUrl();
    }

    private void requestUrl() {
        UmengOnEvent.onEvent(mContext, "q_circle");
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(this);
        encryptInfo.setCallback("quan.quan_list");
        encryptInfo.resetParams();
        // The cache key appends the city id, so each city's list is cached separately.
        OkGo.get(FishUrls.GET_SERVER_ROOT_URL())
                .tag(mActivity)
                .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
                .cacheKey("quan.quan_list" + encryptInfo.getCityid())
                .execute(new MethodCallBack(mActivity));
    }

    private class MethodCallBack extends CustomCallback<AllCircleEntity> {

        public MethodCallBack(Activity activity) {
            super(activity);
        }

        @Override
        public void onSuccess(AllCircleEntity result, Call call, Response response) {
            // Only a response with data and no error code reaches fetchData. Otherwise the
            // server's error message is shown when present, or a generic failure layout.
            if (result != null && result.data != null) {
                if (!UIHelper.checkErrCode(result, mActivity)) {
                    fetchData(result);
                }
            } else if (result != null && !TextUtils.isEmpty(result.errMessage)) {
                showFailLayout(result.errMessage);
            } else {
                showFailLayout();
            }
        }

        @Override
        public void onAfter(AllCircleEntity allCircleEntity, Exception e) {
            // Runs after success or failure alike, so the loading bar shown by onRequestAgain is
            // always hidden.
            super.onAfter(allCircleEntity, e);
            hideLoadingBar();
        }
    }

    /**
     * Any exception while building the adapters is logged and swallowed, which leaves the lists as
     * they were.
     */
    protected void fetchData(AllCircleEntity result) {
        classifyResult = result;
        try {
            firstAdapter = new CircleClassifyFirstAdapter(mContext, classifyResult.data.list);
            firstlist.setAdapter(firstAdapter);
            // Creates the right adapter, so it has to run before any left tap, since the tap
            // handler reads secondAdapter.
            selectDefult(classifyResult, location);
            //设置左边的item的点击监听事件
            firstlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    location = position;
                    isScroll = false;
                    firstAdapter.setSelectedPosition(position);
                    firstAdapter.notifyDataSetInvalidated();
                    // Converts a category index into a flat right-list position, where every
                    // earlier section adds one header plus its rows. Tapping category 2 when
                    // categories 0 and 1 each have a grid gives (1+1)+(1+1)=4. An empty category
                    // adds only its header.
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
     * 选中默认位置并初始化右侧列表
     */
    private void selectDefult(final AllCircleEntity result, int defaultlocation) {

        firstAdapter.setSelectedPosition(defaultlocation);
        firstAdapter.notifyDataSetInvalidated();
        secondAdapter = new CircleClassifySecondV2Adapter(mContext, result.data.list, 0, this);
        // Grid taps reach doCircleItemAction only when the screen was opened for publishing;
        // otherwise the grid opens circle pages itself.
        secondAdapter.setHideAttention(fromHomePublish);
        secondlist.setAdapter(secondAdapter);
        secondAdapter.setHolderOnItemClickListener(new CircleClassifySecondV2Adapter.HolderItemClickListener() {
            @Override
            public void onHolderClick(AllCircle.SecondCircle circle) {
                doCircleItemAction(circle);
            }
        });

        // 联动滚动
        secondlist.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Per-listener scroll state. selectOffset is never reassigned here, so it stays 0.
            int previousSection = 0;
            int currentSection = 0;
            int selectOffset = 0;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        if (secondlist.getLastVisiblePosition() == secondlist.getCount() - 1) {
                            firstlist.setSelection(130);
                        }
                        // When the right list is idle at its top, the left list is scrolled back
                        // to its first category.
                        if (secondlist.getFirstVisiblePosition() == 0) {
                            firstlist.setSelection(0);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

                if (isScroll) {
                    // Finds the section of the right list's first visible row. currentSection is
                    // updated only when that section is a valid category index.
                    for (int i = 0; i < result.data.list.size(); i++) {
                        if (i == secondAdapter.getSectionForPosition(secondlist.getFirstVisiblePosition())) {
                            currentSection = i;
                        }
                    }
                    // Left-side work happens only when the section changes. The new section is
                    // highlighted, and the left list is scrolled when the section sits at its last
                    // or first visible position.
                    if (currentSection != previousSection) {
                        firstAdapter.setSelectedPosition(currentSection);
                        firstAdapter.notifyDataSetInvalidated();
                        previousSection = currentSection;
                        if (previousSection == firstlist.getLastVisiblePosition()) {
                            firstlist.setSelection(previousSection);
                        }
                        if (currentSection == firstlist.getFirstVisiblePosition()) {
                            firstlist.setSelection(selectOffset);
                        }
                        if (firstVisibleItem + visibleItemCount == totalItemCount - 1) {
                            firstlist.setSelection(130);
                        }
                    }
                } else {
                    // Consumes the single scroll event produced by a left tap and re-enables
                    // syncing for the events after it.
                    isScroll = true;
                }
            }
        });

    }

    private void doCircleItemAction(AllCircle.SecondCircle circle) {
        final int qid = circle.qid;
        // Publish mode checks children when quan_type is 0 and types otherwise. An empty list
        // returns the circle at once, while a non-empty one opens the child picker with a request
        // code that tells onActivityResult which kind of selection comes back.
        if (fromHomePublish) {
            selectCircle = circle;
            if (selectCircle.quan_type == 0) {
                if (!CheckUtil.isValidate(selectCircle.children)) {
                    setSelectResult();
                } else {
                    Intent intent = new Intent(this, SelectChildCircleActivity.class);
                    intent.putExtra("circle", selectCircle);
                    startActivityForResult(intent, FishConstants.FISHSELECTCHILDCIRCLE);
                }
            } else {
                if (!CheckUtil.isValidate(selectCircle.types)) {
                    setSelectResult();
                } else {
                    Intent intent = new Intent(this, SelectChildCircleActivity.class);
                    intent.putExtra("circle", selectCircle);
                    startActivityForResult(intent, FishConstants.FISHSELECTCHILDTYPECIRCLE);
                }
            }
        } else {
            // Browse mode logs the tap with the circle id and opens the circle page for a result.
            UmengOnEvent.onEvent(mContext, "q_circle_search_click", String.valueOf(qid));
            UrlParse.startCircleForResult(this, qid, 1001);
        }
    }

    /**
     * Requires login. If the user is not logged in, login starts with LOGIN_REQUEST_CODE. When
     * that returns OK, onActivityResult calls this again because selectCircle is still set.
     */
    private void setSelectResult() {
        if (!UIHelper.checkLogin(mContext)) {
            UIHelper.login(mActivity, FishConstants.LOGIN_REQUEST_CODE);
        } else {
            // setResult delivers the intent to the caller and does not start
            // SelectReCommendCircleActivity. finish then closes this screen.
            if (selectCircle != null) {
                Intent intent = new Intent(mContext, SelectReCommendCircleActivity.class);
                intent.putExtra("circle", selectCircle);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void onRequestAgain() {
        // The retry shows the loading bar that MethodCallBack.onAfter hides.
        showLoadingBar();
        requestUrl();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 返回未操作则不触发
        if (resultCode == RESULT_OK) {
            // After login or the attention screen, a pending selection is resumed; if there is
            // none, the list is reloaded.
            if (requestCode == ATTENTION || requestCode == FishConstants.LOGIN_REQUEST_CODE) {
                if (selectCircle != null) {
                    setSelectResult();
                } else {
                    requestUrl();
                }
            } else if (requestCode == FishConstants.FISHSELECTCHILDCIRCLE) {
                // The child picker returns a refined circle, which replaces the pending one before
                // it is returned.
                selectCircle = (AllCircle.SecondCircle) data.getSerializableExtra("circle");
                setSelectResult();
            } else if (requestCode == FishConstants.FISHSELECTCHILDTYPECIRCLE) {
                // This local shadows the field. It supplies the type callback and the qid, while
                // the result intent below carries the field set when the circle was tapped.
                AllCircle.SecondCircle selectCircle = (AllCircle.SecondCircle) data.getSerializableExtra("circle");
                int posotion = data.getIntExtra("selectposition", 0);
                String callback = selectCircle.types.get(posotion).callback;
                int selectId = selectCircle.qid;
                // Marriage and friend posts, and the four house circle ids, return straight away
                // with the chosen type position and skip the login check. All other types go
                // through setSelectResult.
                if (callback.equals("fuwu.post_marry") || callback.equals("fuwu.post_friend")
                        || selectId == HouseConstants.QID_HOUSE_RENT || selectId == HouseConstants.QID_HOUSE_SECOND_HAND
                        || selectId == HouseConstants.QID_HOUSE_BEG_RENT || selectId == HouseConstants.QID_HOUSE_BEG_SECOND_HAND) {
                    Intent intent = new Intent(mContext, SelectReCommendCircleActivity.class);
                    intent.putExtra("circle", this.selectCircle);
                    intent.putExtra("selectposition", posotion);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    setSelectResult();
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops plate-change events from reaching this finished activity.
        Dispatcher.getDefault().unregister(this);
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    @Override
    public void onReceive(DispatcherDataType what, Object obj) {
        // Only a change of attention plates triggers a reload; every other event type is ignored.
        switch (what) {
            case ATTENTION_PLATE_CHANGED:
                requestUrl();
                break;
            default:
                break;
        }
    }
}
