/*
 * Tests opening a credit account step by step against the test backend, from a user the backend
 * does not yet know. The full path runs through the identity check, trade password, card binding
 * with an SMS code, the sesame callback and the personal info form, then checks what the backend
 * stored. Another test checks that an ID number already held by another account is refused. A
 * third points the bank list endpoint at a local server that resets each connection and counts how
 * often it is called. The helpers pick list items in chooser screens and in the address dialog.
 */
package com.dorsaza.iou.activity;

import static com.dorsaza.iou.IouTestSupport.click;
import static com.dorsaza.iou.IouTestSupport.next;
import static com.dorsaza.iou.IouTestSupport.returnResult;
import static com.dorsaza.iou.IouTestSupport.type;
import static com.dorsaza.iou.IouTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.dorsaza.iou.IouTestSupport;
import com.dorsaza.iou.R;
import com.dorsaza.iou.common.ApiConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.sydaria.Launcher;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicInteger;

import backend.IouHandler;

/** J38: open a credit account: ID check, trade password, bank card with SMS code, sesame auth, personal info. */
@RunWith(Launcher.Runner.class)
public class IouOpenAccountTest {
    /**
     * A fresh support object per test; tearDown stops it.
     */
    private final IouTestSupport iou = new IouTestSupport();

    @After
    public void tearDown() {
        iou.stop();
    }

    @Test
    public void openAccountEndsUnderReview() {
        IOUAppVerifyActivity verify = iou.openSdk();
        IOUBaseInfoActivity baseInfo = next(verify, IOUBaseInfoActivity.class);
        type(baseInfo, R.id.iou_baseInfo_ipedt_name, "张三");
        type(baseInfo, R.id.iou_baseInfo_ipedt_idNumber, "35020319900101123x");
        click(baseInfo, R.id.iou_baseInfo_btn_next);

        IOUSetTranPswActivity password = next(baseInfo, IOUSetTranPswActivity.class);
        assertEquals("35020319900101123X", iou.account().certId);
        type(password, R.id.iou_settranpsw_ipedt_psw1, "135790");
        type(password, R.id.iou_settranpsw_ipedt_psw2, "135790");
        click(password, R.id.iou_settranpsw_btn_next);

        IOUIdentifyActivity identify = next(password, IOUIdentifyActivity.class);
        type(identify, R.id.iou_register_ipedt_bankCard, "6222020000000000001");
        type(identify, R.id.iou_register_ipedt_phone, iou.mobile);
        click(identify, R.id.iou_register_btn_getVerifyCode);
        // Codes for this form are keyed by the mobile number followed by "01", unlike the "05" of
        // the add-card form.
        waitUntil(() -> iou.credit.smsCodes.containsKey(iou.mobile + "01"));
        type(identify, R.id.iou_register_ipedt_identifyCode, iou.credit.smsCodes.get(iou.mobile + "01"));
        // Retries next until the backend has received request "1004".
        iou.clickUntilSent(identify, R.id.iou_register_btn_next, "1004");

        IOUMessageActivity message = next(identify, IOUMessageActivity.class);
        // By the time the message screen shows, the earlier identity screen is finishing, so back
        // navigation cannot return to it.
        assertTrue(baseInfo.isFinishing());
        click(message, R.id.iou_message_btn_next);
        IOUBrowserActivity browser = next(message, IOUBrowserActivity.class);
        // the sesame credit page redirects to its callback address once the user agrees
        browser.httpOrHttps(iou.backend.url() + "/iou/zmf/callback?bizContent=score-720");
        // Passes the browser's result to the message screen, which then opens the personal info
        // form.
        returnResult(message, browser);

        IOUPerfectPersonActivity person = next(message, IOUPerfectPersonActivity.class);
        // The protocol text arrives from the backend, so the form is not touched until it contains
        // the agreement title.
        waitUntil(() -> person.<android.widget.TextView>findViewById(R.id.iou_perfectperson_tv_protocol).getText().toString().contains("《白条服务协议》"));
        // Item positions are zero-based but the stored codes are not: income item 2 is stored as
        // "3", and relationship item 1 as "2".
        choose(person, R.id.iou_perfectperson_ipedt_income, 2);
        choose(person, R.id.iou_perfectperson_ipedt_relationship, 1);
        // Focusing the area field opens the address dialog that pickAddress works through.
        person.findViewById(R.id.iou_perfectperson_ipedt_famArea).requestFocus();
        pickAddress();
        type(person, R.id.iou_perfectperson_ipedt_name, "李四");
        type(person, R.id.iou_perfectperson_ipedt_phone, "13900000002");
        // Next stays disabled until the agreement box is checked.
        assertFalse(person.findViewById(R.id.iou_perfectperson_btn_next).isEnabled());
        click(person, R.id.iou_perfectperson_cbox_agreementProtocol);
        click(person, R.id.iou_perfectperson_btn_next);

        IOUApplyResultActivity accepted = next(person, IOUApplyResultActivity.class);
        click(accepted, R.id.iou_applyResult_tv_next);
        // The first result screen leads to a second one whose intentParams is "waitting".
        IOUApplyResultActivity waiting = next(accepted, IOUApplyResultActivity.class);
        assertEquals("waitting", waiting.getIntent().getStringExtra("intentParams"));

        IouHandler.Account account = iou.account();
        // The backend now records the application as under review with no limit yet.
        assertEquals("3", account.regStatus);
        assertEquals("0", account.limitApplyResult);
        assertEquals("0", account.limitTotal);
        assertEquals("6222020000000000001", account.cards.get(0).get("acctNo"));
        assertEquals("工商银行", account.cards.get(0).get("bankName"));
        assertFalse(account.tradePassword.isEmpty());
        assertEquals("李四", account.baseInfo.get("contactName"));
        assertEquals("3", account.baseInfo.get("inComeRange"));
        assertEquals("2", account.baseInfo.get("contactRelationship"));
        assertEquals("福建省厦门市思明区", account.baseInfo.get("address"));
    }

