/*
 * Shows one channel as a pull-to-refresh list. Its header holds a banner carousel, a horizontally
 * scrolling icon strip and a grid of category entries, and the list rows follow below. fetchData,
 * onRefresh and onLoadMore request pages through requestUrl. MethodCallBack sends both network and
 * cached responses to success, which ends the list animations, rejects empty or error responses
 * and passes the rest to fetchListData. Page 1 rebuilds every header part and creates a new
 * MainAdapter, while later pages append rows. curPage, totoalCount, first, mAdapter and mData are
 * shared between these calls and the callbacks.
 */
package com.sydaria.ui.life;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.CustomCallback;
import com.sydaria.base.adapter.SimpleBaseAdapter;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.base.tools.TimeUitls;
import com.sydaria.base.ui.tools.CheckUtil;
import com.sydaria.base.widget.GridNoScrollView;
import com.sydaria.base.widget.flashview.FlashView;
import com.sydaria.base.widget.flashview.listener.FlashViewListener;
import com.sydaria.bean.life.LifeEntity;
import com.sydaria.common.StringUtils;
import com.sydaria.common.UIHelper;
import com.sydaria.common.UrlParse;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishPagerListFragment;
import com.sydaria.utils.Fresco;
import com.sydaria.utils.UmengOnEvent;
import com.sydaria.utils.apicounter.ApiCounter;
import com.sydaria.utils.apicounter.ApiLifeStrategy;
import com.sydaria.widget.SyncHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 栏目页
 */
