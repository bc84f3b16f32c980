/*
 * Keeps a header view pinned under a top bar while a list or scroll view scrolls, and reports
 * scroll amounts to a listener. `attachToScrollingView` moves the header out of the layout, leaves
 * a blank placeholder in its slot, and re-adds the header above the scrolling view. On every
 * scroll and layout pass, `layoutSticky` reads the placeholder's screen position and sets the
 * header's translationY either to follow it or to stay pinned at `mStickyTop`. A value of
 * Integer.MAX_VALUE passed to `onScrollChanged` means "use the distance `layoutSticky` measured".
 */
package com.sydaria.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ScrollingView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.sydaria.base.tools.DensityUtil;
import com.sydaria.utils.SystemUtils;

public class ScrollingStickyHelper {

    /**
     * View that will scroll
     */
    private View mScrollParent;
    /**
     * View that will fix on position which is intersect with scrolling view
     */
    private View mStickyHeader;
    /**
     * View that equal the same initial location with sticky view
     */
    private View mStickyReplacer;

    /**
     * Screen y at which the header stops following the placeholder and stays pinned; it is 0 until
     * attach sets it, and when a view is given to stick below, it is set only after that view's
     * posted run.
     */
    private int mStickyTop;
    private int mStatusBarHeight;
    private int mToolbarHeight;

    private int mCurrentScrollY;

    /**
     * Stays false when the header's context is not an Activity, so the status bar and toolbar
     * offsets are then always applied.
     */
    private boolean mIsFullScreen;

    /**
     * The first nonzero screen y recorded for the placeholder; scroll distances are measured from
     * it.
     */
    private int mOrcStickyReplacerLocationY;
    /**
     * When positive, and the screen is not full screen, this replaces the toolbar height in the
     * translation of a header that is not yet pinned.
     */
    private int mNestedScrollNotConsume;

    private ScrollingStickyListener mListener;

    /**
     * 吸附监听器，能够回调当前scroll的y坐标
     */
    public interface ScrollingStickyListener {
        void onScrollY(int y);
    }

    /**
     * 绑定滚动视图与需要吸附的头部视图。
     */
    public void attachToScrollingView(View scrollParent, View stickyHeader) {
        attachToScrollingView(scrollParent, stickyHeader, null);
    }

    /**
     * 绑定滚动视图与需要吸附的头部视图，头部吸附在stickyBelowWithView的下方。
     */
    public void attachToScrollingView(final View scrollParent, final View stickyHeader, final View stickyBelowWithView) {
        // Null views make attach a no-op, while a scroll view of an unsupported type throws
        // instead.
        if (scrollParent == null || stickyHeader == null) {
            return;
        }
        if (!(scrollParent instanceof ObservableScrollView)
                && !(scrollParent instanceof AbsListView)
                && !(scrollParent instanceof ScrollingView)) {
            throw new IllegalArgumentException("ScrollParent must be one of ObservableScrollView || AbsListView || ScrollingView!");
        }

        mScrollParent = scrollParent;
        mStickyHeader = stickyHeader;

        Context context = mStickyHeader.getContext();

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            mIsFullScreen = SystemUtils.isFullScreen(activity);
        }

        // The header must leave its old parent before it can be added elsewhere; the placeholder
        // takes its index and layout params so the space it occupied stays reserved. If the header
        // has no parent, no placeholder is made and `layoutSticky` always returns 0 without moving
        // anything.
        ViewParent parent = mStickyHeader.getParent();

        if (parent != null && parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            int index = group.indexOfChild(mStickyHeader);

            group.removeView(mStickyHeader);

            mStickyReplacer = new View(context);
            mStickyReplacer.setLayoutParams(mStickyHeader.getLayoutParams());

            group.addView(mStickyReplacer, index);
        }

        ViewParent vpScroll = mScrollParent.getParent();

        if (vpScroll != null && vpScroll instanceof ViewGroup) {
            ViewGroup parentGroup = (ViewGroup) vpScroll;

            // In a LinearLayout, a second child would be laid out after the scroll view rather
            // than on top of it, so the scroll view is wrapped in a FrameLayout that takes its
            // slot and params, and the header is layered over it. Any other parent gets the header
            // added directly.
            if (parentGroup instanceof LinearLayout) {
                int groupIndex = parentGroup.indexOfChild(mScrollParent);

                parentGroup.removeView(mScrollParent);

                FrameLayout groupContainer = new FrameLayout(context);
                groupContainer.setLayoutParams(mScrollParent.getLayoutParams());

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mScrollParent.setLayoutParams(params);

                groupContainer.addView(mScrollParent);
                groupContainer.addView(mStickyHeader);

                mStickyHeader.bringToFront();

                parentGroup.addView(groupContainer, groupIndex);
            } else {
                parentGroup.addView(mStickyHeader);
                mStickyHeader.bringToFront();
            }
        }

        mStatusBarHeight = SystemUtils.getStatusHeight(mStickyHeader.getContext());
        mToolbarHeight = DensityUtil.dip2px(mStickyHeader.getContext(), 45.5);
        if (stickyBelowWithView != null) {
            // The view's bottom is known only after layout, so it is read in a posted runnable;
            // without full screen, the status bar height is added to turn it into a screen
            // coordinate.
            stickyBelowWithView.post(new Runnable() {
                @Override
                public void run() {
                    mStickyTop = stickyBelowWithView.getBottom();

                    if (!mIsFullScreen) {
                        mStickyTop += mStatusBarHeight;
                    }
                }
            });
        } else {
            mStickyTop = mStatusBarHeight + mToolbarHeight;
        }

