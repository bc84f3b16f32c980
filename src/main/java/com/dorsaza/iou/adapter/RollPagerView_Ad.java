/*
 * Supplies advertisement banner pages to a rolling pager, one full-size cropped image per ad,
 * loaded from that ad's picture URL.
 */
package com.dorsaza.iou.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dgonlam.rollviewpager.adapter.StaticPagerAdapter;
import com.dorsaza.iou.R;
import com.dorsaza.iou.base.AppManager2;
import com.dorsaza.iou.entity.IndexAdInfo;

import java.util.List;

public class RollPagerView_Ad extends StaticPagerAdapter {

    private List<IndexAdInfo> ads;

    public RollPagerView_Ad(List<IndexAdInfo> adList) {
        this.ads = adList;
    }

    @Override
    public View getView(ViewGroup viewGroup, int position) {

        ImageView view = new ImageView(viewGroup.getContext());
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // The shared BitmapUtils defaults are set again on each page creation; loading and failure
        // show the same placeholder image.
        AppManager2.getInstance().getBitmapUtils().configDefaultLoadFailedImage(R.mipmap.cfp_pic_default);
        AppManager2.getInstance().getBitmapUtils().configDefaultLoadingImage(R.mipmap.cfp_pic_default);
        AppManager2.getInstance().getBitmapUtils().display(view,ads.get(position).getAdvPicURL());
        return view;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return ads == null?0:ads.size() ;
    }
}
