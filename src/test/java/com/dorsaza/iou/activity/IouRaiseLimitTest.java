/*
 * Tests raising the limit of a granted account with photos of both sides of the ID card. It opens
 * the limit screen from the home limit, then takes each photo by clicking the card camera's only
 * view and returning its result to the OCR screen. It then submits, and checks the pending review
 * and stored picture in the backend account.
 */
package com.dorsaza.iou.activity;

import static com.dorsaza.iou.IouTestSupport.click;
import static com.dorsaza.iou.IouTestSupport.next;
import static com.dorsaza.iou.IouTestSupport.returnResult;
import static com.dorsaza.iou.IouTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.dgonlam.library.DgonlamCameraActivity;
import com.dorsaza.iou.IouTestSupport;
import com.dorsaza.iou.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.sydaria.Launcher;

/** J40: raise the limit by uploading both sides of the ID card taken with the card camera. */
@RunWith(Launcher.Runner.class)
public class IouRaiseLimitTest {
    /**
     * A fresh support object per test; tearDown stops it.
     */
    private final IouTestSupport iou = new IouTestSupport();

    @After
    public void tearDown() {
        iou.stop();
    }

    @Test
    public void idCardPhotosGoToReview() {
        iou.grantedAccount();
        IOUAppVerifyActivity verify = iou.openSdk();
        IOUMainActivity main = next(verify, IOUMainActivity.class);
        // The home limit is filled by a backend answer; the limit screen is opened only after it
        // has arrived.
        waitUntil(() -> ((TextView) main.findViewById(R.id.iou_main_index_tv_canUseLimit)).getText().length() > 0);
        click(main, R.id.iou_main_index_ly_canUseLimit);
        IOULimitActivity limit = next(main, IOULimitActivity.class);
        assertEquals("5,000.00", ((TextView) limit.findViewById(R.id.iou_limit_tv_totalLimit)).getText().toString());
        click(limit, R.id.iou_limit_tv_mentionLimit);

        IOUOcrActivity ocr = next(limit, IOUOcrActivity.class);
        takePicture(ocr, R.id.iou_ocr_rly_personPic);
        // The first picture must finish uploading before the second is taken.
        waitUntil(() -> ocr.personPicUploaded);
        takePicture(ocr, R.id.iou_ocr_rly_elbemPic);
        // Submit is enabled only after both pictures are in.
        waitUntil(() -> ocr.findViewById(R.id.iou_ocr_tv_submit).isEnabled());
        click(ocr, R.id.iou_ocr_tv_submit);

        IOUMentionLimitResultActivity result = next(ocr, IOUMentionLimitResultActivity.class);
        assertEquals("waitting", result.getIntent().getStringExtra("intentParams"));
        // The request is recorded as pending ("01") while the total limit stays at 5000 until the
        // review ends.
        assertEquals("01", iou.account().mentionStatus);
        assertTrue(iou.account().certPictures.containsKey("1"));
        assertEquals("5000", iou.account().limitTotal);
    }

    /**
     * Clicking a box opens the camera, clicking the first child of its content view takes the
     * picture, and returnResult hands the result back to the OCR screen.
     */
    private static void takePicture(IOUOcrActivity ocr, int box) {
        click(ocr, box);
        DgonlamCameraActivity camera = next(ocr, DgonlamCameraActivity.class);
        ((ViewGroup) camera.findViewById(android.R.id.content)).getChildAt(0).performClick();
        returnResult(ocr, camera);
    }
}
