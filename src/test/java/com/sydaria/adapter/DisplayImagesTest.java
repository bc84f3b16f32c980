/*
 * Checks the full-screen image viewer. Opened with index 1 of two URLs, it must show the second
 * page with a "2/2" title. A long press on that page, then the save button, must write the image
 * into DCIM/Camera, and an empty URL list must show a not-found text. No server is started, so the
 * image is first put into Fresco's disk cache under the second URL.
 */
package com.sydaria.adapter;

import static com.sydaria.api.CoreTestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.sydaria.Launcher;
import com.sydaria.R;
import com.sydaria.ui.DisplayImagesActivity;
import com.sydaria.ui.community.CommunityTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** J09: images open full screen at the tapped one, and a long press saves the shown one. */
@RunWith(Launcher.Runner.class)
public class DisplayImagesTest {

    @Test
    public void showsTheTappedImageAndSavesItToTheAlbum() throws Exception {
        String first = "http://127.0.0.1/img/first.jpg";
        String second = "http://127.0.0.1/img/second.jpg";
        // A short byte array; the test only compares the saved file against it.
        final byte[] bytes = {(byte) 0xff, (byte) 0xd8, 1, 2, 3, 4};
        // The image was loaded before, so it sits in Fresco's disk cache.
        Fresco.getImagePipelineFactory().getMainFileCache().insert(new SimpleCacheKey(second), os -> os.write(bytes));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DisplayImagesActivity.class);
        intent.putExtra("urls", new String[]{first, second});
        intent.putExtra("index", 1);
        DisplayImagesActivity activity = Robolectric.buildActivity(DisplayImagesActivity.class, intent).setup().get();

        ViewPager pager = activity.findViewById(R.id.viewimagePager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/2", ((TextView) activity.findViewById(R.id.fish_top_title)).getText().toString());

        // Each page view carries its URL as its tag, which is how the shown page is found.
        pager.findViewWithTag(second).performLongClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.saveBtn).performClick();

        // The save finishes after later main-looper work, so the test waits for the success toast
        // before reading the file.
        waitUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // The saved name is the URL's last path segment, second.jpg.
        File saved = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/second.jpg");
        assertArrayEquals(bytes, Files.readAllBytes(saved.toPath()));

        // The same intent is reused, so the index extra of 1 is still set while the URL list is
        // now empty.
        intent.putExtra("urls", new String[0]);
        DisplayImagesActivity none = Robolectric.buildActivity(DisplayImagesActivity.class, intent).setup().get();
        assertNotNull(CommunityTestSupport.findText(none.getWindow().getDecorView(), "找不到图片~"));
    }
}
