/*
 * Publishes make-friends posts through PublishActivityMakeFriendsActivity against the backend from
 * HouseTestSupport. setUp signs in a user and saves profile details with user.save_more_info,
 * which the form then prefills. The main test goes from circle 7's publish pop-up through the form
 * to a thread on the backend. It then sends the same intent again with the marriage callback, to
 * show that an unpicked field stops the submit. Robolectric does not run the pickers the form
 * starts, so their answers are handed straight to the fragments through onActivityResult. shoot
 * drives the picker and camera for the image-strip test, and the last test calls the backend
 * directly.
 */
package com.sydaria.ui.makefriends;

import static com.sydaria.ui.StartTestSupport.nextIntent;
import static com.sydaria.ui.StartTestSupport.waitUntil;
import static com.sydaria.ui.mine.MineTestSupport.waitForText;
import static com.sydaria.ui.mine.MineTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.camera.CameraActivity;
import com.felipecsl.asymmetricgridview.library.widget.AsymmetricGridView;
import com.sydaria.Launcher;
import com.sydaria.R;
import com.sydaria.bean.community.CircleEntity;
import com.sydaria.config.FishKey;
import com.sydaria.photoselect.PhotoChildAdapterV2;
import com.sydaria.photoselect.PhotoImageSelectV2Activity;
import com.sydaria.photoselect.PhotoSelectTest;
import com.sydaria.ui.community.CircleHomeActivity;
import com.sydaria.ui.community.CommunityTestSupport;
import com.sydaria.ui.house.HouseTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import backend.Threads;

/** J50 publish a make-friends post from its circle: the form is prefilled from the profile, and the post lands in the circle. */
@RunWith(Launcher.Runner.class)
public class MakeFriendsPublishTest {
    private HouseTestSupport s;
    /**
     * The session token lets tests call the backend directly as the signed-in user.
     */
    private String token;

    @Before
    public void setUp() throws Exception {
        s = new HouseTestSupport();
        token = s.signIn("13900000005", "小鱼");
        // The birthday is sent as epoch seconds in a string; the height of 172 is what the form is
        // later expected to prefill.
        s.call(token, "callback", "user.save_more_info", "sex", "男", "birthday", "631152000", "origin_id", "350203",
                "height", "172", "hobby", "旅行、摄影");
    }

    @After
    public void tearDown() {
        s.stop();
    }

    @Test
    public void friendPostIsPublishedToItsCircle() throws Exception {
        // the make-friends circle's publish entry offers its forms
        CircleHomeActivity circle = Robolectric.buildActivity(CircleHomeActivity.class, new Intent().putExtra("qid", 7)).setup().get();
        // The circle's name shows once circle 7 has loaded, and only then does the publish button
        // offer its forms.
        waitUntil(() -> CommunityTestSupport.findText(circle.getWindow().getDecorView(), "交友征婚") != null);
        circle.findViewById(R.id.circle_home_bottom_publizhlin).performClick();
        View forms = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The pop-up fills its form list late, so the test waits for one entry before tapping the
        // other.
        waitUntil(() -> CommunityTestSupport.findText(forms, "征婚") != null);
        CommunityTestSupport.tapText(forms, "交友");
        Intent open = nextIntent(PublishActivityMakeFriendsActivity.class);
        // The type in the intent carries the backend callback, and that callback decides which
        // form the screen shows.
        assertEquals("fuwu.post_friend", ((CircleEntity.Types) open.getSerializableExtra("type")).callback);
        PublishActivityMakeFriendsActivity a = Robolectric.buildActivity(PublishActivityMakeFriendsActivity.class, open).setup().get();
        final EditText height = a.findViewById(R.id.jiaoyou_shengaoEt);
        // The profile is fetched after setup, so the prefilled height is polled.
        waitUntil(() -> "172".equals(height.getText().toString()));
        assertEquals("男", ((TextView) a.findViewById(R.id.makefriends_sextv)).getText().toString());
        // The form formats the stored seconds, times 1000 as milliseconds, as yyyy-MM-dd in the
        // default time zone, so the expected text is built the same way.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(631152000000L)),
                ((TextView) a.findViewById(R.id.makefriends_birthtv)).getText().toString());

