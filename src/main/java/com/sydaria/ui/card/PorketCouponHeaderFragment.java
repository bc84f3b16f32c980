/*
 * Fills the top part of the coupon detail from a PorketCouponEntity: image, title, price with
 * quantity, selected category, total price, and the available/total code count. The entity arrives
 * in one of two ways: as a fragment argument read in initData, or through refreshData when the
 * host activity reloads. Both paths end in showInfo. showInfo needs mEntity and mEntity.data to be
 * non-null; initData checks this itself, while refreshData relies on its caller.
 */
package com.sydaria.ui.card;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;
import com.sydaria.adapter.card.PorketCouponEntity;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.common.StringUtils;
import com.sydaria.ui.base.BaseFishFragment;
import com.sydaria.utils.Fresco;
import com.sydaria.utils.Functions;

/**
 * Description: 小鱼券详情头部
 */

public class PorketCouponHeaderFragment extends BaseFishFragment {
    SimpleDraweeView coupondetail_img;
    TextView coupondetail_title, coupondetail_category, coupondetail_price, coupondetail_totalprice, coupondetail_totalcount;
    /**
     * The entity currently shown; it is replaced on each refresh.
     */
    PorketCouponEntity mEntity;

    @Override
    public void initComponents(View view) {
        coupondetail_img = (SimpleDraweeView) findImageViewById(view, R.id.coupondetail_img);
        coupondetail_title = findTextViewById(view, R.id.coupondetail_title);
        coupondetail_category = findTextViewById(view, R.id.coupondetail_category);
        coupondetail_price = findTextViewById(view, R.id.coupondetail_price);
        coupondetail_totalprice = findTextViewById(view, R.id.coupondetail_totalprice);
        coupondetail_totalcount = findTextViewById(view, R.id.coupondetail_totalcount);

    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            // Only this key is read, the same one the host activity uses when it creates the
            // fragment.
            if (bundle.containsKey("key_intent_home_entity")) {
                mEntity = (PorketCouponEntity) bundle.getSerializable("key_intent_home_entity");
            }

        }
        if (null != mEntity && null != mEntity.data) {
            showInfo();
        }
    }

    @Override
    public int getMainContentViewId() {
        return R.layout.porket_coupondetali_header_layout;
    }

    /**
     * Called by the host activity when the fragment already exists; the views must already be
     * initialized.
     */
    public void refreshData(PorketCouponEntity result) {
        mEntity = result;
        showInfo();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /*展示基本信息*/
    private void showInfo() {
        // Without base_info nothing changes. Each field below is set only when its value is
        // non-empty, so a blank value leaves the text from an earlier load in place.
        if (null == mEntity.data.base_info) {
            return;
        }

        PorketCouponEntity.CouponInfo couponInfo = mEntity.data.base_info;
        if (!StringUtils.isEmpty(couponInfo.img)) {
            Fresco.load(coupondetail_img, couponInfo.img, DensityUtil.dip2px(getActivity(), 100), DensityUtil.dip2px(getActivity(), 100));
        }

        if (!StringUtils.isEmpty(couponInfo.title)) {
            coupondetail_title.setText(couponInfo.title);
        }

        if (!StringUtils.isEmpty(couponInfo.price)) {
            setpriceInfo(coupondetail_category, couponInfo.price, couponInfo.num);
        }

        if (!StringUtils.isEmpty(couponInfo.category)) {
            coupondetail_price.setText("已选：" + couponInfo.category);
        }

        if (!StringUtils.isEmpty(couponInfo.price)) {
            // The price string is parsed as a double, so "12" shows as "￥12.0" and "12.5" as
            // "￥12.5".
            coupondetail_totalprice.setText(String.valueOf("￥" + Double.parseDouble(couponInfo.price) * 1));
        }

        // First set to num, then replaced by the available/total text when code_info exists, or
        // hidden when it does not.
        coupondetail_totalcount.setText(String.valueOf(couponInfo.num));
        if (null == mEntity.data.code_info) {
            coupondetail_totalcount.setVisibility(View.GONE);
        } else {
            coupondetail_totalcount.setVisibility(View.VISIBLE);
            setInfo(coupondetail_totalcount, String.valueOf(mEntity.data.code_info.available), String.valueOf(mEntity.data.code_info.total));
        }
    }

    private void setpriceInfo(TextView tv, String price, String totalCount) {
        // For price "12.5" and count "3", the text is "12.5（×3）" and the range from 4 to 8, which
        // is the suffix, is colored.
        String suffix = "（×" + totalCount + "）";
        SpannableString span = Functions.setTextForegroundColor(price + suffix, price.length(), (price + suffix).length(), Color.parseColor("#616161"));
        tv.setText(span);
    }

    private void setInfo(TextView tv, String count, String totalCount) {

        // For 2 of 5 codes the text is "2/5", and only the range from 0 to 1, the available count,
        // is colored.
        SpannableString span = Functions.setTextForegroundColor(count + "/" + totalCount, 0, count.length(), Color.parseColor("#0cfde3"));
        tv.setText(span);
    }
}
