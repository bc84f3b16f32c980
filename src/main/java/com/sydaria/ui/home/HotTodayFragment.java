/*
 * Shows a paged, server-driven article list for one home tab, with a header that holds a banner
 * carousel, a category view, a column strip and a short-lived update-count tip. requestUrl fills
 * the shared BaseEncryptInfo with tab, page and page-size parameters and sends an OkGo GET.
 * MethodCallback drops any response whose page is no longer curPage; fetchListData then rebuilds
 * the header and adapter on page 1, or appends rows to the adapter on later pages. onRefresh and
 * onLoadMore move curPage before they request, and onError moves it back when a later page fails.
 * HotAdapter picks one of four row layouts from each item's showType and, in home mode, tracks
 * which articles were read.
 */
package com.sydaria.ui.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.app.FishApplication;
import com.sydaria.base.adapter.SimpleBaseAdapter;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.base.tools.TimeUitls;
import com.sydaria.base.tools.logger.Logger;
import com.sydaria.base.ui.tools.CheckUtil;
import com.sydaria.base.widget.flashview.FlashView;
import com.sydaria.base.widget.flashview.listener.FlashViewListener;
import com.sydaria.bean.home.HotTodayEntity;
import com.sydaria.common.StringUtils;
import com.sydaria.common.UIHelper;
import com.sydaria.common.UrlParse;
import com.sydaria.common.rule.NotificationChecker;
import com.sydaria.config.FishConstants;
import com.sydaria.config.FishUrls;
import com.sydaria.sqlite.model.ReadHistory;
import com.sydaria.sqlite.service.ReadHistoryService;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.ui.base.BaseFishPagerListFragment;
import com.sydaria.ui.detail.DetailActivity;
import com.sydaria.utils.FishTool;
import com.sydaria.utils.Fresco;
import com.sydaria.utils.SystemUtils;
import com.sydaria.utils.UmengOnEvent;
import com.sydaria.utils.apicounter.ApiCounter;
import com.sydaria.utils.apicounter.ApiViewHomeStrategy;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 今日热点模块新首页
 */
public class HotTodayFragment extends BaseFishPagerListFragment implements FlashViewListener {

    /**
     * Tab id read from the "typeid" argument; it is sent as a request parameter, is part of the
     * page-1 cache key and is passed to the adapter and to banner click counting.
     */
    int tabId;
    HotAdapter mAdapter;
    /**
     * Latest response that passed every check in onSuccess; onFlashClick resolves banner clicks
     * against its tui list.
     */
    HotTodayEntity mData;
    private TextView mTipView;
    private View mHeaderSolid;
    FlashView flashView;
    private HomeHotTodayHeaderView mCategoryView;
    private HomeColumnsView mColumnsView;
    /**
     * Request start time in whole seconds; onSuccess subtracts it from the current time only to
     * log the request duration.
     */
    private long time;
    /**
     * Set in onPause and cleared in onResume, so the update tip is never shown while the fragment
     * is paused.
     */
    private boolean isPause;

