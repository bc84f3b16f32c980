/*
 * Checks UmengShareUtil's share paths on a plain Robolectric activity, logging outcomes through a
 * ShareResultAdapter. A Weibo share starts WBShareActivity, and setting that activity up completes
 * the share. Its success callback credits thread 77 through quan.share_addmoney. A sheet dismissed
 * unshared, followed by a Weibo share from a web page's sheet, must add no outcome. Without the
 * com.tencent.mm package, a WeChat share reports not installed; once the package is installed, a
 * Moments share carries the title.
 */
package com.sydaria.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.sydaria.Launcher;
import com.sydaria.WBShareActivity;
import com.sydaria.api.CoreTestSupport;
import com.umeng.socialize.ShareAction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * J75: a Weibo share goes through WBShareActivity and is credited to its own sheet's thread only; WeChat, missing
 * here, is reported so, and a Moments share carries the title.
 */
@RunWith(Launcher.Runner.class)
public class UmengShareUtilTest {
    private CoreTestSupport s;
    private Activity activity;
    /**
     * Outcomes are appended in callback order; tests read index 0 or the size, so a callback that
     * fires twice shows up.
     */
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

    /**
     * The adapter logs each callback. On success it also calls onShareSuccess with action 2 and
     * thread 77, which the test expects back as the action and tid params of quan.share_addmoney.
     */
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
        // Share type 2 must not share in place: it starts WBShareActivity, read back as the next
        // started activity.
        UmengShareUtil.doShareByTypeBack(activity, 2, "标题", "朋友圈", "内容", "http://portal.example/h5/thread/info?tid=77",
                null, record());
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WBShareActivity.class.getName(), page.getComponent().getClassName());

        // Setting up WBShareActivity with that intent finishes the share: shareSuccess fires, and
        // lastShare holds the shared URL at index 2.
        Robolectric.buildActivity(WBShareActivity.class, page).setup();
        assertEquals("success", outcomes.get(0));
        assertEquals("http://portal.example/h5/thread/info?tid=77", WBShareActivity.lastShare[2]);
        CoreTestSupport.waitUntil(() -> s.last("quan.share_addmoney") != null);
        assertEquals("2", s.last("quan.share_addmoney").param("action"));
        assertEquals("77", s.last("quan.share_addmoney").param("tid"));

        // a thread's sheet closed unshared, then a web page's sheet shared to Weibo: nothing is credited
        UmengShareUtil.registerListener(record());
        UmengShareUtil.share(activity, "帖子", "内容", "http://portal.example/h5/thread/info?tid=78", null);
        ShadowDialog.getLatestDialog().dismiss();
        // Idling the main looper runs the dismissal's pending work before the next sheet opens.
        shadowOf(Looper.getMainLooper()).idle();
        UmengShareUtil.share(activity, "网页", "内容", "http://portal.example/h5/event?id=1", null);
        // Item 2 of the web page's sheet is taken as its Weibo entry.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
        Robolectric.buildActivity(WBShareActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        // Only the first share's success is counted: size 1.
        assertEquals(1, outcomes.size());
    }

    @Test
    public void aWeChatShareWithoutWeChatIsReportedNotInstalled() {
        // Type 0 with no com.tencent.mm package gives one "not installed" outcome and starts no
        // activity.
        UmengShareUtil.doShareByTypeBack(activity, 0, "标题", "朋友圈", "内容", "http://portal.example/", null, record());
        assertEquals("not installed", outcomes.get(0));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // with WeChat there, a Moments share is titled with the thread's title, not its share_circle flag
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Installing a PackageInfo with that package name is enough to make WeChat present.
        shadowOf(activity.getPackageManager()).installPackage(weChat);
        // The fourth argument is "2" here, yet the started share must be titled "标题".
        UmengShareUtil.doShareByTypeBack(activity, 1, "标题", "2", "内容", "http://portal.example/", null, record());
        assertEquals("标题", shadowOf(activity).getNextStartedActivity().getStringExtra(ShareAction.EXTRA_TITLE));
    }
}
