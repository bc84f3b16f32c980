/*
 * Lists statements grouped by year. These are either the unpaid ones passed in the intentObject
 * extra or, when that extra is empty, the full set stored on the user info, and isAllMode records
 * which. initListener builds the screen by adding a header and a list into one container for each
 * year key of statementMap. A pull to refresh goes through onRepay, which requests type 05 or 04
 * according to the mode. The reply rebuilds statementMap, and refreshStatements clears and
 * rebuilds the views.
 */
package com.dorsaza.iou.activity;

import android.content.Intent;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsaza.iou.R;
import com.dorsaza.iou.adapter.ListView_Statement;
import com.dorsaza.iou.base.AppManager2;
import com.dorsaza.iou.base.BaseAppCompatActivity;
import com.dorsaza.iou.common.ApiConfig;
import com.dorsaza.iou.entity.StatementInfo;
import com.dorsaza.iou.request.RequestFactory;
import com.dorsaza.iou.ui.NoScrollListView;
import com.dorsaza.iou.util.CommonUtils;
import com.dorsaza.iou.util.JsonUtil2;

import java.util.Iterator;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

//浏览账单页面
public class IOUAllStatementActivity extends BaseAppCompatActivity {

    /**
     * Maps each year to that year's statements; TreeMap keeps the years in ascending string order,
     * which is the order the sections are added in.
     */
    private TreeMap<String, TreeMap<String, StatementInfo>> statementMap;
    private LinearLayout statementContainer;
    NestedScrollView scrollView;
    //标志位，true时从全部账单入，false时从未还账单入
    private boolean isAllMode = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_iouall_statement;
    }

    @Override
    protected void initData() {
        // An empty intentObject string selects the all-statements mode; any other value is parsed
        // as a JSON array of StatementInfo.
        if (!getIntent().getExtras().getString("intentObject").equals("")) {
            //未还进入，解析传入的账单数据
            statementMap = CommonUtils.toStatementTreeMap(JsonUtil2.fromJsonArray(getIntent().getExtras().getString("intentObject"), StatementInfo.class));
            isAllMode = false;
        } else {
            //获取全部账单数据
            statementMap = AppManager2.getInstance().getUserInfo().getStatementTreeMap();
            isAllMode = true;
        }
    }

    @Override
    protected void initView() {
        statementContainer = findViewById(R.id.iou_allStatement_ly_statement);
        scrollView = findViewById(R.id.iou_allStatement_scr);
        initRefreshLayout(R.id.iou_allStatement_srfly_refresh);
    }

    @Override
    protected void onRefreshData() {
        onRepay();
    }

    @Override
    protected void initListener() {
        if (!isAllMode) {
            setupToolbar(getString(R.string.cfp_activity_statement_unRepay), 0, -1, true, false);
        } else {
            setupToolbar(getString(R.string.cfp_activity_statement_all), 0, -1, true, false);
        }
        // A null map and an empty map both show the no-statement text and skip building any
        // sections.
        if (statementMap == null || statementMap.size() == 0) {
            findViewById(R.id.iou_allStatement_tv_noStatement).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.iou_allStatement_tv_noStatement).setVisibility(View.GONE);
            Iterator<String> iterator = statementMap.keySet().iterator();
            String year;
            while (iterator.hasNext()) {
                year = iterator.next();
                //创建首部View
                View headView = LayoutInflater.from(this).inflate(R.layout.iou_listview_headview_statement_year, null);
                ((TextView) headView.findViewById(R.id.iou_ui_listview_headview_statement_tv_year)).setText(getString(R.string.iou_allStatement_year, year));
                statementContainer.addView(headView);
                // Each year gets its own list inside the scroll container, and that list's click
                // listener is given the year.
                NoScrollListView listView = new NoScrollListView(this);
                listView.setDivider(null);
                listView.setAdapter(new ListView_Statement(this, statementMap.get(year)));
                listView.setOnItemClickListener(new IOUAllStatementItemClickListener(this, year));
                statementContainer.addView(listView);
            }
            scrollView.setOnScrollChangeListener(new IOUAllStatementScrollListener(this));
            // Posted rather than run now, so it executes on the UI thread after the current pass
            // that added these views.
            scrollView.post(new IOUAllStatementScrollTopRunnable(this));
        }
    }

    /**
     * Clears the container first because initListener only appends views; without this, each
     * refresh would duplicate every year section.
     */
    protected void refreshStatements() {
        statementContainer.removeAllViews();
        initListener();
    }

    int currentIndex = -1;
    String pendingParam = "";

    @Override
    protected void onJsonResult(int type, JSONObject object) {
        hideLoading();
        // The reply's whole JSON is forwarded unchanged to the detail screen.
        if (type == R.id.http_getTranDetail) {
            //跳转到账单详情
            Intent intent = new Intent(this, IOUStatementActivity.class);
            intent.putExtra("intentParams", object.toString());
            startActivityWithAnim(intent);
        } else if (type == R.id.http_getStatement_all) {
            showRefreshSuccess();
            //获取全部账单（04）列表
            try {
                // Stores the new map on the user info and reads it back into statementMap before
                // the views are rebuilt.
                AppManager2.getInstance().getUserInfo().setStatementTreeMap(CommonUtils.toStatementTreeMap(JsonUtil2.fromJsonArray(object.getString("statementList"), StatementInfo.class)));
                statementMap = AppManager2.getInstance().getUserInfo().getStatementTreeMap();
                refreshStatements();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (type == R.id.http_getStatement_unRepay) {
            showRefreshSuccess();
            //获取未还款（05）列表
            try {
                // The unpaid list is stored on the user info and passed through
                // prepareStatementList before grouping; statementMap here becomes a newly built
                // map, not the user info's full map.
                AppManager2.getInstance().getUserInfo().setShouldRepayList(JsonUtil2.fromJsonArray(object.getString("statementList"), StatementInfo.class));
                CommonUtils.prepareStatementList(AppManager2.getInstance().getUserInfo().getShouldRepayList());
                statementMap = CommonUtils.toStatementTreeMap(AppManager2.getInstance().getUserInfo().getShouldRepayList());
                refreshStatements();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onRepay() {
        // Trace: when entered from the unpaid list, isAllMode is false and type 05 is requested,
        // which is answered under http_getStatement_unRepay.
        if (!isAllMode) {
            //05未还款账单列表
            requestStatementList("05");
        } else {
            //04全部账单列表
            requestStatementList("04");
        }
    }

    private void requestStatementList(String paraType) {
        // Any type other than 04 or 05 posts nothing.
        if (paraType.equals("04")) {
            postRequest(ApiConfig.endpointUrl1007, RequestFactory.buildStatementListRequest(this, paraType), R.id.http_getStatement_all);
        } else if (paraType.equals("05")) {
            postRequest(ApiConfig.endpointUrl1007, RequestFactory.buildStatementListRequest(this, paraType), R.id.http_getStatement_unRepay);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
