/*
 * Base screen for house listings. It reads a title, village id and quan mode from the launching
 * intent, adds a sticky filter header and an optional scrolling quan header, and turns filter
 * picks, sort picks and publish results into refresh(false) calls. Subclasses supply load(page)
 * and the adapter. The listeners write sCantonId, sRoadId, sOrderId and mSelections before each
 * refresh, so load can read the current choices from those fields. sData is read by getQid,
 * requestCollectUrl and the sort menu; each falls back to 0 or returns early when sData or its
 * quan or sort parts are null.
 */
package com.sydaria.ui.house;

import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.DialogCallback;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.card.RespEntity;
import com.sydaria.bean.house.HouseListEntity;
import com.sydaria.common.UIHelper;
import com.sydaria.config.FishKey;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseNestedRecyclerActivity;
import com.sydaria.ui.base.recycler.BaseRecyclerAdapter;
import com.sydaria.ui.search.SearchActivity;
import com.sydaria.utils.Fresco;
import com.sydaria.utils.UmengOnEvent;
import com.sydaria.widget.FilterLayout;
import com.sydaria.widget.OneLevelWindow;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 房子列表页面的基类，支持按照片区查看
 *
 */

public abstract class AbsHouseListActivity extends BaseNestedRecyclerActivity {
    /**
     * Top-right control whose activated state is flipped to match the join status after a
     * successful join or quit request.
     */
    @BindView(R.id.fish_top_right_more)
    View menuMore;

    private TextView tvTitle;
    private TextView tvContent;
    private HouseFilterLayout flFilter;
    private TextView tvPrompt;
    private SimpleDraweeView ivIcon;
    protected SimpleDraweeView ivBrandHouse;

    /**
     * Village id from the "villageId" extra; it stays 0 when the extra is missing.
     */
    protected int sVallId;
    protected int sRoadId;
    protected int sCantonId;

    /**
     * Id of the chosen sort entry. It is set only when the user picks a different position in the
     * sort window.
     */
    protected int sOrderId;
    protected HouseListEntity.DataEntity sData;
    private String mTitle;
    private String mSelections;
    private boolean mIsShowAsQuan;
    /**
     * Index into sData.sort of the checked sort entry. It starts at 0, so the first entry shows as
     * checked until another is picked.
     */
    private int mSortPosition;

    @Override
    protected abstract void load(int page);

    @Override
    protected abstract BaseRecyclerAdapter onCreateAdapter(List<?> list);

    @Override
    public String getTopTitle() {
        // Empty at first; initComponents replaces it with the intent's title when one is given.
        return "";
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        // A missing intent leaves the title unset, the village id at 0 and quan mode off.
        Intent intent = getIntent();
        if (null != intent) {
            mTitle = intent.getStringExtra("title");
            // An empty or missing title extra leaves the title alone, so only a real value
            // replaces the empty default.
            if (!TextUtils.isEmpty(mTitle)) {
                setTopTitle(mTitle);
            }
            sVallId = intent.getIntExtra("villageId", 0);
            setIsShowAsQuan(intent.getBooleanExtra("isShowAsQuan", false));
        }

        // Filter and prompt views exist only after this sticky header is added. That is why
        // setFilter, setPrompt and hidePrompt each check their view for null.
        View stickyView = addSticky(R.layout.header_house_sticky);

        flFilter = (HouseFilterLayout) stickyView.findViewById(R.id.hfl_header_house_list);
        tvPrompt = (TextView) stickyView.findViewById(R.id.tv_header_house_list_prompt);

        showTopBar();

        flFilter.setOnFilterMenuListener(new FilterLayout.OnFilterMenuClickListener() {
            @Override
            public void onMenuClick(int index, boolean isMoreMenuClicked) {
                // Opening any filter menu collapses the app bar, so the dropdown opens below the
                // pinned filter row.
                AppBarLayout abl = getAppBarLayout();
                if (null != abl) {
                    abl.setExpanded(false);
                }
            }
        });
        flFilter.setOnFilterItemClickListener(new HouseFilterLayout.OnFilterItemClickListener() {
            @Override
            public void onItemClick(int cantonId, int roadId, String selections) {
                // The picks are stored before refresh so the reload can read the new canton, road
                // and selection values.
                sCantonId = cantonId;
                sRoadId = roadId;
                mSelections = selections;
                refresh(false);
            }
        });

        addDefaultItemDecoration();
    }

