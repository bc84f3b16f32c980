package com.sydaria.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.sydaria.Launcher;
import com.sydaria.R;
import com.sydaria.ui.home.HomeTopicsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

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
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(url + "&ukey="));

        Object bridge = shadowOf(web).getJavascriptInterface("openapk");
        bridge.getClass().getMethod("openUrl", String.class)
                .invoke(bridge, "{\"url\":\"http://portal.example/h5/tui/coll?cid=1\"}");
        assertEquals(1, StartTestSupport.nextIntent(HomeTopicsActivity.class).getIntExtra("INTENT_EXTRA_ID", 0));
    }
}
