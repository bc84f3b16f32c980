/*
 * Builds a lifestyle home screen: a list whose single header stacks a banner carousel, an icon
 * grid and a hot-item grid above paged rows. requestUrl loads one page at a time. Its callback
 * sends page 1 into a full rebuild of the banner, grids and a new MainAdapter, and sends later
 * pages into appending rows. The inherited curPage and totoalCount decide whether load-more is
 * enabled and which list indicator refreshListView stops. Taps on banners, grid cells, rows and
 * top-bar buttons go through UrlParse or open the search screen, and a guide dialog shows after a
 * successful load while its stored flag is unset.
 */
package com.sydaria.ui.life;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.base.adapter.SimpleBaseAdapter;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.base.tools.Log;
import com.sydaria.base.tools.TimeUitls;
import com.sydaria.base.ui.tools.CheckUtil;
import com.sydaria.base.ui.tools.TopUtil;
import com.sydaria.base.widget.GridNoScrollView;
import com.sydaria.base.widget.flashview.FlashView;
import com.sydaria.base.widget.flashview.listener.FlashViewListener;
import com.sydaria.bean.life.LifeEntity;
import com.sydaria.common.StringUtils;
import com.sydaria.common.UIHelper;
import com.sydaria.common.UrlParse;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishListMainActivity;
import com.sydaria.ui.card.CardHomeSearchActivity;
import com.sydaria.utils.FishTool;
import com.sydaria.utils.ImageLoaderDefaultColor;
import com.sydaria.widget.dialog.LifeGuideDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 生活主页
 *
 */
public class LifeActivity extends BaseFishListMainActivity implements FlashViewListener, View.OnClickListener {
    FlashView flashView;
    View lifeHeader;
    LinearLayout headerView;
    MainAdapter mAdapter;
    /**
     * Last applied response, kept so onFlashClick can map a carousel position back to its banner
     * url; replaced on every applied page, not only the first.
     */
    LifeEntity mData;
    String topTitle = "生活";
    GridNoScrollView mIconsGridView;
    GridNoScrollView mHotGridView;
    IconsAdapter mIconsAdapter;
    HotAdapter mHotAdapter;
    /**
     * Section containers inside lifeHeader; fetchCustom sets each one GONE or VISIBLE from its
     * list on every first-page load.
     */
    LinearLayout life_icons_ll, life_hot_ll, life_card_ll;
    LifeGuideDialog lifeGuideDialog;

    @Override
    public String getTopTitle() {
        return "乐活城";
    }

    @Override
    public int getMainContentViewId() {
        return R.layout.activity_common;
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        setReturnBtnEnable(false);
        // The header must be built first, because the grids and section containers below are
        // looked up inside lifeHeader, which initHeaderView inflates.
        initHeaderView();

        mIconsGridView = (GridNoScrollView) generateFindViewById(lifeHeader, R.id.life_icons_gridview);
        mHotGridView = (GridNoScrollView) generateFindViewById(lifeHeader, R.id.life_hot_gridview);

        life_icons_ll = (LinearLayout) generateFindViewById(lifeHeader, R.id.life_icons_ll);
        life_hot_ll = (LinearLayout) generateFindViewById(lifeHeader, R.id.life_hot_ll);
        life_card_ll = (LinearLayout) generateFindViewById(lifeHeader, R.id.life_card_ll);

        // The left top button is given a search icon and, like the right one, is routed to this
        // activity's onClick.
        TopUtil.updateLeftIcon(mActivity, R.id.fish_top_tv_return, R.drawable.ic_search);
        TopUtil.updateRight(mActivity, R.id.fish_top_right_more, R.drawable.sh_yuk);
        TopUtil.setOnclickListener(mActivity, R.id.fish_top_tv_return, this);
        TopUtil.setOnclickListener(mActivity, R.id.fish_top_right_more, this);
    }

    /**
     * Wraps the carousel and the inflated header layout in one vertical LinearLayout, so the list
     * gets a single header view; fetchFlashData later moves or detaches the carousel inside this
     * wrapper.
     */
    @SuppressWarnings("deprecation")
    private void initHeaderView() {
        //add header
        headerView = new LinearLayout(mContext);
        headerView.setOrientation(LinearLayout.VERTICAL);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        headerView.setLayoutParams(params);

        // 闪屏
        flashView = new FlashView(mContext);
        // The carousel height is fixed at 120dp, converted to pixels for the current screen
        // density.
        AbsListView.LayoutParams Free_headerItemParams = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(mContext, 120));
        flashView.setLayoutParams(Free_headerItemParams);
        flashView.setSelectedColor(getColorById(R.color.blue_highlight));
        flashView.setUnselectedColor(getColorById(R.color.white));
        flashView.setDotType(FlashView.DotType.DOT_OVAL);
        flashView.setDotPosition(FlashView.Position.POSITION_RIGHT);
        flashView.setOnPageClickListener(this);
        headerView.addView(flashView);

