/*
 * Shows a two-page screen in which a tab strip and a ViewPager are kept in step. Each page is a
 * MyExtendFragment that loads its list and renders rows through MyExpendDelegate. initComponents
 * sets the pager adapter, registers the tab listener, links the strip to the pager, and then jumps
 * to the page index passed through start. Each fragment's page index is kept in its arguments; it
 * decides both the rows' status labels and which screen a tapped row opens.
 */
package com.sydaria.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.base.tools.JsonUtil;
import com.sydaria.bean.home.HotTodayEntity;
import com.sydaria.bean.personal.MineExpendEntity;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.ui.base.recycler.BaseRecyclerAdapter;
import com.sydaria.ui.base.recycler.BaseRecyclerFragment;
import com.sydaria.utils.FileUtils;
import com.sydaria.utils.FishTool;
import com.sydaria.widget.PagerSwitchTabStickyStrip;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class MyExtendActivity extends BaseFishActivity {

    /**
     * Tab labels. Their count gives getFragmentCount, and getPageTitleAtIndex indexes into them,
     * so a position at or past the length throws.
     */
    private static final String[] menu = {"置顶", "刷新"};

    @BindView(R.id.ptss_my_service)
    PagerSwitchTabStickyStrip tabs;
    @BindView(R.id.vp_my_service)
    ViewPager vpMyExpend;

    /**
     * Holds the same labels as menu, and the pager adapter takes its page count from this list's
     * size. The strip and the pager therefore agree only while both have the same length.
     */
    private List<String> mExtends;

    /**
     * selectIndex travels as the "index" extra and becomes the starting pager page in
     * initComponents.
     */
    public static void start(Context context, int selectIndex) {
        Intent starter = new Intent(context, MyExtendActivity.class);
        starter.putExtra("index", selectIndex);
        context.startActivity(starter);
    }

    @Override
    public String getTopTitle() {
        return "我的推广";
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_my_service;
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        mExtends = new ArrayList<>();

        mExtends.add("置顶");
        mExtends.add("刷新");

        // The adapter is set first because ViewPager ignores setCurrentItem while it has no
        // adapter.
        vpMyExpend.setAdapter(new MyExtendPagerAdapter(getSupportFragmentManager(), vpMyExpend, mExtends));
        tabs.setItems(menu, null, new PagerSwitchTabStickyStrip.OnSwitchTabListener() {
            @Override
            public void onTabSwitched(int index) {
                vpMyExpend.setCurrentItem(index);
            }
        });
        tabs.setupViewPager(vpMyExpend);
        Intent intent = getIntent();
        // A missing extra gives page 0, and ViewPager clamps an index past the last page to the
        // last page.
        if (intent != null)
            vpMyExpend.setCurrentItem(intent.getIntExtra("index", 0));
    }

    @Override
    protected int getFragmentCount() {
        return menu.length;
    }

    @Override
    protected CharSequence getPageTitleAtIndex(int position) {
        return menu[position];
    }

    @Override
    protected void initData() {
    }

    private static final class MyExtendPagerAdapter extends FragmentStatePagerAdapter {

        private ViewPager mViewPager;
        private List<String> tabs;
        private FragmentManager fm;

        public MyExtendPagerAdapter(FragmentManager fm, ViewPager viewPager,
                                    List<String> tabs) {
            super(fm);
            this.fm = fm;
            mViewPager = viewPager;
            this.tabs = tabs;
        }

        @Override
        public Fragment getItem(int position) {
            // Reuses a fragment the manager already holds under the tag "android:switcher:<pager
            // id>:<position>"; for example, pager id 5 and position 1 give "android:switcher:5:1".
            // A new fragment is built for that position only when nothing is found.
            String name = "android:switcher:" + mViewPager.getId() + ":" + position;
            Fragment fragment = fm.findFragmentByTag(name);
            if (fragment == null) {
                fragment = MyExtendFragment.newInstance(position);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return tabs == null ? 0 : tabs.size();
        }
    }

    public static final class MyExtendFragment extends BaseRecyclerFragment {
        /**
         * Page index taken from the arguments: 0 for the first tab and 1 for the second. It
         * selects the delegate's status labels and the click routing below.
         */
        int index = 0;
        public List<MineExpendEntity.ExtendItem> list;

        static MyExtendFragment newInstance(int selectIndex) {
            MyExtendFragment fragment = new MyExtendFragment();
            Bundle args = new Bundle();
            args.putInt("index", selectIndex);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The fragment must be created through newInstance. Without arguments, getArguments
            // returns null and this line throws; with arguments but no key, the index is 0.
            index = getArguments().getInt("index", 0);
        }

        @Override
        protected BaseRecyclerAdapter onCreateAdapter(List<?> datalist) {
            return new BaseRecyclerAdapter(new MyExpendDelegate(index)) {
                @Override
                protected void onItemClick(BaseRecyclerAdapter adapter, View itemView, int position) {
                    super.onItemClick(adapter, itemView, position);
                    MineExpendEntity.ExtendItem entity = (MineExpendEntity.ExtendItem) adapter.getItem(position);
                    if (entity == null) return;
                    // On page 0, status 0 opens UpdateGlobalTopActivity and any other status opens
                    // RefreshRecordActivity. On page 1, only status 0 opens RefreshRecordActivity,
                    // and other statuses do nothing.
                    if (index == 0) {
                        if (entity.status == 0) {
                            UpdateGlobalTopActivity.start(mActivity, entity);
                        } else {
                            RefreshRecordActivity.start(mActivity, entity);
                        }
                    } else if (index == 1) {
                        if (entity.status == 0) {
                            RefreshRecordActivity.start(mActivity, entity);
                        }
                    }
                }
            };
        }

        @Override
        protected void load(int curPage) {
            BaseEncryptInfo info = BaseEncryptInfo.getInstance(mContext);
            info.setCallback("home.hot");
            info.resetParams();
            info.putParam("typeid", 1);
            info.putParam("page", curPage);
            info.putParam("page_size", 20);
            // lasttime is sent only with page 1, while readtime goes with every page, 20 items per
            // page.
            if (curPage == 1)
                info.putParam("lasttime", FishTool.getHotTodayLastTime(mContext));
            info.putParam("readtime", FishTool.getHotTodayReadTime(mContext));

            GetRequest request = OkGo.get(FishUrls.GET_SERVER_ROOT_URL()).tag(this);
            // Page 1 is cached under a key built from the city id, so a failed first load can fall
            // back to the last stored response. Later pages never use the cache.
            if (curPage == 1) {
                request
                        //先请求网络，网络请求失败的时候，再读取缓存
                        .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                        .cacheKey("home.hot.cityId" + info.getCityid() + ".tab0");
            } else {
                request.cacheMode(CacheMode.NO_CACHE);
            }
            request.execute(new JsonCallback<HotTodayEntity>() {
                @Override
                public void onSuccess(HotTodayEntity entity, Call call, Response response) {
                    // the list itself is read from a bundled asset file
                    String s = FileUtils.readAssetsFile(mContext,
                            "myexpendllist.json");
                    MineExpendEntity todayEntity = JsonUtil.toObject(s, MineExpendEntity.class);
                    // The parsed list goes to setLoadSuccess and is also kept in the public list
                    // field.
                    setLoadSuccess(todayEntity.data.list);
                    list = todayEntity.data.list;
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    // When the host activity is gone or finishing, this returns before anything
                    // else, so neither the base error handling nor setLoadFailure runs.
                    if (getActivity() == null || getActivity().isFinishing())
                        return;

                    super.onError(call, response, e);
                    setLoadFailure();
                }

                @Override
                public void onAfter(HotTodayEntity todayEntity, Exception exception) {
                    super.onAfter(todayEntity, exception);
                }
            });
        }
    }
}
