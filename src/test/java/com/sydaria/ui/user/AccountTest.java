/*
 * Drives the login, registration, WeChat-binding and mobile-binding screens against the backend.
 * Each test types into fields by id, clicks, and then waits for a toast, for the signed-in state,
 * or for the screen to finish. Each test then checks what the backend kept: the new user's number,
 * the bound mobile, or the request it logged. SMS codes are first requested through the screen and
 * then read back with smsCode, and a wrong code is always tried before the issued one.
 */
package com.sydaria.ui.user;

import static com.sydaria.ui.StartTestSupport.next;
import static com.sydaria.ui.StartTestSupport.nextIntent;
import static com.sydaria.ui.StartTestSupport.waitUntil;
import static com.sydaria.ui.mine.MineTestSupport.signedIn;
import static com.sydaria.ui.mine.MineTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.sydaria.Launcher;
import com.sydaria.R;
import com.sydaria.photoselect.SelectPhotoParse;
import com.sydaria.ui.community.publish.SelectReCommendCircleActivity;
import com.sydaria.ui.mine.MineTestSupport;
import com.sydaria.ui.personal.ActivateActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.CircleHandler;
import backend.Users;

/** J69 log in, J70 register with an SMS code, J71 bind WeChat, J73 bind a mobile number, and their refusals. */
@RunWith(Launcher.Runner.class)
public class AccountTest {
    /**
     * JUnit builds a new test instance per test, so each test gets its own MineTestSupport, which
     * tearDown stops.
     */
    private final MineTestSupport s = new MineTestSupport();

    @After
    public void tearDown() {
        s.stop();
    }

    /**
     * The view with that id must be an EditText, or the cast throws ClassCastException.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void registeredAccountLogsInAndWrongPasswordIsRefused() {
        Users.User u = s.account("小鱼");
        LoginActivity login = MineTestSupport.open(LoginActivity.class);
        // On an empty form the mobile is checked before the password, so the first toast asks for
        // the number and the second, after a mobile is typed, for the password.
        MineTestSupport.click(login, R.id.login_btn);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_mobile, u.mobile);
        MineTestSupport.click(login, R.id.login_btn);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_pwd, "wrong1");
        MineTestSupport.click(login, R.id.login_btn);
        // The wait needs both the logged user.login request and the closed progress dialog, so the
        // checks that follow see the finished refusal: nobody signed in and the login screen still
        // open.
        waitUntil(() -> s.last("user.login") != null && !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(signedIn());
        assertFalse(login.isFinishing());

        // With 123456, which this test expects to be the account's password, sign-in succeeds and
        // the screen sets RESULT_OK for its caller.
        type(login, R.id.login_pwd, "123456");
        MineTestSupport.click(login, R.id.login_btn);
        waitUntil(MineTestSupport::signedIn);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void registerChecksTheIssuedSmsCodeThenLeadsToTheProfile() throws Exception {
        RegisterActivity reg = MineTestSupport.open(RegisterActivity.class);
        type(reg, R.id.register_mobile, "13912345678");
        MineTestSupport.click(reg, R.id.register_code_btn);
        waitForToast("验证码已发送");
        // The code issued for the number is read back only after the sent toast, so the request
        // has reached the backend by then.
        String code = s.smsCode("13912345678", 1);
        type(reg, R.id.register_pwd, "secret1");
        // A made-up code is tried first: it must be refused with a toast and leave nobody signed
        // in.
        type(reg, R.id.register_code, "0000");
        MineTestSupport.click(reg, R.id.register_btn);
        waitForToast("验证码错误");
        assertFalse(signedIn());

        type(reg, R.id.register_code, code);
        MineTestSupport.click(reg, R.id.register_btn);
        // With the issued code, registration must start FirstPublishActivity and leave the new
        // account signed in.
        nextIntent(FirstPublishActivity.class);
        assertTrue(signedIn());
        // The newest entry of users.all() must carry the registered number.
        assertEquals("13912345678", s.backend.users.all().get(s.backend.users.all().size() - 1).mobile);
    }

    @Test
    public void wechatSignInIsNotAvailableSoBindingIsRefused() throws Exception {
        LoginActivity login = MineTestSupport.open(LoginActivity.class);
        // Without WeChat on the device, the WeChat button only shows a toast.
        MineTestSupport.click(login, R.id.login_wechat);
        waitForToast("请先安装微信");

        BindMobileActivity bind = MineTestSupport.open(BindMobileActivity.class);
        // Opened directly, the bind screen first reports a failed login, and even a valid SMS code
        // cannot complete the binding: it ends in an authorization toast with nobody signed in.
        waitForToast("登录失败");
        type(bind, R.id.bind_mobile, "13912345000");
        MineTestSupport.click(bind, R.id.bind_code_btn);
        type(bind, R.id.bind_code, s.smsCode("13912345000", 3));
        MineTestSupport.click(bind, R.id.bind_btn);
        waitForToast("微信授权失败");
        assertFalse(signedIn());
    }

    @Test
    public void bindsAMobileNumberWithTheSmsCode() throws Exception {
        // an account without a mobile signs in by its name; publishing then asks to bind one first
        Users.User u = s.account("小鱼");
        // With the mobile blanked, the account signs in with its name in the mobile field. Adding
        // it to circle 3, in the circles object that Backend.shared creates once and hands to the
        // handlers, gives the circle picker an entry to show.
        u.mobile = "";
        s.backend.shared("circles", CircleHandler.Circles.class).get(3).members.add(u.uid);
        LoginActivity login = MineTestSupport.open(LoginActivity.class);
        type(login, R.id.login_mobile, "小鱼");
        type(login, R.id.login_pwd, "123456");
        MineTestSupport.click(login, R.id.login_btn);
        waitUntil(MineTestSupport::signedIn);
        // The circle picker is built as if opened from the main publish entry.
        Intent plus = new Intent().putExtra("from", SelectPhotoParse.PublishFrom.MAIN);
        SelectReCommendCircleActivity pick = Robolectric.buildActivity(SelectReCommendCircleActivity.class, plus).setup().get();
        ListView circles = pick.findViewById(R.id.select_joincircle_list);
        waitUntil(() -> circles.getAdapter() != null && circles.getAdapter().getCount() > 0);
        // Picking the first circle shows a popup; its jump button leads the account without a
        // mobile to ActivateActivity.
        circles.performItemClick(null, 0, 0);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_jump_btn).performClick();
        ActivateActivity activate = next(ActivateActivity.class);
        type(activate, R.id.et_activate_mobile, "13700001111");
        MineTestSupport.click(activate, R.id.btn_activate_code);
        String code = s.smsCode("13700001111", 3);
        // The code "1" must be refused before the issued code binds the number.
        type(activate, R.id.et_activate_code, "1");
        MineTestSupport.click(activate, R.id.btn_activate_bind);
        waitForToast("验证码错误");

        type(activate, R.id.et_activate_code, code);
        MineTestSupport.click(activate, R.id.btn_activate_bind);
        // On success the activity finishes with the bound number in its result intent, and the
        // backend's user record carries it too.
        waitUntil(activate::isFinishing);
        Intent result = shadowOf(activate).getResultIntent();
        assertEquals("13700001111", result.getStringExtra("mobile"));
        assertEquals("13700001111", u.mobile);
    }
}
