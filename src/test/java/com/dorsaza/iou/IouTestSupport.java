package com.dorsaza.iou;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.dorsaza.iou.activity.IOUAppVerifyActivity;
import com.sydaria.api.CoreTestSupport;
import com.sydaria.sqlite.model.UserModel;
import com.sydaria.utils.UserMgr;
import com.sydaria.utils.WhiteBarUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

import backend.IouHandler;
import backend.Users;

/**
 * Test helper: the shared one, with the IOU credit service's store, a customer, and a driver
 * that starts the screens the app opens and waits for their network replies.
 */
public class IouTestSupport extends CoreTestSupport {
    public final IouHandler.Credit credit = backend.shared("iou", IouHandler.Credit.class);
    public final String mobile = "13800000001";
    public final String token;

    public IouTestSupport() {
        Users.User user = backend.users.create(mobile, "secret", "tester");
        token = backend.users.login(user);
        // a device has an Android id and an IMEI; Robolectric's has neither
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
    }

    /** The logged-in host app user opens the credit SDK (the white-bar screens' WhiteBarUtils.callWhiteBar). */
    public IOUAppVerifyActivity openSdk() {
        return openSdk(token);
    }

    public IOUAppVerifyActivity openSdk(String userToken) {
        UserModel user = new UserModel();
        user.setToken(userToken);
        user.setMobile(mobile);
        UserMgr.getInstance().refreshUserModel(user);
        UserMgr.getInstance().refreshMobile(mobile);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WhiteBarUtils.callWhiteBar(host, 1);
        return next(host, IOUAppVerifyActivity.class);
    }

    public IouHandler.Account account() {
        return credit.account(mobile);
    }

    /**
     * A customer whose credit the service has granted (5000 with all of it free) and who has one
     * bank card: what only a test may set up, since the stand-in service grants no credit.
     */
    public IouHandler.Account grantedAccount() {
        IouHandler.Account a = new IouHandler.Account(mobile, 1);
        a.realName = "张三";
        a.certId = "350203199001011234";
        a.regStatus = "3";
        a.limitApplyResult = "1";
        a.limitTotal = "5000";
        a.limitBalance = "5000";
        Map<String, String> card = new LinkedHashMap<>();
        card.put("acctId", "C1");
        card.put("acctNo", "6222020000000000001");
        card.put("bankName", "工商银行");
        card.put("acctName", a.realName);
        card.put("defaultFlag", "1");
        a.cards.add(card);
        credit.accounts.put(mobile, a);
        return a;
    }

    /** Waits for the activity to start another one and sets that one up. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(final Activity from, Class<T> expected) {
        final Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        if (!expected.getName().equals(started[0].getComponent().getClassName())) {
            throw new AssertionError("started " + started[0].getComponent().getClassName());
        }
        T activity = Robolectric.buildActivity(expected, started[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Hands the finished screen's result back to the one that started it for a result. */
    public static void returnResult(Activity to, Activity finished) {
        shadowOf(to).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks until the screen has sent the transaction (it may wait for an earlier reply first). */
    public void clickUntilSent(Activity activity, int id, String tranCode) {
        final int before = sent(tranCode);
        waitUntil(() -> {
            if (sent(tranCode) > before) return true;
            click(activity, id);
            return sent(tranCode) > before;
        });
    }

    public int sent(String tranCode) {
        int n = 0;
        synchronized (backend.log) {
            for (backend.Request r : backend.log) if (r.path.endsWith("/" + tranCode)) n++;
        }
        return n;
    }

    /** Whether the SDK's loading dialog is up (it closes when a reply arrives). */
    public static boolean loading() {
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.iou_ui_dialog_loading_tv_msg) != null) return true;
        }
        return false;
    }

    public static void type(Activity activity, int id, String text) {
        EditText edit = activity.findViewById(id);
        edit.requestFocus();
        edit.setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
