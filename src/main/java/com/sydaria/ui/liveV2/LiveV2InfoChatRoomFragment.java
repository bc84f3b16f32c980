/*
 * Shows the live room chat as a pull-to-refresh list fed by LiveV2InfoProxy socket messages,
 * reacting in onMessage to the replies, message, ban and unban actions. History is requested
 * through replies(curPage): the first page replaces the list, later pages are prepended above it,
 * and onMessage advances curPage only when a non-empty batch arrives. New live messages are
 * appended at the bottom. Ban results update the isban flag on the rows of the author last picked
 * in the adapter's mute dialog.
 */
package com.sydaria.ui.liveV2;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.sydaria.R;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.base.tools.TimeUitls;
import com.sydaria.bean.live.LiveSocketEntity;
import com.sydaria.ui.base.BaseFishListFragment;

import java.util.Collections;
import java.util.LinkedList;

public class LiveV2InfoChatRoomFragment extends BaseFishListFragment implements LiveV2InfoProxy.OnSocketListener {

    private LiveV2InfoChatRoomAdapter mAdapter;
    private LinkedList<LiveSocketEntity.LiveRepliesEntity> mData = new LinkedList<>();

    protected static LiveV2InfoChatRoomFragment newInstance() {
        LiveV2InfoChatRoomFragment fragment = new LiveV2InfoChatRoomFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the removal in onDestroy so the proxy stops calling this fragment once it is
        // gone.
        LiveV2InfoProxy.getInstance().addSocketListener(this);
    }

    @Override
    public void initComponents(View view) {
        super.initComponents(view);
        // Pull-down fetches older history through onRefresh, while the footer load-more is turned
        // off and hidden.
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(false);
        mListView.hideLoadMore();
        // Assumes the list sits directly in a FrameLayout; the 10dp top margin leaves a gap that
        // the colored 10dp strip added below fills.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mListView.getLayoutParams();
        params.topMargin = DensityUtil.dip2px(getContext(), 10);
        mListView.setLayoutParams(params);
        mListView.setDividerHeight(0);
        View child = new View(getActivity());
        int height = DensityUtil.dip2px(getActivity(), 10);
        FrameLayout.LayoutParams params1 =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        height);
        child.setBackgroundColor(getResources().getColor(R.color.bg_color_f4f4f4));
        ((FrameLayout) mListView.getParent()).addView(child, params1);
    }

    @Override
    public void initData() {
        // The adapter holds the same LinkedList this fragment edits, so each change here is
        // followed by notifyDataSetChanged.
        mAdapter = new LiveV2InfoChatRoomAdapter(getActivity(), mData);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void initEmptyView() {
        View emptyView = View.inflate(mContext, R.layout.view_live_no_data, null);
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ((ViewGroup) mListView.getParent()).addView(emptyView, params);
        mListView.setEmptyView(emptyView);
    }

    /**
     * Requests page 1 only when nothing has loaded yet, so calls made after data has arrived send
     * nothing.
     */
    protected void checkReplies() {
        if (mData != null && mData.size() == 0) {
            onLoadMore();
        }
    }

    @Override
    public void onMessage(LiveSocketEntity entity) {
        switch (entity.action) {
            case "replies":
                View empty = mListView.getEmptyView();
                // Stops whichever indicator is spinning, chosen from curPage before it is advanced
                // below.
                refreshListView();
                if (entity.replies != null && entity.replies.size() != 0) {
                    // curPage 1 is the initial load: the list is replaced, and selecting the batch
                    // size scrolls to the end.
                    if (curPage == 1) {
                        mData.clear();
                        // Each batch is reversed before use, so the last item received becomes the
                        // top row of that batch.
                        Collections.reverse(entity.replies);
                        mData.addAll(entity.replies);
                        mAdapter.notifyDataSetChanged();
                        mListView.setSelection(entity.replies.size());
                    } else {
                        Collections.reverse(entity.replies);
                        // Later pages go in front of the existing rows; selecting the batch size
                        // keeps the old first row in view, e.g. 20 older replies move it to index
                        // 20.
                        mData.addAll(0, entity.replies);
                        mAdapter.notifyDataSetChanged();
                        mListView.setSelection(entity.replies.size());
                    }
                    ++curPage;
                } else {
                    // The empty view is created only once, when the first page is empty and none
                    // has been set yet.
                    if (empty == null && curPage == 1) {
                        initEmptyView();
                    }
                }
                break;
            case "message":
                LiveSocketEntity.LiveMember member = entity.member;
                if (member != null) {
                    // A live message arrives as member data plus text, so it is copied into a
                    // reply entity with the fields the adapter reads.
                    LiveSocketEntity.LiveRepliesEntity reply = new LiveSocketEntity.LiveRepliesEntity();
                    reply.authorid = member.bbsuid;
                    reply.author = member.username;
                    reply.isban = member.isban;
                    reply.home_url = member.home_url;
                    reply.avatar = member.avatar;
                    reply.content = entity.message;
                    reply.postdate = entity.timestamp;
                    mData.addLast(reply);
                    mAdapter.notifyDataSetChanged();
                    mListView.setAdapter(mAdapter);
                    setSelection();
                }
                break;
            case "ban":
            case "unban":
                // The result carries no author here; the id from the adapter's last confirmed
                // dialog decides which rows change, and nothing happens while it is still 0.
                int currentSilentId = mAdapter.getCurrentSilentId();
                if (currentSilentId > 0) {
                    // Every reply by that author is updated, not only the tapped row, so all of
                    // their mute buttons switch text together.
                    for (LiveSocketEntity.LiveRepliesEntity socket : mData) {
                        if (socket.authorid == currentSilentId) {
                            socket.isban = "ban".equals(entity.action) ? 1 : 0;
                        }
                    }

                    if ("ban".equals(entity.action)) {
                        toast("禁言成功!");
                    } else {
                        toast("解禁成功!");
                    }
                    mAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Posted so it runs after the list has handled the data change, then selects the last position
     * so the newest message is visible.
     */
    private void setSelection() {
        mListView.post(new Runnable() {
            @Override
            public void run() {
                mListView.requestFocusFromTouch();
                mListView.setSelection(mAdapter.getCount());
            }
        });
    }

    @Override
    public int getMainContentViewId() {
        return R.layout.common_xlistview;
    }

    @Override
    public void onRefresh() {
        // Pull-down requests the page curPage points to, which after the first load is the next
        // older page.
        LiveV2InfoProxy.getInstance().replies(curPage);
    }

    @Override
    public void onLoadMore() {
        // Resetting to page 1 makes the next replies result replace the whole list.
        curPage = 1;
        LiveV2InfoProxy.getInstance().replies(curPage);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LiveV2InfoProxy.getInstance().removeSocketListener(this);
    }

    @Override
    public void refreshListView() {
        // Above page 1 the request came from pull-down, so the header stops and is stamped with
        // the current time; otherwise the footer indicator is stopped.
        if (curPage > 1) {
            mListView.stopRefresh();
            mListView.setRefreshTime(TimeUitls.getCurrentTime("MM-dd HH:mm"));
        } else {
            mListView.stopLoadMore();
        }
    }
}
