/*
 * Shows the community bubbling feed: a paged list of posts below a header that holds a horizontal
 * strip of hot topics, a 最新/附近 (newest/nearby) tab switch and an empty-state text. load requests
 * the circle.index callback with the page and the tab index held in mType. A successful reply
 * fills the header through bindHeader and the list through setLoadSuccess, while a null reply,
 * null data or an error calls setLoadFailure. Switching tabs or receiving a CHANGED_CITY dispatch
 * both call refresh(false), which reloads with the current mType. A scroll listener tracks
 * mIsScrolling so scroll2Top can repeat its jump once a running scroll stops, and it broadcasts
 * when the list stops at its top.
 */
package com.sydaria.ui.community.v2;

import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.CustomCallback;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.bean.RecommendEntity;
import com.sydaria.bean.community.CommunityBubblingEntity;
import com.sydaria.bean.community.CommunityV2TalkDetailEntity;
import com.sydaria.common.UrlParse;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.recycler.BaseRecyclerAdapter;
import com.sydaria.ui.base.recycler.BaseRecyclerFragment;
import com.sydaria.ui.base.recycler.BaseRecyclerViewScrollHandler;
import com.sydaria.utils.BroadcastReceiverHelper;
import com.sydaria.utils.apicounter.ApiCommunityStrategy;
import com.sydaria.utils.apicounter.ApiCounter;
import com.sydaria.utils.dispatcher.Dispatcher;
import com.sydaria.utils.dispatcher.DispatcherDataType;
import com.sydaria.utils.dispatcher.OnDispatcherListener;
import com.sydaria.widget.PagerSwitchTabStickyStrip;
import com.sydaria.widget.ScrollingStickyHelper;
import com.sydaria.widget.recycler.FirstItemNoDividerDecoration;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class CommunityBubblingFragment extends BaseRecyclerFragment implements OnDispatcherListener {

    /**
     * This tab index is sent as the type param. The tab listener stores the index directly, so
     * NEWEST and NEAR must match the tab order 最新, 附近.
     */
    private int mType = NEWEST;

    private LinearLayout llRecommendHeaderContainer;
    private RecyclerView rvRecommendHeader;
    private TextView tvRecommendHeaderTitle;
    private PagerSwitchTabStickyStrip pstssHeader;
    /**
     * Created on the first bindHeader call, after the header exists, and attaches the tab strip to
     * the list's scrolling.
     */
    private ScrollingStickyHelper mHelper;

    private BaseRecyclerAdapter mRecommendAdapter;
    /**
     * Hot-topic count from the latest bindHeader. The hot-topic click handler reads it to tell the
     * last item apart.
     */
    private int mRecommendSize;

    private static final int NEWEST = 0;
    private static final int NEAR = 1;
    /**
     * Written by the scroll listener and read by scroll2Top.
     */
    private volatile boolean mIsScrolling;
    /**
     * Set when scroll2Top(true) is called during a scroll. onScrollStop then jumps to the top once
     * more and clears it.
     */
    private boolean mNeedScroll2Top;
    private TextView tvHeaderEmpty;

    public static CommunityBubblingFragment newInstance() {
        Bundle args = new Bundle();
        CommunityBubblingFragment fragment = new CommunityBubblingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so onReceive stays active for the fragment's whole
        // life rather than only the view's.
        Dispatcher.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        Dispatcher.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void initComponents(View view) {
        super.initComponents(view);
        // Pull-to-refresh is off. Reloads come from refresh calls such as the tab switch and
        // CHANGED_CITY.
        setRefreshEnabled(false);
        getRecyclerView().addItemDecoration(new FirstItemNoDividerDecoration(getActivity()));
        // Inflated with a null parent, so the root's layout_ attributes are not applied at inflate
        // time.
        View header = View.inflate(getActivity(), R.layout.header_community_bubbling, null);
        getRecyclerView().addHeaderView(header);
        llRecommendHeaderContainer = (LinearLayout) header.findViewById(
                R.id.ll_community_v2_promote);
        rvRecommendHeader = (RecyclerView) header.findViewById(
                R.id.rv_community_v2_promote_list);
        tvHeaderEmpty = (TextView) header.findViewById(R.id.tv_header_community_bubbling_empty);
        // Turns off nested scrolling for the inner horizontal list so it does not dispatch nested
        // scrolls to the outer list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            rvRecommendHeader.setNestedScrollingEnabled(false);
        }
        tvRecommendHeaderTitle = (TextView) header.findViewById(
                R.id.tv_community_v2_promote_title);
        pstssHeader = (PagerSwitchTabStickyStrip) header.findViewById(
                R.id.tl_header_community_bubbling_navigation);
        // Index 0 is 最新 (newest) and 1 is 附近 (nearby), matching NEWEST and NEAR. A switch stores
        // the index and reloads from the first page.
        pstssHeader.setItems(new String[]{"最新", "附近"}, null,
                new PagerSwitchTabStickyStrip.OnSwitchTabListener() {
                    @Override
                    public void onTabSwitched(int index) {
                        mType = index;
                        refresh(false);
                    }
                });
        // Tracks scroll state for scroll2Top and reports when the list comes to rest at its top.
        getRecyclerView().addOnScrollListener(new BaseRecyclerViewScrollHandler() {
            @Override
            protected void onScrolling(RecyclerView recyclerView, int dx, int dy, int
                    firstVisibleItemPosition, int lastVisibleItemPosition) {
                mIsScrolling = true;
            }

            @Override
            protected void onScrollStop(RecyclerView recyclerView, int
                    firstVisibleItemPosition, int lastVisibleItemPosition) {
                mIsScrolling = false;
                // This is the second jump for a scroll2Top call made while the list was still
                // moving. Passing false keeps it from setting the flag again.
                if (mNeedScroll2Top) {
                    mNeedScroll2Top = false;
                    scroll2Top(false);
                }
                // Broadcasts only when item 0 is completely visible at the moment scrolling stops.
                if (isScroll2Top()) {
                    BroadcastReceiverHelper.sendBroadcastReceiver(getActivity(),
                            "action.home.v3.scroll.stop.and.top");
                }
            }
        });
    }

    @Override
    protected BaseRecyclerAdapter onCreateAdapter(List<?> list) {
        // Reuses TalkDetailActivity's adapter with the three post-layout delegates added below.
        // Only the click handling differs.
        TalkDetailActivity.TalkDetailAdapter adapter = new TalkDetailActivity.TalkDetailAdapter() {
            @Override
            protected void onItemClick(BaseRecyclerAdapter recyclerAdapter, View itemView,
                                       int position) {
                super.onItemClick(recyclerAdapter, itemView, position);
                CommunityV2TalkDetailEntity.ListEntity entity =
                        (CommunityV2TalkDetailEntity.ListEntity)
                                recyclerAdapter.getItem(position);
                if (entity != null) {
                    String url = entity.url;
                    // Marks the link as opened from this list, using ? or & as needed: a/b becomes
                    // a/b?isFromFishCircleList=1, and a/b?id=3 becomes
                    // a/b?id=3&isFromFishCircleList=1. entity.url must not be null here.
                    if (url.contains("?")) {
                        url = url + "&isFromFishCircleList=1";
                    } else {
                        url = url + "?isFromFishCircleList=1";
                    }
                    UrlParse.parseUrl(url, getActivity());
                    // The counter gets the unmarked entity.url, not the one with the flag added.
                    ApiCounter.perform(getActivity(),
                            new ApiCommunityStrategy(entity.url, new int[]{ApiCommunityStrategy.ACTION_COMMUNITY_BUBBLING_LIST}));
                }
            }
        };
        // Adds one delegate each for posts with no image, one image and three images.
        adapter.addDelegate(new TalkDetailNoImageDelegate(getActivity()));
        adapter.addDelegate(new TalkDetailOneImageDelegate(getActivity()));
        adapter.addDelegate(new TalkDetailThreeImageDelegate(getActivity()));
        return adapter;
    }

    @Override
    protected void load(final int curPage) {
        BaseEncryptInfo params = BaseEncryptInfo.getInstance(getActivity());
        params.setCallback("circle.index");
        params.resetParams();
        params.putParam("page", curPage);
        // mType is read at request time, so a refresh after a tab switch sends the new tab.
        params.putParam("type", mType);
        OkGo.<CommunityBubblingEntity>get(FishUrls.GET_SERVER_ROOT_URL())
                .tag(this)
                .execute(new CustomCallback<CommunityBubblingEntity>(getActivity()) {
                    @Override
                    public void onSuccess(CommunityBubblingEntity entity, Call call, Response
                            response) {
                        // Drops replies that arrive after the activity is gone or finishing.
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            if (entity != null) {
                                if (entity.data != null) {
                                    // The header is rebound on every successful page, not only
                                    // page 1. A later page whose hot is null therefore hides the
                                    // strip.
                                    bindHeader(entity.data.hot);
                                    setLoadSuccess(entity.data.list);
                                    // The empty text shows only when page 1 has no posts. For
                                    // example, page 2 returning an empty list hides it.
                                    if (curPage == 1 && (entity.data.list == null
                                            || entity.data.list.size() == 0)) {
                                        tvHeaderEmpty.setVisibility(View.VISIBLE);
                                    } else {
                                        tvHeaderEmpty.setVisibility(View.GONE);
                                    }
                                } else {
                                    setLoadFailure();
                                }
                            } else {
                                setLoadFailure();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // super runs first, so CustomCallback's own error handling still happens
                        // before the failure state.
                        super.onError(call, response, e);
                        setLoadFailure();
                    }
                });
    }

    /**
     * Shows the hot-topic strip when hot has at least one item, and hides the container for a null
     * hot or an empty or null list. The strip's adapter, layout manager and spacing are set up
     * once, on the first non-empty list; later calls only replace the data. The sticky helper is
     * attached on the first call whatever the data.
     */
    private void bindHeader(RecommendEntity hot) {
        if (hot != null) {
            if (hot.list != null && hot.list.size() > 0) {
                llRecommendHeaderContainer.setVisibility(View.VISIBLE);
                tvRecommendHeaderTitle.setText(hot.subject);
                if (hot.list != null) {
                    // size is stored on every call, so the click handler uses the current list.
                    final int size = hot.list.size();
                    mRecommendSize = size;
                    if (mRecommendAdapter == null) {
                        mRecommendAdapter = new BaseRecyclerAdapter(new CommunityV2PromoteDelegate
                                .RecommendDelegate(mContext)) {
                            @Override
                            protected void onItemClick(BaseRecyclerAdapter recyclerAdapter, View
                                    itemView,
                                                       int position) {
                                super.onItemClick(recyclerAdapter, itemView, position);
                                RecommendEntity entity = (RecommendEntity) recyclerAdapter
                                        .getItem(position);
                                if (entity != null) {
                                    UrlParse.parseUrl(entity.url, getActivity());
                                    // The code treats the last hot item as the all-topics entry
                                    // and logs it without a subject. With 6 items, position 5 is
                                    // that entry and positions 0–4 are hot topics.
                                    if (position == mRecommendSize - 1) {
                                        ApiCounter.perform(getActivity(),
                                                new ApiCommunityStrategy(entity.url, new int[]{ApiCommunityStrategy.ACTION_COMMUNITY_BUBBLING_ALL_TALK}));
                                    } else {
                                        ApiCounter.perform(getActivity(),
                                                new ApiCommunityStrategy(entity.url, entity.subject,
                                                        new int[]{ApiCommunityStrategy.ACTION_COMMUNITY_BUBBLING_HOT_TALK}));
                                    }
                                }
                            }
                        };
                        // Set up only together with the adapter, so the decoration is added once.
                        // Adding it on every bind would stack the spacing.
                        rvRecommendHeader.setLayoutManager(new LinearLayoutManager(mContext,
                                LinearLayoutManager.HORIZONTAL, false));
                        rvRecommendHeader.addItemDecoration(new RecyclerView.ItemDecoration() {
                            @Override
                            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                                       RecyclerView.State state) {
                                super.getItemOffsets(outRect, view, parent, state);
                                // Puts 5dp on both sides of each item, so neighbouring items end
                                // up 10dp apart.
                                int width = DensityUtil.dip2px(getActivity(), 5);
                                outRect.set(width, 0, width, 0);
                            }
                        });
                        rvRecommendHeader.setAdapter(mRecommendAdapter);
                    }
                    // Runs on every non-empty bind and replaces the previous hot list.
                    mRecommendAdapter.setData(hot.list);
                }
            } else {
                llRecommendHeaderContainer.setVisibility(View.GONE);
            }
        } else {
            llRecommendHeaderContainer.setVisibility(View.GONE);
        }
        // Attached on the first bindHeader, whether or not the strip is shown, and never
        // re-created.
        if (mHelper == null) {
            mHelper = new ScrollingStickyHelper();
            mHelper.attachToScrollingView(getRecyclerView(), pstssHeader);
        }
    }

    /**
     * Has no effect until the first bindHeader has created mHelper.
     */
    protected void setNestedScrollNotConsume(int scrollNotConsume) {
        if (mHelper != null) {
            mHelper.setNestedScrollNotConsume(scrollNotConsume);
        }
    }

    /**
     * Entry point that also schedules a repeat jump if the list is mid-scroll.
     */
    protected void scroll2Top() {
        scroll2Top(true);
    }

    /**
     * scrollToPosition runs in every case. When isDetect is true and a scroll is running,
     * mNeedScroll2Top also makes onScrollStop repeat the jump, so the list still ends at the top
     * after the running scroll settles.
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

    private boolean isScroll2Top() {
        // Assumes the list uses a LinearLayoutManager. Any other manager makes this cast throw.
        LinearLayoutManager ly = (LinearLayoutManager) getRecyclerView().getLayoutManager();
        //判断第一个item是否完全可见
        int firstCompletelyVisibleItemPosition = ly.findFirstCompletelyVisibleItemPosition();
        // A first item that is only partly visible counts as not at the top.
        return firstCompletelyVisibleItemPosition == 0;
    }

    @Override
    public void onReceive(DispatcherDataType type, Object data) {
        if (type != null) {
            switch (type) {
                case CHANGED_CITY:
                    // A city change reloads the list with the current tab.
                    refresh(false);
                    break;
            }
        }
    }
}