    /**
     * Adds the scrolling quan header. When quan is given it shows a 25 dp square icon, the name
     * and the description. The prompt is hidden whenever the header is added, even with a null
     * quan.
     */
    protected void showViewCanScroll(HouseListEntity.QuanEntity quan) {
        View canScrollView = addScroll(R.layout.header_house_scroll);
        if (null != canScrollView) {
            ivIcon = (SimpleDraweeView) canScrollView.findViewById(R.id.iv_header_house_scroll_icon);
            tvTitle = (TextView) canScrollView.findViewById(R.id.tv_header_house_scroll_title);
            tvContent = (TextView) canScrollView.findViewById(R.id.tv_header_house_scroll_content);
            ivBrandHouse = (SimpleDraweeView) canScrollView.findViewById(R.id.iv_header_house_scroll_brand_house);
            if (null != quan) {
                int pix = DensityUtil.dip2px(this, 25);
                Fresco.load(ivIcon, quan.icon, pix, pix);
                tvTitle.setText(quan.qname);
                tvContent.setText(quan.descrip);
            }
            hidePrompt();
        }
    }

    /**
     * Returns 0 when the list data or its quan is absent. search passes that value on unchanged.
     */
    protected int getQid() {
        int qid = 0;
        if (sData != null) {
            HouseListEntity.QuanEntity quan = sData.quan;
            if (quan != null) {
                qid = quan.qid;
            }
        }
        return qid;
    }

    protected void hidePrompt() {
        if (tvPrompt != null) {
            tvPrompt.setVisibility(View.GONE);
        }
    }

    protected void setPrompt(CharSequence prompt) {
        if (tvPrompt != null) {
            tvPrompt.setText(prompt);
        }
    }

    /**
     * Does nothing until initComponents has found the filter layout. The second argument is 3 in
     * quan mode and 2 otherwise.
     */
    protected void setFilter(List<HouseListEntity.FilterMenuEntity> filters, boolean needToShowArea) {
        if (flFilter != null) {
            flFilter.setData(filters, mIsShowAsQuan ? 3 : 2, needToShowArea);
        }
    }

    @Override
    protected void onStickyStateChanged(@AppBarExpandState int state) {
        super.onStickyStateChanged(state);
        if (flFilter != null) {
            // States 0 and 1 set a menu delay of 300 and state 2 sets none. Any other state keeps
            // the previous delay.
            switch (state) {
                case 0:
                case 1:
                    flFilter.setShowMenuDelayTime(300);
                    break;
                case 2:
                    flFilter.setShowMenuDelayTime(0);
                    break;
            }
        }
    }

    private void setIsShowAsQuan(boolean isShowAsQuan) {
        mIsShowAsQuan = isShowAsQuan;
        // Quan mode puts a search icon at the top right; otherwise a text menu reading "sort" is
        // shown, and onViewClicked opens the sort window from it.
        if (isShowAsQuan) {
            setDisplayMenuMoreAsIndicator(R.drawable.search_icon);
        } else {
            setDisplayMenu("排序");
        }
    }

    protected boolean isShowAsQuan() {
        return mIsShowAsQuan;
    }

    protected String getSelections() {
        return mSelections;
    }

    protected void setTopBarTitle(String title) {
        mTitle = title;
        setTopTitle(title);
    }

    protected String getTopBarTitle() {
        return mTitle;
    }

    /**
     * Toggles membership of the current quan. An ifjoin of 1 sends the quit call, and any other
     * value sends the join call. An analytics event carrying the qid is logged before the request.
     */
    protected void requestCollectUrl() {
        if (null == sData || null == sData.quan) {
            return;
        }

        String callback;
        if (sData.quan.ifjoin == 1) {
            callback = "quan.quit_quan";
            UmengOnEvent.onEvent(mContext, "q_circle_quit", String.valueOf(sData.quan.qid));
        } else {
            callback = "quan.join_quan";
            UmengOnEvent.onEvent(mContext, "q_circle_add", String.valueOf(sData.quan.qid));
        }

        String url = FishUrls.GET_SERVER_ROOT_URL();
        BaseEncryptInfo baseEncryptInfo = BaseEncryptInfo.getInstance(mContext);
        baseEncryptInfo.setCallback(callback);
        // The qid is added after resetParams so the reset cannot drop it from this request's
        // parameters.
        baseEncryptInfo.resetParams();
        baseEncryptInfo.putParam("qid", sData.quan.qid);
        OkGo.get(url).tag(this).execute(new DialogCallback<RespEntity>(this) {
            @Override
            public void onSuccess(RespEntity respEntity, Call call, Response response) {
                // The reply is ignored once the activity is finishing, so no dialog or toast
                // touches a closing screen.
                if (!isFinishing()) {
                    hideTipDialog();
                    if (!UIHelper.checkErrCode(respEntity, mActivity)) {
                        // Only an OK errCode flips the state: 1 becomes -1 and any other value
                        // becomes 1. The next tap then sends the opposite call.
                        if (null != respEntity && respEntity.errCode == BaseEntity.RESULT_OK) {
                            if (sData.quan.ifjoin == 1) {
                                sData.quan.ifjoin = -1;
                                menuMore.setActivated(false);
                            } else {
                                sData.quan.ifjoin = 1;
                                menuMore.setActivated(true);
                            }
                        }

                        // The server message is shown whether or not the request succeeded,
                        // provided checkErrCode did not already handle the reply.
                        if (null != respEntity) {
                            toast(respEntity.errMessage);
                        }
                    }
                }

            }
        });
    }

