package com.sydaria.ui.card;

import static com.sydaria.ui.StartTestSupport.nextIntent;
import static com.sydaria.ui.StartTestSupport.waitUntil;
import static com.sydaria.ui.community.CommunityTestSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.sydaria.Launcher;
import com.sydaria.R;
import com.sydaria.ui.house.HouseTestSupport;
import com.sydaria.ui.pay.FacePayActivity;
import com.sydaria.ui.pay.PaymentActivity;
import com.sydaria.ui.pay.PostoneMobileActivity;
import com.sydaria.ui.pay.WhiteBarApplyActivity;
import com.sydaria.ui.pay.WhiteBarShopActivity;
import com.dorsaza.iou.activity.IOUAppVerifyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J32 pay a shop face to face, J33 the payment phone check, J36 the white-bar shops and the credit application. */
@RunWith(Launcher.Runner.class)
public class PayAtShopTest {
    private HouseTestSupport s;
    private String token;

    @Before
    public void setUp() {
        s = new HouseTestSupport();
        token = s.signIn("13900000010", "顾客");
    }

    @After
    public void tearDown() {
        s.stop();
    }

    @Test
    public void facePayTakesTheShopDiscount() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FacePayActivity.class).putExtra("key_intent_rebate_item_id", "304");
        FacePayActivity a = Robolectric.buildActivity(FacePayActivity.class, open).setup().get();
        waitUntil(() -> findText(a.getWindow().getDecorView(), "美丽发廊") != null);
        ((EditText) a.findViewById(R.id.facepay_coupon_ex_price)).setText("120");
        a.findViewById(R.id.facepay_submit_btn).performClick();
        nextIntent(PaymentActivity.class);
        // 120 less the shop's 20 off 100, less the welcome voucher the cashier applies
        assertEquals(90.0, s.cards.orders.get(0).total, 0.001);
    }

    @Test
    public void paymentPhoneIsVerifiedBySms() {
        PostoneMobileActivity a = Robolectric.buildActivity(PostoneMobileActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.mobile)).setText("13900000010");
        a.findViewById(R.id.btn_code).performClick();
        waitUntil(() -> s.smsCode("13900000010") != null);
        ((EditText) a.findViewById(R.id.code)).setText(s.smsCode("13900000010"));
        a.findViewById(R.id.btn_mobile).performClick();
        waitUntil(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void whiteBarShopsAreListed() {
        final View root = Robolectric.buildActivity(WhiteBarShopActivity.class).setup().get().getWindow().getDecorView();
        waitUntil(() -> findText(root, "海景餐厅") != null && findText(root, "星光影城") != null);
    }

    @Test
    public void whiteBarApplyHandsTheUserToTheCreditCheck() {
        WhiteBarShopActivity shops = Robolectric.buildActivity(WhiteBarShopActivity.class).setup().get();
        shops.findViewById(R.id.tv_white_bar_shop_status).performClick();
        WhiteBarApplyActivity apply = Robolectric.buildActivity(WhiteBarApplyActivity.class, nextIntent(WhiteBarApplyActivity.class)).setup().get();
        apply.findViewById(R.id.btn_white_bar_apply_open).performClick();
        Intent verify = nextIntent(IOUAppVerifyActivity.class);
        assertEquals(token, verify.getStringExtra("token"));
        assertEquals("2000", verify.getStringExtra("platCode"));
    }
}
