/*
 * Fills the picture-and-text live room with a header showing the room's banner, title and hit
 * count. It supplies the header that the parent leaves abstract. The parent's initComponents calls
 * inflateHeader, and this class then sizes the banner. Room data comes from the shared
 * LiveV2InfoProxy into bindData: the parent first sets up the socket and comment box, then this
 * class fills the header views. After an UPDATELIVE result, the room data is fetched again and
 * bound a second time.
 */
package com.sydaria.ui.liveV2;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.bean.live.LiveV2InfoEntity;
import com.sydaria.config.FishKey;
import com.sydaria.utils.Fresco;
import com.sydaria.utils.SystemUtils;

/**
 *
 * 主播介绍页
 */
public class LiveV2InfoAnchorActivity extends LiveV2InfoBaseActivity {
    private int mTargetWidth;
    private int mTargetHeight;
    private SimpleDraweeView ivBanner;
    private ImageButton ibtnBack;
    private TextView tvTitle;
    private TextView tvCount;

    /**
     *
     * @param context 程序上下文
     */
    public static void start(Context context) {
        // No extras are sent. The room shown is whatever LiveV2InfoProxy currently holds, which
        // the parent's initData reads.
        Intent starter = new Intent(context, LiveV2InfoAnchorActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        // The banner is loaded at full screen width by 211dp in pixels, about 633 px high on a
        // 3x-density screen. These fields are set after super.initComponents, so they are not yet
        // set while inflateHeader runs, which does not use them.
        mTargetWidth = SystemUtils.getScreenWidth();
        mTargetHeight = DensityUtil.dip2px(this, 211);
    }

    @Override
    protected void inflateHeader(ViewStub viewStub) {
        // The layout has to be set before inflate. A ViewStub can only be inflated once, so this
        // method must run only once per activity.
        viewStub.setLayoutResource(R.layout.view_live_v2_header_anchor);
        View header = viewStub.inflate();

        //初始化顶部栏
        final View top = header.findViewById(R.id.rl_live_header_anchor_top);
        final FrameLayout.LayoutParams paramsRoot = (FrameLayout.LayoutParams) top.getLayoutParams();
        // Moves the top bar down by the status-bar height, so the back button and title sit below
        // the status bar.
        paramsRoot.topMargin = SystemUtils.getStatusHeight(this);
        ivBanner = (SimpleDraweeView) header.findViewById(R.id.iv_live_v2_info_header_anchor);
        ibtnBack = (ImageButton) header.findViewById(R.id.ibtn_live_header_anchor_back);
        ibtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle = (TextView) header.findViewById(R.id.tv_live_header_anchor_title);
        tvCount = (TextView) header.findViewById(R.id.tv_live_header_anchor_count);

        // Places the tab container below the inflated header and fixes the header height at 98dp.
        // These edits change the existing LayoutParams objects in place.
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) flTab.getLayoutParams();
        params.addRule(RelativeLayout.BELOW,header.getId());
        final RelativeLayout.LayoutParams headerParams = (RelativeLayout.LayoutParams) header.getLayoutParams();
        headerParams.height = DensityUtil.dip2px(this,98);
    }

    @Override
    protected void bindData(LiveV2InfoEntity.LiveV2InfoDetailEntity entity) {
        super.bindData(entity);
        // A null entity leaves the header as inflated. The parent also skips socket and comment
        // setup in that case.
        if (entity != null){
            //加载图片
            Fresco.load(ivBanner,entity.thumb, mTargetWidth, mTargetHeight);

            tvTitle.setText(entity.title);
            // hits is shown as its plain decimal value, so 1200 reads "1200".
            tvCount.setText(String.valueOf(entity.hits));
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request UPDATELIVE with RESULT_OK reloads. The fresh data goes through bindData, which
        // reopens the socket and rebinds the comment view, then into the article header.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case FishKey.UPDATELIVE:
                    //重新加载直播间数据
                    LiveV2InfoProxy.getInstance().request(this, new LiveV2InfoProxy.OnRequestLiveInfoListener() {
                        @Override
                        public void onSuccess(LiveV2InfoEntity.LiveV2InfoDetailEntity entity) {
                            bindData(entity);
                            refreshLiveSettings(entity);
                        }
                    });
                    break;
            }
        }
    }
}
