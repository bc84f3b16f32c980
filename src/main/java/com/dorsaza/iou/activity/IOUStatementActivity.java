/*
 * Shows one repayment statement passed in as JSON under the "intentParams" extra: the total due,
 * the statement date, the overdue or settled state, and a transaction list that loads page by
 * page. initData parses that JSON, initView looks up the views, and initListener needs both to
 * have run before it fills the views and attaches the helper listener classes. Those helpers read
 * and write this class's package-private fields directly. StatementScrollListener asks
 * showRefreshLoading whether the list has reached its end and calls stopRefreshAnimation to
 * request the next page. onJsonResult appends that page, or opens the transaction detail or repay
 * screen for the other request ids.
 */
package com.dorsaza.iou.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsaza.iou.R;
import com.dorsaza.iou.adapter.RecyclerView_Tran;
import com.dorsaza.iou.base.BaseAppCompatActivity;
import com.dorsaza.iou.common.ApiConfig;
import com.dorsaza.iou.common.DateUtils;
import com.dorsaza.iou.entity.StatementInfo;
import com.dorsaza.iou.entity.TranInfo;
import com.dorsaza.iou.request.RequestFactory;
import com.dorsaza.iou.ui.ReNestedScrollView;
import com.dorsaza.iou.util.AmountFormatter;
import com.dorsaza.iou.util.JsonUtil2;

import java.util.List;

import org.json.JSONObject;

/**
 * 账单
 */
public class IOUStatementActivity extends BaseAppCompatActivity implements View.OnClickListener {

