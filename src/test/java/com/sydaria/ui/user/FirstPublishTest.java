/*
 * Walks a new user through FirstPublishActivity. The user picks a tag and types a nickname, and
 * completing without an avatar is refused. An avatar is then chosen through the album and crop
 * screens, whose results are fed back through Robolectric's shadow. The backend must then hold the
 * nickname and avatar and have received the tag, and the newcomer welfare dialog must open;
 * closing it ends the screen. A second test shows that a user who already has an avatar URL
 * completes with a nickname alone.
 */
package com.sydaria.ui.user;

import static com.sydaria.ui.StartTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.widget.EditText;

import com.sydaria.Launcher;
import com.sydaria.R;
import com.sydaria.ui.StartTestSupport;
import com.sydaria.ui.mine.MineTestSupport;
import com.yalantis.ucrop.UCrop;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import backend.Users;

/** J72: a new user picks an avatar and a nickname, then sees the newcomer welfare. */
@RunWith(Launcher.Runner.class)
public class FirstPublishTest {
    private final MineTestSupport s = new MineTestSupport();

    @After
    public void tearDown() {
        s.stop();
    }

    @Test
    public void newUserSetsAvatarAndNicknameThenSeesTheWelfare() throws Exception {
        // The username is cleared so that the nickname later found on the backend user can only be
        // the one typed here.
        Users.User me = s.signIn("");
        me.username = "";
        // Granting storage permission up front lets Dexter's check pass without a prompt.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A small PNG written to the cache directory serves both as the album pick and as the crop
        // output.
        File photo = new File(MineTestSupport.app().getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAIAAAAmkwkpAAAAEElEQVR4nGP4z8AARwzEcQCukw/x0F8jngAAAABJRU5ErkJggg==", Base64.DEFAULT));
        }

        Intent intent = new Intent(MineTestSupport.app(), FirstPublishActivity.class).putExtra("haveToShowNewComeWelfare", true);
        FirstPublishActivity first = Robolectric.buildActivity(FirstPublishActivity.class, intent).setup().get();
        // Tapping tag "旅行" is what later reaches the backend as the tag param "[2]".
        MineTestSupport.waitForText(first, "旅行");
        MineTestSupport.tap(first, "旅行");
        ((EditText) first.findViewById(R.id.username)).setText("新人小鱼");
        MineTestSupport.click(first, R.id.register_complete);
        // The first completion has no avatar and must be refused with a toast, before any photo
        // flow runs.
        MineTestSupport.waitForToast("请选择头像");

        // Dexter keeps the application of the first test run in this JVM: it is pointed at this one
        java.lang.reflect.Field dexter = com.karumi.dexter.Dexter.class.getDeclaredField("instance");
        dexter.setAccessible(true);
        // The static instance is cleared first so that initialize takes this test's application.
        dexter.set(null, null);
        com.karumi.dexter.Dexter.initialize(MineTestSupport.app());
        MineTestSupport.click(first, R.id.avatar);
        // Dexter asks through its own screen, which finds the permission granted
        Robolectric.buildActivity(com.karumi.dexter.DexterActivity.class, StartTestSupport.nextIntent(com.karumi.dexter.DexterActivity.class)).setup();
        // The album screen must be started before a result can be fed to it, and the crop screen
        // only starts after the album result. Each wait and take therefore follows the one before
        // it.
        waitUntil(() -> shadowOf(first).peekNextStartedActivity() != null);
        Intent album = shadowOf(first).getNextStartedActivity();
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        // The album result carries a one-path list under select_photos_path, pointing at the PNG
        // written above.
        shadowOf(first).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("select_photos_path", picked));
        waitUntil(() -> shadowOf(first).peekNextStartedActivity() != null);
        Intent crop = shadowOf(first).getNextStartedActivity();
        // The crop result points UCrop's output URI at the same file, and that file becomes the
        // avatar.
        shadowOf(first).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(photo)));

        // With avatar, tag and nickname set, completion saves. Because haveToShowNewComeWelfare
        // was true, it opens NewComeWelfareDialog instead of finishing.
        MineTestSupport.click(first, R.id.register_complete);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof NewComeWelfareDialog);
        assertEquals("新人小鱼", me.username);
        assertTrue(me.hasAvatar());
        assertEquals("[2]", s.last("user.save_first_post").param("tag"));
        // Closing the welfare dialog is what finishes the screen.
        MineTestSupport.click(ShadowDialog.getLatestDialog().findViewById(R.id.ibtn_new_come_welfare_dialog_close));
        waitUntil(first::isFinishing);
    }

    @Test
    public void aUserWithAnAvatarSetsOnlyTheNickname() {
        Users.User me = s.signIn("");
        // An avatar URL on the backend's files path counts as having an avatar, so completion
        // needs no photo. Without the welfare extra, the screen finishes at once.
        me.avatar = s.backend.url() + "/files/own.png";
        FirstPublishActivity first = Robolectric.buildActivity(FirstPublishActivity.class,
                new Intent(MineTestSupport.app(), FirstPublishActivity.class)).setup().get();
        MineTestSupport.waitForText(first, "旅行");
        ((EditText) first.findViewById(R.id.username)).setText("老街小鱼");
        MineTestSupport.click(first, R.id.register_complete);
        waitUntil(first::isFinishing);
        assertEquals("老街小鱼", me.username);
    }
}
