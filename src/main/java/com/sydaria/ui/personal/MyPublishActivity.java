/*
 * Shows a menu of the user's published content and sends each tapped entry to its screen. The
 * click handler dispatches on the view id. The two service entries open MyServiceActivity on
 * different tabs, the thread and comment entries share one branch that opens TopicActivity, and
 * the top-right title opens the draft screen.
 */
package com.sydaria.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.sydaria.R;
import com.sydaria.base.ui.tools.TopUtil;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.ui.mine.DraftActivity;
import com.sydaria.ui.mine.MyFishCircleActivity;
import com.sydaria.ui.mine.TopicActivity;
import com.sydaria.utils.UmengOnEvent;
import com.sydaria.utils.apicounter.ApiCounter;
import com.sydaria.utils.apicounter.ApiMineEnterStrategy;

public class MyPublishActivity extends BaseFishActivity {

    public static void start(Context context) {
        Intent starter = new Intent(context, MyPublishActivity.class);
        context.startActivity(starter);
    }

    @Override
    public String getTopTitle() {
        return "我的发布";
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_my_publish;
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        // The top bar's right-hand title becomes the entry to the draft screen, and onViewClicked
        // handles its tap.
        TopUtil.updateTitle(mActivity, R.id.fish_top_right_title, "草稿箱");
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.tv_my_publish_thread, R.id.tv_my_publish_reply_service,R.id.tv_my_publish_fish_circle,R.id.tv_my_publish_service,
            R.id.tv_my_publish_comment, R.id.fish_top_right_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_my_publish_service://我的服务
                // The second argument is the tab MyServiceActivity opens on: 0 here, and 1 for the
                // reply entry below.
                MyServiceActivity.start(this, 0);
                break;
            case R.id.tv_my_publish_reply_service://回复服务
                MyServiceActivity.start(this, 1);
                break;
            case R.id.tv_my_publish_thread://帖子
            case R.id.tv_my_publish_comment:
                // The comment entry opens TopicActivity on tab 1 and the thread entry opens it on
                // tab 0. Both record the same enter-thread action and send the same event name.
                int index = view.getId() == R.id.tv_my_publish_comment ? 1 : 0;
                ApiCounter.perform(this, new ApiMineEnterStrategy(new int[]{ApiMineEnterStrategy.ACTION_MINE_ENTER_THREAD}));
                UmengOnEvent.onEvent(this, "q_mine_thread");
                Intent intent = new Intent(this, TopicActivity.class);
                intent.putExtra("index", index);
                startActivity(intent);
                break;
            case R.id.tv_my_publish_fish_circle:
                MyFishCircleActivity.start(mActivity);
                break;
            case R.id.fish_top_right_title://草稿箱
                DraftActivity.start(mActivity);
                ApiCounter.perform(mActivity, new ApiMineEnterStrategy(new int[]{ApiMineEnterStrategy.ACTION_MINE_ENTER_DRAFT}));
                break;
        }
    }
}