    @OnClick({R.id.fish_top_right_title, R.id.fish_top_right_more, R.id.tv_header_house_scroll_publish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fish_top_right_title:
                // The sort window opens only outside quan mode and only when the data has at least
                // one sort entry.
                if (isShowAsQuan() || null == sData || null == sData.sort || sData.sort.size() == 0) {
                    return;
                }
                OneLevelWindow.Builder builder = new OneLevelWindow.Builder(this);
                List<HouseListEntity.IdNameEntity> sorts = sData.sort;
                List<String> titles = new ArrayList<>();
                for (HouseListEntity.IdNameEntity item : sorts) {
                    titles.add(item.name);
                }
                builder.setShowDirection(1);
                builder.setDimWhenShowing(true);
                OneLevelWindow window = (OneLevelWindow) builder.create();
                window.setData(titles);
                window.setCurrentCheckedPosition(mSortPosition);
                window.setListener(new OneLevelWindow.OneLevelWindowListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Picking the already checked position does nothing, so there is no reload
                        // for an unchanged sort.
                        if (mSortPosition != position) {
                            mSortPosition = position;
                            if (null != sData && null != sData.sort) {
                                List<HouseListEntity.IdNameEntity> sorts = sData.sort;
                                // The index is checked again because sData may have been replaced
                                // with a shorter sort list while the window was open.
                                if (sorts.size() > mSortPosition) {
                                    HouseListEntity.IdNameEntity sort = sorts.get(mSortPosition);
                                    if (null != sort) {
                                        sOrderId = sort.id;
                                        refresh(false);
                                    }
                                }
                            }
                        }
                    }
                });
                window.show(getRecyclerView(), 0, 0);
                break;
            case R.id.fish_top_right_more:
                search();
                break;
            // The publish button in the scrolling header does nothing here.
            case R.id.tv_header_house_scroll_publish:
                break;
        }
    }

    private void search() {
        // The search screen gets a global-search flag, a source from getSearchFrom and the current
        // qid, which is 0 without a quan.
        Intent intent = new Intent(mContext, SearchActivity.class);
        intent.putExtra("key_intent_search_gloable", true);
        intent.putExtra("key_intent_search_from", getSearchFrom());
        intent.putExtra("qid", getQid());
        startActivity(intent);
    }

    /**
     * Subclasses override this to report a different search source.
     */
    protected SearchActivity.SearchFrom getSearchFrom() {
        return SearchActivity.SearchFrom.HOUSE;
    }

    /**
     * Same window setup as the sort menu, except show type 1 and a title list with a matching
     * content list. Item clicks go to the caller's listener.
     */
    protected void showPublishMenu(List<String> title, List<String> content, OneLevelWindow.OneLevelWindowListener listener) {
        OneLevelWindow.Builder builder = new OneLevelWindow.Builder(this);
        builder.setShowDirection(1);
        builder.setShowType(1);
        builder.setDimWhenShowing(true);
        OneLevelWindow window = (OneLevelWindow) builder.create();
        window.setData(title, content);
        window.setListener(listener);
        window.show(getRecyclerView(), 0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result for request PUBLISH_HOUSE_REFRESH_LIST reloads the list from the first
        // page.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case FishKey.PUBLISH_HOUSE_REFRESH_LIST:
                    refresh(false);
                    break;
            }
        }
    }
}
