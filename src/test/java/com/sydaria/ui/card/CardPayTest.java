/*
 * Drives the member card and group deal purchase screens under Robolectric against the backend
 * that HouseTestSupport starts, with one buyer signed in before each test. Each test builds an
 * activity, waits for text the backend fills in, and clicks through the flow. The next screen is
 * built from the intent the click started, which nextIntent returns. Results are checked on
 * toasts, result codes and the order records in s.cards.orders. AlipayTestHook.answerPaid decides
 * whether an Alipay payment answers paid; tearDown puts it back to false so one test's choice does
 * not carry into the next.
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
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alipay.sdk.app.AlipayTestHook;
import com.sydaria.Launcher;
import com.sydaria.R;
import com.sydaria.ui.house.HouseTestSupport;
import com.sydaria.ui.pay.BuyCouponV2Activity;
import com.sydaria.ui.pay.PaymentActivity;
import com.sydaria.ui.pay.SelectAddressActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


/**
 * J30 buy the member card, J31 buy a group deal (its voucher, its delivery address) and pay: payment through the stand-in ends unpaid
 * unless the test sets it paid; a discount code covering the price grants the card at once.
 */
@RunWith(Launcher.Runner.class)
public class CardPayTest {
    /**
     * Holds the backend, its card handler and the order list that the assertions read.
     */
    private HouseTestSupport s;
    private String token;

    @Before
    public void setUp() {
        s = new HouseTestSupport();
        // The token is passed to every s.call, so direct backend calls act as the same buyer as
        // the screens.
        token = s.signIn("13900000003", "买家");
    }

    @After
    public void tearDown() {
        // Reset before stopping, so a test that set the answer to paid leaves the next test
        // unpaid.
        AlipayTestHook.answerPaid(false);
        s.stop();
    }

    /** Opens the cashier the screen started and pays with Alipay; gives the cashier. */
    private PaymentActivity payWithAlipay() {
        // nextIntent takes the cashier intent the previous click started, so this helper must run
        // right after the click that opens the cashier.
        PaymentActivity pay = Robolectric.buildActivity(PaymentActivity.class, nextIntent(PaymentActivity.class)).setup().get();
        final android.widget.TextView total = pay.findViewById(R.id.paytotal_valueTv);
        // The total stays empty until the cashier has loaded its order; waiting for it means
        // Alipay is not pressed on an empty cashier.
        waitUntil(() -> total.getText().length() > 0);
        pay.findViewById(R.id.payment_alipay_btn).performClick();
        return pay;
    }

    @Test
    public void cardPaymentEndsUnpaid() {
        // card_id 1 picks the card whose submit label the next wait looks for.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ActivateCardActivity.class).putExtra("card_id", 1);
        ActivateCardActivity a = Robolectric.buildActivity(ActivateCardActivity.class, open).setup().get();
        // The price inside the submit label shows the card's details have arrived before the apply
        // button is pressed.
        waitUntil(() -> findText(a.getWindow().getDecorView(), "提交（￥99.00)") != null);
        a.findViewById(R.id.cardapply_btn_apply).performClick();
        PaymentActivity pay = payWithAlipay();
        // answerPaid is never set to true in this test, so the payment answers unpaid and the
        // cashier shows this toast.
        waitUntil(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!pay.isFinishing());
        // Status 0 on the first order means the card order was made but stays unpaid.
        assertEquals(0, s.cards.orders.get(0).status);
    }

