package com.sydaria.api;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.cyvario.crypto.RsaKeyConstants;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.lzy.okgo.OkGo;
import com.sydaria.common.UIHelper;
import com.sydaria.config.FishUrls;
import com.sydaria.sqlite.DBManager;
import com.sydaria.sqlite.model.UserModel;
import com.sydaria.sqlite.service.CityService;
import com.sydaria.sqlite.service.DraftsService;
import com.sydaria.sqlite.service.ReadHistoryService;
import com.sydaria.sqlite.service.ThreadHistoryService;
import com.sydaria.sqlite.service.UserHistoryService;
import com.sydaria.sqlite.service.UserService;
import com.sydaria.utils.UserMgr;
import com.sydaria.utils.UserUtil;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import backend.Backend;
import backend.Request;
import backend.Users;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Test helper shared by the parts' tests: the app's process state started afresh, the backend
 * stand-in (which sets the server setting), the app pointed at it (the API root, the public key of
 * its encrypted codes), a signed-in user, and waits on the main looper.
 */
public class CoreTestSupport {
    public final Backend backend;

    public CoreTestSupport() {
        newProcess();
        BaseEncryptInfo.getInstance(RuntimeEnvironment.getApplication()); // as the app's start makes it
        backend = Backend.start(0);
        FishUrls.getInstance().setBasicUrl(backend.url());
        RsaKeyConstants.publicKeyHex = backend.publicKeyHex();
    }

    public void stop() {
        backend.stop();
        newProcess();
    }

    /**
     * Each test starts the app anew, but in the same JVM: what the app keeps in statics would
     * outlive the test. Dropped here as a new process would not have it: the requests still in
     * flight, the signed-in user in memory, the request params, the database helpers (open on the
     * previous test's data folder), the double-tap guards (UIHelper's, ButterKnife's) and the
     * file provider's folders (the previous test's).
     */
    public static void newProcess() {
        OkGo.getInstance().getOkHttpClient().dispatcher().cancelAll();
        BaseEncryptInfo.clear();
        UserService.mService = null;
        UserHistoryService.mService = null;
        DraftsService.mService = null;
        CityService.mService = null;
        ReadHistoryService.mService = null;
        ThreadHistoryService.mService = null;
        try {
            if (set(DBManager.class, "helper", null) != null) OpenHelperManager.releaseHelper();
            set(UserMgr.class, "instance", null);
            set(UIHelper.class, "lastClickTime", 0L);
            set(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
            set(android.support.v4.content.FileProvider.class, "sCache", new java.util.HashMap<>());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sets a static field, giving its value before. */
    private static Object set(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        Object before = f.get(null);
        f.set(null, value);
        return before;
    }

    /** A backend account, signed in on the app. */
    public Users.User signIn(String name) {
        Users.User u = backend.users.create("139" + (10000000 + backend.users.all().size()), "123456", name);
        UserModel model = new UserModel();
        model.setUid(u.uid);
        model.setUserName(u.username);
        model.setToken(backend.users.login(u));
        model.setMobile(u.mobile);
        UserUtil.saveUserInfo(model, RuntimeEnvironment.getApplication());
        return u;
    }

    /** A user's action (key, value ...), sent straight to the backend as that user's app would: the data of the answer. */
    public JsonObject call(Users.User as, String callback, String... kv) {
        FormBody.Builder form = new FormBody.Builder().add("callback", callback).add("token", backend.users.login(as));
        for (int i = 0; i < kv.length; i += 2) form.add(kv[i], kv[i + 1]);
        try (Response r = new OkHttpClient().newCall(new okhttp3.Request.Builder().url(backend.url()).post(form.build()).build()).execute()) {
            return new JsonParser().parse(r.body().string()).getAsJsonObject().getAsJsonObject("data");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The last request the backend got for the callback (or path), or null. */
    public Request last(String callbackOrPath) {
        Request last = null;
        synchronized (backend.log) {
            for (Request r : backend.log) {
                if (callbackOrPath.equals(r.callback()) || callbackOrPath.equals(r.path)) last = r;
            }
        }
        return last;
    }

    /** The number of requests the backend got for the callback. */
    public int calls(String callback) {
        int n = 0;
        synchronized (backend.log) {
            for (Request r : backend.log) if (callback.equals(r.callback())) n++;
        }
        return n;
    }

    /** Runs the main looper until the condition holds, then what it posted. */
    public static void waitUntil(Callable<Boolean> condition) {
        long deadline = System.currentTimeMillis() + 20000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(10);
            }
        } catch (AssertionError | RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits for a screen of the app to be started; it must be of the expected class. Other
     * intents, such as the system's permission request, are passed over.
     */
    public static Intent nextIntent(Class<? extends Activity> expected) {
        final Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && started[0].getComponent() != null);
        if (!expected.getName().equals(started[0].getComponent().getClassName())) {
            throw new AssertionError("started " + started[0].getComponent().getClassName() + ", expected " + expected.getName());
        }
        return started[0];
    }
}
