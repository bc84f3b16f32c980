package com.sydaria.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sydaria.Launcher;
import com.sydaria.WBShareActivity;
import com.sydaria.api.CoreTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** J75: a Weibo share goes through WBShareActivity and is credited; WeChat, missing here, is reported so. */
@RunWith(Launcher.Runner.class)
public class UmengShareUtilTest {
    private CoreTestSupport s;
    private Activity activity;
    private final List<String> outcomes = new ArrayList<>();

    @Before
    public void setUp() {
        s = new CoreTestSupport();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        s.stop();
    }

    private UmengShareUtil.ShareResultAdapter record() {
        return new UmengShareUtil.ShareResultAdapter() {
            @Override
            public void shareSuccess() {
                outcomes.add("success");
                UmengShareUtil.onShareSuccess(activity, 2, 77);
            }

            @Override
            public void sharePlatformNotInstalled() {
                outcomes.add("not installed");
            }
        };
    }

    @Test
    public void aWeiboShareReturnsThroughWBShareActivity() throws Exception {
        UmengShareUtil.doShareByTypeBack(activity, 2, "标题", "朋友圈", "内容", "http://portal.example/h5/thread/info?tid=77",
                null, record());
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WBShareActivity.class.getName(), page.getComponent().getClassName());

        Robolectric.buildActivity(WBShareActivity.class, page).setup();
        assertEquals("success", outcomes.get(0));
        assertEquals("http://portal.example/h5/thread/info?tid=77", WBShareActivity.lastShare[2]);
        CoreTestSupport.waitUntil(() -> s.last("quan.share_addmoney") != null);
        assertEquals("2", s.last("quan.share_addmoney").param("action"));
        assertEquals("77", s.last("quan.share_addmoney").param("tid"));
    }

    @Test
    public void aWeChatShareWithoutWeChatIsReportedNotInstalled() {
        UmengShareUtil.doShareByTypeBack(activity, 0, "标题", "朋友圈", "内容", "http://portal.example/", null, record());
        assertEquals("not installed", outcomes.get(0));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
