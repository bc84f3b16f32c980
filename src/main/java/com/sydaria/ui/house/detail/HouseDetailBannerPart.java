/*
 * Image carousel at the top of the house detail page, 164dp high. bindData hides it when there are
 * no images; otherwise it stores the URL list and feeds it to the FlashView. Tapping a page opens
 * DisplayImagesActivity with all the URLs and the tapped index, so the viewer starts on that
 * image.
 */
package com.sydaria.ui.house.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.sydaria.R;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.base.widget.flashview.FlashView;
import com.sydaria.base.widget.flashview.listener.FlashViewListener;
import com.sydaria.bean.house.HouseDetailWrapperEntity;
import com.sydaria.ui.DisplayImagesActivity;

import java.util.List;

/**
 * <p>描述：租房详情界面，banner部分视图</p>
 */
public class HouseDetailBannerPart extends FlashView implements FlashViewListener, HouseDetailPartInterface {

    /**
     * Kept from the last bindData so that click handling can pass the full list to the viewer.
     */
    private List<String> mImages;//网络图片资源地址

    public HouseDetailBannerPart(Context context) {
        this(context, null);
    }

    public HouseDetailBannerPart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HouseDetailBannerPart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setSelectedColor(getContext().getResources().getColor(R.color.blue_highlight));
        setUnselectedColor(getContext().getResources().getColor(R.color.white));
        setDotType(DotType.DOT_OVAL);
        setDotPosition(Position.POSITION_RIGHT);
        setOnPageClickListener(this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getContext(), 164));
        setLayoutParams(params);
    }

    @Override
    public void onFlashClick(int position) {

        // The size check covers a click index beyond the stored list; for example, position 5 with
        // 3 images does nothing.
        if (mImages != null && mImages.size() > position) {
            // The list is copied into an array because the Bundle stores the URLs as a String
            // array under the key "urls".
            String[] urls = new String[mImages.size()];
            int index = 0;
            for (String url : mImages) {
                urls[index] = url;
                index++;
            }

            //点击图片后跳转到全屏查看
            Intent intent = new Intent(getContext(), DisplayImagesActivity.class);
            // NEW_TASK lets the view's context start the activity even when that context is not an
            // Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = new Bundle();
            bundle.putInt("index", position);
            bundle.putStringArray("urls", urls);

            intent.putExtras(bundle);
            getContext().startActivity(intent);
        }
    }

    @Override
    public void bindData(HouseDetailWrapperEntity.HouseDetailEntity entity) {
        // A missing or empty list hides the banner entirely instead of showing an empty carousel.
        if (entity == null || entity.imgs == null || entity.imgs.size() == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            mImages = entity.imgs;
            setImageUris(entity.imgs);
        }
    }
}
