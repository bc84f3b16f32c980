/*
 * Tests the SDK entry screen. It checks that a new user is authenticated and routed to the
 * identity check, and that a refused session shows the service message. It also checks that an
 * empty token closes the screen with an error before any request is sent. The last test checks
 * that an answer signed with a key the SDK does not trust is rejected. The results are read from
 * the backend account, the shown dialog and the activity's result intent.
 */
package com.dorsaza.iou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.dorsaza.iou.IouTestSupport;
import com.dorsaza.iou.R;
import com.dorsaza.iou.base.AppManager2;
import com.dorsaza.iou.util.RsaUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.sydaria.Launcher;
import org.robolectric.shadows.ShadowDialog;

import backend.IouHandler;

/** J37: the SDK authenticates the app user and routes by registration status. */
@RunWith(Launcher.Runner.class)
public class IouVerifyTest {
    /**
     * A fresh support object per test; tearDown stops it.
     */
    private final IouTestSupport iou = new IouTestSupport();

    @After
    public void tearDown() {
        iou.stop();
    }

    @Test
    public void newUserIsRoutedToTheIdentityCheck() {
        IOUAppVerifyActivity verify = iou.openSdk();
        IOUBaseInfoActivity baseInfo = IouTestSupport.next(verify, IOUBaseInfoActivity.class);
        assertNotNull(baseInfo);
        // A new user is stored with registration status "5".
        assertEquals("5", iou.account().regStatus);
        // The user id from the backend answer is kept in the AppManager2 singleton for later
        // screens.
        assertEquals(iou.account().userId, AppManager2.getInstance().getUserInfo().getUserId());
    }

    @Test
    public void refusedAuthShowsTheServiceMessage() {
        iou.openSdk("not-a-session");
        IouTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_showmsg_tv_content) != null);
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_showmsg_tv_content);
        assertEquals("用户认证失败", content.getText().toString());
        // A refused session creates no account in the backend.
        assertEquals(null, iou.account());
    }

    @Test
    public void missingHostParametersCloseWithAnError() {
        // a logged-out user has no token
        IOUAppVerifyActivity verify = iou.openSdk("");
        IouTestSupport.waitUntil(verify::isFinishing);
        // Error "2001" is returned without contacting the backend: request "1001" is never sent.
        assertEquals("2001", shadowOf(verify).getResultIntent().getStringExtra("errCode"));
        assertEquals(0, iou.sent("1001"));
    }

    @Test
    public void answerNotSignedByTheServiceIsRejected() throws Exception {
        // the SDK trusts another key than the one the service signs with
        System.setProperty(IouHandler.KEY_SETTING, RsaUtil.getPublicKeyBase64(RsaUtil.generateRsaKeyPair(2048)));
        IOUAppVerifyActivity verify = iou.openSdk();
        IouTestSupport.waitUntil(verify::isFinishing);
        // The result code is RESULT_OK even though the answer was rejected, so callers must read
        // errCode, here "2007".
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
        assertEquals("2007", shadowOf(verify).getResultIntent().getStringExtra("errCode"));
    }
}
