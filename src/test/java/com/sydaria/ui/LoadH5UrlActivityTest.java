/*
 * Opens LoadH5UrlActivity on a url of the test backend and reaches the page's JavaScript
 * interface, named openapk, by reflection, as page script would. The first test checks that the
 * WebView loaded the url with a ukey parameter appended and that openUrl with a link starts
 * HomeTopicsActivity with the cid as its id. The second calls openAlertPage and closeWebPage from
 * a separate thread and expects two dialogs showing their msg. The page must finish only after the
 * closing dialog is confirmed.
 */
package com.sydaria.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.TextView;

import com.sydaria.Launcher;
import com.sydaria.R;
import com.sydaria.ui.home.HomeTopicsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J08: the in-app web page loads its url with the user key, and its JS bridge opens app screens. */
@RunWith(Launcher.Runner.class)
public class LoadH5UrlActivityTest {
    private StartTestSupport s;

    @Before
    public void setUp() {
        s = new StartTestSupport();
    }

    @After
    public void tearDown() {
        s.stop();
    }

    @Test
    public void pageLoadsWithKeyAndBridgeOpensScreens() throws Exception {
        String url = s.backend.url() + "/h5/event?id=1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoadH5UrlActivity.class).putExtra("url", url);
        LoadH5UrlActivity page = s.open(LoadH5UrlActivity.class, intent);
        WebView web = page.findViewById(R.id.webview);
        // The url already has a query, so the key is appended with & instead of ?; only the prefix
        // is checked because the key's value is not fixed here.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(url + "&ukey="));

        Object bridge = shadowOf(web).getJavascriptInterface("openapk");
        // Methods are looked up by name on the interface object, the same way the WebView exposes
        // them to script.
        bridge.getClass().getMethod("openUrl", String.class)
                .invoke(bridge, "{\"url\":\"http://portal.example/h5/tui/coll?cid=1\"}");
        // cid=1 in the link must arrive as INTENT_EXTRA_ID 1.
        assertEquals(1, StartTestSupport.nextIntent(HomeTopicsActivity.class).getIntExtra("INTENT_EXTRA_ID", 0));
    }

    /** The page's alert and its close with an error message reach the bridge on the WebView's own thread. */
    @Test
    public void bridgeAlertAndCloseWithErrorShowTheirMessage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoadH5UrlActivity.class)
                .putExtra("url", s.backend.url() + "/h5/event?id=1");
        LoadH5UrlActivity page = s.open(LoadH5UrlActivity.class, intent);
        Object bridge = shadowOf((WebView) page.findViewById(R.id.webview)).getJavascriptInterface("openapk");

        callOnBridgeThread(bridge, "openAlertPage", "{\"msg\":\"活动已结束\"}");
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert != null && alert.isShowing());
        assertEquals("活动已结束", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        // The first alert is dismissed before the next call, so the next dialog found is a new
        // one.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        callOnBridgeThread(bridge, "closeWebPage", "{\"errcode\":1,\"msg\":\"领取失败\"}");
        AlertDialog closing = (AlertDialog) ShadowDialog.getLatestDialog();
        // closing != alert shows that a second, separate dialog was shown.
        assertTrue(closing != alert && closing.isShowing());
        assertEquals("领取失败", ((TextView) closing.findViewById(android.R.id.message)).getText().toString());
        // With errcode 1 the page does not close at once; it waits for the message to be
        // acknowledged.
        assertFalse(page.isFinishing());
        closing.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle runs what the button click posted to the main looper; only after that is the page
        // finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }

    /** As the WebView does: the page's call runs on a thread of its own, not the main one. */
    private static void callOnBridgeThread(Object bridge, String method, String json) throws Exception {
        // The call runs on a new thread named like the WebView's bridge thread; checked exceptions
        // from reflection are wrapped as unchecked inside that thread.
        Thread t = new Thread(() -> {
            try {
                bridge.getClass().getMethod(method, String.class).invoke(bridge, json);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }, "JavaBridge");
        t.start();
        // join waits for the bridge method to return; idle then runs the work it posted to the
        // main thread, such as showing a dialog, before the caller inspects it.
        t.join();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