        // a photo picked in the album, a title, a declaration, and the SMS code for the phone
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "life.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getPath());
        // The picker result goes straight to the top image fragment under the request code it
        // listens for, carrying one photo path.
        a.getSupportFragmentManager().findFragmentById(R.id.publish_makefriends_top_fragment)
                .onActivityResult(322, Activity.RESULT_OK, new Intent().putExtra("select_photos_path", paths));
        ((EditText) a.findViewById(R.id.makefriends_titletv)).setText("周末一起去爬山看海的朋友");
        // The declaration fragment takes its text from the xuanyan extra of its result.
        a.getSupportFragmentManager().findFragmentById(R.id.publish_makefriends_jiaoyoupost_fragment)
                .onActivityResult(0x146, Activity.RESULT_OK, new Intent().putExtra("xuanyan", "喜欢户外运动，也喜欢安静地看书"));
        ((EditText) a.findViewById(R.id.mf_bcomm_phoneEt)).setText("13900000005");
        ((EditText) a.findViewById(R.id.mf_bcomm_verifycodeEt)).setText(s.sendSms("13900000005"));

        // The title-bar text acts as the submit button.
        a.findViewById(R.id.fish_top_right_title).performClick();
        final Threads threads = s.backend.shared("threads", Threads.class);
        final Threads.Thread[] posted = new Threads.Thread[1];
        // Threads are scanned by subject because the post's id is not known; the one-slot array
        // lets the lambda hand the match out.
        waitUntil(() -> {
            for (Threads.Thread x : threads.all()) if (x.subject.equals("周末一起去爬山看海的朋友")) posted[0] = x;
            return posted[0] != null;
        });
        Threads.Thread t = posted[0];
        // The post is filed under the circle it was opened from.
        assertTrue(t.qid == 7);
        // the phone is "only me" unless the poster chose to show it
        assertTrue(t.content.contains("身高：172cm") && !t.content.contains("13900000005"));
        // The one picked photo was uploaded with the post.
        assertTrue(t.imgs.size() == 1);
        // the circle lists the post with the birthday as the form showed it
        CircleHomeActivity listed = Robolectric.buildActivity(CircleHomeActivity.class, new Intent().putExtra("qid", 7)).setup().get();
        // The same date expression as the form check ties the listed birthday to what the form
        // showed.
        waitForText(listed, "出生日期：" + new SimpleDateFormat("yyyy-MM-dd").format(new Date(631152000000L)));

