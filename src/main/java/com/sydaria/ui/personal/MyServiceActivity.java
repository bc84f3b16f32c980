/*
 * Shows the user's services on two tabs. Each tab is a MyServiceFragment that pages through a list
 * from the server and renders rows with MyServiceDelegate. The activity sets up the pager, links
 * it to the tab strip, and moves to the tab passed in through start. It then turns the top bar's
 * right-hand title into a link to MyExtendActivity. Each fragment's index argument picks which
 * server call its list loads from.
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
import android.widget.TextView;

import butterknife.BindView;

import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.CustomCallback;
import com.sydaria.base.ui.tools.TopUtil;
import com.sydaria.bean.mine.MyServiceWrapperEntity;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.ui.base.recycler.BaseRecyclerAdapter;
import com.sydaria.ui.base.recycler.BaseRecyclerFragment;
import com.sydaria.widget.PagerSwitchTabStickyStrip;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class MyServiceActivity extends BaseFishActivity implements View.OnClickListener {

    /**
     * Page order follows this array, so page 0 uses the post list and page 1 the reply list,
     * matching the choice made in MyServiceFragment.load.
     */
    private static final String[] menu = {"发布", "回复"};

    @BindView(R.id.ptss_my_service)
    PagerSwitchTabStickyStrip ptssMyService;
    @BindView(R.id.vp_my_service)
    ViewPager vpMyService;
    @BindView(R.id.tv_my_service_prompt)
    TextView tvPrompt;

    private List<MyServiceWrapperEntity.MyServiceEntity> mServices;

    public static void start(Context context, int selectIndex) {
        Intent starter = new Intent(context, MyServiceActivity.class);
        starter.putExtra("index", selectIndex);
        context.startActivity(starter);
    }

    @Override
    public String getTopTitle() {
        return "我的服务";
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_my_service;
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        mServices = new ArrayList<>();
        // The pager's page count follows the size of mServices, so it holds one entry per menu tab.
        for (String ignored : menu) mServices.add(new MyServiceWrapperEntity.MyServiceEntity());
        vpMyService.setAdapter(new MyServicePagerAdapter(getSupportFragmentManager(), vpMyService, mServices));
        ptssMyService.setItems(menu, null, new PagerSwitchTabStickyStrip.OnSwitchTabListener() {
            @Override
            public void onTabSwitched(int index) {
                vpMyService.setCurrentItem(index);
            }
        });
        ptssMyService.setupViewPager(vpMyService);
        Intent intent = getIntent();
        if (intent != null)
            vpMyService.setCurrentItem(intent.getIntExtra("index", 0));
        // The right-hand title's text is set through updateLeftTitle, and this activity is its
        // click listener, so onClick below handles the tap.
        TopUtil.updateLeftTitle(mActivity, R.id.fish_top_right_title, "我的推广");
        TopUtil.setOnclickListener(mActivity,R.id.fish_top_right_title,this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fish_top_right_title://我的推广
                // Opens MyExtendActivity on its first page.
                MyExtendActivity.start(this, 0);
                break;
        }
    }

    private static final class MyServicePagerAdapter extends FragmentStatePagerAdapter {

        private ViewPager mViewPager;
        private List<MyServiceWrapperEntity.MyServiceEntity> tabs;
        private FragmentManager fm;
        public MyServicePagerAdapter(FragmentManager fm, ViewPager viewPager,
                                     List<MyServiceWrapperEntity.MyServiceEntity> tabs) {
            super(fm);
            this.fm = fm;
            mViewPager = viewPager;
            this.tabs = tabs;
        }

        @Override
        public Fragment getItem(int position) {
            // This is the same tag lookup as the MyExtendActivity adapter. A fragment already held
            // under "android:switcher:<pager id>:<position>" is reused; otherwise a new one is
            // built with the position as its index.
            String name = "android:switcher:"+mViewPager.getId()+":"+position;
            Fragment fragment = fm.findFragmentByTag(name);
            if (fragment == null){
                fragment = MyServiceFragment.newInstance(position);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return tabs == null ? 0 : tabs.size();
        }
    }

    public static final class MyServiceFragment extends BaseRecyclerFragment {
        private int mIndex;

        static MyServiceFragment newInstance(int selectIndex) {
            MyServiceFragment fragment = new MyServiceFragment();
            Bundle args = new Bundle();
            args.putInt("index", selectIndex);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void initComponents(View view) {
            // Set before super.initComponents, whose first load reads it. No default is passed, so
            // a missing argument gives 0.
            mIndex = getArguments().getInt("index");
            super.initComponents(view);
        }

        @Override
        protected BaseRecyclerAdapter onCreateAdapter(List<?> datalist) {
            // A row tap runs only the base adapter's handling, and no screen is opened from this
            // list.
            return new BaseRecyclerAdapter(new MyServiceDelegate()) {
                @Override
                protected void onItemClick(BaseRecyclerAdapter adapter, View itemView, int position) {
                    super.onItemClick(adapter, itemView, position);
                }
            };
        }

        @Override
        protected void load(int curPage) {
            // Index 0 sends service_post_list, and any other index falls back to
            // service_reply_list; for example, tab 1 loads the reply list.
            String callback = "fangzi.service_reply_list";
            if (mIndex == 0){
                callback = "fangzi.service_post_list";
            }
            BaseEncryptInfo info = BaseEncryptInfo.getInstance(getActivity());
            info.setCallback(callback);
            info.resetParams();
            info.putParam("page", curPage);

            // Only the page number is added as a parameter. The request is tagged with this
            // fragment, so OkGo can cancel it by that tag.
            OkGo.get(FishUrls.GET_SERVER_ROOT_URL())
                    .tag(this).execute(new CustomCallback<MyServiceWrapperEntity>(getActivity()) {
                @Override
                public void onSuccess(MyServiceWrapperEntity entity, Call call, Response response) {
                    setLoadSuccess(entity.list);
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    // Runs the callback's own error handling first and then marks the load failed.
                    // Unlike MyExtendFragment, it does not first check whether the activity is
                    // finishing.
                    super.onError(call, response, e);
                    setLoadFailure();
                }
            });
        }
    }
}
