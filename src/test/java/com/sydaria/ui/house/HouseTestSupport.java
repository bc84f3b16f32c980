package com.sydaria.ui.house;

import android.content.Context;

import com.sydaria.sqlite.model.UserModel;
import com.sydaria.utils.UserUtil;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;

import backend.Backend;
import backend.CardHandler;

/**
 * Test helper of the house, make-friends, card, pay and life tests (P07, P09): the backend stand-in
 * with the house and card callbacks, the app and the Baidu stand-ins pointed at it, signed-in
 * users, and calls made to the backend as another user's app would make them.
 */
public class HouseTestSupport {
    public final Backend backend = Backend.start(0);
    public final CardHandler.Store cards;

    public HouseTestSupport() {
        // what the app keeps in statics is dropped, as a new process would not have it
        com.sydaria.api.CoreTestSupport.newProcess();
        cards = backend.shared("cards", CardHandler.Store.class);
        com.sydaria.config.FishUrls.getInstance().setBasicUrl(backend.url());
        com.cyvario.crypto.RsaKeyConstants.publicKeyHex = backend.publicKeyHex();
        System.setProperty("baidu.lbs.url", backend.url());
        System.setProperty("baidu.location.lat", "24.4752");
        System.setProperty("baidu.location.lng", "118.1003");
    }

    public void stop() {
        backend.stop();
        System.clearProperty("baidu.lbs.url");
        System.clearProperty("baidu.location.lat");
        System.clearProperty("baidu.location.lng");
    }

    /** A backend account with a session, signed in on the app; gives its token. */
    public String signIn(String mobile, String name) {
        backend.Users.User u = backend.users.create(mobile, "123456", name);
        String token = backend.users.login(u);
        UserModel model = new UserModel();
        model.setUid(u.uid);
        model.setUserName(u.username);
        model.setToken(token);
        model.setMobile(u.mobile);
        Context app = RuntimeEnvironment.getApplication();
        UserUtil.saveUserInfo(model, app);
        return token;
    }

    /** The SMS code the backend has issued to the mobile, as the phone would receive it. */
    @SuppressWarnings("unchecked")
    public String smsCode(String mobile) {
        return (String) backend.shared("smsCodes", HashMap.class).get(mobile);
    }

    /** Issues an SMS code to the mobile, as util.send_sms does. */
    @SuppressWarnings("unchecked")
    public String sendSms(String mobile) {
        backend.shared("smsCodes", HashMap.class).put(mobile, "2468");
        return "2468";
    }

    /** Calls a callback as another app would; gives the answer's JSON text. */
    public String call(String token, String... kv) throws Exception {
        StringBuilder q = new StringBuilder(backend.url()).append("/?token=").append(token);
        for (int i = 0; i < kv.length; i += 2) {
            q.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(q.toString()).openConnection();
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toString("UTF-8");
        }
    }

    /** Another user posts a rent listing in the estate; gives the answer. */
    public String postHire(String token, String mobile, String subject, String village, int room, String price) throws Exception {
        String code = sendSms(mobile);
        String form = "{\"subject\":\"" + subject + "\",\"village\":\"" + village + "\",\"room\":\"" + room + "\",\"price\":\"" + price
                + "\",\"content\":\"南北通透\",\"mobile\":{\"value\":\"" + mobile + "\",\"code\":\"" + code + "\",\"status\":\"公开显示\"}}";
        return call(token, "callback", "fangzi.post_hire", "qid", "0", "form_data", form);
    }
}
