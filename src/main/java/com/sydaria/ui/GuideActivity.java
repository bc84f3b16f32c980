/*
 * Shows the first-run guide pages in a MyScrollLayout and sends the user on when the start button
 * is tapped. setJump picks the target from stored settings: no stored city opens
 * ChangeCityActivity, a stored city with a zero show-tag flag opens SelectTagActivity, and
 * anything else opens MainActivity. initData saves the app's current version code whenever it
 * differs from the stored one.
 */
package com.sydaria.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.sydaria.R;
import com.sydaria.base.animation.ActivityAnimation;
import com.sydaria.base.tools.AppHelper;
import com.sydaria.base.widget.MyScrollLayout;
import com.sydaria.base.widget.OnViewChangeListener;
import com.sydaria.common.StringUtils;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.ui.home.SelectTagActivity;
import com.sydaria.utils.FishTool;

public class GuideActivity extends BaseFishActivity implements OnViewChangeListener {
    private MyScrollLayout mScrollLayout;
    private int count;
    private int currentItem;

    private View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.startBtn:
                    setJump();
                    break;
            }
        }
    };

    @Override
    public String getTopTitle() {
        return null;
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it applies when the base class builds the
        // window content.
        setTheme(R.style.FishAppTheme_Full_Overlay);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        setSwipeBackEnable(false);
        mScrollLayout = (MyScrollLayout) findViewById(R.id.ScrollLayout);
        RelativeLayout startBtn = (RelativeLayout) findViewById(R.id.startBtn);
        startBtn.setOnClickListener(onClick);
        // count is taken from the scroll layout's children and bounds the positions that
        // setcurrentPoint accepts.
        count = mScrollLayout.getChildCount();
        currentItem = 0;
        mScrollLayout.SetOnViewChangeListener(this);
    }

    @Override
    protected void initData() {
        int versionCode = FishTool.getVersionCode(this);
        int versionCodeApp = AppHelper.getVersionCode(this);
        if (versionCode != versionCodeApp) {
            FishTool.saveVersionCode(this, versionCodeApp);
        }

    }

    public void setJump() {
        mScrollLayout.setVisibility(View.GONE);
        // A city code that parses to 0 is treated as no city chosen yet.
        int cityid = StringUtils.toInt(FishTool.getCityCode(this));
        if (cityid != 0) {
            int ifshowtag = FishTool.getIfShowTag(this);
            if (ifshowtag == 0) {
                SelectTagActivity.start(this);
            } else {
                Intent intent = new Intent(mActivity, MainActivity.class);
                startActivity(intent);
            }

        } else {
            Intent intent = new Intent(this, ChangeCityActivity.class);
            intent.putExtra("tp", 1);
            intent.putExtra("isFromGuide", true);
            startActivity(intent);
        }
        ActivityAnimation.pendingTransitionIn(this);
        finish();
    }

    @Override
    public void OnViewChange(int view) {
        setcurrentPoint(view);
    }

    private void setcurrentPoint(int newPosition) {
        // Out-of-range or unchanged positions are ignored: with 3 pages, position 3 or -1 leaves
        // currentItem as it was.
        if (newPosition < 0 || newPosition > count - 1 || currentItem == newPosition) {
            return;
        }
        currentItem = newPosition;
    }
}
