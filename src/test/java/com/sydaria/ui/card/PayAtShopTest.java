/*
 * Covers paying a shop in person, the shop-scanned pay code, the payment phone check with the
 * quick-pay plugin, and the white-bar shop list and credit application. Each test runs against the
 * HouseTestSupport backend with one customer signed in; tearDown resets AlipayTestHook so unpaid
 * stays the default answer. Screens are built with Robolectric, and the screen each click starts
 * is read back with nextIntent. Amounts are checked both on screen and on the backend's orders in
 * s.cards.orders, whose list index follows the order in which they were made. s.cards.charge plays
 * the shop charging a shown pay code, and s.backend.on replaces a backend method's answer.
 */
package com.sydaria.ui.card;

import static com.sydaria.ui.StartTestSupport.nextIntent;
import static com.sydaria.ui.StartTestSupport.waitUntil;
import static com.sydaria.ui.community.CommunityTestSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.AlipayTestHook;
import com.sydaria.Launcher;
import com.sydaria.R;
import com.sydaria.common.UrlParse;
import com.sydaria.ui.ScanActivity;
import com.sydaria.ui.house.HouseTestSupport;
import com.sydaria.ui.pay.FacePayActivity;
import com.sydaria.ui.pay.PaymentActivity;
import com.sydaria.ui.pay.PostoneMobileActivity;
import com.sydaria.ui.pay.RebatePayActivity;
import com.sydaria.ui.pay.ServiceManager;
import com.sydaria.ui.pay.WhiteBarApplyActivity;
import com.sydaria.ui.pay.WhiteBarShopActivity;
import com.dorsaza.iou.activity.IOUAppVerifyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * J32 pay a shop face to face, J33 a scanned pay code and the pay code a shop charges: the payment phone check and the quick-pay plugin,
 * J36 the white-bar shops and the credit application.
 */
@RunWith(Launcher.Runner.class)
public class PayAtShopTest {
    /**
     * The content the fake camera frame carries when the pay code is scanned.
     */
    private static final String PAY_CODE = "https://qr.chinaums.com/bills/qrcode?id=8";
    private HouseTestSupport s;
    private String token;

    @Before
    public void setUp() {
        s = new HouseTestSupport();
        // The token from this sign-in is also expected later in the credit check's intent.
        token = s.signIn("13900000010", "顾客");
    }

    @After
    public void tearDown() {
        // Reset so the paid answer set in one test does not reach the next.
        AlipayTestHook.answerPaid(false);
        s.stop();
    }

    /** Lays the popup's view out on a 720x1280 screen, as a frame would. */
    private static void layOut(View view) {
        // Popup content is not laid out by any window here; measuring and laying out at an exact
        // size makes its lists create their rows, so getChildAt finds them.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
    }

    @Test
    public void facePayBillsTheAmountShown() {
        // Item 304 is the shop offer used by the face-pay tests.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FacePayActivity.class).putExtra("key_intent_rebate_item_id", "304");
        FacePayActivity a = Robolectric.buildActivity(FacePayActivity.class, open).setup().get();
        waitUntil(() -> findText(a.getWindow().getDecorView(), "美丽发廊") != null);
        ((EditText) a.findViewById(R.id.facepay_coupon_ex_price)).setText("120");
        // 120 less the welcome voucher: the amount shown is the amount billed
        assertEquals("110.0元", ((TextView) a.findViewById(R.id.facepay_total_pricetv)).getText().toString());
        a.findViewById(R.id.facepay_submit_btn).performClick();
        PaymentActivity cashier = Robolectric.buildActivity(PaymentActivity.class, nextIntent(PaymentActivity.class)).setup().get();
        waitUntil(() -> findText(cashier.getWindow().getDecorView(), "￥110") != null);
        // The order the backend made carries the same 110 as the screen showed.
        assertEquals(110.0, s.cards.orders.get(0).total, 0.001);

        // the shop's own link (no offer named) pays on the shop's terms too; the voucher is spent
        UrlParse.parseUrl("http://m.cards.example/shop?id=204", a);
        FacePayActivity shop = Robolectric.buildActivity(FacePayActivity.class, nextIntent(FacePayActivity.class)).setup().get();
        waitUntil(() -> findText(shop.getWindow().getDecorView(), "美丽发廊") != null);
        ((EditText) shop.findViewById(R.id.facepay_coupon_ex_price)).setText("120");
        shop.findViewById(R.id.facepay_submit_btn).performClick();
        nextIntent(PaymentActivity.class);
        // The welcome voucher was spent on the first order, so this one is billed the full 120.
        assertEquals(120.0, s.cards.orders.get(1).total, 0.001);

        // the pay code a shop scans: shown while the app waits for the shop to charge it
        RebatePayActivity code = Robolectric.buildActivity(RebatePayActivity.class).setup().get();
        // This prompt shows while the user has no payment phone bound.
        waitUntil(() -> findText(code.getWindow().getDecorView(), "绑定手机号后可使用全民付") != null);
        // with no payment phone, the quick-pay row asks for one first
        code.findViewById(R.id.rebatePospayLin).performClick();
        // Only checks that the phone screen was started; it is not built here.
        nextIntent(PostoneMobileActivity.class);
        // the shop scans the code and charges it: the order for its amount is paid with Alipay, which answers unpaid
        s.cards.charge(((TextView) code.findViewById(R.id.rebatepayCode)).getText().toString(), 204, 150);
        // answerPaid is still false, so the payment of this charge fails and the screen shows this
        // toast.
        waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // The third order, after the two face-pay orders, holds the charged 150 and stays unpaid.
        assertEquals(150.0, s.cards.orders.get(2).total, 0.001);
        assertEquals(0, s.cards.orders.get(2).status);

        // shown again (a new code once the minute turns) and charged, paid this time: the order's comment screen opens
        AlipayTestHook.answerPaid(true);
        RebatePayActivity again = Robolectric.buildActivity(RebatePayActivity.class).setup().get();
        waitUntil(() -> findText(again.getWindow().getDecorView(), "绑定手机号后可使用全民付") != null);
        s.cards.charge(((TextView) again.findViewById(R.id.rebatepayCode)).getText().toString(), 204, 150);
        // A paid charge opens the comment screen, passing the order id as a string extra.
        String paid = nextIntent(RebatePayCommentActivity.class).getStringExtra("key_intent_order_id");
        // The id passed must be that of the newest order, the one just charged.
        assertEquals(s.cards.orders.get(s.cards.orders.size() - 1).id, paid);
    }