        mScrollParent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Re-runs placement after every layout pass, using the sentinel so the listener
                // receives the measured distance.
                onScrollChanged(Integer.MAX_VALUE);
            }
        });

        setScrollListener();
    }


    private void setScrollListener() {
        if (mScrollParent != null) {
            if (mScrollParent instanceof ObservableScrollView) {
                ObservableScrollView parent = (ObservableScrollView) mScrollParent;

                parent.setCallbacks(new ObservableScrollView.Callbacks() {
                    @Override
                    public void onScroll(int scrollY) {
                        mCurrentScrollY = scrollY;

                        onScrollChanged(mCurrentScrollY);
                    }

                    @Override
                    public void onScrollStop(int scrollY) {

                    }
                });
            } else if (mScrollParent instanceof AbsListView) {
                ((AbsListView) mScrollParent).setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {

                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        mCurrentScrollY = getListViewScrollY(view);

                        onScrollChanged(mCurrentScrollY);
                    }
                });
            } else if (mScrollParent instanceof ScrollingView) {
                if (mScrollParent instanceof RecyclerView) {
                    RecyclerView recyclerView = (RecyclerView) mScrollParent;

                    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);

                            // RecyclerView scrolls report the sentinel, so the listener gets the
                            // placeholder's measured displacement rather than an offset computed
                            // from dy.
                            onScrollChanged(Integer.MAX_VALUE);
                        }
                    });
                }
            }
        }
    }


    private void onScrollChanged(int scrollY) {
        // Placement runs before the listener is called, so the header has already moved when
        // `onScrollY` fires.
        int y = layoutSticky();

        if (scrollY == Integer.MAX_VALUE) {
            scrollY = y;
        }

        if (mListener != null) {
            mListener.onScrollY(scrollY);
        }
    }

    private int layoutSticky() {
        if (mStickyReplacer == null) {
            return 0;
        }

        int stickyReplacerLocationY = 0;

        int[] location = new int[2];
        mStickyReplacer.getLocationOnScreen(location);
        stickyReplacerLocationY = location[1];

        // For example, with a status bar of 24 px and a toolbar of 91 px, `mStickyTop` is 115. A
        // placeholder at screen y 300 gives translation 300 - 24 - 91 = 185, and once it reaches
        // 115 or above, the header is pinned at 115 - 24 - 91 = 0.
        if (stickyReplacerLocationY <= mStickyTop) {
            int targetY = mStickyTop;
            if (!mIsFullScreen) {
                targetY = mStickyTop - mStatusBarHeight - mToolbarHeight;
            }

            mStickyHeader.setTranslationY(targetY);
        } else {
            int translationY = stickyReplacerLocationY;

            if (mNestedScrollNotConsume > 0) {
                if (!mIsFullScreen) {
                    translationY = stickyReplacerLocationY - mStatusBarHeight - mNestedScrollNotConsume;
                }
            } else {
                if (!mIsFullScreen) {
                    translationY = stickyReplacerLocationY - mStatusBarHeight - mToolbarHeight;
                }
            }

            mStickyHeader.setTranslationY(translationY);
        }

        // A reading of 0 is never kept as the origin, so recording retries until a nonzero
        // position is seen.
        if (mOrcStickyReplacerLocationY == 0) {
            mOrcStickyReplacerLocationY = stickyReplacerLocationY;
        }

        // Returns how far the placeholder has moved in either direction: with an origin of 400 and
        // a current y of 250, the result is 150.
        return Math.abs(mOrcStickyReplacerLocationY - stickyReplacerLocationY);
    }

    public void setNestedScrollNotConsume(int mNestedScrollNotConsume) {
        this.mNestedScrollNotConsume = mNestedScrollNotConsume;
    }

    private int getListViewScrollY(AbsListView listView) {
        View c = listView.getChildAt(0);
        if (c == null) {
            return 0;
        }

        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int top = c.getTop();

        // Only the first positions give an exact offset, the negated top of the first child; from
        // position 2 onward the sentinel is returned, so `onScrollChanged` falls back to the
        // placeholder distance.
        return firstVisiblePosition > 1 ? Integer.MAX_VALUE : -top;
    }

    public static int getRecyclerViewScrollY(RecyclerView recyclerView) {
        int scrollDistance = 0;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        // Assumes all items have the height of the first visible one: position 3, height 100 and
        // top -40 give 3 * 100 + 40 = 340. Other layout managers give 0, and when no view is found
        // for the first position, the result is also 0.
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager mLinearLayoutManager = (LinearLayoutManager) layoutManager;
            int pos = mLinearLayoutManager.findFirstVisibleItemPosition();
            View firstVisibleChildView = mLinearLayoutManager.findViewByPosition(pos);
            if (firstVisibleChildView == null) {
                return 0;
            }
            int itemHeight = firstVisibleChildView.getHeight();
            scrollDistance = pos * itemHeight - firstVisibleChildView.getTop();
        }

        return scrollDistance;
    }

    public void setListener(ScrollingStickyListener listener) {
        this.mListener = listener;
    }
}
