/*
 * Robolectric test of paid post promotion. It signs in a user, enters a count of 3 on the recharge
 * screen and taps pay. It then reads the order from the backend's shared card store rather than
 * from the screen.
 */
package com.sydaria.ui.house;

import static com.sydaria.ui.StartTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.sydaria.Launcher;
import com.sydaria.R;
import com.sydaria.ui.house.pay.RechargePostActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import backend.CardHandler;

/** J49 paid promotion of my posts: the order is placed and stays unpaid. */
@RunWith(Launcher.Runner.class)
public class PromotionTest {
    private HouseTestSupport s;

    @Before
    public void setUp() {
        s = new HouseTestSupport();
        s.signIn("13900000002", "我");
    }

    @After
    public void tearDown() {
        s.stop();
    }

    @Test
    public void promotionOrderIsPlacedUnpaid() {
        RechargePostActivity a = Robolectric.buildActivity(RechargePostActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.rechangepost_count_et)).setText("3");
        a.findViewById(R.id.rechangepost_payBtn).performClick();
        // The order is created on the backend asynchronously, so the test waits for the store to
        // fill before reading its first entry.
        waitUntil(() -> !s.cards.orders.isEmpty());
        CardHandler.Order o = s.cards.orders.get(0);
        assertEquals(3, o.num);
        // Status 0 is the state the order is left in with no payment made.
        assertEquals(0, o.status);
    }
}
