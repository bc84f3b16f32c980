/*
 * Shows a paged list of shops for the white bar payment feature, filterable by category, area and
 * an ordering value. A status label leads to login, the apply screen or the payment flow. Setup
 * runs checkStatus and loadMenu; the menu reply fills default category and area ids and then
 * triggers load, which requests one page of shops and either replaces or appends to mShops. Pull
 * to refresh, load more and each filter change reset or advance the inherited curPage and call
 * load again, while isWhiteBarOpened carries the status answer to the status tap.
 */
package com.sydaria.ui.pay;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.DialogCallback;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.base.adapter.SimpleBaseAdapter;
import com.sydaria.bean.WhiteBarMenuEntity;
import com.sydaria.bean.WhiteBarShopEntity;
import com.sydaria.common.UIHelper;
import com.sydaria.config.FishConstants;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishListActivity;
import com.sydaria.utils.WhiteBarUtils;
import com.sydaria.widget.SecondLevelWindow;
import com.sydaria.widget.WhiteBarAreaWindow;
import com.sydaria.widget.WhiteBarCategoryWindow;
import com.sydaria.widget.WhiteBarOrderWindow;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class WhiteBarShopActivity extends BaseFishListActivity {

    /**
     * -1 marks a top-level id not chosen yet; loadMenu replaces it with the first menu entry only
     * while it is still negative, so a user's choice survives a later menu reply.
     */
    private int mCateId = -1;
    /**
     * Sub ids start at 0 and, unlike mCateId and mAreaId, are the values actually sent with each
     * shop request; the top-level ids are only passed back to the filter windows.
     */
    private int mSubCateId ;
    private int mAreaId = -1;
    private int mSubAreaId ;

    /**
     * Ordering value sent as the nearest parameter and updated from the order window.
     */
    private int nearest;
    /**
     * Backing list handed to the adapter; it is cleared and refilled in place rather than
     * replaced, so the list the adapter was built with stays the one being updated.
     */
    private List<WhiteBarShopEntity.Shop> mShops;

    /**
     * Menu payload from loadMenu, kept for the category and area windows.
     */
    private WhiteBarMenuEntity.Data mData;

    private WhiteBarShopAdapter adapter;
    @BindView(R.id.tv_white_bar_shop_nearest)
    TextView tvNearest;
    @BindView(R.id.tv_white_bar_shop_category)
    TextView tvCategory;
    @BindView(R.id.tv_white_bar_shop_area)
    TextView tvArea;
    @BindView(R.id.tv_white_bar_shop_status)
    TextView btnOpen;
    @BindView(R.id.tv_white_bar_shop_balance)
    TextView tvBalance;

    /**
     * Written only by the checkStatus callback; it stays false until that answer arrives, so an
     * earlier status tap goes to the apply screen.
     */
    private boolean isWhiteBarOpened ;

    public static void start(Context context){
        Intent intent = new Intent(context, WhiteBarShopActivity.class);
        // NEW_TASK lets a non-activity context start this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public String getTopTitle() {
        return "\u767d\u6761\u4ed8";
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_white_bar_shop;
    }

    @Override
    protected void initData() {
        // mShops is created here, and the first page is only requested from the menu success path,
        // so the list exists before any page arrives.
        checkStatus();

        mShops = new ArrayList<>();

        loadMenu();
    }

    private void checkStatus(){
        // Skips the work if the activity is closing or the label is not bound yet, since the label
        // is written below.
        if(isFinishing() || btnOpen == null){
            return;
        }

        if(UIHelper.checkLogin(this)){
            // The closed label is shown first and replaced once the asynchronous check reports; a
            // balance is written only when the reply carries one, so an empty balance keeps the
            // previous text.
            btnOpen.setText("未开通");

            WhiteBarUtils.checkWhiteBar(this, new WhiteBarUtils.WhiteBarListener() {
                @Override
                public void onStatus(boolean isOpen, String total, String balance) {
                    isWhiteBarOpened = isOpen;
                    btnOpen.setText(isOpen?"已开通" : "未开通");
                    if(!TextUtils.isEmpty(balance)){
                        tvBalance.setText(balance);
                    }
                }
            });
        }else{
            // When logged out, the label invites login. Tapping it starts login with the login
            // request code.
            btnOpen.setText("去登录");
        }
    }

    private void loadMenu(){
        // The shared encryptor is configured for each call in order: method name, then
        // resetParams, then this call's parameters; the menu call adds none.
        BaseEncryptInfo baseEncryptInfo = BaseEncryptInfo.getInstance(this);
        baseEncryptInfo.setCallback("card.card.white_menu");
        baseEncryptInfo.resetParams();
        // Tagged with the activity so OkGo can cancel the request by that tag.
        OkGo.<WhiteBarMenuEntity>get(FishUrls.GET_SERVER_ROOT_URL())
                .tag(this)
                .execute(new DialogCallback<WhiteBarMenuEntity>(this) {
                    @Override
                    public void onSuccess(WhiteBarMenuEntity whiteBarMenuEntity, Call call, Response response) {
                        if(isFinishing() || whiteBarMenuEntity == null || whiteBarMenuEntity.data == null){
                            return;
                        }

                        mData = whiteBarMenuEntity.data;

                        List<WhiteBarMenuEntity.Category> category = null;
                        if(mData.menu != null){
                            category = mData.menu.category;
                        }

                        // Only a still-unset id of -1 takes the first entry; an empty or missing
                        // list leaves -1 in place.
                        if(category != null && category.size()>0 && mCateId<0){
                            mCateId = category.get(0).id;
                        }

                        List<WhiteBarMenuEntity.Area> area = null;
                        if(mData.menu != null){
                            area = mData.menu.area;
                        }
                        if(area != null && area.size()>0 && mAreaId<0){
                            mAreaId = area.get(0).id;
                        }

                        // Shops are loaded only after the menu succeeds, so a failed menu call
                        // leaves the list empty until the user refreshes.
                        load(curPage);
                    }
                });
    }

    /**
     * curPage here is the parameter, so the callback compares against the page this request asked
     * for, not the field's value when the reply comes back; each request asks for 20 shops.
     */
    private void load(final int curPage){
        BaseEncryptInfo baseEncryptInfo = BaseEncryptInfo.getInstance(this);
        baseEncryptInfo.setCallback("card.card.white");
        baseEncryptInfo.resetParams();
        baseEncryptInfo.putParam("category", mSubCateId);
        baseEncryptInfo.putParam("area", mSubAreaId);
        baseEncryptInfo.putParam("nearest", nearest);
        baseEncryptInfo.putParam("page", curPage);
        baseEncryptInfo.putParam("page_size",20);

        OkGo.<WhiteBarShopEntity>get(FishUrls.GET_SERVER_ROOT_URL())
                .tag(this)
                .execute(new JsonCallback<WhiteBarShopEntity>() {
                    @Override
                    public void onSuccess(WhiteBarShopEntity whiteBarShopEntity, Call call, Response response) {
                        if(isFinishing()){
                            return;
                        }

                        // Called before the data checks, so it runs for every reply that reaches
                        // this point, empty ones included.
                        refreshXListView();

                        if(whiteBarShopEntity == null || whiteBarShopEntity.data == null){
                            showFailLayout();
                            return;
                        }

                        List<WhiteBarShopEntity.Shop> shops = whiteBarShopEntity.data.shops;
                        // An empty page shows the fail layout and returns before mShops is
                        // touched, so the rows already shown stay in the list.
                        if(shops == null || shops.size() == 0){
                            showFailLayout();
                            return;
                        }

                        // Page 1 or lower replaces the rows: refreshing after three pages of 20
                        // clears the 60 rows and keeps the new 20, while page 4 would append to
                        // make 80.
                        if(curPage <= 1){
                            mShops.clear();
                            mShops.addAll(shops);

                            // The adapter is built lazily from whichever page arrives first and is
                            // only notified afterwards, since it was given mShops.
                            if(adapter == null){
                                adapter = new WhiteBarShopAdapter(WhiteBarShopActivity.this, mShops);
                                mListView.setAdapter(adapter);
                            }else{
                                adapter.notifyDataSetChanged();
                            }
                        }else{
                            mShops.addAll(shops);
                            if(adapter == null){
                                adapter = new WhiteBarShopAdapter(WhiteBarShopActivity.this, mShops);
                                mListView.setAdapter(adapter);
                            }else{
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    @Override
    public void onRefresh() {
        curPage = 1;
        load(curPage);
    }

    @Override
    public void onLoadMore() {
        curPage ++;
        load(curPage);
    }

    @OnClick({R.id.tv_white_bar_shop_nearest, R.id.tv_white_bar_shop_category, R.id.tv_white_bar_shop_area, R.id.tv_white_bar_shop_status})
    public void onViewClicked(View view){
        switch (view.getId()){
            case R.id.tv_white_bar_shop_nearest :
                WhiteBarOrderWindow.Builder orderBuilder = new WhiteBarOrderWindow.Builder(this);
                WhiteBarOrderWindow orderWindow = (WhiteBarOrderWindow) orderBuilder.create();
                // The window opens on the current order; choosing another one restarts from page
                // 1.
                orderWindow.setCurrentOrder(nearest);
                orderWindow.setListener(new WhiteBarOrderWindow.WhiteBarOrderListener() {
                    @Override
                    public void onOrderChanged(int order) {
                        nearest = order;

                        curPage = 1;
                        load(curPage);
                    }
                });
                orderWindow.show(tvNearest,0,0);
                break;
            case R.id.tv_white_bar_shop_category :
                // Both menu windows need the menu list, so these taps do nothing until loadMenu
                // has succeeded.
                if(mData != null && mData.menu != null && mData.menu.category != null){
                    WhiteBarCategoryWindow.Builder categoryBuilder = new WhiteBarCategoryWindow.Builder(this);
                    WhiteBarCategoryWindow categoryWindow = (WhiteBarCategoryWindow) categoryBuilder.create();
                    categoryWindow.setListener(new SecondLevelWindow.SecondLevelMenuListener() {
                        @Override
                        public void onMenuSelected(int levelOneId, int levelTwoId) {
                            // Both levels are stored; the request sends only levelTwoId, while
                            // levelOneId is passed back to setData the next time the window opens.
                            mCateId = levelOneId;
                            mSubCateId = levelTwoId;

                            curPage = 1;
                            load(curPage);
                        }
                    });
                    categoryWindow.setData(mData.menu.category, mCateId, mSubCateId);
                    categoryWindow.show(tvCategory, 0, 0);
                }
                break;
            case R.id.tv_white_bar_shop_area :
                if(mData != null && mData.menu != null && mData.menu.area != null){
                    WhiteBarAreaWindow.Builder areaBuilder = new WhiteBarAreaWindow.Builder(this);
                    WhiteBarAreaWindow areaWindow = (WhiteBarAreaWindow) areaBuilder.create();
                    areaWindow.setListener(new SecondLevelWindow.SecondLevelMenuListener() {
                        @Override
                        public void onMenuSelected(int levelOneId, int levelTwoId) {
                            mAreaId = levelOneId;
                            mSubAreaId = levelTwoId;

                            curPage = 1;
                            load(curPage);
                        }
                    });
                    areaWindow.setData(mData.menu.area, mAreaId, mSubAreaId);
                    areaWindow.show(tvArea,0,0);
                }
                break;
            case R.id.tv_white_bar_shop_status :
                // Logged-out users go to login with the shared request code; onLogin then reruns
                // checkStatus, which refreshes the label and isWhiteBarOpened.
                if(!UIHelper.checkLogin(this)){
                    UIHelper.login(this, FishConstants.LOGIN_REQUEST_CODE);
                    return;
                }

                // Not opened leads to the apply screen, and opened starts the payment flow through
                // WhiteBarUtils.
                if(!isWhiteBarOpened){
                    WhiteBarApplyActivity.start(this);
                }else{
                    WhiteBarUtils.callWhiteBar(this, 1);
                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result, the login one included, is forwarded to WhiteBarUtils after the base class
        // handles it.
        WhiteBarUtils.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onLogin() {
        super.onLogin();
        checkStatus();
    }

    /**
     * Static nested adapter, so it holds no implicit reference to the activity; each row shows the
     * shop's name, address and distance text.
     */
    private static final class WhiteBarShopAdapter extends SimpleBaseAdapter<WhiteBarShopEntity.Shop>{

        public WhiteBarShopAdapter(Context context, List<WhiteBarShopEntity.Shop> data) {
            super(context, data);
        }

        @Override
        public int getItemResource(int i) {
            return R.layout.item_white_bar_shop;
        }

        @Override
        public View getItemView(int i, View view, ViewHolder holder) {
            TextView tvName = (TextView) holder.getView(R.id.tv_item_white_bar_shop_name);
            TextView tvAddress = (TextView) holder.getView(R.id.tv_item_white_bar_shop_address);
            TextView tvDistance = (TextView) holder.getView(R.id.tv_item_white_bar_shop_distance);

            WhiteBarShopEntity.Shop shop = getItem(i);
            tvName.setText(shop.shop_name);
            tvAddress.setText(shop.shop_address);
            tvDistance.setText(shop.distance);
            return view;
        }
    }

}
