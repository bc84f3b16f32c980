/*
 * Shows a QR code card: the code image comes from the URL passed in the "b_qrcode" intent extra,
 * while name, mobile number, avatar and level image come from the user object returned by
 * FishApplication's getUser_2. All loading happens once in initData, with no network request of
 * its own.
 */
package com.sydaria.ui.mine;

import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;
import com.sydaria.app.FishApplication;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.bean.mine.UserIndexEntity;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.utils.Fresco;
import com.sydaria.utils.SystemUtils;

public class QrCodeActivity extends BaseFishActivity {
    @BindView(R.id.qrcode_sv)
    SimpleDraweeView qrcode_sv;
    @BindView(R.id.iv_qrcode_avatar)
    SimpleDraweeView ivQrcodeAvatar;
    @BindView(R.id.tv_qrcode_name)
    TextView tvQrcodeName;
    @BindView(R.id.iv_qrcode_level)
    SimpleDraweeView ivQrcodeLevel;
    @BindView(R.id.tv_qrcode_mobile)
    TextView tvQrcodeMobile;

    private String b_qrcode;

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_qrcode;
    }

    @Override
    protected void initComponents() {
        super.initComponents();
    }

    @Override
    public String getTopTitle() {
        return "我的二维码";
    }

    @Override
    protected void initData() {
        b_qrcode = getIntent().getStringExtra("b_qrcode");
        // An absent or empty extra leaves the QR view unloaded; otherwise it is loaded at screen
        // width by 270dp.
        if (!TextUtils.isEmpty(b_qrcode)) {
            Fresco.load(qrcode_sv, b_qrcode, SystemUtils.getScreenWidth(), DensityUtil.dip2px(this, 270));
        }
        UserIndexEntity user = FishApplication.getApplication().getUser_2();
        // Without a stored user or its data, only the QR image is filled and the other views stay
        // as the layout defines them.
        if (user != null && user.data != null) {
            UserIndexEntity.Data data = user.data;

            tvQrcodeName.setText(data.username);
            tvQrcodeMobile.setText(data.mobile);

            int avatarWidth = DensityUtil.dip2px(this, 55);
            Fresco.loadAsCircle(ivQrcodeAvatar, data.avatar, avatarWidth, avatarWidth);
            Fresco.load(ivQrcodeLevel, data.level, DensityUtil.dip2px(this, 64), DensityUtil.dip2px(this, 17));
        }
    }

}
