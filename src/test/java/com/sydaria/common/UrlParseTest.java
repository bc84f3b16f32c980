/*
 * Checks what UrlParse.parseUrl returns and what it starts for four kinds of link. A talk link and
 * a circle link return true and start their native screens, with the id from the query passed as
 * an int extra. An https link it does not recognize returns false but still starts
 * LoadH5UrlActivity with the url. An unknown http link with the third argument false returns false
 * and starts nothing.
 */
package com.sydaria.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.sydaria.Launcher;
import com.sydaria.ui.LoadH5UrlActivity;
import com.sydaria.ui.community.CircleHomeActivity;
import com.sydaria.ui.community.TalkThreadActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** J07: an app URL opens its native screen; one the app does not know is left to the caller. */
@RunWith(Launcher.Runner.class)
public class UrlParseTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** UrlParse ignores a second link within 500 ms (a double tap). */
    @Before
    public void waitOutTheDoubleTapGuard() throws InterruptedException {
        // 600 ms is above the 500 ms guard with 100 ms to spare; each test opens a link, so
        // without this pause a test that starts within 500 ms of the previous one would have its
        // link ignored.
        Thread.sleep(600);
    }

    @Test
    public void aTalkLinkOpensTheTalkScreen() {
        // Returning true means the link was handled by a native screen; the query's talkid=12 must
        // reach the intent as int 12.
        assertTrue(UrlParse.parseUrl("https://portal.example/h5/talk/tlist?talkid=12", app));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(TalkThreadActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(12, next.getIntExtra("talkid", 0));
    }

    @Test
    public void aCircleLinkOpensTheCircle() {
        assertTrue(UrlParse.parseUrl("http://m.portal.example/h5/quan/index?qid=9", app));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(CircleHomeActivity.class.getName(), next.getComponent().getClassName());
        // qid=9 from the query must arrive as the int extra qid.
        assertEquals(9, next.getIntExtra("qid", 0));
    }

    @Test
    public void aSecureUnknownLinkOpensTheWebPageOverHttps() {
        // The false return says no native screen handled it, yet for https the web page screen is
        // still started, with the url passed on unchanged.
        assertFalse(UrlParse.parseUrl("https://elsewhere.example/page.html", app));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoadH5UrlActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://elsewhere.example/page.html", next.getStringExtra("url"));
    }

    @Test
    public void anUnknownLinkOpensNothing() {
        // With the third argument false, an unknown http link starts no activity at all, so
        // getNextStartedActivity returns null.
        assertFalse(UrlParse.parseUrl("http://elsewhere.example/page.html", app, false));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
