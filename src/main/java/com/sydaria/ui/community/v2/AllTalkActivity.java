/*
 * Shows a paged list of every community topic. load fetches one page from the server through the
 * circle.all_topic callback and passes the returned list to setLoadSuccess. AllTalkDelegate draws
 * each row with a square 50dp icon, the topic title and its participant count. Tapping a row opens
 * TalkDetailActivity for that topic's title and reports the tap to ApiCounter with the topic's url
 * and title.
 */
package com.sydaria.ui.community.v2;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.CustomCallback;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.bean.community.CommunityV2AllTalkEntity;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.recycler.BaseRecyclerActivity;
import com.sydaria.ui.base.recycler.BaseRecyclerAdapter;
import com.sydaria.ui.base.recycler.BaseRecyclerDelegate;
import com.sydaria.ui.base.recycler.BaseRecyclerViewHolder;
import com.sydaria.utils.Fresco;
import com.sydaria.utils.apicounter.ApiCommunityStrategy;
import com.sydaria.utils.apicounter.ApiCounter;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 全部话题
 */

public class AllTalkActivity extends BaseRecyclerActivity {

    /**
     * Needs no extras, because all content comes from load.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, AllTalkActivity.class);
        context.startActivity(starter);
    }

    @Override
    public String getTopTitle() {
        return "全部话题";
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        showTopBar();
        addDefaultItemDecoration();
    }

    @Override
    protected void load(int page) {
        // The request is a GET to the server root URL. Which list comes back is chosen by the
        // callback name and the page param set on these shared params.
        BaseEncryptInfo params = BaseEncryptInfo.getInstance(this);
        params.setCallback("circle.all_topic");
        params.resetParams();
        params.putParam("page", page);
        // Tagging the request with this activity lets OkGo cancel it by that tag.
        OkGo.<CommunityV2AllTalkEntity>get(FishUrls.GET_SERVER_ROOT_URL())
                .tag(this)
                .execute(new CustomCallback<CommunityV2AllTalkEntity>(this) {
                    @Override
                    public void onSuccess(CommunityV2AllTalkEntity entity, Call call, Response response) {
                        // With a null entity or null data nothing is called, so the list stays as
                        // it was.
                        if (entity != null) {
                            if (entity.data != null) {
                                setLoadSuccess(entity.data.list);
                            }
                        }
                    }
                });
    }

    @Override
    protected BaseRecyclerAdapter onCreateAdapter(List<?> list) {
        // Items are CommunityV2AllTalkEntity.ListEntity objects from the server list, and the cast
        // in onItemClick relies on that.
        return new BaseRecyclerAdapter(new AllTalkDelegate(this)) {
            @Override
            protected void onItemClick(BaseRecyclerAdapter recyclerAdapter, View itemView, int position) {
                // super runs first, so the base click handling happens before navigation.
                super.onItemClick(recyclerAdapter, itemView, position);
                CommunityV2AllTalkEntity.ListEntity entity = (CommunityV2AllTalkEntity.ListEntity) recyclerAdapter.getItem(position);
                if (entity != null) {
                    // The topic is passed to TalkDetailActivity only as its title string.
                    TalkDetailActivity.start(AllTalkActivity.this, entity.title);
                    // Logs the tap under the all-topic-list action, passing the entity's url and
                    // title.
                    ApiCounter.perform(AllTalkActivity.this, new ApiCommunityStrategy(entity.url, entity.title, new int[]{ApiCommunityStrategy.ACTION_COMMUNITY_BUBBLING_ALL_TALK_LIST}));
                }
            }
        };
    }

    /**
     * Draws one topic row. The icon size is fixed once, when the delegate is created.
     */
    private static final class AllTalkDelegate extends BaseRecyclerDelegate<AllTalkViewHolder> {

        private final int mWidth;
        private final int mHeight;

        AllTalkDelegate(Context context) {
            mHeight = DensityUtil.dip2px(context, 50);
            // Width copies height, so the requested image size is square.
            mWidth = mHeight;
        }

        @Override
        protected BaseRecyclerViewHolder onCreateChildViewHolder(View itemView) {
            return new AllTalkViewHolder(itemView);
        }

        @Override
        protected void onBindChildViewHolder(BaseRecyclerAdapter adapter, AllTalkViewHolder holder, int position) {
            CommunityV2AllTalkEntity.ListEntity entity = (CommunityV2AllTalkEntity.ListEntity) adapter.getItem(position);
            if (entity != null) {
                // Passes the square pixel size computed in the constructor.
                Fresco.load(holder.ivAllTalkIcon, entity.img, mWidth, mHeight);
                holder.tvAllTalkTitle.setText(entity.title);
                // joins is joined to the text 参与 ("joined"), so 12 becomes "12参与".
                holder.tvAllTalkCount.setText(entity.joins + "参与");
            }
        }

        @Override
        protected int onCreateLayoutResId(ViewGroup parent) {
            return R.layout.item_community_all_talk;
        }
    }

    static final class AllTalkViewHolder extends BaseRecyclerViewHolder {

        @BindView(R.id.iv_all_talk_icon)
        SimpleDraweeView ivAllTalkIcon;
        @BindView(R.id.tv_all_talk_title)
        TextView tvAllTalkTitle;
        @BindView(R.id.tv_all_talk_count)
        TextView tvAllTalkCount;

        AllTalkViewHolder(View itemView) {
            super(itemView);
        }
    }
}
