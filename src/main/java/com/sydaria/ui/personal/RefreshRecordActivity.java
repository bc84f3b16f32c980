/*
 * Shows a scheduled-refresh entry, with its title and count from the MineExpendEntity.ExtendItem
 * in the Intent, in a header above a list of record rows. initComponents inflates the header,
 * wires its cancel button, turns off pull refresh and load-more, and calls refresh(true). load
 * delegates to queryHistory, whose success passes rows to setLoadSuccess, where RecordDelegate
 * binds each one into a ClickViewHolder. Cancelling goes from the header button through
 * showCancleDlg and itemsOnClick to getCancleUrl.
 */
package com.sydaria.ui.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.base.tools.JsonUtil;
import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.card.CardOrderResultEntity;
import com.sydaria.bean.home.HotTodayEntity;
import com.sydaria.bean.personal.ClickRecordEntity;
import com.sydaria.bean.personal.MineExpendEntity;
import com.sydaria.common.UIHelper;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.recycler.BaseRecyclerActivity;
import com.sydaria.ui.base.recycler.BaseRecyclerAdapter;
import com.sydaria.ui.base.recycler.BaseRecyclerDelegate;
import com.sydaria.ui.base.recycler.BaseRecyclerViewHolder;
import com.sydaria.utils.FileUtils;
import com.sydaria.utils.FishTool;
import com.sydaria.widget.popwidget.SelectPaySuccessPopupWindow;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 描述: 定时刷新记录
 */

public class RefreshRecordActivity extends BaseRecyclerActivity implements View.OnClickListener {
    /**
     * Read from the Intent in initData: title fills the header, icon is parsed as the count, and
     * id is posted by getCancleUrl.
     */
    MineExpendEntity.ExtendItem extendItem;
    private LinearLayout mHeaderView;
    protected SelectPaySuccessPopupWindow menuWindow;
    TextView titleTv;
    TextView countTv;
    TextView cancleTv;

     /**
      * The entity travels as a Serializable extra and is read back with getSerializableExtra.
      */
     public static void start(Context context, MineExpendEntity.ExtendItem extendItem) {
        Intent starter = new Intent(context, RefreshRecordActivity.class);
        starter.putExtra("entity", extendItem);
        context.startActivity(starter);
    }

    @Override
    public String getTopTitle() {
        return "定时刷新记录";
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        mHeaderView = (LinearLayout) View.inflate(this, R.layout.headerview_refreshrecord, null);
        titleTv = ((TextView) mHeaderView.findViewById(R.id.header_refreshtitle_tv));
        countTv = ((TextView) mHeaderView.findViewById(R.id.header_refreshcount_tv));
        cancleTv = ((TextView) mHeaderView.findViewById(R.id.header_cancle_tv));
        cancleTv.setOnClickListener(this);

        getRecyclerView().addHeaderView(mHeaderView);
        addDefaultItemDecoration();
        // The user cannot pull to refresh or page; refresh(true) below starts the load shown in
        // this file.
        setRefreshEnabled(false);
        setLoadingMoreEnabled(false);
        showTopBar();
        refresh(true);
    }

    @Override
    protected void initData() {
        super.initData();
        extendItem = (MineExpendEntity.ExtendItem) getIntent().getSerializableExtra("entity");

        titleTv.setText(extendItem.title);
        // icon must be a decimal integer string, or parseInt throws NumberFormatException; for
        // "5", count is 5 and fills both format slots.
        int count = Integer.parseInt(extendItem.icon);
        // Html.fromHtml renders any markup in the formatted resource string instead of showing it
        // as literal text.
        countTv.setText(Html.fromHtml(String.format(getResources().getString(R.string.refreshrecord_header_title), count, count)));
    }

    @Override
    protected void load(int page) {
        queryHistory(page);
    }

