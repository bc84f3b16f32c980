/*
 * Builds ScanActivity and feeds preview frames to its camera through Robolectric's camera shadow.
 * The Launcher helpers supply the camera and encode CODE into a frame. When a calling activity is
 * set, the decoded text is returned as the result extra and the scanner finishes. Opened without a
 * caller, the scanner opens the code's link, starting HomeTopicsActivity with cid 2.
 */
package com.sydaria.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.hardware.Camera;

import com.sydaria.Launcher;
import com.sydaria.ui.home.HomeTopicsActivity;
import com.sydaria.ui.home.HomeV4Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * J06: the camera (a device: Robolectric's camera is given frames here) shows a code; the scan
 * returns it to the home screen, or opens it when the scan was started by a link.
 */
@RunWith(Launcher.Runner.class)
public class ScanActivityTest {
    private static final String CODE = "http://portal.example/h5/tui/coll?cid=2";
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
    public void codeIsReturnedToTheCaller() throws Exception {
        ActivityController<ScanActivity> c = Robolectric.buildActivity(ScanActivity.class);
        // The calling activity is set on the shadow before setup, so it is already in place when
        // the activity is created.
        shadowOf(c.get()).setCallingActivity(new ComponentName(c.get(), HomeV4Activity.class));
        ScanActivity scan = c.setup().get();
        Camera camera = Launcher.camera(scan);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // A blank frame of the preview size carries no code, so the scanner must keep running;
        // NV21 preview frames take width × height × 3/2 bytes.
        shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        assertTrue(!scan.isFinishing());

        // A frame carrying CODE ends the scan with RESULT_OK and the decoded text in the result
        // extra.
        shadowOf(camera).invokePreviewCallback(Launcher.codeFrame(camera, CODE));
        assertTrue(scan.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        assertEquals(CODE, shadowOf(scan).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void linkStartedScanOpensTheCode() throws Exception {
        ScanActivity scan = s.open(ScanActivity.class);
        Camera camera = Launcher.camera(scan);
        shadowOf(camera).invokePreviewCallback(Launcher.codeFrame(camera, CODE));
        // cid=2 in CODE must arrive as INTENT_EXTRA_ID 2.
        assertEquals(2, StartTestSupport.nextIntent(HomeTopicsActivity.class).getIntExtra("INTENT_EXTRA_ID", 0));
    }
}
