/*
 * Tests the bank card screens end to end against the test backend. Each test starts from an
 * account that already has one card and opens the SDK up to the main screen. It then drives the
 * add-card form with an SMS code that the backend records in iou.credit.smsCodes. One test types a
 * wrong code and checks that no card is added; the other adds a card, reads its limits and unbinds
 * it. Card changes are checked on the backend's IouHandler.Account.cards list.
 */
package com.dorsaza.iou.activity;

import static com.dorsaza.iou.IouTestSupport.click;
import static com.dorsaza.iou.IouTestSupport.next;
import static com.dorsaza.iou.IouTestSupport.returnResult;
import static com.dorsaza.iou.IouTestSupport.type;
import static com.dorsaza.iou.IouTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.ListView;
import android.widget.TextView;

import com.dorsaza.iou.IouTestSupport;
import com.dorsaza.iou.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.sydaria.Launcher;
import org.robolectric.shadows.ShadowDialog;

import backend.IouHandler;

/** J42: bank cards: add one with an SMS code, view its limits, unbind it. */
@RunWith(Launcher.Runner.class)
public class IouBankAccountTest {
    /**
     * A new support object per test instance; tearDown stops it after every test, so no backend
     * state carries over between tests.
     */
    private final IouTestSupport iou = new IouTestSupport();

    @After
    public void tearDown() {
        iou.stop();
    }

    @Test
    public void wrongSmsCodeAddsNoCard() {
        // The granted account starts with exactly one card, which the final size checks in both
        // tests rely on.
        IouHandler.Account account = iou.grantedAccount();
        IOUAppVerifyActivity verify = iou.openSdk();
        next(verify, IOUMainActivity.class);
        IOUAddBankAccountActivity add = Robolectric.buildActivity(IOUAddBankAccountActivity.class).setup().get();
        type(add, R.id.iou_addcard_ipedt_bankCard, "6227000000000000002");
        type(add, R.id.iou_addcard_ipedt_phone, iou.mobile);
        click(add, R.id.iou_addcard_btn_getVerifyCode);
        // The code is looked up under the mobile number followed by "05", so the wait ends only
        // once the backend has issued a code for this form.
        waitUntil(() -> iou.credit.smsCodes.containsKey(iou.mobile + "05"));
        // The wrong code always differs from the issued one: if the real code is "000000" it types
        // "111111", otherwise "000000".
        String wrong = iou.credit.smsCodes.get(iou.mobile + "05").equals("000000") ? "111111" : "000000";
        type(add, R.id.iou_addcard_ipedt_identifyCode, wrong);
        // Keeps clicking next until the backend has received request "1006", so the rejection
        // really comes from the server.
        iou.clickUntilSent(add, R.id.iou_addcard_btn_next, "1006");
        waitUntil(() -> !IouTestSupport.loading());
        assertEquals(1, account.cards.size());
        // The form stays open after the rejected code, so the user can correct it.
        assertFalse(add.isFinishing());
    }

    @Test
    public void addViewAndUnbindCard() {
        IouHandler.Account account = iou.grantedAccount();
        IOUAppVerifyActivity verify = iou.openSdk();
        IOUMainActivity main = next(verify, IOUMainActivity.class);
        waitUntil(() -> main.findViewById(R.id.fragment_person_lv_items) != null);
        ListView items = main.findViewById(R.id.fragment_person_lv_items);
        // Position 4 of the person list leads to the card list.
        items.performItemClick(null, 4, 4);

        IOUBankAccountActivity cards = next(main, IOUBankAccountActivity.class);
        ListView cardList = cards.findViewById(R.id.iou_bankaccount_lv_carditem);
        // With one card on the account the list shows two rows, and the row at position 1 opens
        // the add screen.
        waitUntil(() -> cardList.getAdapter() != null && cardList.getAdapter().getCount() == 2);
        cardList.performItemClick(null, 1, 1);

        IOUAddBankAccountActivity add = next(cards, IOUAddBankAccountActivity.class);
        type(add, R.id.iou_addcard_ipedt_bankCard, "6227000000000000002");
        type(add, R.id.iou_addcard_ipedt_phone, iou.mobile);
        click(add, R.id.iou_addcard_btn_getVerifyCode);
        waitUntil(() -> iou.credit.smsCodes.containsKey(iou.mobile + "05"));
        type(add, R.id.iou_addcard_ipedt_identifyCode, iou.credit.smsCodes.get(iou.mobile + "05"));
        iou.clickUntilSent(add, R.id.iou_addcard_btn_next, "1006");
        waitUntil(add::isFinishing);
        returnResult(cards, add);
        // After the add screen returns its result the list reloads to three rows: two cards plus
        // the add row.
        waitUntil(() -> cardList.getAdapter().getCount() == 3);
        // The new card is stored at index 1, after the existing card.
        assertEquals("建设银行", account.cards.get(1).get("bankName"));

        // Position 1 is now the new card, so this click opens its info screen rather than the add
        // screen.
        cardList.performItemClick(null, 1, 1);
        IOUBankCardInfoActivity info = next(cards, IOUBankCardInfoActivity.class);
        assertEquals("100,000.00元", ((TextView) info.findViewById(R.id.iou_bankCardInfo_tv_everyDayLimit)).getText().toString());
        click(info, R.id.iou_bankCardInfo_tv_disbind);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_showmsg_tv_confirm).performClick();
        waitUntil(info::isFinishing);
        assertEquals(1, account.cards.size());
        // Only the original card "C1" remains after the unbind is confirmed in the dialog.
        assertEquals("C1", account.cards.get(0).get("acctId"));
    }
}