        // Inflated with a null root, so the XML root's layout params are not resolved against a
        // parent here.
        lifeHeader = LayoutInflater.from(mContext).inflate(R.layout.fragment_life_header, null);
        headerView.addView(lifeHeader);
        mListView.addHeaderView(headerView);
    }


    @Override
    protected void initData() {
        requestUrl(curPage);
    }


    /**
     * The parameter shadows the field; the callbacks read LifeActivity.this.curPage, which callers
     * have already set (onRefresh sets it to 1, onLoadMore increments it before calling).
     */
    private void requestUrl(int curPage) {
        String url = FishUrls.GET_SERVER_ROOT_URL();
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
        encryptInfo.setCallback("life.index");
        encryptInfo.resetParams();
        encryptInfo.putParam("page", curPage);

        OkGo.<LifeEntity>get(url)
                .tag(this)
                .execute(new JsonCallback<LifeEntity>() {
                    @Override
                    public void onSuccess(LifeEntity result, Call call, Response response) {
                        // The indicator is stopped before any branch, so every success outcome,
                        // including empty or error bodies, ends the refresh or load-more spinner.
                        refreshListView();
                        hideLoadingBar();
                        if (result != null && result.data != null) {

                            // Only on page 1, when banner, icons, hot and life all fail
                            // CheckUtil.isValidate, the empty message with topTitle appended
                            // replaces the content; empty later pages fall through to append
                            // nothing.
                            if (LifeActivity.this.curPage == 1 && !CheckUtil.isValidate(result.data.banner) && !CheckUtil.isValidate(result.data.icons)
                                    && !CheckUtil.isValidate(result.data.hot) && !CheckUtil.isValidate(result.data.life)) {
                                showFailLayout(StringUtils.getRString(mContext, R.string.data_empty) + topTitle);
                                return;
                            }
                            // Server error codes are checked after the empty test; when
                            // checkErrCode returns true, mData, the list and the header keep their
                            // previous content.
                            if (UIHelper.checkErrCode(result, mActivity)) return;
                            mData = result;
                            fetchListData(result);
                            LifeGuideDialog();
                        } else {
                            if (result != null && !TextUtils.isEmpty(result.errMessage)) {
                                showFailLayout(result.errMessage);
                            } else {
                                showFailLayout();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e){
                        super.onError(call, response, e);
                        refreshListView();
                        // A failed load-more rolls back the counter that onLoadMore raised, e.g. a
                        // failing page 3 returns curPage to 2, so the next attempt asks for page 3
                        // again.
                        if (LifeActivity.this.curPage > 1) {
                            LifeActivity.this.curPage--;
                        }
                        showFailLayout();
                    }
                });

    }

    /**
     * A new adapter is built on each first-page load; load-more is enabled only while the server
     * count exceeds the rows held, e.g. count 25 with 10 rows enables it, and count 10 with 10
     * rows disables it.
     */
    protected void setAdapter(LifeEntity result) {
        //绑定数据适配器
        mAdapter = new MainAdapter(mContext, result.data.life);
        mListView.setAdapter(mAdapter);
        if (totoalCount > mAdapter.getCount()) {
            mListView.setPullLoadEnable(true);
        } else {
            mListView.setPullLoadEnable(false);
        }
    }

    /**
     * Page 1 rebuilds the header sections and takes the total count from this response; later
     * pages append rows to the existing adapter and keep the earlier count. Exceptions are logged
     * and swallowed, so a malformed page leaves the current content.
     */
    protected void fetchListData(LifeEntity result) {
        try {
            if (curPage == 1) {
                fetchFlashData(result);
                fetchCustom(result);
                totoalCount = result.data.count;
                setAdapter(result);
            } else {
                mAdapter.addAll(result.data.life);
            }
        } catch (Exception e) {
            Log.e(e.getMessage(), e);
        }
    }

    /**
     * Collects each banner's thumb in order, so carousel position n matches banner n in
     * onFlashClick.
     */
    private void fetchFlashData(LifeEntity lifeEntity) throws Exception {
        if (lifeEntity != null && lifeEntity.data != null && CheckUtil.isValidate(lifeEntity.data.banner)) {
            List<LifeEntity.BannerItem> splashListData = lifeEntity.data.banner;
            List<String> imageUris = new ArrayList<String>();
            imageUris.clear();
            for (LifeEntity.BannerItem data : splashListData) {
                imageUris.add(data.thumb);
            }
            flashView.setImageUris(imageUris);
            // Detaching first lets the carousel be re-added at index 0, above lifeHeader, even
            // after an earlier load removed it; adding a view that still has a parent would throw.
            headerView.removeView(flashView);
            headerView.addView(flashView, 0);
        } else {
            // With no banners the carousel is detached, leaving only lifeHeader in the wrapper.
            headerView.removeView(flashView);
        }
    }

    /**
     * Each section is hidden when its list is empty and shown otherwise.
     */
    private void fetchCustom(LifeEntity lifeEntity) {

        // Adapters are built even for null or empty lists; the visibility checks below then hide
        // the matching section.
        mIconsAdapter = new IconsAdapter(mContext, lifeEntity.data.icons);
        mIconsGridView.setAdapter(mIconsAdapter);

        mHotAdapter = new HotAdapter(mContext, lifeEntity.data.hot);
        mHotGridView.setAdapter(mHotAdapter);

        if (lifeEntity.data.icons == null || lifeEntity.data.icons.size() <= 0)
            life_icons_ll.setVisibility(View.GONE);
        else
            life_icons_ll.setVisibility(View.VISIBLE);
        if (lifeEntity.data.hot == null || lifeEntity.data.hot.size() <= 0)
            life_hot_ll.setVisibility(View.GONE);
        else
            life_hot_ll.setVisibility(View.VISIBLE);
        // The card section follows the paged life list as delivered on this first page.
        if (lifeEntity.data.life == null || lifeEntity.data.life.size() <= 0)
            life_card_ll.setVisibility(View.GONE);
        else
            life_card_ll.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes the success path rebuild the whole header and a new adapter.
        curPage = 1;
        requestUrl(1);
    }

    @Override
    public void onLoadMore() {
        // Once the adapter holds every row the server counted, no request is sent; otherwise the
        // page is incremented before the call so the callbacks see the new value.
        if (totoalCount <= mAdapter.getCount()) {
            toast(R.string.load_more_complete);
            mListView.stopLoadMore();
        } else {
            requestUrl(++curPage);
        }
    }

    @Override
    public void onRequestAgain() {
        // Retry from the failure layout shows the loading bar and restarts from page 1.
        showLoadingBar();
        onRefresh();
    }

    /**
     * Stops the indicator matching the current page, refresh plus timestamp on page 1 and
     * load-more otherwise; with an adapter present, load-more stays enabled only while totoalCount
     * exceeds the loaded rows.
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

    /**
     * Row kinds by index; getItemViewType uses the server's type value directly and refers to
     * TYPE_NO_TITLE only as the fallback for a null item, whose index 0 selects the detailed
     * layout.
     */
    public enum ViewType {
        TYPE_NO_TITLE(0), TYPE_TITLE(1);

        private int index;

        private ViewType(int value) {
            index = value;
        }

        public int getIndex() {
            return index;
        }

    }

    class MainAdapter extends SimpleBaseAdapter<LifeEntity.LifeItem> {

        public MainAdapter(Context context, List<LifeEntity.LifeItem> data) {
            super(context, data);
        }

        @Override
        public int getItemViewType(int position) {
            // The item's raw type is returned; any value other than 0 gets the image-only layout
            // in getItemResource and getItemView, e.g. type 2 renders like type 1.
            LifeEntity.LifeItem re = data.get(position);
            if (re == null) {
                return ViewType.TYPE_NO_TITLE.getIndex();
            } else {
                return re.type;
            }
        }

        @Override
        public int getItemResource(int position) {
            int type = getItemViewType(position);
            switch (type) {
                case 0:
                    return R.layout.listview_item_fragment_life;
                default:
                    return R.layout.listview_item_fragment_no_title;
            }
        }


        @Override
        public View getItemView(final int position, View convertView, ViewHolder holder) {
            // Binding and the click listener share one try, so when binding throws the error is
            // logged and no listener is attached for that row.
            try {
                int type = getItemViewType(position);
                switch (type) {
                    case 0:
                        handleTitle(position, holder);
                        break;
                    case 1:
                        handleNoTitle(position, holder);
                        break;
                    default:
                        handleNoTitle(position, holder);
                        break;
                }
                convertView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // The item is read by position at tap time, and a null item ignores the
                        // tap.
                        if (data != null && data.get(position) != null) {
                            UrlParse.parseUrl(data.get(position).url, mContext);
                        }
                    }
                });
            } catch (Exception e) {
                Log.e(e.getMessage(), e);
            }

            return convertView;
        }

        private void handleNoTitle(int position, ViewHolder holder) throws Exception {
            LifeEntity.LifeItem re = data.get(position);

            ImageView img = (ImageView) holder.getView(R.id.img);
            imageLoader.displayImage(re.img, img);
        }

        private void handleTitle(int position, ViewHolder holder) throws Exception {
            LifeEntity.LifeItem re = data.get(position);
            TextView label = (TextView) holder.getView(R.id.label);
            TextView title = (TextView) holder.getView(R.id.title);
            TextView area = (TextView) holder.getView(R.id.area);
            TextView address = (TextView) holder.getView(R.id.address);
            TextView distance = (TextView) holder.getView(R.id.distance);
            TextView real_price = (TextView) holder.getView(R.id.real_price);
            TextView real_price_tag = (TextView) holder.getView(R.id.real_price_tag);
            TextView original = (TextView) holder.getView(R.id.original);
            ImageView img = (ImageView) holder.getView(R.id.img);

            TextView vertical_line = (TextView) holder.getView(R.id.vertical_line);

            if (!TextUtils.isEmpty(re.label)) {
                label.setText(re.label);
                label.setVisibility(View.VISIBLE);
            } else {
                label.setVisibility(View.GONE);
            }
            // The divider between area and address shows only when both strings are non-empty.
            if (TextUtils.isEmpty(re.area) || TextUtils.isEmpty(re.address)) {
                vertical_line.setVisibility(View.GONE);
            } else {
                vertical_line.setVisibility(View.VISIBLE);
            }

            title.setText(re.title);
            area.setText(re.area);
            address.setText(re.address);
            distance.setText(re.distance);
            real_price.setText(re.real_price);
            real_price_tag.setText(re.real_price_tag);
            original.setText(re.original);
            // setFlags replaces all paint flags with strike-through, so anti-aliasing is switched
            // back on right after.
            original.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            original.getPaint().setAntiAlias(true);
            imageLoader.displayImage(re.img, img);
        }

    }

    @Override
    public void onFlashClick(int position) {
        // The position indexes the banners of the last applied response; an out-of-range position
        // throws and is only logged.
        if (mData != null && mData.data != null && CheckUtil.isValidate(mData.data.banner)) {
            try {
                UrlParse.parseUrl(mData.data.banner.get(position).url, mContext);
            } catch (Exception e) {
                Log.e(e.getMessage(), e);
            }
        }
    }

    /**
     * Grid cells each show an icon and title and open the icon's url via UrlParse on tap.
     */
    class IconsAdapter extends SimpleBaseAdapter<LifeEntity.IconsItem> {

        public IconsAdapter(Context context, List<LifeEntity.IconsItem> data) {
            super(context, data);
        }

        @Override
        public int getItemResource(int position) {
            return R.layout.gridview_item_commom_friendsicons;
        }

        @Override
        public View getItemView(int position, View convertView,
                                ViewHolder viewHolder) {

            final LifeEntity.IconsItem re = data.get(position);
            ImageView icon = (ImageView) viewHolder.getView(R.id.icon);
            TextView title = (TextView) viewHolder.getView(R.id.title);

            title.setText(re.title);

            ImageLoaderDefaultColor.getInstance(mContext).displayImage(re.icon, icon);

            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    UrlParse.parseUrl(re.url, mContext);
                }
            });
            return convertView;
        }

    }

    /**
     * Text-only grid cells that open each hot item's url via UrlParse on tap.
     */
    class HotAdapter extends SimpleBaseAdapter<LifeEntity.HotItem> {

        public HotAdapter(Context context, List<LifeEntity.HotItem> data) {
            super(context, data);
        }

        @Override
        public int getItemResource(int position) {
            return R.layout.gridview_item_common_tv;
        }

        @Override
        public View getItemView(int position, View convertView,
                                ViewHolder viewHolder) {
            final LifeEntity.HotItem re = data.get(position);

            TextView title = (TextView) viewHolder.getView(R.id.title);
            title.setText(re.title);

            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    UrlParse.parseUrl(re.url, mContext);
                }
            });

            return convertView;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The left top button, given a search icon in initComponents, opens
            // CardHomeSearchActivity; the right one opens UrlParse.CARDINDEX.
            case R.id.fish_top_tv_return:
                Intent intent = new Intent(mContext, CardHomeSearchActivity.class);
                startActivity(intent);
                break;
            case R.id.fish_top_right_more:
                UrlParse.parseUrl(UrlParse.CARDINDEX, mContext);
                break;
            default:
                break;
        }
    }

    public void LifeGuideDialog() {
        // The flag is stored before showing, so later successful loads skip the dialog while it
        // stays true.
        if (!FishTool.getLifeGuide(mContext)) {
            FishTool.setLifeGuide(mContext, true);
            if (lifeGuideDialog != null)
                lifeGuideDialog.show();
            else {
                lifeGuideDialog = new LifeGuideDialog(this);
                lifeGuideDialog.show();

                // Runs only on first creation: removes the decor padding and stretches the dialog
                // window to full width with content height.
                Window win = lifeGuideDialog.getWindow();
                win.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams lp = win.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                win.setAttributes(lp);
            }
        }
    }
}