    /**
     * Parsed from the same extra as statementJson. It is handed to the detail and repay screens,
     * and onRepay changes its pay status in place.
     */
    StatementInfo statementInfo;
    ReNestedScrollView scrollView;        // 布局容器
    RecyclerView tranRecyclerView;        // 交易列表
    RecyclerView_Tran tranAdapter;        //交易列表Adapter
    LinearLayoutManager layoutManager;    //交易列表LayoutManager
    /**
     * The adapter is built on this same list object, so later pages are appended here and then
     * announced with notifyItemRangeInserted.
     */
    List<TranInfo> tranList;            //账单交易列表
    /**
     * Overwritten on every scroll by StatementScrollListener.onScrolled.
     */
    int lastVisiblePosition = 0;        //最后一条显示数据的下标
    /**
     * More pages remain while currPage < totalPageSize. For example, currPage 2 and totalPageSize
     * 3 leaves one page to fetch.
     */
    int currPage;                        //当前页码
    int totalPageSize;                    //总页数
    /**
     * Index into tranList for the transaction whose instalment detail response is awaited. It is
     * read in onJsonResult.
     */
    int selectedPosition = 0;            //交易列表被点击选择的当前条目
    private TextView nextButton;        //底部下一步按钮
    /**
     * Raw statement JSON, read only for the first transaction page and the two paging counters.
     */
    private JSONObject statementJson;
    //加载更多锁定标识
    boolean loadingMore = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ioustatement;
    }

    @Override
    protected void initData() {
        try {
            // Missing extras or malformed JSON throw inside this try. The catch then closes the
            // screen.
            statementJson = new JSONObject(getIntent().getExtras().getString("intentParams"));// 账单详情JSON
            statementInfo = JsonUtil2.fromJson(getIntent().getExtras().getString("intentParams"), StatementInfo.class);
            //交易列表
            tranList = JsonUtil2.fromJsonArray(statementJson.getString("statementList"), TranInfo.class);
            // A missing key throws JSONException, which lands in the catch like a parse error.
            currPage = statementJson.getInt("currPage");
            totalPageSize = statementJson.getInt("totalPageSize");
        } catch (Exception e) {
            e.printStackTrace();
            // The screen is closed on any failure above, but execution still continues and creates
            // the layout manager below.
            finishWithAnim();
        }

        //交易列表LayoutManager
        layoutManager = new LinearLayoutManager(this);
    }

    @Override
    protected void initView() {
        tranRecyclerView = (RecyclerView) findViewById(R.id.iou_statement_rv_trans);
        scrollView = (ReNestedScrollView) findViewById(R.id.iou_statement_nsv_scrollview);
        nextButton = (TextView) findViewById(R.id.iou_statement_tv_next);
    }

    @Override
    protected void initListener() {
        // 标题
        setupToolbar(DateUtils.formatBillMonth(statementInfo.getStatementMonth())
                , 0, -1, true, false);
        //显示信息
        //应还总金额
        ((TextView) findViewById(R.id.iou_statement_tv_shouldRepay)).setText(AmountFormatter.formatAmount(statementInfo.getCurrentTotal()));
        //账单日
        ((TextView) findViewById(R.id.iou_statement_tv_statementDate)).setText(DateUtils.formatDashedDate(statementInfo.getStatementDate()));
        //如果账单的状态为逾期账 则显示逾期信息
        if (statementInfo.getStatementStatus().equals("逾期账")) {
            ((TextView) findViewById(R.id.iou_statement_tv_overDue)).setText(AmountFormatter.formatAmount(statementInfo.getOverduePayment()));
            // For an overdue statement the overdue amount row stays visible and the status icon is
            // shown.
            findViewById(R.id.iou_statement_iv_overdue).setVisibility(View.VISIBLE);
        } else {
            // Otherwise the whole overdue row and the icon are hidden.
            findViewById(R.id.iou_statement_ly_overDue).setVisibility(View.GONE);
            findViewById(R.id.iou_statement_iv_overdue).setVisibility(View.GONE);
        }

        // Checked after the overdue branch so that a settled statement swaps the icon image to the
        // repaid one and shows it, even when it was overdue.
        if (statementInfo.getStatementPayStatus().equals("已结清")) {
            nextButton.setVisibility(View.GONE);
            ((ImageView)findViewById(R.id.iou_statement_iv_overdue)).setImageResource(R.drawable.iou_ic_repaied_blue);
            findViewById(R.id.iou_statement_iv_overdue).setVisibility(View.VISIBLE);
        } else {
            // The label carries currentTotal plus overduePayment, summed by
            // AmountFormatter.addAmounts and then formatted.
            nextButton.setText(getString(R.string.iou_statement_btn_repay, AmountFormatter.formatAmount(AmountFormatter.addAmounts(statementInfo.getCurrentTotal(), statementInfo.getOverduePayment()))));
        }


        //设置交易列表
        //如果交易列表为空或长度为0 显示无交易提示，否则显示交易列表
        if (tranList == null || tranList.size() == 0) {
            // A null or empty first page shows the placeholder. The adapter below is still created
            // with that list.
            findViewById(R.id.iou_statement_tv_noTrans).setVisibility(View.VISIBLE);
            tranRecyclerView.setVisibility(View.GONE);
        } else {
            findViewById(R.id.iou_statement_tv_noTrans).setVisibility(View.GONE);
            tranRecyclerView.setVisibility(View.VISIBLE);
        }
        //交易列表LayoutManager 设置为竖直滚动
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        tranRecyclerView.setLayoutManager(layoutManager);
        tranAdapter = new RecyclerView_Tran(this, tranList);
        // Load state is STATE_PULL_MORE while pages remain and STATE_NO_MORE after the last page.
        // StatementScrollListener sets STATE_LOADING while a request is pending.
        if (currPage < totalPageSize)
            tranAdapter.setLoadState(RecyclerView_Tran.STATE_PULL_MORE);
        else
            tranAdapter.setLoadState(RecyclerView_Tran.STATE_NO_MORE);
        // Nested scrolling starts off, so the outer ReNestedScrollView takes the scroll.
        // enableNestedScrollIfAllowed switches it on later.
        tranRecyclerView.setAdapter(tranAdapter);
        tranRecyclerView.setNestedScrollingEnabled(false);

        //交易列表的高度设置为布局容器的高度
        scrollView.post(new StatementHeightSyncRunnable(this));

        findViewById(R.id.iou_statement_tv_tranDetail).setTag("aaa");

        //交易列表设置监听
        tranRecyclerView.addOnScrollListener(new StatementScrollListener(this));

        //交易列表被点击相应事件
        tranAdapter.setOnItemClickListener(new IOUStatementItemClickListener(this));

        ((ReNestedScrollView) findViewById(R.id.iou_statement_nsv_scrollview)).smoothScrollTo(0, 0);

        ((ReNestedScrollView) findViewById(R.id.iou_statement_nsv_scrollview)).setFixHeadListener(new IOUStatementFixHeadListener(this));
    }

    /**
     * The repay button listener is attached here rather than in initListener.
     */
    @Override
    protected void onAfterCreate() {
        nextButton.setOnClickListener(this);
    }

    /**
     * Marks the statement settled locally, both the status text and code "01", and then refreshes
     * the button and icon.
     */
    @Override
    protected void onRepay() {
        statementInfo.setStatementPayStatus("已结清");
        statementInfo.setStatementPayStatusCode("01");

        updateRepayButton();
    }

    /**
     * Same settled check as initListener. The unsettled label here is the payMoney string followed
     * by the unformatted currentTotal, without the overdue amount.
     */
    protected void updateRepayButton() {
        if (statementInfo.getStatementPayStatus().equals("已结清")) {
            nextButton.setVisibility(View.GONE);
            ((ImageView)findViewById(R.id.iou_statement_iv_overdue)).setImageResource(R.drawable.iou_ic_repaied_blue);
            findViewById(R.id.iou_statement_iv_overdue).setVisibility(View.VISIBLE);
        } else {
            nextButton.setText(getString(R.string.activity_statement_payMoney) + statementInfo.getCurrentTotal());
        }
    }

    /**
     * 判断交易列表是否已滑到底部
     *
     * @return 是否已滑到底部
     */
    final boolean showRefreshLoading() {
        // True when the visible extent plus the scrolled offset reaches the content range. For
        // example, extent 800 plus offset 1200 against range 2000 gives true.
        return tranRecyclerView.computeVerticalScrollExtent() + tranRecyclerView.computeVerticalScrollOffset() >= tranRecyclerView.computeVerticalScrollRange();
    }

    @Override
    public void onClick(View v) {
        // Repaying first fetches the card list. Its result arrives in onJsonResult under
        // http_getAllBankCard.
        if (v.getId() == R.id.iou_statement_tv_next) {
            postRequest(ApiConfig.endpointUrl1005, RequestFactory.buildUserInfoRequest(this), R.id.http_getAllBankCard);
        }
    }

    /**
     * 查询交易明细
     */
    final void stopRefreshAnimation() {
        // Requests page currPage + 1 for this statement number, sent as a string. For example,
        // currPage 1 sends "2". onJsonResult handles the reply under http_getTranDetail.
        postRequest(ApiConfig.endpointUrl1008, RequestFactory.buildStatementDetailRequest(this,
                statementInfo.getStatementNo(), String.valueOf(currPage + 1)), R.id.http_getTranDetail);
    }


    /**
     * 锁定向上滚动 解除向下滚动锁定  使RecyclerView可以滚动
     *
     * @param recyclerView
     */
    void enableNestedScrollIfAllowed(RecyclerView recyclerView) {
        // Acts only when the upward flag is clear. Its own call sets that flag, so repeated calls
        // do nothing until disableNestedScrollIfAllowed runs.
        if (recyclerView != null && !upwardScrollLocked) {
            blockUpwardScroll();
            recyclerView.setNestedScrollingEnabled(true);
        }
    }

    /**
     * 锁定向下滚动  解除向上滚动锁定  使RecyclerView不可以滚动
     *
     * @param recyclerView
     */
    void disableNestedScrollIfAllowed(RecyclerView recyclerView) {
        // Mirror of the method above. It acts only while the downward flag is clear and sets it,
        // so repeats are ignored until the enable path runs again.
        if (recyclerView != null && !downwardScrollLocked) {
            blockDownwardScroll();
            recyclerView.setNestedScrollingEnabled(false);
        }
    }

    /**
     * Once either method above has run, these two flags always hold opposite values.
     */
    private boolean upwardScrollLocked = false;
    private boolean downwardScrollLocked = false;

    private void blockUpwardScroll() {
        setScrollLock(false);
    }

    private void blockDownwardScroll() {
        setScrollLock(true);
    }

    /**
     * Passing true sets the downward flag and clears the upward one. Passing false does the
     * reverse.
     */
    private void setScrollLock(boolean up) {
        if (up) {
            downwardScrollLocked = true;
            upwardScrollLocked = false;
        } else {
            upwardScrollLocked = true;
            downwardScrollLocked = false;
        }
    }

    /**
     * Only delegates to the base class.
     */
    @Override
    protected void finishRefreshing() {
        super.finishRefreshing();
    }

    @Override
    protected void onJsonResult(int action, JSONObject result) {
        // Runs for every response before the action is dispatched.
        hideLoading();
        if (action == R.id.http_getTranDetail) {
            try {
                // 交易明细 分页信息取自本次返回结果
                currPage = result.optInt("currPage", currPage + 1);
                totalPageSize = result.optInt("totalPageSize", totalPageSize);
                //交易列表
                List<TranInfo> newTranList = JsonUtil2.fromJsonArray(result.getString("statementList"), TranInfo.class);
                // Captured before addAll, so the insert notification covers only the new rows. For
                // example, 10 old rows plus 5 new gives an insert at 10 with count 5.
                int insertStart = tranList.size();
                tranList.addAll(newTranList);
                if (tranList == null || tranList.size() == 0) {
                    findViewById(R.id.iou_statement_tv_noTrans).setVisibility(View.VISIBLE);
                    tranRecyclerView.setVisibility(View.GONE);
                } else {
                    findViewById(R.id.iou_statement_tv_noTrans).setVisibility(View.GONE);
                    tranRecyclerView.setVisibility(View.VISIBLE);
                }
                // Same footer rule as initListener, applied with the counters from this response.
                if (currPage < totalPageSize)
                    tranAdapter.setLoadState(RecyclerView_Tran.STATE_PULL_MORE);
                else
                    tranAdapter.setLoadState(RecyclerView_Tran.STATE_NO_MORE);
                // Cleared so the next idle stop at the end of the list can request another page.
                loadingMore = false;
                tranAdapter.notifyItemRangeInserted(insertStart, newTranList.size());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (action == R.id.http_instalmentDetail) {
            //交易明细
            Intent intent = null;
            try {
                intent = new Intent(IOUStatementActivity.this, IOUStatementTranDetailActivity.class);
                intent.putExtra("intentObject1", statementInfo);
                // The transaction picked is the one at selectedPosition.
                intent.putExtra("intentObject", tranList.get(selectedPosition));
                intent.putExtra("intentParams", result.getString("detailList"));
                // Passes this activity's class under "message".
                intent.putExtra("message", getClass());
                startActivityWithAnim(intent);
            } catch (Exception e) {
                e.printStackTrace();
                //交易明细
                intent = new Intent(IOUStatementActivity.this, IOUStatementTranDetailActivity.class);
                intent.putExtra("intentObject1", statementInfo);
                intent.putExtra("intentObject", tranList.get(selectedPosition));
                intent.putExtra("intentParams", "");
                intent.putExtra("message", getClass());
                startActivityWithAnim(intent);
            }
        } else if (action == R.id.http_getAllBankCard) {
            // 获得所有银行卡
            Intent intent = null;
            try {
                intent = new Intent(this, IOURepayActivity.class);
                // The card list is forwarded as raw JSON under "intentParams". The statement goes
                // under "intentObject".
                intent.putExtra("intentParams", result.getString("acctList"));
                intent.putExtra("intentObject", statementInfo);
                // The request code identifies the repay result. On failure the same screen opens
                // with an empty card list.
                startActivityForResultWithAnim(intent, REQUEST_CODE_112);
            } catch (Exception e) {
                e.printStackTrace();
                // 获得所有银行卡
                intent = new Intent(this, IOURepayActivity.class);
                // If acctList is missing, the repay screen opens with an empty string instead.
                intent.putExtra("intentParams", "");
                intent.putExtra("intentObject", statementInfo);
                startActivityForResultWithAnim(intent, REQUEST_CODE_112);
            }
        }
    }
}
