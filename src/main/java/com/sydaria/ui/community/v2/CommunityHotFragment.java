/*
 * Shows a paged list of hot posts filtered by a time window held in mType (HOUR_24, DAY_7 or
 * DAY_30). initComponents reads the thread read history once into mRead, and onCreateAdapter hands
 * that same list to the HomeCategory adapter and its photo-layout delegates. load then requests
 * the quan.hots callback with the window and page and passes the list to setLoadSuccess.
 * setFilterType only changes mType, so the new window applies from the next load. Scroll-to-top
 * handling and the CHANGED_CITY reload work as in CommunityBubblingFragment.
 */
package com.sydaria.ui.community.v2;

import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lzy.okgo.OkGo;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.CustomCallback;
import com.sydaria.bean.home.HotTodayEntity;
import com.sydaria.config.FishUrls;
import com.sydaria.sqlite.model.ReadHistory;
import com.sydaria.sqlite.service.ReadHistoryService;
import com.sydaria.ui.base.recycler.BaseRecyclerAdapter;
import com.sydaria.ui.base.recycler.BaseRecyclerFragment;
import com.sydaria.ui.base.recycler.BaseRecyclerViewScrollHandler;
import com.sydaria.ui.home.category.HomeCategoryAdapter;
import com.sydaria.ui.home.category.HomeCategoryMorePhotoDelegate;
import com.sydaria.ui.home.category.HomeCategoryNoPhotoDelegate;
import com.sydaria.ui.home.category.HomeCategoryOneBigPhotoDelegate;
import com.sydaria.ui.home.category.HomeCategoryOneSmallPhotoDelegate;
import com.sydaria.ui.home.category.HomeCategoryRecommendDelegate;
import com.sydaria.utils.BroadcastReceiverHelper;
import com.sydaria.utils.dispatcher.Dispatcher;
import com.sydaria.utils.dispatcher.DispatcherDataType;
import com.sydaria.utils.dispatcher.OnDispatcherListener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class CommunityHotFragment extends BaseRecyclerFragment implements OnDispatcherListener {

    /**
     * These values are sent as the type param. They start at 1, and mType defaults to HOUR_24.
     */
    protected static final int HOUR_24 = 1;
    protected static final int DAY_7 = 2;
    protected static final int DAY_30 = 3;
    private @CommunityHotFilter
    int mType = HOUR_24;

    /**
     * SOURCE retention means the annotation only lets lint check that mType and setFilterType get
     * one of the three values. Nothing checks this at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({HOUR_24, DAY_7, DAY_30})
    protected @interface CommunityHotFilter {
    }

    /**
     * Read-history snapshot taken once in initComponents. onCreateAdapter uses it, so it relies on
     * initComponents having run first; otherwise the adapter and delegates receive null.
     */
    private List<ReadHistory> mRead;

    /**
     * Written by the scroll listener and read by scroll2Top.
     */
    private volatile boolean mIsScrolling;
    /**
     * Set when scroll2Top(true) is called during a scroll. onScrollStop then repeats the jump once
     * and clears it.
     */
    private boolean mNeedScroll2Top;

    public static CommunityHotFragment newInstance() {
        Bundle args = new Bundle();
        CommunityHotFragment fragment = new CommunityHotFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so CHANGED_CITY reaches the fragment for its whole
        // life.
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
        // Pull-to-refresh is off. Reloads come from refresh calls such as the CHANGED_CITY
        // handler.
        setRefreshEnabled(false);
        addDefaultItemDecoration();
        ReadHistoryService service = ReadHistoryService.getInstance(getActivity());
        mRead = service.queryAllThreadHistory();
        getRecyclerView().addOnScrollListener(new BaseRecyclerViewScrollHandler() {
            @Override
            protected void onScrolling(RecyclerView recyclerView, int dx, int dy,
                                       int firstVisibleItemPosition, int lastVisibleItemPosition) {
                mIsScrolling = true;
            }

            @Override
            protected void onScrollStop(RecyclerView recyclerView,
                                        int firstVisibleItemPosition, int lastVisibleItemPosition) {
                mIsScrolling = false;
                // Repeats the jump requested mid-scroll. Passing false keeps it from setting the
                // flag again.
                if (mNeedScroll2Top) {
                    mNeedScroll2Top = false;
                    scroll2Top(false);
                }
                // Broadcasts only when item 0 is completely visible at the moment scrolling stops.
                if (isScroll2Top()) {
                    BroadcastReceiverHelper.sendBroadcastReceiver(getActivity(), "action.home.v3.scroll.stop.and.top");
                }
            }
        });
    }

    private boolean isScroll2Top() {
        // Assumes the list uses a LinearLayoutManager. Any other manager makes this cast throw.
        LinearLayoutManager ly = (LinearLayoutManager) getRecyclerView().getLayoutManager();
        //判断第一个item是否完全可见
        int firstCompletelyVisibleItemPosition = ly.findFirstCompletelyVisibleItemPosition();
        return firstCompletelyVisibleItemPosition == 0;
    }

    protected void scroll2Top() {
        scroll2Top(true);
    }

    private void scroll2Top(boolean isDetect) {
        RecyclerView.LayoutManager manager = getLayoutManager();
        if (manager != null) {
            // scrollToPosition runs in every case. During a scroll, the flag also makes
            // onScrollStop repeat it once the motion ends.
            if (isDetect && mIsScrolling) {
                mNeedScroll2Top = true;
            }
            manager.scrollToPosition(0);
        }
    }

    @Override
    protected BaseRecyclerAdapter onCreateAdapter(List<?> list) {
        HomeCategoryAdapter adapter = new HomeCategoryAdapter(getActivity(), mRead);
        adapter.addDelegate(new HomeCategoryNoPhotoDelegate(getActivity(), mRead));
        adapter.addDelegate(new HomeCategoryOneSmallPhotoDelegate(getActivity(), mRead));
        adapter.addDelegate(new HomeCategoryOneBigPhotoDelegate(getActivity(), mRead));
        adapter.addDelegate(new HomeCategoryMorePhotoDelegate(getActivity(), mRead));
        // The recommend delegate is the only one created without the read history.
        adapter.addDelegate(new HomeCategoryRecommendDelegate(getActivity()));
        return adapter;
    }

    @Override
    protected void load(final int curPage) {
        BaseEncryptInfo params = BaseEncryptInfo.getInstance(getActivity());
        params.setCallback("quan.hots");
        params.resetParams();
        // type is the time window, so DAY_7 sends 2.
        params.putParam("type", mType);
        params.putParam("page", curPage);
        OkGo.<HotTodayEntity>get(FishUrls.GET_SERVER_ROOT_URL())
                .tag(this)
                .execute(new CustomCallback<HotTodayEntity>(getActivity()) {
                    @Override
                    public void onSuccess(HotTodayEntity entity, Call call, Response response) {
                        // Drops replies that arrive after the activity is gone or finishing.
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            if (entity != null) {
                                // A null entity or null data leaves the list as it is, with no
                                // failure call.
                                if (entity.data != null) {
                                    setLoadSuccess(entity.data.list);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Does not reload. A refresh or load must follow for the new window to take effect.
     */
    protected void setFilterType(@CommunityHotFilter int type) {
        mType = type;
    }

    @Override
    public void onReceive(DispatcherDataType type, Object data) {
        if (type != null) {
            switch (type) {
                case CHANGED_CITY:
                    // A city change reloads the list with the current window.
                    refresh(false);
                    break;
            }
        }
    }
}
