package com.sydaria.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.sydaria.Launcher;
import com.sydaria.R;
import com.sydaria.base.tools.AppHelper;
import com.sydaria.utils.FishTool;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import backend.Raw;

/** J01: the start-up ad from the backend, its countdown, the deep link and the first run. */
@RunWith(Launcher.Runner.class)
public class SplashActivityTest {
    private StartTestSupport s;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        s = new StartTestSupport();
    }

    @After
    public void tearDown() {
        s.stop();
    }

    @Test
    public void deepLinkReachesMainAfterTheAdCountdown() {
        // Saving a city code and the current version code is what separates this test from the
        // first-run ones, which end at GuideActivity.
        FishTool.saveCityCode(app, "350200");
        FishTool.saveVersionCode(app, AppHelper.getVersionCode(app));
        String link = "http://portal.example/h5/tui/coll?cid=1";
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("fish://open?url=" + Uri.encode(link)));
        SplashActivity splash = s.open(SplashActivity.class, view);
        final TextView skip = splash.findViewById(R.id.tv_splash_count_down);

        // Waits for the countdown text with 3 left; home.banner must have been requested exactly
        // once.
        StartTestSupport.waitUntil(() -> skip.getText().toString().equals("跳过 3"));
        assertEquals(1, s.calls("home.banner"));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.tv_detail_ad_flag).getVisibility());

        Intent main = StartTestSupport.nextIntent(MainActivity.class);
        // The decoded link is handed on unchanged in the extra extra.notification.with.link.
        assertEquals(link, main.getStringExtra("extra.notification.with.link"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void firstRunSkipsToTheGuide() {
        SplashActivity splash = s.open(SplashActivity.class);
        StartTestSupport.waitUntil(() -> s.calls("home.banner") == 1);
        // Tapping the countdown skips the rest of the ad.
        splash.findViewById(R.id.tv_splash_count_down).performClick();
        StartTestSupport.nextIntent(GuideActivity.class);
    }

    @Test
    public void answerWithoutAnAdStillLeavesTheSplash() {
        // Replaces the home.banner handler with a bare answer of errCode 0 and no ad data.
        s.backend.on("home.banner", req -> new Raw(Collections.singletonMap("errCode", 0)));
        s.open(SplashActivity.class);
        StartTestSupport.nextIntent(GuideActivity.class);
    }
}