@SuppressLint("ValidFragment")
public class ChannelFragment extends BaseFishPagerListFragment
        implements FlashViewListener {

    //广告轮播
    FlashView flashView;

    GridNoScrollView mIconsGridView;//图标

    /**
     * Horizontal scroller that wraps rlchannel_nav; fetchCircleIcons hides it when the response
     * has no icons.
     */
    SyncHorizontalScrollView mchannelHsv;
    /**
     * Row that fetchCircleIcons clears and refills with one view per icon on every page-1 load.
     */
    LinearLayout rlchannel_nav;
    private ImageView iv_nav_left;
    private ImageView iv_nav_right;


    IconsAdapter mIconsAdapter;//图标适配器
    /**
     * Rebuilt by setAdapter on each page-1 load that has rows; later pages append to it, and
     * onLoadMore and refreshListView compare its count with totoalCount.
     */
    MainAdapter mAdapter;
    /**
     * Page 1 skips the cache while this is true; afterwards a failed page-1 request falls back to the
     * cached copy. It turns false only in setAdapter, so only after a page-1 load that has list
     * rows.
     */
    Boolean first = true;
    /**
     * List header holding flashView followed by lifeHeader; fetchFlashData removes flashView and
     * re-inserts it at index 0.
     */
    LinearLayout headerView;
    /**
     * Restored from the arguments in initComponents and used as part of the cache key in
     * requestUrl.
     */
    private int channelId;
    /**
     * Chooses which list-click action MainAdapter counts; it is null only when no arguments were
     * set.
     */
    private PageType pageType;
    View lifeHeader;
    LinearLayout life_icons_top;
    /**
     * Container that fetchCustom shows or hides depending on whether the response has categories.
     */
    LinearLayout life_icons_ll;//图标类别下边线

    /**
     * Latest successful response, read by onFlashClick to find the link of the tapped banner.
     */
    LifeEntity mData;

    /**
     * 栏目类型
     */
    public enum PageType {
        EAT,//吃
        CAR,
    }

    /**
     * The system recreates fragments through this no-arg constructor; initComponents then reads
     * channelId and pageType back from the arguments the two-arg constructor set. ValidFragment is
     * suppressed because of the two-arg constructor.
     */
    public ChannelFragment() {
    }

    /**
     * Stores the values both in the fields and in the arguments bundle, so they survive recreation
     * through the no-arg constructor.
     */
    public ChannelFragment(int id, PageType pageType) {
        this.channelId = id;
        this.pageType = pageType;
        Bundle args = new Bundle();
        args.putInt("channelId", id);
        args.putSerializable("pageType", pageType);
        setArguments(args);
    }

    @Override
    public void initComponents(View view) {
        super.initComponents(view);
        // The arguments overwrite the fields, so a recreated instance gets back what the two-arg
        // constructor set; initHeaderView runs after this and attaches the header to mListView.
        if (getArguments() != null) {
            channelId = getArguments().getInt("channelId");
            pageType = (PageType) getArguments().getSerializable("pageType");
        }
        initHeaderView();
    }

    @Override
    public void fetchData() {
        // curPage is kept by the base class; the response is handled by MethodCallBack.
        requestUrl(curPage);
    }

    @Override
    public int getMainContentViewId() {
        return R.layout.fragment_common;
    }

    private void initHeaderView() {
        //广告条头部
        headerView = new LinearLayout(mContext);//局部布局
        headerView.setOrientation(LinearLayout.VERTICAL);

        // AbsListView.LayoutParams are used because this view becomes a list header.
        headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));

        //广告条
        flashView = new FlashView(mContext);
        // Fixed 130dp height, converted to pixels for the current screen density.
        flashView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(mContext, 130)));
        flashView.setSelectedColor(getColorById(R.color.blue_highlight));
        flashView.setUnselectedColor(getColorById(R.color.white));
        flashView.setDotType(FlashView.DotType.DOT_OVAL);
        flashView.setDotPosition(FlashView.Position.POSITION_RIGHT);
        // Taps on a banner go to onFlashClick with the banner's position.
        flashView.setOnPageClickListener(this);
        headerView.addView(flashView);

        //数据1，头部
        lifeHeader = LayoutInflater.from(mContext).inflate(R.layout.fragment_channel_header, null);
        headerView.addView(lifeHeader);

        // The header is attached here, before setAdapter ever sets an adapter; the views looked up
        // below live inside lifeHeader, so they are found through headerView.
        mListView.addHeaderView(headerView);

        //各类图标
        mIconsGridView = (GridNoScrollView) headerView.findViewById(R.id.life_icons_gridview);

        life_icons_top = (LinearLayout) headerView.findViewById(R.id.life_icons_top);

        //气泡
        rlchannel_nav = (LinearLayout) headerView.findViewById(R.id.rlchannel_nav);
        mchannelHsv = (SyncHorizontalScrollView) headerView.findViewById(R.id.mchannelHsv);
        mchannelHsv.setSomeParam(rlchannel_nav, iv_nav_left, iv_nav_right, mActivity);


        //图标下边距
        life_icons_ll = (LinearLayout) headerView.findViewById(R.id.life_icons_ll);

    }

    /**
     * 请求接口
     *
     * @param curPage 页码
     */
    private void requestUrl(int curPage) {
        // resetParams clears any parameters left on this object by an earlier request before the
        // page number is added.
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
        encryptInfo.setCallback("life.home");
        encryptInfo.resetParams();
        encryptInfo.putParam("page", curPage);
        // Cache mode trace: while first is true, every page uses NO_CACHE; after the first list
        // load, page 1 uses REQUEST_FAILED_READ_CACHE and pages 2 and up stay NO_CACHE. The key
        // joins the city id and channelId as text, for example city 12 and channel 3 give
        // life.home_123.
        OkGo.<LifeEntity>get(FishUrls.GET_SERVER_ROOT_URL()).tag(mActivity)
                .cacheMode(first || curPage != 1 ? CacheMode.NO_CACHE : CacheMode.REQUEST_FAILED_READ_CACHE)
                .cacheKey("life.home_" + encryptInfo.getCityid() + channelId)
                .execute(new MethodCallBack(mActivity));
    }

    protected void setAdapter(LifeEntity result) {
        // Clearing first lets later page-1 requests fall back to the cache.
        first = false;
        mAdapter = new MainAdapter(mContext, result.data.life);
        mListView.setAdapter(mAdapter);
        // Load more is offered only while rows remain on the server, e.g. a totoalCount of 45 with
        // 10 rows shown enables it, and 10 with 10 shown disables it.
        if (totoalCount > mAdapter.getCount())
            mListView.setPullLoadEnable(true);
        else
            mListView.setPullLoadEnable(false);
    }

    /**
     * 请求数据成功后处理列表数据
     */
    protected void fetchListData(LifeEntity result) {

        // Page 1 rebuilds every header part from this response; other pages only append list rows
        // to the adapter created by an earlier page-1 load.
        if (curPage == 1) {
            //广告数据
            fetchFlashData(result);
            //图标数据
            fetchCircleIcons(result);
            // 设置分类
            fetchCustom(result);
            // 设置列表
            if (result != null && result.data != null && result.data.life != null && result.data.life.size() != 0) {
                // totoalCount is the server's total of list rows over all pages.
                totoalCount = result.data.count;
                setAdapter(result);
            } else {
                // With no rows the old adapter is dropped, so rows from an earlier load do not
                // stay on screen.
                mListView.setAdapter(null);
            }
        } else {
            mAdapter.addAll(result.data.life);
        }
    }

    /**
     * 广告条数据
     */
    private void fetchFlashData(LifeEntity result) {
        if (result != null && result.data != null && CheckUtil.isValidate(result.data.banner)) {
            List<LifeEntity.BannerItem> splashListData = result.data.banner;
            List<String> imageUris = new ArrayList<>();
            imageUris.clear();
            // Thumbnails keep the banner order, so a carousel position maps to the same index in
            // data.banner in onFlashClick.
            for (LifeEntity.BannerItem data : splashListData) {
                imageUris.add(data.thumb);
            }
            flashView.setImageUris(imageUris);
            // Removing before adding keeps the banner as the header's first child and avoids
            // adding a view that already has a parent, which Android rejects.
            headerView.removeView(flashView);
            headerView.addView(flashView, 0);
        } else {
            // Without banners the carousel is taken out of the header; a later load that has
            // banners puts it back.
            headerView.removeView(flashView);
        }
    }


    /**
     * 各类别图标
     */
    private void fetchCustom(LifeEntity result) {
        // Builds a fresh grid adapter from cates on each page-1 load; an empty or missing list
        // hides the container instead.
        if (result.data.cates != null && result.data.cates.size() > 0) {
            //设置view可见
            life_icons_ll.setVisibility(View.VISIBLE);

            mIconsAdapter = new IconsAdapter(mContext, result.data.cates);
            mIconsGridView.setAdapter(mIconsAdapter);
        } else {
            //设置view不可见
            life_icons_ll.setVisibility(View.GONE);
        }

    }

    private void fetchCircleIcons(LifeEntity result) {
        // Clearing first keeps a refresh from appending a second set of icons.
        rlchannel_nav.removeAllViews();

        if (result != null && result.data != null && CheckUtil.isValidate(result.data.icons)) {

            LayoutInflater mInflater = LayoutInflater.from(mContext);

            // 把布局设置为每页4个
            int screenWidth = mActivity.getWindowManager().getDefaultDisplay()
                    .getWidth();
            // Each icon gets a quarter of the screen width, so four fit on screen and the rest
            // scroll, e.g. a 1080px screen gives 270px per icon.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth / 4,
                    LinearLayout.LayoutParams.MATCH_PARENT);

            for (int i = 0; i < result.data.icons.size(); i++) {

                View view = mInflater.inflate(R.layout.item_life_icons_item, rlchannel_nav, false);

                //图标点击链接
                final String url = result.data.icons.get(i).url;
                final String title = result.data.icons.get(i).title;

                SimpleDraweeView img = (SimpleDraweeView) view.findViewById(R.id.iv_item_home_v3_icon_enter);
                // Icons are requested at 30dp square, converted to pixels.
                Fresco.load(img, result.data.icons.get(i).icon
                        , DensityUtil.dip2px(getActivity(), 30)
                        , DensityUtil.dip2px(getActivity(), 30));//图标

                // 标题
                TextView titleTV = (TextView) view.findViewById(R.id.tv_item_home_v3_icon_enter_title);
                titleTV.setText(title);//文字

                // Icons with no url get no click listener, so they are shown but do nothing when
                // tapped.
                if (!StringUtils.isEmpty(url)) {
                    // 点击事件
                    view.setOnClickListener(new View.OnClickListener() {
                        // Opens the link, then records the tap under the icon title and counts it
                        // as an eat-icon action, whatever the pageType.
                        @Override
                        public void onClick(View arg0) {
                            // 进入二级页面
                            UrlParse.parseUrl(url, mContext);
                            // 友盟统计
                            UmengOnEvent.onEvent(mActivity, "q_service_column", title);
                            ApiCounter.perform(getActivity(), new ApiLifeStrategy(url, ApiLifeStrategy.ACTION_LIFE_EAT_ICON));
                        }
                    });
                }
                // Set on each pass of the loop, so the strip shows whenever at least one icon
                // exists.
                mchannelHsv.setVisibility(View.VISIBLE);
                // 添加到父View
                rlchannel_nav.addView(view, params);
            }
        } else {
            // Hidden when there are no icons; the row was already cleared above.
            mchannelHsv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        // Resetting curPage before the request makes the response take the page-1 path in success
        // and fetchListData.
        curPage = 1;
        requestUrl(1);
    }

    @Override
    public void onLoadMore() {
        // Before any page-1 list load there is no adapter, and the call does nothing. If every
        // counted row is already shown, the footer is stopped and disabled; otherwise the next
        // page is requested, and onError rolls curPage back if that request fails.
        if (mAdapter != null) {
            if (totoalCount <= mAdapter.getCount()) {
                toast(R.string.load_more_complete);
                mListView.stopLoadMore();
                mListView.setPullLoadEnable(false);
            } else
                requestUrl(++curPage);
        }
    }

    @Override
    public void onRequestAgain() {
        // Shows the loading bar, then starts again from page 1.
        showLoadingBar();
        onRefresh();
    }

    @Override
    public void setHasOptionsMenu(boolean hasMenu) {
        super.setHasOptionsMenu(hasMenu);
    }

    public void refreshListView() {
        // Ends the animation that matches the request that just finished: the pull-to-refresh
        // header for page 1, the load-more footer for any other page.
        if (curPage == 1) {
            mListView.stopRefresh();
            mListView.setRefreshTime(TimeUitls.getCurrentTime("MM-dd HH:mm"));
        } else {
            mListView.stopLoadMore();
        }
        // Load more is re-enabled while rows remain; once all rows are shown only the footer is
        // stopped, and the enable flag keeps the value set elsewhere.
        if (mAdapter != null) {
            if (totoalCount <= mAdapter.getCount()) {
                mListView.stopLoadMore();
            } else {
                mListView.setPullLoadEnable(true);
            }
        }
    }




    /**
     * List rows; each row's type field chooses its layout and the binder used for it.
     */
    class MainAdapter extends SimpleBaseAdapter<LifeEntity.LifeItem> {
        public MainAdapter(Context context, List<LifeEntity.LifeItem> data) {
            super(context, data);
        }

        @Override
        public int getItemViewType(int position) {
            // Null rows take type 0; other rows use the type value from the response.
            LifeEntity.LifeItem re = data.get(position);
            return re == null ? ViewType.TYPE_NO_TITLE.getIndex() : re.type;
        }

        @Override
        public int getItemResource(int position) {
            int type = getItemViewType(position);
            int i = R.layout.listview_item_fragment_channel;
            // Type 1 uses the strategy layout and every other type uses the channel layout.
            // getItemView must pick the matching binder, since each binder looks up views that
            // exist only in its own layout.
            switch (type) {
                case 1:
                    i = R.layout.listview_item_strategy;
                    break;
            }
            return i;
        }


        @Override
        public View getItemView(final int position, View convertView, ViewHolder viewHolder) {
            int type = getItemViewType(position);

            // Mirrors getItemResource: type 1 goes to handleStratgyView, and every other type goes
            // to handleTitle.
            switch (type) {

                case 0:
                    handleTitle(position, viewHolder);
                    break;
                case 1:
                    handleStratgyView(position, viewHolder);
                    break;
                default:
                    handleTitle(position, viewHolder);
                    break;
            }

            // A new listener is set on every bind, so a recycled view opens the row now at this
            // position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (data != null && data.get(position) != null) {

                        // pageType chooses which list action is counted; with no pageType the link
                        // still opens but nothing is counted.
                        if (pageType != null) {
                            switch (pageType) {

                                case EAT:
                                    ApiCounter.perform(getActivity(), new ApiLifeStrategy(data.get(position).url, ApiLifeStrategy.ACTION_LIFE_EAT_LIST));
                                    break;

                                case CAR:
                                    ApiCounter.perform(getActivity(), new ApiLifeStrategy(data.get(position).url, ApiLifeStrategy.ACTION_LIFE_CAR_LIST));
                                    break;
                            }
                        }

                        UrlParse.parseUrl(data.get(position).url, mContext);
                    }
                }
            });

            return convertView;
        }

        //专题
        private void handleStratgyView(int position, ViewHolder viewHolder) {
            SimpleDraweeView itemBg = (SimpleDraweeView) viewHolder.getView(R.id.strategy_item_bg);
            TextView titleTv = (TextView) viewHolder.getView(R.id.strategy_item_title);
            TextView subtitleTv = (TextView) viewHolder.getView(R.id.strategy_item_subtitle);

            LifeEntity.LifeItem item = data.get(position);

            Fresco.loadMiddle(itemBg, item.img);
            titleTv.setText(item.title);

            // The subtitle line shows the label and collapses when the label is empty.
            if (!TextUtils.isEmpty(item.label)) {
                subtitleTv.setVisibility(View.VISIBLE);
                subtitleTv.setText(item.label);
            } else {
                subtitleTv.setVisibility(View.GONE);
            }
        }

        private void handleTitle(int position, ViewHolder viewHolder) {
            LifeEntity.LifeItem re = data.get(position);
            // Null rows get no binding.
            if (re == null) {
                return;
            }
            LinearLayout area_lin = (LinearLayout) viewHolder.getView(R.id.area_lin);
            TextView label = (TextView) viewHolder.getView(R.id.label);
            TextView title = (TextView) viewHolder.getView(R.id.title);
            TextView addressTv = (TextView) viewHolder.getView(R.id.address);
            SimpleDraweeView img = (SimpleDraweeView) viewHolder.getView(R.id.img);
            Fresco.loadMiddle(img, re.img);
            // The area row collapses when the item has no area text.
            if (TextUtils.isEmpty(re.area)) {
                area_lin.setVisibility(View.GONE);
            } else {
                area_lin.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(re.area)) {
                    addressTv.setText(re.area);
                    addressTv.setVisibility(View.VISIBLE);
                } else {
                    addressTv.setVisibility(View.GONE);
                }
            }
            title.setText(re.title);
            if (!TextUtils.isEmpty(re.label)) {
                label.setText(re.label);
                label.setVisibility(View.VISIBLE);
            } else {
                label.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Category grid entries; tapping one opens its url and counts a service action.
     */
    class IconsAdapter extends SimpleBaseAdapter<LifeEntity.IconsItem> {
        public IconsAdapter(Context context, List<LifeEntity.IconsItem> data) {
            super(context, data);
        }

        @Override
        public int getItemResource(int position) {
            return R.layout.listview_item_home_columns;
        }

        @Override
        public View getItemView(final int position, View convertView, ViewHolder viewHolder) {
            final LifeEntity.IconsItem re = data.get(position);
            TextView title = (TextView) viewHolder.getView(R.id.tv_list_item_home_columns_title);
            title.setText(re.title);
            TextView content = (TextView) viewHolder.getView(R.id.tv_list_item_home_columns_content);
            content.setText(re.descrip);
            SimpleDraweeView img = (SimpleDraweeView) viewHolder.getView(R.id.iv_list_item_home_columns_icon);
            // Category icons are drawn as 30dp circles.
            Fresco.loadAsCircle(img, re.icon
                    , DensityUtil.dip2px(getActivity(), 30)
                    , DensityUtil.dip2px(getActivity(), 30));
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UrlParse.parseUrl(re.url, mContext);
                    ApiCounter.perform(getActivity(), new ApiLifeStrategy(re.url, ApiLifeStrategy.ACTION_LIFE_SERVICE));
                }
            });
            return convertView;
        }
    }

    /**
     * 回调方法
     */
    private class MethodCallBack extends CustomCallback<LifeEntity> {

        /**
         * Network results and cached results both come through success, and isFromCache tells them
         * apart.
         */
        public MethodCallBack(Activity mActivity) {
            super(mActivity);
        }

        @Override
        public void onSuccess(LifeEntity result, Call call, Response response) {
            success(result, false);
        }

        @Override
        public void onCacheSuccess(LifeEntity lifeEntity, Call call) {
            success(lifeEntity, true);
        }


        private void success(LifeEntity result, boolean isFromCache) {
            System.out.println("-------------->isFromCache1=" + isFromCache);
            // The list's refresh or load-more animation and the loading bar are ended first,
            // whatever the response holds.
            refreshListView();
            hideLoadingBar();
            // A page-1 response with no banners, icons, categories or rows shows the no-data
            // layout instead of an empty page; later pages skip that check.
            if (result != null && result.data != null) {
                // 判断数据是否为空
                if (curPage == 1 && !CheckUtil.isValidate(result.data.banner)
                        && !CheckUtil.isValidate(result.data.icons)
                        && !CheckUtil.isValidate(result.data.cates)
                        && !CheckUtil.isValidate(result.data.life)) {
                    showFailLayout("没有数据，稍候再试");
                    return;
                }

                // 判断是否有错误码
                if (UIHelper.checkErrCode(result, mActivity)) {
                    return;
                }
                if (isFromCache) {
                    // A cached result sets totoalCount to 1, so any loaded rows count as complete
                    // for load more. A page-1 result with rows then overrides it with the server's
                    // count.
                    totoalCount = 1;
                }
                // Stored before fetchListData, so banner taps resolve against this response.
                mData = result;
                fetchListData(result);
            } else {
                // Without data, the server's errMessage is shown when there is one, otherwise the
                // default failure layout.
                if (result != null && !TextUtils.isEmpty(result.errMessage)) {
                    showFailLayout(result.errMessage);
                } else {
                    showFailLayout();
                }
            }
        }

        @Override
        public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            // Runs before curPage is rolled back, so it still knows which animation to stop.
            refreshListView();
            // Going back one page makes the next load more ask for the same page again, e.g. a
            // failed page 3 leaves curPage at 2.
            if (curPage > 1) {
                curPage--;
            }
            hideLoadingBar();
            // 处理异常
            if (UIHelper.exception(e)) {
                return;
            }
            // A totoalCount of 0 means no rows have been counted yet, so the failure layout
            // replaces the empty list; otherwise the rows already shown stay.
            if (totoalCount == 0) {
                showFailLayout();
            } else {
                hideLoadingBar();
            }
        }
    }

    @Override
    public void onFlashClick(int position) {
        // position indexes data.banner of the stored response, in the same order as the thumbnails
        // given to the carousel.
        if (mData != null && mData.data != null && CheckUtil.isValidate(mData.data.banner)) {
            if (mData.data.banner.get(position) != null) {
                UrlParse.parseUrl(mData.data.banner.get(position).url, mContext);
                ApiCounter.perform(getActivity(), new ApiLifeStrategy(mData.data.banner.get(position).url, ApiLifeStrategy.ACTION_LIFE_BANNER));
            }
        }
    }

    /**
     * The indexes match the type values MainAdapter switches on: TYPE_NO_TITLE (0) is the fallback
     * for null rows, and 1 selects the strategy layout.
     */
    public enum ViewType {
        TYPE_NO_TITLE(0), TYPE_TITLE(1);
        private int index;

        private ViewType(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }
}
