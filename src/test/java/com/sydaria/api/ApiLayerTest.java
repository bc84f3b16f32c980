package com.sydaria.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.lzy.okgo.OkGo;
import com.sydaria.Launcher;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.CityEntity;
import com.sydaria.config.FishUrls;
import com.sydaria.utils.FishTool;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/** The API layer: a request site's callback and params reach the backend, its answer reaches the caller, 1001 logs out. */
@RunWith(Launcher.Runner.class)
public class ApiLayerTest {
    private CoreTestSupport s;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Resets the app's statics, starts a fresh backend and points the API root and public key
        // at it.
        s = new CoreTestSupport();
    }

    @After
    public void tearDown() {
        // Stops the backend and resets the statics again, so the next test starts as a new
        // process.
        s.stop();
    }

    @Test
    public void paramsReachTheBackendAndItsAnswerTheCaller() throws Exception {
        // Only page is put as a param, yet the saved city code is expected to reach the backend as
        // cityid at 531.
        FishTool.saveCityCode(app, "350500");
        BaseEncryptInfo info = BaseEncryptInfo.getInstance(app);
        // The callback is the name the backend logs the request under, which s.last looks up at
        // 529.
        info.setCallback("city.getlist");
        info.resetParams();
        info.putParam("page", 2);
        final List<CityEntity> answers = new ArrayList<>();
        OkGo.<CityEntity>get(FishUrls.GET_SERVER_ROOT_URL()).tag(this).execute(new JsonCallback<CityEntity>() {
            @Override
            public void onSuccess(CityEntity result, Call call, Response response) {
                answers.add(result);
            }
        });
        // The answer is delivered through the main looper, so it must be run before answers fills.
        CoreTestSupport.waitUntil(() -> !answers.isEmpty());

        backend.Request req = s.last("city.getlist");
        // The int 2 arrives at the backend as the string "2".
        assertEquals("2", req.param("page"));
        assertEquals("350500", req.param("cityid"));
        assertEquals(0, answers.get(0).errCode);
        assertEquals(4, answers.get(0).data.list.size());
        assertEquals("厦门", answers.get(0).data.list.get(0).cityName);
    }

    @Test
    public void anAnswerOf1001LogsTheUserOut() throws Exception {
        FishTool.saveToken(app, "token-the-server-does-not-know");
        BaseEncryptInfo info = BaseEncryptInfo.getInstance(app);
        info.setCallback("user.onlinetime");
        info.resetParams();
        final List<Integer> codes = new ArrayList<>();
        OkGo.<BaseEntity>get(FishUrls.GET_SERVER_ROOT_URL()).tag(this).execute(new JsonCallback<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity result, Call call, Response response) {
                codes.add(result.errCode);
            }

            @Override
            protected void onApiError(int rs_code, String rs_msg) {
                super.onApiError(rs_code, rs_msg);
                codes.add(-rs_code);
            }
        });
        // Two entries are expected. onSuccess adds the plain 1001, then onApiError adds it
        // negated, and the asserts at 559 and 560 require that order.
        CoreTestSupport.waitUntil(() -> codes.size() == 2);

        assertEquals("token-the-server-does-not-know", s.last("user.onlinetime").param("token"));
        assertEquals(1001, (int) codes.get(0));
        assertEquals(-1001, (int) codes.get(1));
        // The 1001 answer clears the saved token to "", sends the action.logout broadcast and
        // starts no screen (565).
        assertEquals("", FishTool.getToken(app));
        boolean logoutSent = false;
        for (Intent i : shadowOf(app).getBroadcastIntents()) logoutSent |= "action.logout".equals(i.getAction());
        assertTrue(logoutSent);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aCallbackThatChecksNoCodeKeepsTheUserOn1001() throws Exception {
        FishTool.saveToken(app, "token-the-server-does-not-know");
        BaseEncryptInfo info = BaseEncryptInfo.getInstance(app);
        info.setCallback("user.onlinetime");
        info.resetParams();
        final List<Integer> codes = new ArrayList<>();
        OkGo.<BaseEntity>get(FishUrls.GET_SERVER_ROOT_URL()).tag(this).execute(new JsonCallback<BaseEntity>() {
            @Override
            protected boolean checkCode() {
                return false;
            }

            @Override
            public void onSuccess(BaseEntity result, Call call, Response response) {
            }

            @Override
            protected void onApiError(int rs_code, String rs_msg) {
                super.onApiError(rs_code, rs_msg);
                codes.add(rs_code);
            }
        });
        CoreTestSupport.waitUntil(() -> !codes.isEmpty());

        assertEquals(1001, (int) codes.get(0));
        assertEquals("token-the-server-does-not-know", FishTool.getToken(app));
    }
}
