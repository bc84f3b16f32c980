/*
 * Shows all transactions in a paged RecyclerView, starting from the first page passed as JSON in
 * the intentParams extra. Refreshes and later pages are requested through loadTransPage. Each
 * reply updates currPage and totalPageSize, clears the list on page 1, appends the rows and sets
 * the adapter's load state. A detail reply opens the transaction detail screen for the row at
 * selectedIndex.
 */
package com.dorsaza.iou.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.dorsaza.iou.R;
import com.dorsaza.iou.adapter.RecyclerView_AllTrans;
import com.dorsaza.iou.base.BaseAppCompatActivity;
import com.dorsaza.iou.common.ApiConfig;
import com.dorsaza.iou.entity.AllTranItemInfo;
import com.dorsaza.iou.request.RequestFactory;
import com.dorsaza.iou.util.JsonUtil2;

import java.util.List;

import org.json.JSONObject;

/**
 * Description:IOU全部交易
 */
public class IOUAllTransActivity extends BaseAppCompatActivity {

    //交易列表控件
    RecyclerView transRecyclerView;
    //交易列表适配器
    RecyclerView_AllTrans transAdapter;
    //线性布局管理器
    LinearLayoutManager layoutManager;

    /**
     * The page last received, starting from the value in the intent; page 1 means the list was
     * replaced rather than extended.
     */
    int currPage;
    //总页数
    int totalPageSize;
    //交易数据列表
    List<AllTranItemInfo> transList;
    int lastPosition = 0;
    //用于标志数据是否正在加载
    boolean isLoading2 = false;

    private JSONObject jsonParams;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_iouall_trans;
    }

    @Override
    protected void initData() {
        try {
            // The extra must carry currPage, totalPageSize and detailList; if any of them is
            // missing, the exception is only logged and the fields after it are not assigned.
            jsonParams = new JSONObject(getIntent().getExtras().getString("intentParams"));
            currPage = jsonParams.getInt("currPage");
            totalPageSize = jsonParams.getInt("totalPageSize");
            transList = JsonUtil2.fromJsonArray(jsonParams.getString("detailList"), AllTranItemInfo.class);
            layoutManager = new LinearLayoutManager(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView() {
        transRecyclerView = findViewById(R.id.iou_allTrans_rv_trans);
        initRefreshLayout(R.id.iou_allTrans_srfly_refresh);
    }

    @Override
    protected void initListener() {
        setupToolbar(getString(R.string.cfp_activity_allTrans), 0, -1, true, false);
        //设置布局管理器为线性布局
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        transRecyclerView.setLayoutManager(layoutManager);
        transAdapter = new RecyclerView_AllTrans(this, transList);
        transRecyclerView.setAdapter(transAdapter);
        transRecyclerView.addOnScrollListener(new IOUAllTransScrollListener(this));
        transAdapter.setOnItemClickListener(new IOUAllTransItemClickListener(this));
    }

    @Override
    protected void onRefreshData() {
        Log.d("long", "refresh");
        // A refresh always asks for page 1, which the reply handling treats as a replacement of
        // the list.
        loadTransPage(1);
    }

    @Override
    protected void onJsonResult(int type, JSONObject object) {
        hideLoading();
        //加载全部交易列表
        if (type == R.id.http_getAllTrans) {
            showRefreshSuccess();
            try {
                //更新分页信息
                currPage = object.getInt("currPage");
                totalPageSize = object.getInt("totalPageSize");
                //判断是刷新页面还是加载更多
                if (currPage == 1) {
                    //刷新
                    transList.clear();
                }
                // Example: a reply with currPage 2 of 5 keeps the existing rows, appends the new
                // ones and sets STATE_PULL_MORE.
                transList.addAll(JsonUtil2.fromJsonArray(object.getString("detailList"), AllTranItemInfo.class));
                //加载标志设为false
                isLoading2 = false;
                //判断加载状态
                if (currPage < totalPageSize) {
                    // For example, currPage 3 of totalPageSize 3 gives STATE_NO_MORE.
                    transAdapter.setLoadState(RecyclerView_AllTrans.STATE_PULL_MORE);
                } else {
                    transAdapter.setLoadState(RecyclerView_AllTrans.STATE_NO_MORE);
                }
                // The list is changed in place, so the adapter is told that the whole data set
                // changed.
                transAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //加载交易详情
        else if (type == R.id.http_instalmentDetail) {
            try {
                // Both the normal path and the fallback path open the detail screen for transList
                // at selectedIndex; when detailList is missing from the reply, the fallback passes
                // an empty intentParams instead.
                Intent intent = new Intent(this, IOUTranDetailActivity.class);
                //交易实体对象
                intent.putExtra("intentObject", transList.get(selectedIndex));
                intent.putExtra("intentParams", object.getString("detailList"));
                // The extra named message carries this activity's class object.
                intent.putExtra("message", getClass());
                startActivityWithAnim(intent);
            } catch (Exception e) {
                e.printStackTrace();
                Intent intent = new Intent(this, IOUTranDetailActivity.class);
                //交易实体对象
                intent.putExtra("intentObject", transList.get(selectedIndex));
                intent.putExtra("intentParams", "");
                intent.putExtra("message", getClass());
                startActivityWithAnim(intent);
            }
        }
    }

    //加载指定的某一页交易数据
    void loadTransPage(int pageIndex) {
        Log.d("long", "refresh:" + pageIndex);
        // Every page, first or later, is answered under http_getAllTrans, so one branch of
        // onJsonResult handles both refresh and load-more.
        postRequest(ApiConfig.endpointUrl1017, RequestFactory.buildPagedStatementRequest(this, pageIndex), R.id.http_getAllTrans);
    }

    /**
     * Index into transList that is read when a detail reply arrives; it must point at the chosen
     * row before then.
     */
    int selectedIndex = 0;
}
