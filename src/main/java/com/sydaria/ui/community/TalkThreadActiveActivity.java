/*
 * Lists the active members of one talk, whose id arrives in the "id" extra that start sets.
 * requestUrl asks quan.talk_member_list for the current page. MethodCallBack stops the pull
 * indicators and hands the result to fetchListData, which rebuilds the list on page 1 and appends
 * on later pages; errors undo a page advance. A separate follow request switches between following
 * and cancelling based on one screen-wide flag, and a row's follow button in ActiveAdapter
 * triggers it. Tapping a row's avatar opens that user's PersonalActivity.
 */
package com.sydaria.ui.community;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.adapter.personal.FriendsAdapter;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.CustomCallback;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.base.adapter.SimpleBaseAdapter;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.base.tools.TimeUitls;
import com.sydaria.base.ui.tools.CheckUtil;
import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.community.FriendsEntity;
import com.sydaria.bean.community.TalkThreadActiveEntity;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishListActivity;
import com.sydaria.ui.personal.PersonalActivity;
import com.sydaria.utils.Fresco;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class TalkThreadActiveActivity extends BaseFishListActivity {

    /**
     * 0 when the intent has no "id" extra.
     */
    private int talkId;

    private FriendsAdapter mAdapter;
    /**
     * Holds the most recent page-1 response.
     */
    private FriendsEntity entity;

    /**
     * One flag for the whole screen: 1 means the next follow request cancels, and any other value
     * means it follows. It starts at -1 and flips only on a successful reply.
     */
    private int isAttention = -1;

    /**
     * The talk id goes in as the "id" extra that initData reads.
     */
    public static void start(Context context, int talkId) {
        Intent intent = new Intent(context, TalkThreadActiveActivity.class);
        intent.putExtra("id", talkId);
        context.startActivity(intent);
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_talk_thread_active;
    }

    @Override
    public String getTopTitle() {
        return "活跃用户";
    }

    @Override
    protected void initData() {
        // The load-more footer stays hidden until page 1 reports more rows than it returned.
        mListView.hideLoadMore();
        talkId = getIntent().getIntExtra("id", 0);
        requestUrl();
    }

    @Override
    public void onRefresh() {
        curPage = 1;
        requestUrl();
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request, and MethodCallBack.onError steps it back on
        // failure.
        curPage++;
        requestUrl();
    }

    private void requestUrl() {
        String url = FishUrls.GET_SERVER_ROOT_URL();
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
        encryptInfo.setCallback("quan.talk_member_list");
        encryptInfo.resetParams();
        encryptInfo.putParam("talkid", talkId);
        encryptInfo.putParam("page", curPage);
        OkGo.<FriendsEntity>get(url)
                .tag(mActivity)
                .execute(new MethodCallBack(this));
    }

    protected void fetchListData(FriendsEntity entity) {
        if (entity != null && entity.data != null) {
            if (curPage == 1) {
                this.entity = entity;
                // Before rebuilding, pull-load is turned off and the old adapter is detached; both
                // are set again below from the new data.
                mListView.setPullLoadEnable(false);
                mListView.setAdapter(null);
                totoalCount = entity.data.count;
                setPageSize(totoalCount);
                mAdapter = new FriendsAdapter(this, entity.data.list, 0);
                mListView.setAdapter(mAdapter);
                // For example, a count of 30 with 20 rows in page 1 allows loading more, while a
                // count of 20 with 20 rows turns it off and hides the footer.
                if (totoalCount > mAdapter.getCount()) {
                    //还可加载更多
                    mListView.setPullLoadEnable(true);
                } else {
                    //已经加载完了
                    mListView.setPullLoadEnable(false);
                    mListView.hideLoadMore();
                }
                // An empty result overrides the branch above: pull-load stays off and the
                // no-active-users message is shown.
                if (totoalCount == 0 || mAdapter.getCount() == 0) {
                    mListView.setPullLoadEnable(false);
                    showFailLayout("还没有活跃用户哦~");
                }

            } else {
                // Later pages append only when CheckUtil.isValidate accepts the list, so a
                // rejected page adds nothing.
                if (CheckUtil.isValidate(entity.data.list)) {
                    mAdapter.addAll(entity.data.list);
                }
            }
        } else {
            // A missing later page leaves the loaded rows in place; only a missing first page
            // shows the fail layout.
            if (curPage == 1) {
                showFailLayout();
            }
        }
    }

    /**
     * Passes the activity to CustomCallback. On both outcomes it first ends the running pull
     * indicator.
     */
    private class MethodCallBack extends CustomCallback<FriendsEntity> {

        public MethodCallBack(Activity activity) {
            super(activity);
        }

        @Override
        public void onSuccess(FriendsEntity result, Call call, Response response) {
            refreshListView();
            hideLoadingBar();
            fetchListData(result);
        }

        @Override
        public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            refreshListView();
            // Any page above 1 is rolled back, without checking which request failed.
            if (curPage > 1) {
                curPage--;
            }
            // A total of 0 means nothing has been loaded, so the fail layout replaces the list;
            // otherwise the loaded rows stay and only the loading bar is hidden.
            if (totoalCount == 0) {
                showFailLayout();
            } else {
                hideLoadingBar();
            }
        }


    }

    /**
     * Ends the indicator that matches the current page, then keeps pull-to-load enabled only while
     * totoalCount exceeds the rows shown.
     */
    public void refreshListView() {
        if (curPage == 1) {
            mListView.stopRefresh();
            mListView.setRefreshTime(TimeUitls.getCurrentTime("MM-dd HH:mm"));
        } else {
            mListView.stopLoadMore();
        }

        if (mAdapter != null) {
            if (totoalCount <= mAdapter.getCount()) {
                mListView.stopLoadMore();
            } else {
                mListView.setPullLoadEnable(true);
            }
        }
    }

    private void requestAttentionUrl(int touid) {
        String url = FishUrls.GET_SERVER_ROOT_URL();
        String callback;
        // The endpoint is chosen from the shared flag, not from the row, so every row's button
        // follows or cancels according to the same state.
        if (isAttention == 1) {
            callback = "user.cancel_attention";
        } else {
            callback = "user.attention";
        }
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
        encryptInfo.setCallback(callback);
        encryptInfo.resetParams();
        encryptInfo.putParam("touid", touid);
        OkGo.<BaseEntity>get(url)
                .tag(this)
                .execute(new JsonCallback<BaseEntity>() {
                    @Override
                    public void onSuccess(BaseEntity result, Call call, Response response) {
                        // The server's message is toasted on any reply. The flag flips only when
                        // errCode is RESULT_OK; for example, -1 becomes 1 after a successful
                        // follow.
                        if (result != null) {
                            toast(result.errMessage);
                            if (result.errCode == BaseEntity.RESULT_OK) {
                                if (isAttention == 1) {
                                    isAttention = -1;
                                } else {
                                    isAttention = 1;
                                }
                            }
                        }
                    }
                });
    }


    /**
     * Row adapter for active users, showing avatar, name and signature, with a follow button and
     * an avatar that opens the user's profile.
     */
    private final class ActiveAdapter extends SimpleBaseAdapter<TalkThreadActiveEntity.ActiveUserEntity> {
        private int width40;

        public ActiveAdapter(Context context, List<TalkThreadActiveEntity.ActiveUserEntity> data) {
            super(context, data);
            // 40dp converted to pixels, used as both the width and the height of the circular
            // avatar.
            width40 = DensityUtil.dip2px(context, 40);
        }

        @Override
        public int getItemResource(int i) {
            return R.layout.item_talk_thread_active;
        }

        @Override
        public View getItemView(final int i, View view, ViewHolder viewHolder) {
            SimpleDraweeView imageView = (SimpleDraweeView) viewHolder.getView(R.id.iv_item_talk_thread_active);
            // A new listener on each bind captures the row's current position.
            imageView.setOnClickListener(new OnViewClick(i));
            TextView tvTitle = (TextView) viewHolder.getView(R.id.tv_item_talk_thread_active_title);
            TextView tvContent = (TextView) viewHolder.getView(R.id.tv_item_talk_thread_active_content);
            final ImageButton btnAtt = (ImageButton) viewHolder.getView(R.id.btn_item_talk_thread_active);
            final TalkThreadActiveEntity.ActiveUserEntity entity = data.get(i);
            Fresco.loadAsCircle(imageView, entity.avatar, width40, width40);
            tvTitle.setText(entity.username);
            tvContent.setText(entity.signature);
            btnAtt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The button's activated state is flipped at once, before the request's
                    // outcome is known.
                    btnAtt.setActivated(!btnAtt.isActivated());
                    requestAttentionUrl(entity.uid);
                }
            });
            // Returns the view passed in; its children were fetched through the holder above.
            return view;
        }

        private final class OnViewClick implements View.OnClickListener {

            private int position;

            public OnViewClick(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                // Looks up the row's entity by the stored position at click time, then acts only
                // on the avatar id.
                TalkThreadActiveEntity.ActiveUserEntity entity = getItem(position);
                switch (v.getId()) {
                    case R.id.iv_item_talk_thread_active:
                        // Opens PersonalActivity through mContext with the user's uid and username
                        // as extras, and the intent carries FLAG_ACTIVITY_NEW_TASK.
                        Intent intent = new Intent(TalkThreadActiveActivity.this.mContext, PersonalActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("uid", entity.uid);
                        intent.putExtra("username", entity.username);
                        TalkThreadActiveActivity.this.mContext.startActivity(intent);
                        break;
                }
            }
        }
    }


}
