/*
 * Lists the users blocked from private messages, paged from the server, and lets each one be
 * removed. request fetches the page held in curPage, and onRefresh and onLoadMore set that page
 * before calling it; a page-1 reply replaces the list, and later pages extend it. A row's button
 * sends a server request for that uid, and on success the adapter's listener drops the row from
 * the shared data list, showing the empty view when none remain.
 */
package com.sydaria.ui.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.CustomCallback;
import com.sydaria.api.callback.DialogCallback;
import com.sydaria.base.adapter.SimpleBaseAdapter;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.BlackListWrapperEntity;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishListActivity;
import com.sydaria.utils.Fresco;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class BlackListActivity extends BaseFishListActivity {

    public static void start(Context context) {
        Intent starter = new Intent(context, BlackListActivity.class);
        context.startActivity(starter);
    }

    /**
     * Created in initData, so getAdapter returns null until then.
     */
    private BlackListAdapter mAdapter;

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_black_list;
    }

    @Override
    protected void initData() {
        // The list starts empty and is filled only by request's replies.
        mAdapter = new BlackListAdapter(this, new ArrayList<BlackListWrapperEntity.BlackListEntity>(), new BlackListAdapter.BlackListener() {
            @Override
            public void onRemove(String uid) {
                List<BlackListWrapperEntity.BlackListEntity> mData = mAdapter.getData();
                if (mData == null || mData.size() == 0) {
                    return;
                }
                // Linear search by uid, ignoring case; when nothing matches, index ends equal to
                // the size, e.g. 3 for a three-item list, and the check below returns without
                // removing anything.
                int index = 0;
                for (BlackListWrapperEntity.BlackListEntity entity : mData) {
                    if (uid.equalsIgnoreCase(entity.uid)) {
                        break;
                    }
                    index++;
                }
                if (index >= mData.size()) {
                    return;
                }
                // Only the first matching row is removed.
                mAdapter.remove(index);
                // Once the last row is gone, the empty view replaces the list.
                if (mAdapter.getData().size() == 0) {
                    emptyView("还没有黑名单哦~", R.drawable.nodata);
                }
            }

        });
        mListView.setAdapter(mAdapter);
        request();
    }

    private void request() {
        BaseEncryptInfo params = BaseEncryptInfo.getInstance(this);
        params.setCallback("user.blacklist");
        // Params are reset after the callback name is set, then page and page_size are added,
        // asking for 20 entries per request.
        params.resetParams();
        params.putParam("page", curPage);
        params.putParam("page_size", 20);
        OkGo.get(FishUrls.GET_SERVER_ROOT_URL()).tag(this).execute(new CustomCallback<BlackListWrapperEntity>(this) {
            @Override
            public void onSuccess(BlackListWrapperEntity result, Call call, Response response) {
                // Drops replies that arrive after the activity began finishing, so no view is
                // touched then.
                if (isFinishing()) {
                    return;
                }
                // The count gives the last page, where load-more goes off.
                if (result != null) {
                    setPageSize(result.count);
                }
                // Runs before the data checks, so it happens on every reply that gets this far,
                // even null or empty ones.
                refreshXListView();
                if (result == null || result.data == null || result.data.list == null) {
                    emptyView("还没有黑名单哦~", R.drawable.nodata);
                    return;
                }
                // On page 1 an empty list shows the empty view; otherwise old rows are cleared so
                // a refresh replaces rather than appends. Later pages only append.
                if (curPage == 1) {
                    if (result.data.list.size() == 0) {
                        emptyView("还没有黑名单哦~", R.drawable.nodata);
                        return;
                    } else {
                        mAdapter.getData().clear();
                    }
                }
                mAdapter.getData().addAll(result.data.list);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected BaseAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public String getTopTitle() {
        return "私信黑名单";
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts from page 1, whose reply clears the old rows.
        curPage = 1;
        request();
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before requesting; the reply appends to the rows already shown.
        curPage++;
        request();
    }

    /**
     * Binds one blocked user per row and sends the removal request itself, reporting success
     * through BlackListener so the activity edits the list.
     */
    private static final class BlackListAdapter extends SimpleBaseAdapter<BlackListWrapperEntity.BlackListEntity> {

        protected interface BlackListener {
            void onRemove(String uid);
        }

        private Context mContext;
        private BlackListener mListener;
        /**
         * Avatar size in pixels for 40dp, used for both width and height.
         */
        private int width;

        public BlackListAdapter(Context context, List<BlackListWrapperEntity.BlackListEntity> data, BlackListener listener) {
            super(context, data);
            mContext = context;
            mListener = listener;
            width = DensityUtil.dip2px(context, 40);
        }

        @Override
        public int getItemResource(int position) {
            return R.layout.item_black_list;
        }

        @Override
        public View getItemView(int position, View convertView, SimpleBaseAdapter<BlackListWrapperEntity.BlackListEntity>.ViewHolder holder) {
            SimpleDraweeView ivAvatar = (SimpleDraweeView) holder.getView(R.id.iv_item_black_list_avatar);
            TextView tvName = (TextView) holder.getView(R.id.tv_item_black_list_name);
            TextView tvSign = (TextView) holder.getView(R.id.tv_item_black_list_sign);
            TextView btnSign = (TextView) holder.getView(R.id.btn_item_black_list_remove);
            final BlackListWrapperEntity.BlackListEntity entity = getItem(position);
            // Loads the avatar clipped to a circle at that size.
            Fresco.loadAsCircle(ivAvatar, entity.avatar, width, width);
            tvName.setText(entity.username);
            tvSign.setText(entity.signature);
            // A new listener is set on each bind so the button acts on this position's entity,
            // including on recycled views.
            btnSign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    add2BlackList(entity.uid);
                }
            });
            return convertView;
        }

        /**
         * Sends "user.join_blacklist" with the row's uid as touid; mContext must be an Activity
         * for the dialog callback's cast, and the listener runs only when errCode equals
         * RESULT_OK.
         */
        private void add2BlackList(final String uid) {
            BaseEncryptInfo params = BaseEncryptInfo.getInstance(mContext);
            params.setCallback("user.join_blacklist");
            params.resetParams();
            params.putParam("touid", uid);
            OkGo.get(FishUrls.GET_SERVER_ROOT_URL()).tag(this).execute(new DialogCallback<BaseEntity>((Activity) mContext) {
                @Override
                public void onSuccess(BaseEntity result, Call call, Response response) {
                    if (mListener != null && result.errCode == BaseEntity.RESULT_OK) {
                        mListener.onRemove(uid);
                    }
                }
            });
        }

        /**
         * Returns the adapter's own list field, so the activity's clear, addAll and search act on
         * what is displayed; callers must call notifyDataSetChanged after changing it.
         */
        protected List<BlackListWrapperEntity.BlackListEntity> getData() {
            return this.data;
        }
    }
}