    @Test
    public void anotherCouponIsTakenOffTheAmount() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FacePayActivity.class).putExtra("key_intent_rebate_item_id", "304");
        FacePayActivity a = Robolectric.buildActivity(FacePayActivity.class, open).setup().get();
        waitUntil(() -> findText(a.getWindow().getDecorView(), "美丽发廊") != null);
        ((EditText) a.findViewById(R.id.facepay_coupon_ex_price)).setText("120");
        // the coupon list answers a 20 yuan coupon picked in place of the welcome voucher
        a.findViewById(R.id.facepay_coupon_lin).performClick();
        // The result is delivered against the intent the coupon click started, with a 20 yuan
        // coupon as its extras.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("selectposition", 1).putExtra("coupon_id", 2).putExtra("coupon_price", "20"));
        // The picked coupon replaces the 10 voucher: 120 − 20 = 100.0元.
        assertEquals("100.0元", ((TextView) a.findViewById(R.id.facepay_total_pricetv)).getText().toString());
    }

    @Test
    public void aLonePointTypedAsTheAmountCountsAsZero() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FacePayActivity.class).putExtra("key_intent_rebate_item_id", "304");
        FacePayActivity a = Robolectric.buildActivity(FacePayActivity.class, open).setup().get();
        waitUntil(() -> findText(a.getWindow().getDecorView(), "美丽发廊") != null);
        EditText amount = a.findViewById(R.id.facepay_coupon_ex_price);
        TextView total = a.findViewById(R.id.facepay_total_pricetv);
        amount.setText("0");
        // The total for an amount of 0, to compare the lone point against.
        String zero = total.getText().toString();
        // "." does not parse as a number, and the screen must show it the same as 0.
        amount.setText(".");
        assertEquals(zero, total.getText().toString());
        // a coupon picked while the point stands is taken off 0 too
        a.findViewById(R.id.facepay_coupon_lin).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("selectposition", 1).putExtra("coupon_id", 2).putExtra("coupon_price", "20"));
        // The total with the 20 coupon while "." is typed.
        String picked = total.getText().toString();
        amount.setText("0");
        // Typing 0 after the coupon must give the same total as the point did.
        assertEquals(picked, total.getText().toString());
    }

    @Test
    public void anOfferAnsweredWithoutShopsIsStillBilled() {
        // Replaces the backend's answer for this offer with one that has a title, an empty price
        // and no shop list.
        s.backend.on("card.order.get_facepay_item_info", req -> {
            java.util.Map<String, Object> data = new java.util.HashMap<>();
            data.put("title", "美丽发廊买单");
            data.put("price", "");
            data.put("item_id", "304");
            return data;
        });
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FacePayActivity.class).putExtra("key_intent_rebate_item_id", "304");
        FacePayActivity a = Robolectric.buildActivity(FacePayActivity.class, open).setup().get();
        // The replaced title shows that the screen loaded the overridden answer.
        waitUntil(() -> findText(a.getWindow().getDecorView(), "美丽发廊买单") != null);
        ((EditText) a.findViewById(R.id.facepay_coupon_ex_price)).setText("120");
        a.findViewById(R.id.facepay_submit_btn).performClick();
        nextIntent(PaymentActivity.class);
        // Without shop terms the typed 120 is still billed in full.
        assertEquals(120.0, s.cards.orders.get(0).total, 0.001);
    }

    @Test
    public void paymentPhoneIsVerifiedBySms() throws Exception {
        // The quick-pay plugin must be installed before the scan that hands an order to it.
        Launcher.installQuickPayPlugin();
        // a scanned pay code, with no verified payment phone: the phone check opens
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        Camera camera = Launcher.camera(scan);
        // Feeds the camera a preview frame carrying the pay code, as if it were scanned.
        shadowOf(camera).invokePreviewCallback(Launcher.codeFrame(camera, PAY_CODE));
        Intent check = nextIntent(PostoneMobileActivity.class);
        // The default is 1, so reading 0 proves the extra was set to 0 for an unverified phone.
        assertEquals(0, check.getIntExtra("isVerify", 1));

        PostoneMobileActivity a = Robolectric.buildActivity(PostoneMobileActivity.class, check).setup().get();
        ((EditText) a.findViewById(R.id.mobile)).setText("13900000010");
        a.findViewById(R.id.btn_code).performClick();
        // Waits until the backend has recorded the code it sent to this phone.
        waitUntil(() -> s.smsCode("13900000010") != null);
        ((EditText) a.findViewById(R.id.code)).setText("0000");
        a.findViewById(R.id.btn_mobile).performClick();
        // A code other than the sent one is refused with this toast.
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) a.findViewById(R.id.code)).setText(s.smsCode("13900000010"));
        a.findViewById(R.id.btn_mobile).performClick();
        waitUntil(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());

        // scanned again: the order is made and handed to the quick-pay plugin, which answers it unpaid
        ScanActivity again = Robolectric.buildActivity(ScanActivity.class).setup().get();
        shadowOf(Launcher.camera(again)).invokePreviewCallback(Launcher.codeFrame(Launcher.camera(again), PAY_CODE));
        // The scan flow sets the plugin's service on ServiceManager once it hands the order over.
        waitUntil(() -> ServiceManager.getInstance().mUmsQuickPayService != null);
        // The plugin answers unpaid, so the order made from the scan stays at status 0.
        assertEquals(0, s.cards.orders.get(0).status);

        // the pay code's quick-pay row, the phone confirmed: the plugin's unpaid answer is shown
        RebatePayActivity code = Robolectric.buildActivity(RebatePayActivity.class).setup().get();
        // With the phone verified, the pay code screen shows quick pay as opened.
        waitUntil(() -> findText(code.getWindow().getDecorView(), "全民付已开通") != null);
        // Clears toasts so an earlier 支付未完成 cannot satisfy the wait below.
        ShadowToast.reset();
        code.findViewById(R.id.rebatePospayLin).performClick();
        waitUntil(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void whiteBarShopsAreListed() {
        WhiteBarShopActivity shops = Robolectric.buildActivity(WhiteBarShopActivity.class).setup().get();
        final View root = shops.getWindow().getDecorView();
        // Both shops show before any area is chosen.
        waitUntil(() -> findText(root, "海景餐厅") != null && findText(root, "星光影城") != null);
        // the area menu: 湖里区, then its road 金尚路
        shops.findViewById(R.id.tv_white_bar_shop_area).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        layOut(menu);
        ((ViewGroup) menu.findViewById(R.id.rv_view_white_bar_category_left)).getChildAt(1).performClick();
        // Laid out again so the right list creates the district's road rows.
        layOut(menu);
        ViewGroup roads = menu.findViewById(R.id.rv_view_white_bar_category_right);
        // The first road row is the district's "全部" entry.
        assertEquals("全部湖里区", ((TextView) roads.getChildAt(0)).getText().toString());
        // Child 2 is the road, after the "全部" row at 0.
        roads.getChildAt(2).performClick();
        waitUntil(() -> findText(root, "美丽发廊") != null && findText(root, "星光影城") == null);
        // Choosing the road leaves out shops outside it, as with 星光影城 in the wait.
        assertTrue(findText(root, "海景餐厅") == null);
    }

    @Test
    public void whiteBarApplyHandsTheUserToTheCreditCheck() {
        WhiteBarShopActivity shops = Robolectric.buildActivity(WhiteBarShopActivity.class).setup().get();
        // The status label opens the white-bar application screen.
        shops.findViewById(R.id.tv_white_bar_shop_status).performClick();
        WhiteBarApplyActivity apply = Robolectric.buildActivity(WhiteBarApplyActivity.class, nextIntent(WhiteBarApplyActivity.class)).setup().get();
        apply.findViewById(R.id.btn_white_bar_apply_open).performClick();
        Intent verify = nextIntent(IOUAppVerifyActivity.class);
        // The credit check gets the signed-in user's token and platCode "2000".
        assertEquals(token, verify.getStringExtra("token"));
        assertEquals("2000", verify.getStringExtra("platCode"));
    }
}
