/*
 * Tests the credit home screen of a granted account. It waits for the backend answers to fill the
 * available limit, the repayment notice and the ad pager. It then taps scan, runs the scanner
 * activity by hand with a typed pay code, and feeds its result back to the main screen. The main
 * screen then goes to pay, which ends in a toast.
 */
package com.dorsaza.iou.activity;

import static com.dorsaza.iou.IouTestSupport.click;
import static com.dorsaza.iou.IouTestSupport.next;
import static com.dorsaza.iou.IouTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dgonlam.rollviewpager.RollPagerView;
import com.dorsaza.iou.IouTestSupport;
import com.dorsaza.iou.R;
import com.dorsaza.zxing.android.MipcaActivityCapture;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.sydaria.Launcher;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** J39: the credit home shows the limit and the ads, and scanning a pay code goes to pay. */
@RunWith(Launcher.Runner.class)
public class IouCreditHomeTest {
    /**
     * A fresh support object per test; tearDown stops it.
     */
    private final IouTestSupport iou = new IouTestSupport();

    @After
    public void tearDown() {
        iou.stop();
    }

    @Test
    public void homeShowsLimitAdsAndScansToPay() {
        iou.grantedAccount();
        IOUAppVerifyActivity verify = iou.openSdk();
        IOUMainActivity main = next(verify, IOUMainActivity.class);
        // The limit text starts empty and is filled only when the backend answer arrives, so the
        // test waits for any text before comparing.
        waitUntil(() -> ((TextView) main.findViewById(R.id.iou_main_index_tv_canUseLimit)).getText().length() > 0);
        assertEquals("5,000.00", ((TextView) main.findViewById(R.id.iou_main_index_tv_canUseLimit)).getText().toString());
        waitUntil(() -> ((TextView) main.findViewById(R.id.iou_main_index_tv_repayWarnning)).getText().length() > 0);
        assertEquals("本期无需还款", ((TextView) main.findViewById(R.id.iou_main_index_tv_repayWarnning)).getText().toString());
        RollPagerView ads = main.findViewById(R.id.iou_main_index_rpv_ad);
        // The pager is the first child of the RollPagerView; its adapter appears only after the ad
        // list has loaded.
        waitUntil(() -> ((android.support.v4.view.ViewPager) ads.getChildAt(0)).getAdapter() != null);
        assertEquals(1, ((android.support.v4.view.ViewPager) ads.getChildAt(0)).getAdapter().getCount());

        click(main, R.id.iou_main_index_ly_scan);
        // Scan is started for a result, so the started intent is taken from the shadow and later
        // used to deliver the result.
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MipcaActivityCapture.class.getName(), scan.intent.getComponent().getClassName());
        // Builds the scanner with the same intent the main screen sent, so any extras it reads are
        // present.
        Activity scanner = Robolectric.buildActivity(MipcaActivityCapture.class, scan.intent).setup().get();
        // The scanner's layout is a LinearLayout whose first child takes the code text and whose
        // second child submits it.
        LinearLayout screen = (LinearLayout) ((android.view.ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
        ((TextView) screen.getChildAt(0)).setText("https://qr.chinaums.com/bills/qrcode?id=1");
        screen.getChildAt(1).performClick();
        // Hands the scanner's result code and intent back to the main screen as if the scanner had
        // finished.
        shadowOf(main).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        // the pay service is billing: it takes no payment
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
    }
}
