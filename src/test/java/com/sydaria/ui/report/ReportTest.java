/*
 * Checks that reporting a reply sends the chosen reason once and that a second report of it is
 * refused. setUp registers a ThreadHandler on the backend to collect reports. It then posts a
 * thread and a reply as the author, signs in another account and opens the report screen. open
 * rebuilds that screen from the intent ReportPostActivity.start fires, so it can be called again
 * within a test.
 */
package com.sydaria.ui.report;

import static com.sydaria.api.CoreTestSupport.nextIntent;
import static com.sydaria.ui.detail.ThreadTestSupport.waitForText;
import static com.sydaria.ui.detail.ThreadTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.sydaria.Launcher;
import com.sydaria.R;
import com.sydaria.ui.detail.ThreadTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import backend.ThreadHandler;
import backend.Threads;
import backend.Users;

/** J18: a reply is reported with a chosen reason, once; no reason sends nothing. */
@RunWith(Launcher.Runner.class)
public class ReportTest {
    private ThreadTestSupport s;
    private ThreadHandler reports;
    private View screen;
    private Threads.Thread t;
    private Threads.Post p;

    @Before
    public void setUp() {
        s = new ThreadTestSupport();
        // Registered on this test's backend, so reports.reports holds only the reports made during
        // the test.
        reports = new ThreadHandler();
        reports.register(s.backend);
        Users.User author = s.backend.users.create("13900000001", "123456", "楼主");
        t = s.threads.post(author, 3, "钓鱼圈", "周末去钓鱼", "带上鱼竿");
        p = s.threads.reply(t, author, "", "广告内容");
        s.signIn("读者");
        open();
    }

    /** The report screen as the reply's menu opens it. */
    private void open() {
        // A plain activity serves as the caller, so the intent start fires can be captured and
        // used to build the report screen.
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        ReportPostActivity.start(detail, t.tid, p.pid, 0);
        screen = Robolectric.buildActivity(ReportPostActivity.class, nextIntent(ReportPostActivity.class)).setup().get()
                .getWindow().getDecorView();
        waitForText(screen, "广告或垃圾信息");
    }

    @After
    public void tearDown() {
        s.stop();
    }

    @Test
    public void reportsAReplyWithTheChosenReasonOnlyOnce() {
        ThreadTestSupport.tapText(screen, "广告或垃圾信息");
        screen.findViewById(R.id.btn_report_commit).performClick();
        waitForToast("举报成功");
        // The single stored report must be of type post and carry the reason text that was tapped.
        assertEquals(1, reports.reports.size());
        assertEquals("post", reports.reports.get(0).get("type"));
        assertEquals("广告或垃圾信息", reports.reports.get(0).get("reason"));

        // A fresh report screen for the same reply must get 已经举报过 back, and no second report may
        // be stored.
        open();
        ThreadTestSupport.tapText(screen, "广告或垃圾信息");
        screen.findViewById(R.id.btn_report_commit).performClick();
        waitForToast("已经举报过");
        assertEquals(1, reports.reports.size());
    }

    @Test
    public void refusesAReportWithoutAReason() {
        screen.findViewById(R.id.btn_report_commit).performClick();
        waitForToast("请填写举报理由");
        // Committing with no reason tapped must show the prompt toast and send no report.send
        // request.
        assertEquals(0, s.calls("report.send"));
    }
}
