/*
 * Shows one home tab as a paged list loaded from the "home.hot" endpoint, with a header above it
 * that holds a banner, two category rows and an icon pager. onCreate reads the tab id, loads the
 * read history that the adapter and all its delegates share, and registers with Dispatcher until
 * onDestroy. load sends the tab, page, read time and, on page 1, the last time. On success it may
 * show an update count in the host's tip view for two seconds, hands the list to the base class,
 * and rebinds the header on page 1. A scroll listener tracks mIsScrolling, so scroll2Top can run
 * again once a scroll in progress stops.
 */
package com.sydaria.ui.home.category;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.app.FishApplication;
import com.sydaria.base.tools.logger.Logger;
import com.sydaria.base.ui.tools.CheckUtil;
import com.sydaria.base.widget.flashview.FlashView;
import com.sydaria.base.widget.flashview.listener.FlashViewListener;
import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.home.HotTodayEntity;
import com.sydaria.common.UIHelper;
import com.sydaria.common.UrlParse;
import com.sydaria.config.FishConstants;
import com.sydaria.config.FishUrls;
import com.sydaria.sqlite.model.ReadHistory;
import com.sydaria.sqlite.service.ReadHistoryService;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.ui.base.recycler.BaseRecyclerAdapter;
import com.sydaria.ui.base.recycler.BaseRecyclerFragment;
import com.sydaria.ui.base.recycler.BaseRecyclerViewScrollHandler;
import com.sydaria.ui.detail.DetailActivity;
import com.sydaria.utils.BroadcastReceiverHelper;
import com.sydaria.utils.FishTool;
import com.sydaria.utils.SystemUtils;
import com.sydaria.utils.apicounter.ApiCounter;
import com.sydaria.utils.apicounter.ApiViewHomeStrategy;
import com.sydaria.utils.dispatcher.Dispatcher;
import com.sydaria.utils.dispatcher.DispatcherDataType;
import com.sydaria.utils.dispatcher.OnDispatcherListener;
import com.sydaria.widget.viewgridpager.HomeIconEnterAdapter;
import com.sydaria.widget.viewgridpager.IconMenuView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class HomeCategoryFragment extends BaseRecyclerFragment implements OnDispatcherListener, HomeV3ChildInterface {
    private HotTodayEntity mData;
    private int mTabId;
    private HomeV4Header mHeader;

    private BaseRecyclerViewScrollHandler mScrollListener;
    private OnTipViewListener mListener;
    /**
     * Becomes true after the first response with an OK errCode. Until then the update tip is not
     * shown.
     */
    private boolean mHasInit;
    /**
     * Written by the scroll callbacks and read by scroll2Top to tell whether a scroll was still
     * running.
     */
    private volatile boolean mIsScrolling;
    /**
     * Set when scroll2Top(true) runs during a scroll. onScrollStop clears it and scrolls to the
     * top once more, passing isDetect=false so the flag is not set again.
     */
    private boolean mNeedScroll2Top;
    /**
     * Read history is loaded once in onCreate and passed to the adapter and delegates. Nothing
     * here reloads it on refresh.
     */
    private List<ReadHistory> mRead;

    /**
     * The tab id goes under "typeId". onCreate reads it back with a default of 0.
     */
    public static HomeCategoryFragment newInstance(int tabId) {
        HomeCategoryFragment fragment = new HomeCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("typeId", tabId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the host activity does not implement OnTipViewListener, mListener stays null and the
        // update tip is never shown.
        if (getActivity() instanceof OnTipViewListener) {
            mListener = (OnTipViewListener) getActivity();
        }
        mTabId = getArguments().getInt("typeId", 0);
        mRead = ReadHistoryService.getInstance(getActivity()).queryAllThreadHistory();
        // Paired with the unregister call in onDestroy. onReceive is delivered only between the
        // two.
        Dispatcher.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Dispatcher.getDefault().unregister(this);
    }

    @Override
    public void initComponents(View view) {
        super.initComponents(view);
        // The icon pager adapter built in bindIconMenu receives this child fragment manager.
        mHeader = new HomeV4Header(getActivity(), getChildFragmentManager());
        getRecyclerView().addHeaderView(mHeader.addHeader());
        getRecyclerView().addOnScrollListener(new BaseRecyclerViewScrollHandler() {
            @Override
            protected void onScrolling(RecyclerView recyclerView, int dx, int dy, int firstVisibleItemPosition, int lastVisibleItemPosition) {
                mIsScrolling = true;
            }

            @Override
            protected void onScrollStop(RecyclerView recyclerView, int firstVisibleItemPosition, int lastVisibleItemPosition) {
                mIsScrolling = false;
                if (mNeedScroll2Top) {
                    mNeedScroll2Top = false;
                    scroll2Top(false);
                }

                // Sent on every scroll stop where position 0 is fully visible, including a stop
                // that comes right after the repeated scroll2Top.
                if (isScroll2Top()) {
                    BroadcastReceiverHelper.sendBroadcastReceiver(getActivity(), "action.home.v3.scroll.stop.and.top");
                }
            }
        });
    }

    @Override
    protected BaseRecyclerAdapter onCreateAdapter(List<?> objects) {
        // The adapter and the first four delegates get the same mRead list instance.
        HomeCategoryAdapter adapter = new HomeCategoryAdapter(getActivity(), mRead, mTabId);

        adapter.addDelegate(new HomeCategoryNoPhotoDelegate(getActivity(), mRead));
        adapter.addDelegate(new HomeCategoryOneSmallPhotoDelegate(getActivity(), mRead));
        adapter.addDelegate(new HomeCategoryOneBigPhotoDelegate(getActivity(), mRead));
        adapter.addDelegate(new HomeCategoryMorePhotoDelegate(getActivity(), mRead));
        adapter.addDelegate(new HomeCategoryRecommendDelegate(getActivity()));

        return adapter;
    }

    @Override
    protected void load(final int curPage) {
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);

        // Each load resets the params before putting new ones. Page 1 also sends the stored
        // lasttime, and every page sends the stored readtime.
        encryptInfo.setCallback("home.hot");

        encryptInfo.resetParams();
        encryptInfo.putParam("typeid", mTabId);
        encryptInfo.putParam("page", curPage);
        encryptInfo.putParam("page_size", FishConstants.PAGE_SIZE);

        if (curPage == 1) {
            encryptInfo.putParam("lasttime", FishTool.getHotTodayLastTime(mContext));
        }

        encryptInfo.putParam("readtime", FishTool.getHotTodayReadTime(mContext));

        GetRequest request = OkGo.get(FishUrls.GET_SERVER_ROOT_URL()).tag(this);
        // Only page 1 may fall back to a cached copy when the request fails. For example, city 5
        // on tab 2 uses the key "home.hot.cityId5.tab2". Later pages never use the cache.
        if (curPage == 1) {
            request.cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE);
            request.cacheKey("home.hot.cityId" + encryptInfo.getCityid() + ".tab" + mTabId);
        } else {
            request.cacheMode(CacheMode.NO_CACHE);
        }

        request.execute(new JsonCallback<HotTodayEntity>() {
            @Override
            public void onSuccess(HotTodayEntity result, Call call, Response response) {
                ((BaseFishActivity) mActivity).hideTipDialog();
                // A null body, null data or any errCode other than RESULT_OK ends the load as a
                // failure before anything is saved.
                if (result == null || result.data == null || result.errCode != BaseEntity.RESULT_OK) {
                    setLoadFailure();
                    return;
                }

                // Saved for every successful page, so the next request sends the server's latest
                // readtime.
                FishTool.saveHotTodayReadTime(mContext, result.data.readtime);

                // The update tip needs an earlier successful load (mHasInit). So the first load
                // after creation never shows the tip, but it saves lasttime.
                if (curPage == 1 && getActivity() != null && !getActivity().isFinishing()
                        && isVisible() && isAdded() && !isPause()) {
                    if (mHasInit && result.data.update_num > 0 && mListener != null && mListener.getTipView() != null) {
                        mListener.getTipView().setText("更新" + result.data.update_num + "条");

                        // The text is set even when this second check fails, but the tip is shown
                        // only while the app is in the foreground. For example, update_num 3 gives
                        // "更新3条". tipRunnable hides it after 2000 ms.
                        if (!isPause() && !isHidden() && isVisible() && isAdded() && SystemUtils.isAppRunningForeground()) {
                            mListener.getTipView().setVisibility(View.VISIBLE);
                            FishApplication.postDelayed(tipRunnable, 2000L);
                        }
                    }

                    // lasttime is saved only for page 1, and only while the fragment is visible
                    // and not paused. Otherwise the next page 1 sends the older value.
                    FishTool.saveHotTodayLastTime(mContext, result.data.lasttime);
                }

                // Set before the empty check below, so a successful but empty first response still
                // enables the tip for the next load.
                mHasInit = true;

                // On page 1 the load fails only when list, icons and tui are all empty. cates is
                // not checked, so a response with only cates still fails.
                if (curPage <= 1 && !CheckUtil.isValidate(result.data.list) && !CheckUtil.isValidate(result.data.icons) && !CheckUtil.isValidate(result.data.tui)) {
                    setLoadFailure();
                    return;
                }

                // When checkErrCode returns true, nothing from this response reaches the list or
                // the header.
                if (UIHelper.checkErrCode(result, mActivity)) {
                    return;
                }

                mData = result;

                if (mData.data != null) {
                    setLoadSuccess(mData.data.list);
                    // The header is rebound only for page 1. Later pages only append list items.
                    if (mHeader != null && curPage <= 1 && response != null) {
                        mHeader.bind(mData.data);
                    }

                    // After page 1 loads, the list jumps back to the first position.
                    if (curPage <= 1) {
                        RecyclerView.LayoutManager manager = getRecyclerView().getLayoutManager();
                        manager.scrollToPosition(0);
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // When the activity is gone or finishing, the error is dropped without calling
                // setLoadFailure.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                } else {
                    super.onError(call, response, e);
                }
                setLoadFailure();
            }

            @Override
            public void onAfter(HotTodayEntity result, Exception e) {
                super.onAfter(result, e);

                // Posted after every request, whether it succeeded or failed.
                Dispatcher.getDefault().post(DispatcherDataType.HOME_REFRESH_COMPLETE);
            }
        });
    }

    @Override
    public boolean isScroll2Top() {
        // Returns true only when item 0 is completely visible. A partly visible first item counts
        // as not at the top.
        LinearLayoutManager ly = (LinearLayoutManager) getRecyclerView().getLayoutManager();
        int firstCompletelyVisibleItemPosition = ly.findFirstCompletelyVisibleItemPosition();
        return firstCompletelyVisibleItemPosition == 0;
    }

    public void setNestedScrollingEnable(boolean enabled) {
        getRecyclerView().setNestedScrollingEnabled(enabled);
    }

    @Override
    public void scroll2Top() {
        scroll2Top(true);
    }

    /**
     * isDetect is true for outside callers, so a call made mid-scroll is repeated in onScrollStop.
     * When no layout manager exists yet, the call does nothing.
     */
    private void scroll2Top(boolean isDetect) {
        RecyclerView.LayoutManager manager = getLayoutManager();
        if (manager != null) {
            if (isDetect && mIsScrolling) {
                mNeedScroll2Top = true;
            }
            manager.scrollToPosition(0);
        }
    }

    @Override
    public void refresh(boolean isByPull) {
        super.refresh(isByPull);
    }

    public boolean hasScrollListener() {
        return mScrollListener != null;
    }

    /**
     * Each call adds another listener to the RecyclerView, and earlier ones stay attached.
     * hasScrollListener lets callers check before adding.
     */
    public void setScrollListener(BaseRecyclerViewScrollHandler listener) {
        mScrollListener = listener;
        getRecyclerView().addOnScrollListener(listener);
    }

    @Override
    protected void onLogin() {
        super.onLogin();
        // A login or a logout reloads from page 1 without the pull indicator.
        refresh(false);
    }

    @Override
    protected void onLogout() {
        super.onLogout();
        refresh(false);
    }

    @Override
    public void onReceive(DispatcherDataType type, Object data) {
        switch (type) {
            case ATTENTION_PLATE_CHANGED:
                // Only tab id 2 reloads when the followed plates change. Other tabs ignore the
                // event.
                if (mTabId == 2) {
                    refresh(false);
                }
                break;
        }
    }

    public interface OnTipViewListener {
        TextView getTipView();
    }

    /**
     * Hides the tip view, then asks FishApplication to remove pending posts of this same runnable.
     */
    private Runnable tipRunnable = new Runnable() {
        public void run() {
            if (mListener != null) {
                mListener.getTipView().setVisibility(View.GONE);
            }
            FishApplication.removeCallbacks(this);
        }
    };

    /**
     * Holds the header views bound by ButterKnife in addHeader. bind and the click handlers read
     * the latest data passed to bind.
     */
    static final class HomeV4Header implements FlashViewListener {
        private HomeIconEnterAdapter mEnterAdapter;
        private HotTodayEntity.HotTodayData mData;
        private Context mContext;
        private FragmentManager mManager;

        @BindView(R.id.fv_home_v4_banner)
        FlashView fvHomeV4Banner;
        @BindView(R.id.imv_home_v4_category_enter)
        IconMenuView imvHomeV4CategoryEnter;
        @BindView(R.id.tv_home_v4_sign_title)
        TextView tvHomeV4SignTitle;
        @BindView(R.id.tv_home_v4_sign_prompt)
        TextView tvHomeV4SignPrompt;
        @BindView(R.id.ll_home_v4_sign)
        LinearLayout llHomeV4Sign;
        @BindView(R.id.split_home_v4_line)
        View splitHomeV4Line;
        @BindView(R.id.tv_home_v4_fish_go_title)
        TextView tvHomeV4FishGoTitle;
        @BindView(R.id.tv_home_v4_fish_go_prompt)
        TextView tvHomeV4FishGoPrompt;
        @BindView(R.id.ll_home_v4_fish_go)
        LinearLayout llHomeV4FishGo;
        @BindView(R.id.ll_home_v4_category)
        LinearLayout llCategory;

        HomeV4Header(Context context, FragmentManager manager) {
            this.mContext = context;
            this.mManager = manager;
        }

        /**
         * Inflates with no parent and binds the fields. It must run before bind, because the
         * fields are null until then.
         */
        View addHeader() {
            View view = View.inflate(mContext, R.layout.header_home_v4, null);
            ButterKnife.bind(this, view);
            fvHomeV4Banner.setSelectedColor(mContext.getResources().getColor(R.color.blue_highlight));
            fvHomeV4Banner.setUnselectedColor(mContext.getResources().getColor(R.color.white));
            fvHomeV4Banner.setDotType(FlashView.DotType.DOT_OVAL);
            fvHomeV4Banner.setDotPosition(FlashView.Position.POSITION_RIGHT);
            fvHomeV4Banner.setOnPageClickListener(this);

            return view;
        }

        /**
         * With null data, the banner, icon pager and category rows are hidden, and mData keeps the
         * previous value for clicks.
         */
        private void bind(HotTodayEntity.HotTodayData entity) {
            if (entity == null) {
                fvHomeV4Banner.setVisibility(View.GONE);
                imvHomeV4CategoryEnter.setVisibility(View.GONE);
                llCategory.setVisibility(View.GONE);
                return;
            }

            this.mData = entity;

            bindBanner(entity.tui);
            bindCates(entity.cates);
            bindIconMenu(entity.icons);
        }

        // 轮播广告
        private void bindBanner(List<HotTodayEntity.SplashData> tui) {
            if (tui == null || tui.size() == 0) {
                fvHomeV4Banner.setVisibility(View.GONE);
                return;
            } else {
                fvHomeV4Banner.setVisibility(View.VISIBLE);
            }

            // Both lists are built in tui order, so banner page i matches mData.tui.get(i) in
            // onFlashClick.
            List<String> imageUris = new ArrayList<>();
            List<FlashView.TitleDes> desList = new ArrayList<>();
            imageUris.clear();
            desList.clear();
            for (HotTodayEntity.SplashData data : tui) {
                imageUris.add(data.thumb);
                FlashView.TitleDes des = fvHomeV4Banner.new TitleDes(data.title);
                desList.add(des);
            }
            fvHomeV4Banner.setDesTitleList(desList);
            fvHomeV4Banner.setImageUris(imageUris);
        }

        // Category
        private void bindCates(List<HotTodayEntity.MenuIcon> list) {
            if (list == null || list.size() == 0) {
                llCategory.setVisibility(View.GONE);
                return;
            } else {
                llCategory.setVisibility(View.VISIBLE);
            }

            // The first cate fills the left (sign) row. With only one cate, the right row keeps
            // its earlier text, and its click does nothing because onViewClicked needs size > 1.
            HotTodayEntity.MenuIcon entity = list.get(0);
            tvHomeV4SignTitle.setText(entity.title);
            tvHomeV4SignPrompt.setText(entity.descrip);

            if (list.size() > 1) {
                HotTodayEntity.MenuIcon right = list.get(1);
                tvHomeV4FishGoTitle.setText(right.title);
                tvHomeV4FishGoPrompt.setText(right.descrip);
            }
        }

        // IconMenu
        private void bindIconMenu(List<HotTodayEntity.MenuIcon> entities) {
            if (entities == null || entities.size() <= 0) {
                imvHomeV4CategoryEnter.setVisibility(View.GONE);
                return;
            } else {
                imvHomeV4CategoryEnter.setVisibility(View.VISIBLE);
            }

            // The adapter is created once, with 4 and 2 as arguments. Later binds replace its data
            // and notify, and the indicator is then given the new page count.
            ArrayList<HotTodayEntity.MenuIcon> icons = new ArrayList<>(entities);
            ViewPager viewPager = imvHomeV4CategoryEnter.getViewPager();
            if (viewPager != null) {
                if (mEnterAdapter == null) {
                    mEnterAdapter = new HomeIconEnterAdapter(mManager, icons, 4, 2);
                    viewPager.setAdapter(mEnterAdapter);
                } else {
                    mEnterAdapter.setData(icons);
                    mEnterAdapter.notifyDataSetChanged();
                }
                imvHomeV4CategoryEnter.bindViewPager(mEnterAdapter.getCount());
            }
        }

        @Override
        public void onFlashClick(int index) {
            // Clicks are ignored until bind has stored data with a non-empty tui list.
            if (mData == null || mData.tui == null || !CheckUtil.isValidate(mData.tui)) {
                return;
            }

            // An index outside tui, or any failure while opening the url or counting, is logged
            // and swallowed.
            try {
                HotTodayEntity.SplashData splash = mData.tui.get(index);
                String url = UrlParse.handleDetailUrlAddParamsWithFrom(splash.url, DetailActivity.FROM_HOME_BANNER);
                UrlParse.parseUrl(url, mContext);
                // The click is counted with the untouched splash.url after the url with the added
                // source parameter is opened.
                ApiCounter.perform(mContext, new ApiViewHomeStrategy(splash.url, "home.hot", 0, ApiViewHomeStrategy.VIEW_HOME_BANNER));
            } catch (Exception e) {
                Logger.e(this.getClass().getSimpleName() + ":" + e.getMessage());
            }
        }

        @OnClick({R.id.ll_home_v4_sign, R.id.ll_home_v4_fish_go})
        public void onViewClicked(View view) {
            switch (view.getId()) {
                case R.id.ll_home_v4_sign:
                    // The left row opens cates[0]. A null entry or an empty list does nothing.
                    if (mData != null && mData.cates != null && mData.cates.size() != 0) {
                        HotTodayEntity.MenuIcon icon = mData.cates.get(0);
                        if (icon != null) {
                            UrlParse.parseUrl(icon.url, mContext);
                        }
                    }
                    break;
                case R.id.ll_home_v4_fish_go:
                    if (mData != null && mData.cates != null && mData.cates.size() > 1) {
                        HotTodayEntity.MenuIcon icon = mData.cates.get(1);
                        if (icon != null) {
                            UrlParse.parseUrl(icon.url, mContext);
                        }
                    }
                    break;
            }
        }
    }
}
