/*
 * Hosts three fragments (main, credit life, personal) in a ViewPager kept in step with a TabLayout
 * whose tabs have a custom icon and title. Pressing Back asks for a second press within two
 * seconds before calling AppManager2 to exit.
 */
package com.dorsaza.iou.activity;

import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsaza.iou.R;
import com.dorsaza.iou.adapter.Fragment_Main;
import com.dorsaza.iou.base.AppManager2;
import com.dorsaza.iou.base.BaseAppCompatActivity;
import com.dorsaza.iou.fragment.IOUCreditLifeFragment;
import com.dorsaza.iou.fragment.IOUMainFragment;
import com.dorsaza.iou.fragment.IOUPersonFragment;

import java.util.Arrays;
import java.util.List;

public class IOUMainActivity extends BaseAppCompatActivity
{

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private Fragment_Main pagerAdapter;

    private long lastBackPressTime;


    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_ioumain;
    }



    @Override
    protected void initView()
    {
        tabLayout = (TabLayout) findViewById(R.id.iou_test_tbly_navigator);
        viewPager = (ViewPager) findViewById(R.id.iou_test_vp_content);
    }

    @Override
    protected void initData()
    {
    }

    @Override
    protected void initListener()
    {
        // The order in which fragments are added sets page indexes 0 to 2, which the tabs built
        // below follow.
        pagerAdapter = new Fragment_Main(getSupportFragmentManager());
        pagerAdapter.addFragmentWithTitle(new IOUMainFragment(), getResources().getString(R.string.common_fragment_main));
        pagerAdapter.addFragmentWithTitle(new IOUCreditLifeFragment(), getResources().getString(R.string.common_fragment_creditLife));
        pagerAdapter.addFragmentWithTitle(new IOUPersonFragment(), getResources().getString(R.string.common_fragment_personal));
        viewPager.setAdapter(pagerAdapter);
        // With three pages, a limit of 2 keeps every page in memory once it has been created,
        // since no page is more than two away from another.
        viewPager.setOffscreenPageLimit(2);
        registerActionReceiver();
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // The two listeners link swipes and tab taps in both directions.
        tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));

    }

    private void registerActionReceiver()
    {
        // Icons and titles are matched by index, so both lists must follow the fragment order used
        // in initListener.
        List<Integer> integerList = Arrays.asList(R.drawable.selector_ic_index, R.drawable.selector_ic_credit, R.drawable.selector_ic_personal);
        List<String> stringList = Arrays.asList(getResources().getString(R.string.common_fragment_main), getResources().getString(R.string.common_fragment_creditLife), getResources().getString(R.string.common_fragment_personal));
        for (int i  = 0; i < integerList.size(); i++)
        {
            View contentView = LayoutInflater.from(this).inflate(R.layout.iou_ui_tbly_item, null);
            ImageView ivIcon = (ImageView) contentView.findViewById(R.id.ui_tbly_iv_icon);
            TextView tvTitle = (TextView) contentView.findViewById(R.id.ui_tbly_tv_title);
            ivIcon.setImageResource(integerList.get(i));
            tvTitle.setText(stringList.get(i));
            tabLayout.addTab(tabLayout.newTab().setCustomView(contentView));
            // getTabAt(i) finds the tab just added, as long as the tabs are added in this loop in
            // index order.
            tabLayout.getTabAt(i).getCustomView().setBackgroundColor(Color.WHITE);

        }
    }

    //拦截返回键，两秒内再按一次退出

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // lastBackPressTime starts at 0, so the first press always shows the toast. For
            // example, a second press 1500 ms later gives 1500, which is not over 2000, so the app
            // exits; exactly 2000 also exits.
            if (System.currentTimeMillis() - lastBackPressTime > 2000)
            {
                showToast(getString(R.string.common_onceMore2Exit));
                lastBackPressTime = System.currentTimeMillis();
            }
            else
            {
                AppManager2.getInstance().exitWithActivity(this);
                this.overridePendingTransition(R.anim.iou_activity_finish_enter, R.anim.iou_activity_finish_fadeout);
            }
            // The Back event is consumed in both branches, so the default finish never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