    @Test
    public void idNumberOfAnotherCustomerIsRefused() {
        // Another customer who already holds the ID number typed below, added to the backend
        // before the SDK opens.
        IouHandler.Account other = new IouHandler.Account("13900000009", 2);
        other.certId = "350203199001011234";
        // The backend's accounts map is keyed by appUserId.
        iou.credit.accounts.put(other.appUserId, other);
        IOUAppVerifyActivity verify = iou.openSdk();
        IOUBaseInfoActivity baseInfo = next(verify, IOUBaseInfoActivity.class);
        type(baseInfo, R.id.iou_baseInfo_ipedt_name, "王五");
        type(baseInfo, R.id.iou_baseInfo_ipedt_idNumber, "350203199001011234");
        click(baseInfo, R.id.iou_baseInfo_btn_next);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_showmsg_tv_content) != null);
        assertEquals("该身份证号已被使用", ((android.widget.TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.dialog_showmsg_tv_content)).getText().toString());
        // After the refusal the current user's status does not advance to the password step, and
        // no ID number is stored for it.
        assertEquals("6", iou.account().regStatus);
        assertEquals("", iou.account().certId);
    }

    @Test
    public void aServerThatResetsEveryConnectionIsTriedOnceMoreThenGivenUp() throws Exception {
        IOUAppVerifyActivity verify = iou.openSdk();
        IOUBaseInfoActivity baseInfo = next(verify, IOUBaseInfoActivity.class);
        type(baseInfo, R.id.iou_baseInfo_ipedt_name, "张三");
        type(baseInfo, R.id.iou_baseInfo_ipedt_idNumber, "35020319900101123x");
        click(baseInfo, R.id.iou_baseInfo_btn_next);
        IOUSetTranPswActivity password = next(baseInfo, IOUSetTranPswActivity.class);
        type(password, R.id.iou_settranpsw_ipedt_psw1, "135790");
        type(password, R.id.iou_settranpsw_ipedt_psw2, "135790");
        click(password, R.id.iou_settranpsw_btn_next);

        // the bank list the card screen asks for on opening comes from a server that resets every connection
        final AtomicInteger attempts = new AtomicInteger();
        // Port 0 lets the system choose a free port; try-with-resources closes the socket at the
        // end, which also ends the accept loop.
        try (final ServerSocket server = new ServerSocket(0)) {
            Thread resetting = new Thread(() -> {
                // accept throws once the socket is closed; the catch swallows it and the loop
                // condition then ends the thread.
                while (!server.isClosed()) {
                    try (Socket socket = server.accept()) {
                        attempts.incrementAndGet();
                        // Reads the request first so the reset comes after the client has sent it.
                        socket.getInputStream().read(new byte[8192]);
                        // A zero linger time makes the close reset the connection instead of
                        // ending it normally.
                        socket.setSoLinger(true, 0);
                    } catch (Exception e) {
                        // closed
                    }
                }
            });
            resetting.start();
            // Only endpoint 1016 is redirected, so the earlier steps still use the test backend.
            ApiConfig.endpointUrl1016 = "http://127.0.0.1:" + server.getLocalPort() + "/cfp-sdk-api/1016";
            next(password, IOUIdentifyActivity.class);
            // Two attempts are the first call and one retry.
            waitUntil(() -> attempts.get() >= 2);
            // Waits another 1.5 seconds so that any third attempt would have time to show up
            // before the count is checked.
            long end = System.currentTimeMillis() + 1500;
            waitUntil(() -> System.currentTimeMillis() > end);
            assertEquals(2, attempts.get());
        }
    }

    /**
     * Focusing the field opens the chooser screen; the click passes the real row view from the
     * adapter, not null, in case the listener reads it. returnResult hands the choice back to the
     * form.
     */
    private static void choose(IOUPerfectPersonActivity person, int field, int item) {
        person.findViewById(field).requestFocus();
        IOUChooseActivity chooser = next(person, IOUChooseActivity.class);
        ListView list = chooser.findViewById(R.id.iou_choose_lv_content);
        list.performItemClick(list.getAdapter().getView(item, null, list), item, item);
        returnResult(person, chooser);
    }

    /**
     * Three passes click the first row of whichever list the latest dialog shows at that moment.
     * In the open-account test this yields "福建省厦门市思明区".
     */
    private static void pickAddress() {
        for (int i = 0; i < 3; i++) {
            ListView list = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
            list.performItemClick(null, 0, 0);
        }
    }

    /**
     * Depth-first search in child order; it returns the first ListView found, or null if the tree
     * has none.
     */
    private static ListView findList(android.view.View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