    /**
     * Creation time, which onDestroy passes with the analytics duration event.
     */
    private long startTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UmengOnEvent.onEventValue(getActivity(), "duration_home_hot_today", null, startTime);
        // Drops a pending hide of the tip so it cannot run after the fragment is destroyed.
        FishApplication.removeCallbacks(tipRunnable);
    }

    @Override
    public void initComponents(View view) {
        super.initComponents(view);
        UmengOnEvent.onEvent(mContext, "q_index_recommend");
        mListView.setHeaderDividersEnabled(false);
        // The header is built here, after the base class has set up mListView, because
        // initHeaderView adds it to that list.
        initHeaderView();
    }

    public static HotTodayFragment newInstance(int tabid) {
        HotTodayFragment fragment = new HotTodayFragment();
        Bundle bundle = new Bundle();
        // Stored under "typeid", the same key onActivityCreated reads back.
        bundle.putInt("typeid", tabid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Assigned before the superclass call, so if that call leads to fetchData, requestUrl
        // already sees the tab id; without the argument it defaults to 0.
        tabId = getArguments().getInt("typeid", 0);
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 初始化头部布局
     */
    private void initHeaderView() {
        View headerView = View.inflate(getActivity(), R.layout.view_hot_today_header, null);
        mTipView = (TextView) headerView.findViewById(R.id.tv_home_tip);
        mHeaderSolid = headerView.findViewById(R.id.solid_hot_today_header_2);
        flashView = (FlashView) headerView.findViewById(R.id.fv_hot_today_header);
        // Dot colors and position for the banner; clicks on a page come back through onFlashClick
        // because this fragment is the listener.
        flashView.setSelectedColor(getColorById(R.color.blue_highlight));
        flashView.setUnselectedColor(getColorById(R.color.white));
        flashView.setDotType(FlashView.DotType.DOT_OVAL);
        flashView.setDotPosition(FlashView.Position.POSITION_RIGHT);
        flashView.setOnPageClickListener(this);
        mCategoryView = (HomeHotTodayHeaderView) headerView.findViewById(R.id.ll_home_hot_header);
        mColumnsView = (HomeColumnsView) headerView.findViewById(R.id.cv_hot_today_header);
        mListView.addHeaderView(headerView);
    }

    @Override
    public void fetchData() {

        // Loads whatever page curPage currently holds, with no pull-to-refresh.
        requestUrl(curPage, false);
    }

    /**
     * Counts successful responses that carried data, for any page; the update tip appears only
     * once it is above 1, which means from the third such response on.
     */
    private int refreshCount;


    private void requestUrl(int curPage, boolean isPull2Refresh) {
        // Stored in seconds so the log line in onSuccess prints the elapsed time as a whole number
        // of seconds.
        time = System.currentTimeMillis() / 1000;
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
        encryptInfo.setCallback("home.hot");
        // The encrypt info object is shared through getInstance, so its old parameters are cleared
        // before this request adds its own.
        encryptInfo.resetParams();
        encryptInfo.putParam("typeid", tabId);
        encryptInfo.putParam("page", curPage);
        encryptInfo.putParam("page_size", FishConstants.PAGE_SIZE);
        if (curPage == 1) {
            // Only page 1 sends the last-update time saved from the previous page-1 response,
            // which lets the server report how many items are new.
            encryptInfo.putParam("lasttime", FishTool.getHotTodayLastTime(mContext));
        }
        GetRequest request = OkGo.<HotTodayEntity>get(FishUrls.GET_SERVER_ROOT_URL())
                .tag(HotTodayFragment.this);
        if (curPage == 1) {
            // Page 1 reads the cache only when the network request fails, keyed by city and tab;
            // for example city 5 and tab 2 give "home.hot.cityId5.tab2". Later pages never touch
            // the cache.
            request.cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE);
            request.cacheKey("home.hot.cityId" + encryptInfo.getCityid()
                    + ".tab" + tabId);
        } else {
            request.cacheMode(CacheMode.NO_CACHE);
        }
        // The callback keeps the page it was issued for, so a response can be matched against
        // curPage when it arrives.
        request.execute(new MethodCallback(curPage));
    }

    @Override
    public int getMainContentViewId() {
        return R.layout.fragment_common;
    }

    private class MethodCallback extends JsonCallback<HotTodayEntity> {

        private final int page;

        MethodCallback(int page) {
            this.page = page;
        }

        @Override
        public void onSuccess(HotTodayEntity result, Call call,
                Response response) {
            // A response for a page that is no longer current is stale; for example, a load-more
            // for page 3 that returns after a refresh has reset curPage to 1. Only the load-more
            // spinner is stopped, and the data is ignored.
            if (page != curPage) {
                mListView.stopLoadMore();
                return;
            }
            Logger.e("Hot Request Time:" + (System.currentTimeMillis() / 1000 - time));
            // Stops the refresh or load-more indicator before the result is checked, so it ends on
            // success, on an empty page and on a server error alike.
            refreshListView();
            hideLoadingBar();
            ((BaseFishActivity) mActivity).hideTipDialog();
            // A response counts as successful only when it has a data block and errCode is zero or
            // negative.
            if (result != null && result.data != null && result.errCode <= 0) {
                //非首次显示最近更新数量
                if (refreshCount > 1 && curPage == 1
                        && getActivity() != null && !getActivity().isFinishing() && isVisible()
                        && isAdded() && !isPause) {
                    // The tip shows the server's count of new items only on page-1 reloads after
                    // the first loads, and only while the fragment is visible, resumed and the app
                    // is in the foreground.
                    if (result.data.update_num > 0 && mTipView != null) {
                        mTipView.setText("更新" + result.data.update_num + "条");
                        if (!isPause && !isHidden() && isVisible() &&
                                isAdded() && SystemUtils.isAppRunningForeground()) {
                            mTipView.setVisibility(View.VISIBLE);
                            // tipRunnable hides the tip again after 2000 ms.
                            FishApplication.postDelayed(tipRunnable, 2000);
                        }
                    }
                }
                if (curPage == 1) {
                    // Saved for the next page-1 request, which sends it as "lasttime".
                    FishTool.saveHotTodayLastTime(mContext, result.data.lasttime);
                }
                refreshCount++;
                // Page 1 counts as empty only when the list, the icons and the banner items are
                // all empty; if any of them is present, the page is still rendered.
                if (curPage == 1 && !CheckUtil.isValidate(result.data.list) && !CheckUtil.isValidate(result.data.icons) && !CheckUtil.isValidate(result.data.tui)) {
                    showFailLayout("暂无数据，点此刷新");
                } else {
                    // When checkErrCode handles the result, the method returns before mData or the
                    // list is changed.
                    if (UIHelper.checkErrCode(result, mActivity)) {
                        return;
                    }
                    mData = result;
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
            if (page > 1 && page == curPage) {
                // Undoes the increment made in onLoadMore, so the next load-more retries the same
                // page; for example, a failure on page 3 sets curPage back to 2. Page 1 and stale
                // responses leave curPage as it is.
                curPage--;
            }
            showFailLayout();

        }
    }

    /**
     * Page 1 replaces the whole header and the adapter; any later page only appends to the adapter
     * that a page-1 load built earlier.
     */
    protected void fetchListData(HotTodayEntity result) {
        if (curPage == 1) {
            fetchFlashData(result);
            fetchCustom(result);
            fetchColumns(result);
            if (result.data.cates == null || result.data.cates.size() == 0) {
                // The divider under the header is shown only when there are column categories to
                // display.
                mHeaderSolid.setVisibility(View.GONE);
            } else {
                mHeaderSolid.setVisibility(View.VISIBLE);
            }
            totoalCount = result.data.count;
            // Hands the server's total item count to the base class's setPageSize; onLoadMore and
            // refreshListView compare curPage with totalPage.
            setPageSize(totoalCount);
            if (CheckUtil.isValidate(result.data.list)) {
                // A new adapter is created on every page-1 load, so a refresh discards rows
                // appended earlier. If page 1 has no list items, the previous adapter stays in
                // place.
                mAdapter = new HotAdapter(mContext, result.data.list, tabId, true);
                mListView.setAdapter(mAdapter);
                // Load-more is enabled only while the server total exceeds the rows shown; for
                // example, a count of 45 with 20 rows enables it.
                if (totoalCount > mAdapter.getCount()) {
                    mListView.setPullLoadEnable(true);
                } else {
                    mListView.setPullLoadEnable(false);
                }
            }
        } else {
            List<HotTodayEntity.HotItem> items = result.data.list;
            if (CheckUtil.isValidate(items)) {
                // getData returns the adapter's live list, so appending here changes the rows
                // directly. Duplicates are removed before the list is redrawn, in case a row
                // shifted between pages.
                mAdapter.getData().addAll(items);
                SimpleBaseAdapter.removeDuplicate(mAdapter.getData());
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    private void fetchFlashData(HotTodayEntity result) {
        // With no banner items, the carousel is hidden and its old images are left as they are.
        if (result == null || result.data == null || !CheckUtil.isValidate(result.data.tui)) {
            flashView.setVisibility(View.GONE);
            return;
        }
        flashView.setVisibility(View.VISIBLE);
        List<HotTodayEntity.SplashData> splashListData = result.data.tui;
        List<String> imageUris = new ArrayList<>();
        List<FlashView.TitleDes> desList = new ArrayList<>();
        imageUris.clear();
        desList.clear();
        // The image and title lists are built in tui order, so banner position i matches
        // tui.get(i), which onFlashClick relies on.
        for (HotTodayEntity.SplashData data : splashListData) {
            imageUris.add(data.thumb);
            FlashView.TitleDes des = flashView.new TitleDes(data.title);
            desList.add(des);
        }
        flashView.setDesTitleList(desList);
        flashView.setImageUris(imageUris);
    }

    private void fetchCustom(HotTodayEntity result) {
        mCategoryView.setData(result, tabId);
    }

    private void fetchColumns(HotTodayEntity result) {
        mColumnsView.setData(result.data.cates);
    }

    @Override
    public void onPause() {
        isPause = true;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        isPause = false;
    }

    @Override
    public void onRefresh() {
        // Skips the refresh when the fragment has no context or the activity is finishing.
        if (mContext == null || mActivity.isFinishing()) {
            return;
        }
        UmengOnEvent.onEvent(mActivity, "q_index", "下拉");
        // curPage is reset before the request, so any in-flight load-more response no longer
        // matches and is dropped in onSuccess.
        curPage = 1;
        requestUrl(1, true);
    }

    @Override
    public void onLoadMore() {
        UmengOnEvent.onEvent(mActivity, "q_index", "更多");
        // At or past the last page, the spinner is stopped, load-more is turned off and a
        // "complete" toast is shown instead of sending a request.
        if (curPage >= totalPage) {
            toast(R.string.load_more_complete);
            mListView.stopLoadMore();
            mListView.setPullLoadEnable(false);
        } else {
            // curPage is advanced before the request is sent; onError rolls it back if this page
            // fails.
            requestUrl(++curPage, true);
        }
    }

    @Override
    public void onRequestAgain() {

        showLoadingBar();
        // Shows the full loading bar, then takes the same path as a pull-to-refresh.
        onRefresh();
    }

    public void refreshListView() {
        // curPage tells which indicator is active: page 1 means a refresh, so its timestamp is
        // also updated; any other page means a load-more.
        if (curPage == 1) {
            mListView.stopRefresh();
            mListView.setRefreshTime(TimeUitls.getCurrentTime("MM-dd HH:mm"));
        } else {
            mListView.stopLoadMore();
        }
        if (null != mAdapter) {
            // Once an adapter exists, load-more stays on until the last page is reached.
            if (curPage >= totalPage) {
                mListView.stopLoadMore();
            } else {
                mListView.setPullLoadEnable(true);
            }
        }
    }

    /**
     * Binds HotItem rows to one of four layouts. The home-mode constructor also loads the read
     * history, so titles of opened articles are shown in a dimmer color.
     */
    public static final class HotAdapter extends SimpleBaseAdapter<HotTodayEntity.HotItem> {

        private Context mContext;
        private int mTabId; // 列表id 用于增加接口调用
        /**
         * Read history loaded only in home mode; in the other mode it stays null, which turns
         * setRead into a no-op.
         */
        private List<ReadHistory> read;
        private boolean isHomeMode = false;

        private int screenWidth; //屏幕宽度
        private int width; //图片宽度

        /**
         * 适用于首页模式
         * @param context
         * @param data
         * @param tabId
         * @param isHomeMode
         */
        public HotAdapter(Context context, List<HotTodayEntity.HotItem> data, int tabId, boolean isHomeMode) {
            super(context, data);
            mContext = context;
            // Loads every stored thread-read record once, at construction; later reads are added
            // in memory by setRead.
            read = ReadHistoryService.getInstance(mContext).queryAllThreadHistory();
            mTabId = tabId;
            this.isHomeMode = isHomeMode;

            //初始化屏幕宽度,图片宽度
            screenWidth = SystemUtils.getScreenWidth();
            width = DensityUtil.dip2px(context, 80);
        }

        /**
         * 适用于普通栏目模式
         * @param context
         * @param data
         * @param tabId
         */
        public HotAdapter(Context context, List<HotTodayEntity.HotItem> data, int tabId) {
            super(context, data);
            mContext = context;
            mTabId = tabId;
            isHomeMode = false;

            //初始化屏幕宽度,图片宽度
            screenWidth = SystemUtils.getScreenWidth();
            width = DensityUtil.dip2px(context, 80);
        }

        /**
         * Matching uses ReadHistory's own equality. A new record is added to the in-memory list
         * and saved, then the list is redrawn so the row takes the read color.
         */
        private void setRead(ReadHistory readHistory) {
            if (read != null && !read.contains(readHistory)) {
                read.add(readHistory);
                ReadHistoryService.getInstance(mContext).saveHistoryUser(readHistory);
                // 刷新列表以显示已读状态
                notifyDataSetChanged();
            }
        }

        /**
         * Returns the backing list itself, not a copy; fetchListData appends to it.
         */
        public List<HotTodayEntity.HotItem> getData() {
            return data;
        }

        @Override
        public int getItemViewType(int position) {
            HotTodayEntity.HotItem item = data.get(position);
            // A null item or a showType outside 0..3 falls back to the no-image type. Otherwise the
            // server's showType is used as the view type, because ListView requires each type to be
            // below getViewTypeCount.
            return item == null || item.showType < 0 || item.showType >= getViewTypeCount()
                    ? HotTodayFragment.ViewType.TYPE_NO_IMAGE.getIndex() : item.showType;
        }

        @Override
        public int getViewTypeCount() {
            // Four types, one per ViewType constant; getItemViewType keeps every returned type
            // below this count.
            return HotTodayFragment.ViewType.values().length;
        }

        @Override
        public int getItemResource(int position) {
            int type = getItemViewType(position);
            // The no-image layout is the default for any type that has no case below.
            int itemResId = R.layout.listview_item_hot_today_type_no_image;
            switch (type) {
                case 0:
                    itemResId = R.layout.listview_item_hot_today_type_no_image;
                    break;
                case 1:
                    itemResId = R.layout.listview_item_hot_today_type_image_small;
                    break;
                case 2:
                    itemResId = R.layout.listview_item_hot_today_type_image_big;
                    break;
                case 3:
                    itemResId = R.layout.listview_item_hot_today_type_image_more;
                    break;
                default:
                    break;
            }
            return itemResId;
        }

        @Override
        public View getItemView(final int position, View convertView, ViewHolder holder) {
            int type = getItemViewType(position);
            switch (type) {
                case 0: // 缺省类型
                    handleNoPicType(position, holder);
                    break;
                case 1: // 1张图片
                    handleOnePicType(position, holder);
                    break;
                case 2: // 1张大图
                    handleOneBigPicType(position, holder);
                    break;
                case 3:// 3张
                    handleThreePicType(position, holder);
                    break;

                default:

                    break;
            }
            //文章的点击事件
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (data == null || data.get(position) == null)
                        return;
                    // Before opening the item, a click records a home notification check, marks
                    // the item read and adds a "from" parameter to the detail URL.
                    NotificationChecker.addRecord(mContext, NotificationChecker.NotificationCheckerMode.HOME);
                    HotTodayEntity.HotItem item = data.get(position);
                    setRead(new ReadHistory(item.tsid));
                    String url = UrlParse.handleDetailUrlAddParamsWithFrom(item.url, DetailActivity.FROM_SPECIAL);
                    UrlParse.parseUrl(url, mContext);
                    UmengOnEvent.onEvent(mContext, "q_index_read");
                    // The view is counted under "home.hot" in home mode and under
                    // "home.tui_collect" otherwise.
                    if (isHomeMode) {
                        ApiCounter.perform(mContext, new ApiViewHomeStrategy(data.get(position).url, "home.hot", mTabId, ApiViewHomeStrategy.VIEW_HOME_LIST));
                    } else {
                        ApiCounter.perform(mContext, new ApiViewHomeStrategy(data.get(position).url, "home.tui_collect", mTabId, ApiViewHomeStrategy.VIEW_HOME_LIST));
                    }
                }
            });
            return convertView;
        }

        /**
         * 各种数据共有的内容
         * @param holder
         * @param item
         */
        private void handleCommonData(ViewHolder holder, final HotTodayEntity.HotItem item) {
            TextView content = (TextView) holder.getView(R.id.content);
            TextView hits = (TextView) holder.getView(R.id.hits);
            TextView time = (TextView) holder.getView(R.id.time);
            TextView showType = (TextView) holder.getView(R.id.show_type);
            TextView tvAd = (TextView) holder.getView(R.id.tv_hot_today_ad);
            // The author label opens that user's profile; this cast requires the adapter to be
            // built with an Activity context.
            if (!TextUtils.isEmpty(item.uname)) {
                showType.setText(item.uname);
                showType.setVisibility(View.VISIBLE);
                showType.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UIHelper.toPersonal(Integer.valueOf(item.uid), item.uname,
                                item.avatar, item.home_url, (Activity) mContext);
                    }
                });
            } else {
                // INVISIBLE keeps the label's space in the layout, and the listener is cleared so
                // a recycled row cannot open a previous author.
                showType.setVisibility(View.INVISIBLE);
                showType.setOnClickListener(null);
            }

            // 文章是否已读
            if (isHomeMode && read.contains(new ReadHistory(item.tsid))) {
                content.setTextColor(content.getResources().getColor(R.color.auxiliary_color));
            } else {
                content.setTextColor(content.getResources().getColor(R.color.title_color));
            }
            content.setText(item.title);

            // The read count is hidden when it is empty or exactly "0"; otherwise it is formatted
            // by StringUtils.hits with a "people read" suffix.
            if (!TextUtils.isEmpty(item.hits) && !item.hits.equals("0")) {
                hits.setVisibility(View.VISIBLE);
                hits.setText(StringUtils.hits(item.hits) + "人阅读");
            } else {
                hits.setVisibility(View.GONE);
            }
            time.setText(StringUtils.friendly_time(item.time));

            // The tag label appears only when the item has a flag text.
            if (TextUtils.isEmpty(item.flag)){
                tvAd.setVisibility(View.GONE);
            }else{
                tvAd.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(item.flagcolor) && item.flagcolor.startsWith("#") &&
                        (item.flagcolor.length() == 7 || item.flagcolor.length() == 9)) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    } else {
                    }
                }
                tvAd.setText(item.flag);
            }
        }

        /**
         * 显示一张小图
         * @param holder
         */
        public void handleOnePicType(int position, ViewHolder holder) {
            HotTodayEntity.HotItem item = data.get(position);
            handleCommonData(holder, item);
            SimpleDraweeView imageView = (SimpleDraweeView) holder.getView(R.id.imageView);
            List<HotTodayEntity.HotItemImg> imgs = item.imgs;
            // Loads the first image at small size; rows without images keep whatever the view
            // already shows.
            if (CheckUtil.isValidate(imgs) && imgs.size() >= 1 && imageView != null) {
                Fresco.loadSmall(imageView, imgs.get(0).pic);
            }
        }

        /**
         * 显示多张图
         * @param holder
         */
        public void handleThreePicType(int position, ViewHolder holder) {
            HotTodayEntity.HotItem item = data.get(position);
            handleCommonData(holder, item);
            SimpleDraweeView imageView1 = (SimpleDraweeView) holder.getView(R.id.imageView1);
            SimpleDraweeView imageView2 = (SimpleDraweeView) holder.getView(R.id.imageView2);
            SimpleDraweeView imageView3 = (SimpleDraweeView) holder.getView(R.id.imageView3);
            // All three views are cleared first, so a recycled row does not keep pictures from its
            // previous item.
            if (imageView1 != null) {
                imageView1.setImageURI((Uri) null);
            }
            if (imageView2 != null) {
                imageView2.setImageURI((Uri) null);
            }
            if (imageView3 != null) {
                imageView3.setImageURI((Uri) null);
            }
            List<HotTodayEntity.HotItemImg> imgs = item.imgs;
            if (CheckUtil.isValidate(imgs)) {
                // Images fill the views in order for one, two or three entries; a list with four
                // or more images matches no branch, so all three views stay empty.
                if (imgs.size() == 1 && imageView1 != null) {
                    Fresco.loadSmall(imageView1, imgs.get(0).pic);
                } else if (imgs.size() == 2) {
                    if (imageView1 != null) {
                        Fresco.loadSmall(imageView1, imgs.get(0).pic);
                    }
                    if (imageView2 != null) {
                        Fresco.loadSmall(imageView2, imgs.get(1).pic);
                    }
                } else if (imgs.size() == 3) {
                    if (imageView1 != null) {
                        Fresco.loadSmall(imageView1, imgs.get(0).pic);
                    }
                    if (imageView2 != null) {
                        Fresco.loadSmall(imageView2, imgs.get(1).pic);
                    }
                    if (imageView3 != null) {
                        Fresco.loadSmall(imageView3, imgs.get(2).pic);
                    }
                }
            }
        }

        /**
         * 无图模式
         * @param holder
         */
        public void handleNoPicType(int position, ViewHolder holder) {
            HotTodayEntity.HotItem item = data.get(position);
            handleCommonData(holder, item);
        }

        /**
         * 显示一张大图
         * @param holder
         */
        public void handleOneBigPicType(int position, ViewHolder holder) {
            HotTodayEntity.HotItem item = data.get(position);
            handleCommonData(holder, item);
            SimpleDraweeView imageView = (SimpleDraweeView) holder.getView(R.id.big_imageView);
            List<HotTodayEntity.HotItemImg> imgs = item.imgs;
            if (CheckUtil.isValidate(imgs) && imgs.size() >= 1 && imageView != null) {
                // The big layout loads the first image at medium size.
                Fresco.loadMiddle(imageView, imgs.get(0).pic);
            }
        }

        /**
         * Builds a white rounded rectangle with a 3 dp corner radius and a 0.5 dp border in the
         * given color; Color.parseColor throws IllegalArgumentException for an unparsable string,
         * such as a color without "#".
         */
        public GradientDrawable setShape(String strokeColorStr) {
            int strokeWidth = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 0.5f, mContext
                            .getResources().getDisplayMetrics());
            int roundRadius = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 3f, mContext.getResources()
                            .getDisplayMetrics());// 3dp 圆角半径
            int strokeColor = Color.parseColor(strokeColorStr);
            int fillColor = Color.parseColor("#FFFFFF");// 内部填充颜色
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(fillColor);
            gd.setCornerRadius(roundRadius);
            gd.setStroke(strokeWidth, strokeColor);
            return gd;
        }
    }

    private Runnable tipRunnable = new Runnable() {

        @Override
        public void run() {
            // Hides the update tip; removing callbacks for this runnable also cancels any further
            // hides that are still queued from repeated posts.
            mTipView.setVisibility(TextView.GONE);
            FishApplication.removeCallbacks(this);
        }
    };

    /**
     * Indices match the server's showType values and the cases in getItemResource and getItemView;
     * for example, showType 2 selects the big-image layout.
     */
    public enum ViewType {
        TYPE_NO_IMAGE(0), TYPE_IMAGE_SMALL(1), TYPE_IMAGE_BIG(2), TYPE_IMAGE_MORE(3);

        private int index;

        ViewType(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }

    @Override
    public void onFlashClick(int position) {
        // Ignores clicks until a response with banner items has been stored.
        if (mData == null || mData.data == null || !CheckUtil.isValidate(mData.data.tui)) {
            return;
        }
        try {
            // The position indexes tui directly, because fetchFlashData built the banner in tui
            // order. Any exception, such as an index past the list, is only logged.
            HotTodayEntity.SplashData splash = mData.data.tui.get(position);
            UrlParse.parseUrl(splash.url, mContext);
            ApiCounter.perform(getActivity(), new ApiViewHomeStrategy(splash.url, "home.hot", tabId,
                    ApiViewHomeStrategy.VIEW_HOME_BANNER));
        } catch (Exception e) {
            Logger.e(this.getClass().getSimpleName() + ":" + e.getMessage());
        }
    }


}
