/*
 * Runs a push from delivery to its target screen. The push SDK is initialized and handed a JSON
 * payload, and the test waits for a notification and checks its text. It then checks that the
 * notification's tap intent targets FishScheme, launches FishScheme with that intent, and expects
 * it to start TalkThreadActivity with the talk id taken from the link's query. Finally it waits
 * for a request to /1.gif recorded by the support object and checks that request's eventtype
 * parameter.
 */
package com.sydaria.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.PushManager;
import com.sydaria.Launcher;
import com.sydaria.api.CoreTestSupport;
import com.sydaria.ui.FishScheme;
import com.sydaria.ui.community.TalkThreadActivity;
import com.sydaria.utils.FishTool;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** J58: a push reaches PushMessageReceiver, shows a notification, and its tap opens the target. */
@RunWith(Launcher.Runner.class)
public class PushMessageReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Created fresh in setUp and stopped in tearDown, so each test starts with its own support
     * object and its own recorded requests.
     */
    private CoreTestSupport s;

    @Before
    public void setUp() {
        s = new CoreTestSupport();
    }

    @After
    public void tearDown() {
        s.stop();
    }

    @Test
    public void aNoticePushOpensItsLink() throws Exception {
        PushManager.getInstance().initialize(app);
        // Blocks until FishTool reports a non-empty client id, so the push below is sent only
        // after initialization has stored one.
        CoreTestSupport.waitUntil(() -> !FishTool.getClientid(app).isEmpty());

        PushManager.getInstance().push("{\"type\":128,\"id\":5,\"message\":\"New talk\","
                + "\"link\":\"http://portal.example/h5/talk/tlist?talkid=33\"}");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted asynchronously, so the test polls the shadow
        // NotificationManager instead of reading it once.
        CoreTestSupport.waitUntil(() -> !shadowOf(nm).getAllNotifications().isEmpty());

        List<Notification> all = shadowOf(nm).getAllNotifications();
        assertEquals("New talk", shadowOf(all.get(0)).getContentText().toString());
        // getSavedIntent returns the Intent wrapped by the PendingIntent, which is what a tap
        // would deliver.
        Intent tap = shadowOf(all.get(0).contentIntent).getSavedIntent();
        assertEquals(FishScheme.class.getName(), tap.getComponent().getClassName());

        FishScheme scheme = Robolectric.buildActivity(FishScheme.class, tap).setup().get();
        Intent next = shadowOf(scheme).getNextStartedActivity();
        // FishScheme may start the next screen itself or through the application context, so the
        // application's shadow is checked when the activity's has nothing.
        if (next == null) next = shadowOf(app).getNextStartedActivity();
        assertEquals(TalkThreadActivity.class.getName(), next.getComponent().getClassName());
        // talkid=33 from the link's query must arrive as an int extra; the default 0 would mean it
        // was missing or not parsed.
        assertEquals(33, next.getIntExtra("talkid", 0));
        CoreTestSupport.waitUntil(() -> s.last("/1.gif") != null);
        assertEquals("action_apppush", s.last("/1.gif").param("eventtype"));
    }
}
