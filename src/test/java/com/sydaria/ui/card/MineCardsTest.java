/*
 * Checks the member's pocket, card package, order list and order review screens against a backend
 * that already holds one paid deal order. setUp buys item 303 with two units through s.call and
 * then marks it paid directly on the card handler, so each test starts from that same paid order.
 * Screens are built with Robolectric and waited on until the backend's text shows. The order
 * object in s.cards.orders is read directly for its codes, status and comment.
 */
package com.sydaria.ui.card;

import static com.sydaria.ui.StartTestSupport.waitUntil;
import static com.sydaria.ui.community.CommunityTestSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.sydaria.Launcher;
import com.sydaria.R;
import com.sydaria.ui.house.HouseTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.CardHandler;

/** J34 my coupons and bought codes, J35 my orders and reviewing a paid order. */
@RunWith(Launcher.Runner.class)
public class MineCardsTest {
    private HouseTestSupport s;
    private String token;

    @Before
    public void setUp() throws Exception {
        s = new HouseTestSupport();
        token = s.signIn("13900000008", "会员");
        // a deal bought earlier, paid at the provider
        s.call(token, "callback", "card.order.buy", "buy_type", "2", "item_id", "303", "num", "2");
        // Marks the order paid directly in the backend, without going through a cashier.
        s.cards.markPaid(s.cards.orders.get(0).id);
    }

    @After
    public void tearDown() {
        s.stop();
    }

    @Test
    public void couponsAndCodesAreListed() {
        final View pocket = Robolectric.buildActivity(MinePorketActivity.class).setup().get().getWindow().getDecorView();
        waitUntil(() -> findText(pocket, "星光影城 2D观影券") != null);
        // its tab of bought coupons lists the deal's codes; the unused voucher is no used or expired one
        final View pack = Robolectric.buildActivity(CardPackageActivity.class).setup().get().getWindow().getDecorView();
        waitUntil(() -> findText(pack, "星光影城 2D观影券") != null);
        // The package shows the bought codes but not the unused welcome voucher.
        assertTrue(findText(pack, "新人立减券") == null);
        // One code for each of the two units bought in setUp.
        assertEquals(2, s.cards.orders.get(0).codes.size());
    }

    @Test
    public void paidOrderIsReviewed() throws Exception {
        final View orders = Robolectric.buildActivity(MineRecordsActivity.class).setup().get().getWindow().getDecorView();
        // The review prompt appears on the paid, not yet reviewed order.
        waitUntil(() -> findText(orders, "去评价") != null);

        // The backend changes this same object, so the waits and asserts below read its fields as
        // they change.
        CardHandler.Order o = s.cards.orders.get(0);
        // Opens the review screen directly with the order id and item 303 instead of tapping the
        // prompt.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), RebatePayCommentActivity.class)
                .putExtra("key_intent_order_id", o.id).putExtra("key_intent_rebate_item_id", "303");
        RebatePayCommentActivity a = Robolectric.buildActivity(RebatePayCommentActivity.class, open).setup().get();
        ((EditText) a.findViewById(R.id.rebate_comment_content)).setText("座位舒服，音响很好");
        // Ticks the recommend option before submitting.
        a.findViewById(R.id.rebate_recommend_tv).performClick();
        // The top-right title submits the review.
        a.findViewById(R.id.fish_top_right_title).performClick();
        // Status 1 marks the order as reviewed.
        waitUntil(() -> o.status == 1);
        assertEquals("座位舒服，音响很好", o.comment);
        // A second review of the same order is refused with the backend's already-reviewed
        // message.
        assertTrue(s.call(token, "callback", "card.order.comment", "order_id", o.id, "content", "再评").contains("该订单已评价"));
    }
}
