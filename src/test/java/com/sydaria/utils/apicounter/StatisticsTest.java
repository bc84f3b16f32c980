/*
 * Checks that usage events and the kept online time reach the backend. login creates a backend
 * user, signs it in, and saves its info on the device the way a login answer would be saved. Each
 * test then triggers an event or an upload and waits for the matching request on the backend
 * before reading its params.
 */
package com.sydaria.utils.apicounter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.sydaria.Launcher;
import com.sydaria.api.CoreTestSupport;
import com.sydaria.app.FishApplication;
import com.sydaria.bean.UserInfoEntity;
import com.sydaria.common.rule.OnlineTimeHelper;
import com.sydaria.utils.UserUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import backend.Users;

/** J74: usage events and the online time reach the backend stand-in. */
@RunWith(Launcher.Runner.class)
public class StatisticsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private CoreTestSupport s;

    @Before
    public void setUp() {
        s = new CoreTestSupport();
    }

    @After
    public void tearDown() {
        s.stop();
    }

    /** Logs a backend user in on the device, as the login screen does. */
    private Users.User login() {
        // The JSON envelope has errCode 0 and the info of a fresh backend session as data; it is
        // parsed into UserInfoEntity and saved on the device.
        Users.User u = s.backend.users.create("13900000001", "secret1", "小鱼");
        UserInfoEntity entity = s.backend.gson().fromJson(
                "{\"errCode\":0,\"data\":" + s.backend.gson().toJson(u.info(s.backend.users.login(u))) + "}",
                UserInfoEntity.class);
        UserUtil.saveUserInfo(entity, app);
        return u;
    }

    @Test
    public void aVisitEventCarriesTheAccountAndItsParams() throws Exception {
        Users.User u = login();
        // The net IP set here must come back as the addr param of the event.
        FishApplication.getApplication().setNetIp("10.0.0.8");
        ApiCounter.perform(app, new ApiVisitStrategy(ApiVisitStrategy.CALLBACK_GET));
        // Events go to the /1.gif path rather than to a callback, so the request is looked up by
        // path.
        CoreTestSupport.waitUntil(() -> s.last("/1.gif") != null);

        backend.Request hit = s.last("/1.gif");
        assertEquals("user_visit", hit.param("eventtype"));
        assertEquals(String.valueOf(u.uid), hit.param("account"));
        assertEquals("10.0.0.8", hit.param("addr"));
        assertEquals(ApiVisitStrategy.CALLBACK_GET, hit.param("p2"));
    }

    @Test
    public void aSearchedKeywordWithAnAmpersandArrivesWhole() throws Exception {
        login();
        FishApplication.getApplication().setNetIp("10.0.0.8");
        // The backend's form parser splits on every '&' and then on the first '='. An unencoded
        // keyword would arrive as p2 "鱼丸" plus a param named "面" with value "10元", so only an
        // encoded keyword passes this check.
        ApiCounter.perform(app, new ApiActionSearchStrategy("鱼丸&面=10元", 0, ApiActionSearchStrategy.ACTION_SEARCH_HOME));
        CoreTestSupport.waitUntil(() -> s.last("/1.gif") != null);
        assertEquals("鱼丸&面=10元", s.last("/1.gif").param("p2"));
    }

    @Test
    public void theKeptOnlineTimeIsUploadedOnceForTheUser() throws Exception {
        Users.User u = login();
        // 95 seconds are stored in the preference file that the upload reads.
        app.getSharedPreferences("sydaria_preferent0x", Context.MODE_PRIVATE).edit()
                .putLong("COUNT_ONLINE_TIME", 95).commit();
        OnlineTimeHelper.getInstance().uploadOnlineTime(app);
        CoreTestSupport.waitUntil(() -> s.last("user.onlinetime") != null);
        // Reset to 0 after a successful upload, so the stored time is not sent a second time; the
        // default of -1 keeps a missing key from passing.
        CoreTestSupport.waitUntil(() -> app.getSharedPreferences("sydaria_preferent0x", Context.MODE_PRIVATE)
                .getLong("COUNT_ONLINE_TIME", -1) == 0);

        assertEquals("95", s.last("user.onlinetime").param("onlinetime"));
        // The backend keeps the uploaded value on the user as the integer 95.
        assertEquals(95, u.extra.get("onlinetime"));
    }
}
