/*
 * Hosts the life screen: a top bar with an avatar button that broadcasts a request to open the
 * user's page, a search button, and a ViewPager of ChannelFragment pages with a tab strip.
 * initData runs initMenu, which builds the tab-name list, wires the adapter and tabs, and then
 * sets a false refresh flag for every tab index. The adapter asks the activity for page count,
 * titles and fragments, and every fragment it creates is recorded in mCacheFragment under its
 * index. refreshChannelData marks every tab as needing a refresh and refreshes page 0 at once,
 * while the other pages are refreshed lazily in onPageSelected. The avatar is rebound on resume,
 * on logout and when the user-info broadcast arrives.
 */
package com.sydaria.ui.life;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.CustomCallback;
import com.sydaria.app.FishApplication;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.base.tools.Log;
import com.sydaria.base.ui.BasePagerFragment;
import com.sydaria.base.ui.tools.CheckUtil;
import com.sydaria.base.ui.tools.TopUtil;
import com.sydaria.base.widget.PagerSlidingTabStrip;
import com.sydaria.bean.life.LifeMenuEntity;
import com.sydaria.bean.mine.UserIndexEntity;
import com.sydaria.common.UIHelper;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishMainActivity;
import com.sydaria.ui.card.CardHomeSearchActivity;
import com.sydaria.utils.BroadcastReceiverHelper;
import com.sydaria.utils.FishTool;
import com.sydaria.utils.Fresco;
import com.sydaria.utils.UmengOnEvent;
import com.sydaria.widget.dialog.LifeGuideDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ChannelActivity extends BaseFishMainActivity implements View.OnClickListener {

    @BindView(R.id.fish_top_btn_return_iv)
    SimpleDraweeView ivReturn;

    @BindView(R.id.mTabs)
    PagerSlidingTabStrip tabs;
    @BindView(R.id.mviewPager)
    ViewPager mpager;
    LifeMenuEntity result;
    List<String> nameArray;

    /**
     * Tab titles copied from nameArray; its length decides the page count and the range of indexes
     * that have a refresh flag.
     */
    private String[] tabStrArray;

    LifeGuideDialog lifeGuideDialog;


	/*缓存逻辑相关参数定义*/
    private SparseArray<BasePagerFragment> mCacheFragment = new SparseArray<BasePagerFragment>();   //fragment缓存

    /**
     * Starts with a false entry per index from initMenu, so lookups for valid indexes never return
     * null.
     */
    private SparseArray<Boolean> mRefreshStatus = new SparseArray<Boolean>();    //每个tab对应的刷新数据状态，false代表不刷新，true代表刷新

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_commom_array;
    }

    @Override
    public String getTopTitle() {
        return "生活";
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        ivReturn.setVisibility(View.VISIBLE);
        ivReturn.setOnClickListener(this);
        // This cast requires the avatar view's parent to be a LinearLayout; the avatar is given a
        // 16dp left margin and a 28dp square size.
        LinearLayout.LayoutParams returnLp = (LinearLayout.LayoutParams) ivReturn.getLayoutParams();
        returnLp.leftMargin = DensityUtil.dip2px(this, 16.0);
        int avatarSize = DensityUtil.dip2px(this, 28.0);
        returnLp.width = avatarSize;
        returnLp.height = avatarSize;
        bindAvatar();
        setReturnBtnEnable(false);
        TopUtil.updateRight(mActivity, R.id.fish_top_right_more, R.drawable.ic_search);
        TopUtil.setOnclickListener(mActivity, R.id.fish_top_right_more, this);
    }

    @Override
    protected void initData() {
        super.initData();
        // The tabs are built locally below, so the loading bar is hidden at once rather than after
        // a network reply.
        hideLoadingBar();
        initMenu();

    }

    /**
     * 请求地址
     */
    private void requestUr() {
        UmengOnEvent.onEvent(mActivity,"q_service");
        BaseEncryptInfo baseEncryptInfo = BaseEncryptInfo.getInstance(mContext);
        baseEncryptInfo.setCallback("life.home_menu");
        baseEncryptInfo.resetParams();
        // FIRST_CACHE_THEN_REQUEST serves the stored menu first and then asks the server; the
        // cache key includes the city id so each city keeps its own cached menu.
        GetRequest getRequest = OkGo.get(FishUrls.GET_SERVER_ROOT_URL()).tag(mActivity).cacheMode(
                CacheMode.FIRST_CACHE_THEN_REQUEST).cacheKey("life.home_menu"+baseEncryptInfo.getCityid());
        getRequest.execute(new MethodCallBack(mActivity));
    }

    /**
     * 初始化菜单
     */
    private void initMenu() {
        // Must run after initPagerSlidingTabStrip because the loop reads tabStrArray; with the
        // single tab the map becomes {0: false}.
        initPagerSlidingTabStrip();
        for (int i = 0; i < tabStrArray.length; i++) {
            mRefreshStatus.put(i,false);
        }
    }

    /**
     * 初始化viewpager和tabs关联逻辑
     */
    private void initPagerSlidingTabStrip() {
        nameArray = new ArrayList<>();
        // One placeholder entry gives exactly one page, and index 0 maps to the EAT page type in
        // getThisFragmentAtIndex.
        nameArray.add("0");
        tabStrArray = nameArray.toArray(new String[nameArray.size()]);

        mpager.setOnPageChangeListener(this);
        mpager.setAdapter(new PagerAdapter(mFragmentManager));
        // Keeps up to four pages on each side of the current one alive instead of destroying them
        // when they scroll away.
        mpager.setOffscreenPageLimit(4);
        tabs.setViewPager(mpager);
        tabs.setOnPageChangeListener(tabChangeListener);
        tabs.setSelectedTextColor(getResources().getColor(R.color.blue_ligh_color));
        if (nameArray.size() == 1) {
            tabs.setVisibility(View.GONE);
        }else {
            tabs.setVisibility(View.GONE);
        }
        tabs.notifyDataSetChanged();
    }

    ViewPager.OnPageChangeListener tabChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // A page is refreshed only when it is selected while its flag is true, so
            // refreshChannelData can mark every tab and leave the work until the user reaches it.
            if (mRefreshStatus.get(position)) {
                UmengOnEvent.onEvent(mActivity,"q_service_sort",tabStrArray[position].toString());
                //该位置的页卡当前需要刷新
                BasePagerFragment page = mCacheFragment.get(position);
                if (page instanceof ChannelFragment) {
                    ((ChannelFragment)page).onRefresh();
                    // The flag is cleared only after a ChannelFragment was actually refreshed; if
                    // no such page is cached the flag stays true and the next selection tries
                    // again.
                    mRefreshStatus.put(position,false);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    public class PagerAdapter extends FragmentStatePagerAdapter {
        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getPageTitleAtIndex(position);
        }

        @Override
        public Fragment getItem(int position) {
            // Every call builds a new fragment, and getThisFragmentAtIndex also records it in
            // mCacheFragment so later refreshes reach the live instance.
            BasePagerFragment page = getThisFragmentAtIndex(position);
            return page;
        }

        @Override
        public int getCount() {
            return getFragmentCount();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
        }

        /**
         * 返回POSITION_NONE,去掉FragmentStatePagerAdapter默认具备的持有fragment实例缓存
         * 功能
         * @param object
         * @return
         */
        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page,
            // so getItem runs again and mCacheFragment is refilled with new instances.
            return POSITION_NONE;
        }
    }


    private class MethodCallBack extends CustomCallback<LifeMenuEntity> {

        public MethodCallBack(Activity context) {
            super(context);
        }

        @Override
        public void onSuccess(LifeMenuEntity result, Call call, Response response) {
            hideLoadingBar();
            // An empty or invalid menu list shows the "no data" fail layout; a null result or null
            // data shows the server's errMessage when there is one, otherwise the default fail
            // layout.
            if (result != null && result.data != null) {
                if (!CheckUtil.isValidate(result.data.menu)) {
                    showFailLayout("没有数据");
                }else if (UIHelper.checkErrCode(result, mActivity)) {
                }
            } else {
                if (result != null && !TextUtils.isEmpty(result.errMessage)) {
                    showFailLayout(result.errMessage);
                } else {
                    showFailLayout();
                }
            }
        }

        @Override
        public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            // The fail layout is shown only when UIHelper.exception returns false for this
            // exception.
            if (!UIHelper.exception(e)) {
                showFailLayout();
            }
        }
    }

    @Override
    protected int getFragmentCount() {
        // tabStrArray is rebuilt from nameArray if it has not been set yet, so nameArray must
        // already exist when the adapter first asks for the count or a title.
        if (tabStrArray == null) {
            tabStrArray = nameArray.toArray(new String[nameArray.size()]);
        }
        return tabStrArray.length;
    }

    @Override
    protected CharSequence getPageTitleAtIndex(int position) {
        if (tabStrArray == null) {
            tabStrArray = nameArray.toArray(new String[nameArray.size()]);
        }
        return tabStrArray[position];
    }

    protected BasePagerFragment getThisFragmentAtIndex(int index) {
        UmengOnEvent.onEvent(mActivity,"q_service_sort",tabStrArray[index].toString());
        // Index 0 gives EAT and every other index gives CAR; with the single tab built in
        // initPagerSlidingTabStrip only EAT is used.
        ChannelFragment.PageType pageType = ChannelFragment.PageType.EAT;
        if (index == 0) {
            pageType = ChannelFragment.PageType.EAT;
        }else {
            pageType = ChannelFragment.PageType.CAR;
        }
        BasePagerFragment channelFragment = new ChannelFragment( 1, pageType);
        mCacheFragment.put(index, channelFragment);
        return channelFragment;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The return button shows the avatar, and pressing it sends the "action.toggle.mine"
        // broadcast instead of closing the activity.
        if (id == R.id.fish_top_btn_return_iv) {// 跳转到个人主页
            BroadcastReceiverHelper.sendBroadcastReceiver(this, "action.toggle.mine");
        } else if (id == R.id.fish_top_right_more) {// 搜索
            UmengOnEvent.onEvent(mActivity,"q_service_search");
            Intent intent = new Intent(mContext, CardHomeSearchActivity.class);
            startActivity(intent);
        }

    }


    public void LifeGuideDialog() {
        // The stored guide flag is set before the dialog is shown, so the guide appears at most
        // once; a dialog built earlier is reused instead of being created again.
        if (!FishTool.getLifeGuide(mContext)) {
            FishTool.setLifeGuide(mContext, true);
            if (lifeGuideDialog != null) {
                lifeGuideDialog.show();
            } else {
                lifeGuideDialog = new LifeGuideDialog(this);
                lifeGuideDialog.show();
                Window dialogWindow = lifeGuideDialog.getWindow();
                // Zero decor padding plus MATCH_PARENT width lets the dialog span the full screen
                // width, with its height fitted to its content.
                dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialogWindow.setAttributes(lp);
            }
        }
    }

    @Override
    public void refreshChannelData() {
        Log.i("生活首页回调刷新");
        //把所有的数据都设置为刷新状态,并刷新第一页
        if (tabStrArray != null && tabStrArray.length > 0) {
            for (int i = 0; i < tabStrArray.length; i++) {
                mRefreshStatus.put(i,true);
            }
        }

        mpager.setCurrentItem(0);
        //刷新第一页的数据
        int index = mpager.getCurrentItem();
        BasePagerFragment page = mCacheFragment.get(index);
        if (page != null && page instanceof ChannelFragment) {
            ((ChannelFragment)page).onRefresh();  //如果第一页没有被缓存过说明还没有被初始化
            mRefreshStatus.put(index,false);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        BroadcastReceiverHelper.registerBroadcastReceiver(this, receiver, "action.user.info.success");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BroadcastReceiverHelper.unregisterBroadcastReceiver(this, receiver);
    }

    /*
    * 添加广播，刷新头像
    * */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent i) {
            // The literal is on the left, so an intent with a null action simply fails the test
            // instead of throwing.
            if ("action.user.info.success".equalsIgnoreCase(i.getAction())) {
                bindAvatar();
            }
        }
    };

    /**
     * 刷新头像
     */
    private void bindAvatar() {
        // With no user or no user data the default avatar drawable is loaded in place of a remote
        // image.
        UserIndexEntity user_2 = FishApplication.getApplication().getUser_2();
        // The image is loaded at 26dp, while initComponents sizes the avatar view to 28dp.
        int avatarSize = DensityUtil.dip2px(this, 26.0);
        if (user_2 != null && user_2.data != null) {
            Fresco.loadAsCircle(ivReturn, user_2.data.avatar, avatarSize, avatarSize);
        } else {
            Fresco.loadAsCircle(ivReturn, R.drawable.ic_header_avatar_default, R.drawable.ic_header_avatar_default, avatarSize, avatarSize);
        }
    }

    @Override
    protected void onLogout() {
        super.onLogout();
        //退出登录,刷新头像
        bindAvatar();
    }

    @Override
    protected void onLogoutOtherWhere() {
        super.onLogoutOtherWhere();
        //其他设备登录,刷新头像
        bindAvatar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //onResume刷新头像
        bindAvatar();
    }

}
