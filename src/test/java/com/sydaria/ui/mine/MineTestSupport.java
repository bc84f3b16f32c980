package com.sydaria.ui.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydaria.sqlite.model.UserModel;
import com.sydaria.ui.StartTestSupport;
import com.sydaria.utils.FishTool;
import com.sydaria.utils.UserUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Request;
import backend.Users;

/**
 * Test helper of the mine, personal, message and account tests (P10): the backend stand-in with
 * every area's handlers, the app pointed at it, accounts signed in, and lookups of shown texts.
 */
public class MineTestSupport {
    public final Backend backend = Backend.start(0);

    public MineTestSupport() {
        // what the app keeps in statics is dropped, as a new process would not have it
        com.sydaria.api.CoreTestSupport.newProcess();
        com.sydaria.config.FishUrls.getInstance().setBasicUrl(backend.url());
        com.cyvario.crypto.RsaKeyConstants.publicKeyHex = backend.publicKeyHex();
    }

    /**
     * Clicks the view as a user would. ButterKnife drops a click until a runnable posted by the
     * previous one has run; a view that left its window never runs it, so the flag is reset first.
     */
    public static void click(View v) {
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        v.performClick();
    }

    public static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    public static void click(View root, int id) {
        click(root.findViewById(id));
    }

    public void stop() {
        backend.stop();
    }

    /** A backend account (mobile 1380000000n, password 123456). */
    public Users.User account(String name) {
        return backend.users.create("1380000" + String.format("%04d", backend.users.all().size() + 1), "123456", name);
    }

    /** A backend account signed in on the app. */
    public Users.User signIn(String name) {
        Users.User u = account(name);
        UserModel model = new UserModel();
        model.setUid(u.uid);
        model.setUserName(u.username);
        model.setToken(backend.users.login(u));
        model.setMobile(u.mobile);
        UserUtil.saveUserInfo(model, RuntimeEnvironment.getApplication());
        return u;
    }

    /** Whether the app holds a session. */
    public static boolean signedIn() {
        return !FishTool.getToken(RuntimeEnvironment.getApplication()).isEmpty();
    }

    /** Another user's action, made straight on the backend as that user's app would send it. */
    public String call(Users.User as, String callback, String... kv) throws Exception {
        StringBuilder q = new StringBuilder("callback=" + callback + "&token=" + backend.users.login(as));
        for (int i = 0; i < kv.length; i += 2) q.append('&').append(kv[i]).append('=').append(java.net.URLEncoder.encode(kv[i + 1], "UTF-8"));
        return get(q.toString());
    }

    private String get(String query) throws Exception {
        try (java.io.InputStream in = new java.net.URL(backend.url() + "/?" + query).openStream()) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toString("UTF-8");
        }
    }

    /**
     * The SMS that reaches the phone: once the app asked util.send_sms for the mobile, the code the
     * stand-in issues for it (asked again here, so it is the one that counts).
     */
    public String smsCode(String mobile, int action) throws Exception {
        StartTestSupport.waitUntil(() -> {
            Request r = last("util.send_sms");
            return r != null && mobile.equals(r.param("mobile"));
        });
        String json = get("callback=util.send_sms&mobile=" + mobile + "&action=" + action);
        return json.replaceAll(".*\"code\":\"(\\d+)\".*", "$1");
    }

    /** The last request the backend got for the callback, or null. */
    public Request last(String callback) {
        Request last = null;
        synchronized (backend.log) {
            for (Request r : backend.log) if (callback.equals(r.callback())) last = r;
        }
        return last;
    }

    public static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** The shown text view whose text contains the part, or null. */
    public static TextView text(View root, String part) {
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(part)) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), part);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static void waitForText(Activity a, String part) {
        StartTestSupport.waitUntil(() -> text(a.getWindow().getDecorView(), part) != null);
    }

    public static void waitForToast(String part) {
        StartTestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains(part));
    }

    /** Taps the text as a user would: the nearest view around it that takes clicks. */
    public static void tap(Activity a, String part) {
        tap(a.getWindow().getDecorView(), part);
    }

    public static void tap(View root, String part) {
        View v = text(root, part);
        if (v == null) throw new AssertionError("no text " + part);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        click(v);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }
}