    @Test
    public void discountCodeCoveringThePriceGrantsTheCard() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ActivateCardActivity.class).putExtra("card_id", 1);
        ActivateCardActivity a = Robolectric.buildActivity(ActivateCardActivity.class, open).setup().get();
        waitUntil(() -> findText(a.getWindow().getDecorView(), "提交（￥99.00)") != null);
        ((EditText) a.findViewById(R.id.ycode_et)).setText("FISH99");
        // Validates the typed code with the backend before applying.
        a.findViewById(R.id.code_validate).performClick();
        // A discount of ￥99 against the ￥99.00 price leaves 0 to pay.
        waitUntil(() -> findText(a.getWindow().getDecorView(), "-￥99") != null);
        a.findViewById(R.id.cardapply_btn_apply).performClick();
        // With nothing to pay, the card screen finishes by itself; no cashier is opened, so
        // payWithAlipay is not called.
        waitUntil(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The backend's own answer for card 1 confirms the grant, apart from what the screen
        // shows.
        assertTrue(s.call(token, "callback", "card.card.right", "id", "1").contains("\"has_card\":true"));
    }

    @Test
    public void tapBesideTheAddButtonKeepsTheAddressList() throws Exception {
        // Adds an address through the backend so the picker has a data row to list.
        s.call(token, "callback", "user.add_address", "county_id", "350206", "address", "仙岳路1号");
        SelectAddressActivity addresses = Robolectric.buildActivity(SelectAddressActivity.class).setup().get();
        final ListView list = addresses.findViewById(R.id.messagecenter_list);
        // The ListView adapter count includes any header and footer rows, so waiting for more than
        // two waits for the data rows to arrive.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        // the row under the addresses that holds the add button
        list.performItemClick(null, list.getAdapter().getCount() - list.getFooterViewsCount(), 0);
        // Tapping that row must not finish the picker as if an address had been picked.
        assertTrue(!addresses.isFinishing());
    }

    @Test
    public void dealPaidThroughTheStandInClosesTheCashier() throws Exception {
        // Set before any cashier opens, so this deal's Alipay payment answers paid.
        AlipayTestHook.answerPaid(true);
        s.call(token, "callback", "user.add_address", "county_id", "350206", "address", "仙岳路1号");
        // Deal item 306 is the one the final order check expects.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), BuyCouponV2Activity.class).putExtra("key_intent_rebate_item_id", "306");
        BuyCouponV2Activity a = Robolectric.buildActivity(BuyCouponV2Activity.class, open).setup().get();
        final View root = a.getWindow().getDecorView();
        waitUntil(() -> findText(root, "老街咖啡 咖啡豆礼盒") != null);
        // the coupon picker offers the new user's voucher
        a.findViewById(R.id.seleccoupon_lin).performClick();
        // The picker is built from the intent the click started, and is checked only for the
        // voucher it lists.
        final View picker = Robolectric.buildActivity(SelectCouponListActivity.class, nextIntent(SelectCouponListActivity.class))
                .setup().get().getWindow().getDecorView();
        waitUntil(() -> findText(picker, "新人立减券") != null);
        // the deal is shipped: the address step takes one of the user's addresses into the order
        ((View) findText(root, "收货地址").getParent()).performClick();
        // Kept so it can be passed back as the request intent when the result is delivered below.
        Intent pick = nextIntent(SelectAddressActivity.class);
        // The picker's ListView counts the same header and footer rows as in the list test above.
        SelectAddressActivity addresses = Robolectric.buildActivity(SelectAddressActivity.class, pick).setup().get();
        final ListView list = addresses.findViewById(R.id.messagecenter_list);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        // Position 1 of the full adapter picks the address row; the order's address checked at the
        // end is the one added above.
        list.performItemClick(null, 1, 0);
        // The result is not routed between separately built activities, so the test hands the
        // picker's result code and intent to the deal screen's shadow itself.
        shadowOf(a).receiveResult(pick, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        // Name and phone fields are found through their labels' rows; each row holds its own
        // buycouponedittext_item_value field.
        EditText name = (EditText) ((View) findText(root, "联系人").getParent()).findViewById(R.id.buycouponedittext_item_value);
        name.setText("买家");
        EditText mobile = (EditText) ((View) findText(root, "手机号").getParent()).findViewById(R.id.buycouponedittext_item_value);
        mobile.setText("13900000003");
        a.findViewById(R.id.buyBtn).performClick();
        PaymentActivity pay = payWithAlipay();
        // The cashier's total is read as soon as payWithAlipay returns, before waiting for the
        // cashier to close.
        assertEquals("￥88", ((android.widget.TextView) pay.findViewById(R.id.paytotal_valueTv)).getText().toString());
        // Because answerPaid is true, the paid answer closes the cashier with RESULT_OK.
        waitUntil(pay::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        assertEquals(306, s.cards.orders.get(0).itemId);
        // The backend expands county_id 350206 into the province, city and district text and puts
        // it before the street typed when the address was added.
        assertEquals("福建省厦门市湖里区仙岳路1号", s.cards.orders.get(0).address);
    }
}
