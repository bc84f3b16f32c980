/*
 * Description block of the house detail header. It shows the HTML content and routes taps on the
 * report link and the three share buttons to a HouseDetailActionListener. Both WeChat share
 * buttons call the same shareWX and pass the tapped view, so the listener can tell them apart.
 * Clicks do nothing until setListener supplies a listener.
 */
package com.sydaria.ui.house.detail;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sydaria.R;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.bean.house.HouseDetailWrapperEntity;

/**描述信息，分享(微信，微信朋友圈，更多平台)，举报*/
public class HouseDetailDesPart extends RelativeLayout implements HouseDetailPartInterface {
    @BindView(R.id.tv_part_of_house_detail_header_des)
    TextView tvDes;//描述信息

    private HouseDetailActionListener mListener;

    public HouseDetailDesPart(Context context) {
        this(context, null);
    }

    public HouseDetailDesPart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HouseDetailDesPart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(getContext(), R.layout.part_of_house_detail_header_des, this);
        ButterKnife.bind(this);

        int tb = DensityUtil.dip2px(context, 15);
        // Only a 15dp top padding; the other sides are zero.
        setPadding(0, tb, 0, 0);
    }

    @Override
    public void bindData(HouseDetailWrapperEntity.HouseDetailEntity data) {
        // Missing or empty content leaves any earlier text in place.
        if (data != null && !TextUtils.isEmpty(data.content)) {
            // The content is parsed as HTML, so its tags render as formatting instead of showing
            // as literal text.
            tvDes.setText(Html.fromHtml(data.content));
        }
    }

    @OnClick({R.id.tv_part_of_house_detail_header_des_report, R.id.ibtn_detail_share_wx, R.id.ibtn_detail_share_wx_circle, R.id.ibtn_detail_share_more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ibtn_detail_share_more://分享更多的平台
                if (mListener != null) {
                    mListener.shareMore();
                }
                break;
            case R.id.ibtn_detail_share_wx://分享到微信
            // Falls through to the WeChat case, so both buttons share one handler.
            case R.id.ibtn_detail_share_wx_circle://分享到微信朋友圈
                if (mListener != null) {
                    mListener.shareWX(view);
                }
                break;
            case R.id.tv_part_of_house_detail_header_des_report://举报点击事件
                if (mListener != null) {
                    mListener.report();
                }
                break;
        }
    }

    /**
     * Package-private; passing null turns all four actions off again.
     */
    void setListener(HouseDetailActionListener listener) {
        mListener = listener;
    }
}