    /**
     * 获取点击记录
     */
    protected void queryHistory(final int pageIndex) {
        BaseEncryptInfo encryInfo = BaseEncryptInfo.getInstance(mContext);
        String method = "home.hot";
        encryInfo.setCallback(method);// 方法名
        encryInfo.resetParams();
        encryInfo.putParam("typeid", 1);
        encryInfo.putParam("page", pageIndex);
        encryInfo.putParam("page_size", 20);
        // lasttime is sent only with the first page, while readtime goes with every page.
        if (pageIndex == 1) {
            encryInfo.putParam("lasttime", FishTool.getHotTodayLastTime(mContext));
        }
        encryInfo.putParam("readtime", FishTool.getHotTodayReadTime(mContext));

        GetRequest gRequest = OkGo.get(FishUrls
                .GET_SERVER_ROOT_URL()).tag(this);
        // Page 1 falls back to the cached reply when the network fails, keyed by city; city id 3
        // gives "home.hot.cityId3.tab0". Later pages are never cached.
        if (pageIndex == 1) {
            gRequest.cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE);
            gRequest.cacheKey(method + ".cityId" + encryInfo.getCityid() + ".tab" + 0);
        } else {
            gRequest.cacheMode(CacheMode.NO_CACHE);
        }
        gRequest.execute(new JsonCallback<HotTodayEntity>() {

                             @Override
                             public void onSuccess(HotTodayEntity entity, Call call, Response response) {
                                 String jsonString = FileUtils.readAssetsFile(mContext, "myclickrecordllist.json");
                                 ClickRecordEntity clickRecordEntity = JsonUtil.toObject(jsonString, ClickRecordEntity.class);

                                 setLoadSuccess(clickRecordEntity.data.list);
                             }

                             @Override
                             public void onError(Call call, Response response, Exception e) {
                                 // Returns without touching the UI when the activity is gone or
                                 // finishing, so setLoadFailure never runs against a dead screen.
                                 if (mActivity == null || mActivity.isFinishing()) {
                                     return;
                                 }
                                 super.onError(call, response, e);
                                 setLoadFailure();
                             }

                             @Override
                             public void onAfter(HotTodayEntity o, Exception e) {
                                 super.onAfter(o, e);
                             }
                         });
    }

    @Override
    protected BaseRecyclerAdapter onCreateAdapter(List<?> datas) {

        return new BaseRecyclerAdapter(new RecordDelegate()) {

            @Override
            protected void onItemClick(BaseRecyclerAdapter adapter, View v, int position) {
                super.onItemClick(adapter, v, position);
            }
        };
    }

    @Override
    public void onClick(View v) {
        // Only the header's cancel TextView is registered with this listener; other ids are
        // ignored.
        if(v.getId()==R.id.header_cancle_tv){
            showCancleDlg();
        }
    }

    /**
     * 显示取消定时刷新弹窗
     */
    public void showCancleDlg(){
        // A new popup is created each time and kept in menuWindow so that itemsOnClick can dismiss
        // it; its texts are set after it is shown.
        menuWindow = new SelectPaySuccessPopupWindow(this, itemsOnClick);
        menuWindow.showAtLocation(getRootView(this), Gravity.CENTER, 0, 0);
        menuWindow.setTitle("","确定要取消定时刷新吗？", "取消", "确定");
    }

    private static View getRootView(Activity context) {
        // The first child of the content frame is the root of the activity's own layout, used here
        // as the anchor for showAtLocation.
        return ((ViewGroup) context.findViewById(android.R.id.content)).getChildAt(0);
    }

    // 为弹出窗口实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            // Any button closes the popup; only pop_jump_btn goes on to send the cancel request.
            menuWindow.dismiss(); // 关闭窗口
            switch (v.getId()) {
                case R.id.pop_jump_btn:
                    getCancleUrl();
                    break;
            }
        }
    };

    /**
     * Posts card.order.submit_order with extendItem.id as "count". The tip dialog closes on
     * success or error. Only a non-zero errCode that UIHelper.checkErrCode did not handle is toasted.
     */
    private void getCancleUrl() {
        showTipDialog("正在取消定时刷新，请稍候~");
        String cancleUrl = FishUrls.GET_SERVER_ROOT_URL();
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
        String method = "card.order.submit_order";
        encryptInfo.setCallback(method);// 方法名
        encryptInfo.resetParams();
        encryptInfo.putParam("count", extendItem.id);

        PostRequest pRequest = OkGo.post(cancleUrl).tag(this);
        pRequest.execute(new JsonCallback<CardOrderResultEntity>() {
            @Override
            public void onSuccess(CardOrderResultEntity entity, Call call, Response response) {
                hideTipDialog();
                if (entity != null && !UIHelper.checkErrCode(entity, mActivity)) {
                    if (entity.errCode != BaseEntity.RESULT_OK) {
                        toast(entity.errMessage);
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                hideTipDialog();
            }
        });
    }


    //item布局渲染
    private final class RecordDelegate extends BaseRecyclerDelegate<ClickViewHolder> {

        @Override
        protected BaseRecyclerViewHolder onCreateChildViewHolder(View itemView) {
            return new ClickViewHolder(itemView);
        }

        /**
         * The cast assumes the adapter holds ClickRecordItem rows, as passed to setLoadSuccess;
         * the icon text is set but the view is hidden, so that column never shows.
         */
        @Override
        protected void onBindChildViewHolder(BaseRecyclerAdapter adapter, ClickViewHolder holder, int position) {

            ClickRecordEntity.ClickRecordItem item = (ClickRecordEntity.ClickRecordItem) adapter.getItem(position);
            holder.tv_item_clickrecord_orderid.setText(item.order);
            holder.tv_item_clickrecord_icon.setText(item.icon);
            holder.tv_item_clickrecord_icon.setVisibility(View.GONE);
            holder.tv_item_clickrecord_time.setText(item.time);

        }

        @Override
        protected int onCreateLayoutResId(ViewGroup parent) {
            return R.layout.item_click_record;
        }
    }

    static final class ClickViewHolder extends BaseRecyclerViewHolder {
        @BindView(R.id.tv_item_clickrecord_orderid)
        TextView tv_item_clickrecord_orderid;

        @BindView(R.id.tv_item_clickrecord_icon)
        TextView tv_item_clickrecord_icon;
        @BindView(R.id.tv_item_clickrecord_time)
        TextView tv_item_clickrecord_time;

        ClickViewHolder(View itemView) {
            super(itemView);
        }
    }
}