        // the marriage form asks for a field not picked yet: its label is no answer
        CircleEntity.Types type = (CircleEntity.Types) open.getSerializableExtra("type");
        // The callback is switched to the marriage form and the type is put back into the same
        // intent.
        type.callback = "fuwu.post_marry";
        PublishActivityMakeFriendsActivity marry = Robolectric.buildActivity(PublishActivityMakeFriendsActivity.class, open.putExtra("type", type)).setup().get();
        // The marriage form has its own height field, and it is prefilled from the profile too.
        waitUntil(() -> "172".equals(((EditText) marry.findViewById(R.id.zhenhun_shengaoEt)).getText().toString()));
        marry.getSupportFragmentManager().findFragmentById(R.id.publish_makefriends_top_fragment)
                .onActivityResult(322, Activity.RESULT_OK, new Intent().putExtra("select_photos_path", paths));
        ((EditText) marry.findViewById(R.id.makefriends_titletv)).setText("周末一起去爬山看海的朋友");
        Thread.sleep(500); // a new tap, not a double one (the app drops taps within 500 ms)
        marry.findViewById(R.id.fish_top_right_title).performClick();
        // The submit is refused with a toast that asks for the field, and nothing further is
        // checked.
        waitForToast("请选择您的婚姻状况");
    }

    /** Takes a photo from the picker the image strip opens, as PhotoSelectTest does, and hands the picker's answer back. */
    private static void shoot(PublishTopImgFragment top) {
        // The add button opens the photo picker, whose intent the next line takes.
        top.getView().findViewById(R.id.addimg_img).performClick();
        PhotoImageSelectV2Activity picker = Robolectric.buildActivity(PhotoImageSelectV2Activity.class, nextIntent(PhotoImageSelectV2Activity.class)).setup().get();
        AsymmetricGridView grid = picker.findViewById(R.id.photo_multiple_grid);
        // The grid's adapter is set only after the album query, so it is polled.
        waitUntil(() -> grid.getAdapter() != null);
        ((PhotoChildAdapterV2) grid.getAdapter()).getActualView(0, null, null).performClick();
        Intent camera = shadowOf(picker).getNextStartedActivityForResult().intent;
        // CameraActivity is set up on a copy of the camera intent before the picker is told
        // RESULT_OK with no data.
        Robolectric.buildActivity(CameraActivity.class, new Intent(camera)).setup();
        shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, null);
        // The picker's own result intent is handed to the strip under the strip's request code, as
        // the running app would deliver it.
        top.onActivityResult(FishKey.PUBLISH_MAKEFRIEND_PHOTOSELECT, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    @Test
    public void aNewShotKeepsTheShotsStillPicked() throws Exception {
        // Mounted storage and one album entry under DCIM/Camera let the picker show a grid.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PhotoSelectTest.Album.paths = new String[]{new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/a.jpg").getPath()};
        // The album provider is registered under the media authority, so the picker's media query
        // reaches it.
        Robolectric.buildContentProvider(PhotoSelectTest.Album.class).create("media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Types is an inner class, so it needs a CircleEntity instance to be created.
        CircleEntity.Types type = new CircleEntity().new Types();
        type.callback = "fuwu.post_friend";
        PublishActivityMakeFriendsActivity a = Robolectric.buildActivity(PublishActivityMakeFriendsActivity.class,
                new Intent().putExtra("type", type)).setup().get();
        PublishTopImgFragment top = (PublishTopImgFragment) a.getSupportFragmentManager().findFragmentById(R.id.publish_makefriends_top_fragment);

        // two shots, the first one deleted, then a third shot
        shoot(top);
        shoot(top);
        // The second shot's file and bytes are kept, to prove later that the third shot did not
        // overwrite it.
        File second = new File(top.getImages().get(1));
        byte[] kept = Files.readAllBytes(second.toPath());
        top.getView().findViewById(R.id.deletev1).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> top.getImages().size() == 1);
        Thread.sleep(1000); // the camera stamps each picture with the second it was taken
        shoot(top);
        // After the delete and the new shot there are two images, each with its own path.
        assertEquals(2, top.getImages().size());
        assertTrue(!top.getImages().get(0).equals(top.getImages().get(1)));
        // The kept shot's bytes are unchanged, so the new shot wrote to a different file.
        assertTrue(Arrays.equals(kept, Files.readAllBytes(second.toPath())));
    }

    @Test
    public void aWrongSmsCodeIsRefused() throws Exception {
        // A real code is issued so that the refusal comes from a mismatch, not from a missing
        // code.
        s.sendSms("13900000005");
        // The post is sent with every required field, so the fixed code 0000 is the only thing
        // wrong.
        String answer = s.call(token, "callback", "fuwu.post_friend", "qid", "7", "subject", "周末一起去爬山的朋友", "sex", "男",
                "birthday", "631152000", "mobile", "13900000005", "authcode", "0000");
        // The backend's answer comes back as raw text and must hold the wrong-code message.
        assertTrue(answer.contains("验证码错误"));
    }
}
