/*
 * Covers the two thread editors, PublishThreadActivity and PublishThreadV2Activity, against the
 * test backend. One test runs the whole path: circle chooser, editor, leave-draft popup, published
 * thread. Other tests check that the popup closes on an outside tap, that the emoji delete key
 * removes a lone "]", and the image index a reopened draft gives the photo picker. The photo test
 * removes the first of three [attachment=imgN] markers and publishes. It then rebuilds the
 * server's HTML with the upload names found in the backend's request log, to check where the other
 * two photos landed.
 */
package com.sydaria.ui.community.publish;

import static com.sydaria.api.CoreTestSupport.nextIntent;
import static com.sydaria.api.CoreTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sydaria.Launcher;
import com.sydaria.base.tools.MD5;
import com.sydaria.bean.community.AllCircle;
import com.sydaria.bean.community.TagEntity;
import com.sydaria.photoselect.PhotoImageSelectV2Activity;
import com.sydaria.photoselect.SelectPhotoParse;
import com.sydaria.R;
import com.sydaria.ui.community.CommunityTestSupport;
import com.sydaria.ui.community.PublishThreadActivity;
import com.sydaria.ui.community.allcircle.CircleClassifyV2Activity;
import com.sydaria.utils.FishFileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.Request;
import backend.Threads;
import backend.Users;

/** J20: from the centre "+", choose a circle, write a thread and publish it into that circle. */
@RunWith(Launcher.Runner.class)
public class PublishThreadTest {
    private CommunityTestSupport s;

    @Before
    public void setUp() {
        s = new CommunityTestSupport();
    }

    @After
    public void tearDown() {
        s.stop();
    }

    @Test
    public void threadIsPublishedIntoTheChosenCircle() {
        Users.User me = s.signIn("我");
        // Making the user a member of circle 3 puts a joined row into the chooser's list.
        s.circles.get(3).members.add(me.uid);
        Intent plus = new Intent().putExtra("from", SelectPhotoParse.PublishFrom.MAIN);
        SelectReCommendCircleActivity pick = Robolectric.buildActivity(SelectReCommendCircleActivity.class, plus).setup().get();
        final ListView list = pick.findViewById(R.id.select_joincircle_list);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // joined first; the last row opens the whole directory
        list.performItemClick(null, list.getAdapter().getCount() - 1, 0);
        // The directory screen is only checked to start. The test stays in the same list, whose
        // first row is the joined circle 3.
        nextIntent(CircleClassifyV2Activity.class);
        list.performItemClick(null, 0, 0);
        Intent open = nextIntent(PublishThreadV2Activity.class);

        PublishThreadV2Activity editor = Robolectric.buildActivity(PublishThreadV2Activity.class, open).setup().get();
        ((EditText) editor.findViewById(R.id.publish_edit_title)).setText("周末钓鱼好去处");
        ((EditText) editor.findViewById(R.id.publish_edit_content)).setText("五缘湾的晚上很适合夜钓");
        // Back with unsaved text shows the save popup instead of leaving. Its two labels are
        // checked, and then the cancel entry is tapped.
        editor.onBackPressed();
        PopupWindow save = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("保存草稿", ((TextView) save.getContentView().findViewById(R.id.save_pop)).getText().toString());
        assertEquals("不保存", ((TextView) save.getContentView().findViewById(R.id.notsave_pop)).getText().toString());
        CommunityTestSupport.tapText(save.getContentView(), "取消");
        // Cancel must close the popup and leave the editor open.
        assertFalse(save.isShowing() || editor.isFinishing());
        // the store holds the threads the home area seeds
        int before = s.threads.all().size();
        editor.findViewById(R.id.fish_top_right_title).performClick();
        // Counting against the seeded total instead of zero detects the one new thread.
        waitUntil(() -> s.threads.all().size() > before);
        waitUntil(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        // The test reads the new thread at index 0 and checks its circle, subject and author.
        Threads.Thread t = s.threads.all().get(0);
        assertEquals(3, t.qid);
        assertEquals("周末钓鱼好去处", t.subject);
        assertEquals(me.uid, t.authorid);
    }

    @Test
    public void tappingAboveTheSaveChoiceClosesIt() {
        PublishThreadV2Activity editor = openEditorSignedIn();
        ((EditText) editor.findViewById(R.id.publish_edit_content)).setText("没写完");
        editor.onBackPressed();
        // Idling the main looper lets the popup show before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow save = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // a tap on the dimmed page above the choices closes them
        View page = save.getContentView();
        // Half of pop_layout's top is a y point on the page above the choices. For example, a top
        // of 400 gives y 200; x 10 stays near the left edge.
        int y = page.findViewById(R.id.pop_layout).getTop() / 2;
        long t = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        // A down and an up 50 ms later at the same point make one tap.
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y, 0));
        assertFalse(save.isShowing());
    }

    @Test
    public void emojiDeleteAfterALoneClosingBracketRemovesIt() {
        s.signIn("我");
        Intent open = new Intent().putExtra("qid", 3).putExtra("fromHomePublish", SelectPhotoParse.PublishFrom.CIRCLE);
        PublishThreadActivity editor = Robolectric.buildActivity(PublishThreadActivity.class, open).setup().get();
        EditText content = editor.findViewById(R.id.publish_edit_content);
        content.setText("好]");
        content.setSelection(2);
        GridView emoji = editor.findViewById(R.id.publish_emotion_gridview);
        // The caret sits after a "]" with no "[" before it. The grid's last item, the delete key,
        // must remove just that bracket and leave "好".
        emoji.performItemClick(null, emoji.getAdapter().getCount() - 1, 0);
        assertEquals("好", content.getText().toString());
    }

    @Test
    public void emojiDeleteAfterATypedBracket() {
        PublishThreadV2Activity editor = openEditorSignedIn();
        EditText text = editor.findViewById(R.id.publish_edit_content);
        text.setText("a]");
        text.setSelection(2);
        GridView grid = editor.findViewById(R.id.publish_emotion_gridview);
        // The same check runs in the V2 editor, where "a]" must become "a".
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        assertEquals("a", text.getText().toString());
    }

    @Test
    public void aShotInAReopenedDraftKeepsTheShotItHolds() {
        s.signIn("我");
        // a draft of two shots whose first one was deleted from the text before it was saved
        String cache = FishFileUtils.getCacheDirectory(RuntimeEnvironment.getApplication()).getPath();
        HashMap<String, String> images = new HashMap<>();
        images.put("[attachment=img0]", cache + "/fish_photo0");
        // The map holds two entries, img0 and img1, while the text keeps one marker, img1.
        images.put("[attachment=img1]", cache + "/fish_photo1");
        AllCircle.SecondCircle c = new AllCircle.SecondCircle();
        c.qid = 3;
        Intent draft = new Intent().putExtra("qid", 3).putExtra("fromHomePublish", SelectPhotoParse.PublishFrom.CIRCLE)
                .putExtra("circle", c).putExtra("did", 1).putExtra("content", "[attachment=img1]");
        // the drafts list opens it in the first editor; the next shot must not take fish_photo1
        Robolectric.buildActivity(PublishThreadActivity.class, new Intent(draft).putExtra("mSpecialImages", new HashMap<>(images)))
                .setup().get().findViewById(R.id.publish_iv_img).performClick();
        // With two map entries, the next index must be 2, although the text has only one marker.
        assertEquals(2, nextIntent(PhotoImageSelectV2Activity.class).getIntExtra("mCurImageIndex", 0));
        Robolectric.buildActivity(PublishThreadV2Activity.class, new Intent(draft).putExtra("mSpecialImages", images))
                .setup().get().findViewById(R.id.publish_iv_img).performClick();
        assertEquals(2, nextIntent(PhotoImageSelectV2Activity.class).getIntExtra("mCurImageIndex", 0));
    }

    @Test
    public void photosStayWhereTheyWerePutWhenTheFirstIsTakenOut() throws Exception {
        Users.User me = s.signIn("我");
        Intent open = new Intent().putExtra("qid", 3).putExtra("fromHomePublish", SelectPhotoParse.PublishFrom.CIRCLE);
        // The same steps run three times: on the old editor, on V2 opened from a circle, and on V2
        // opened for the newcomer task. The name keeps each run's files apart and labels its
        // assertion.
        publishWithTheFirstOfThreePhotosTakenOut(me, Robolectric.buildActivity(PublishThreadActivity.class, open).setup().get(), "editor");
        AllCircle.SecondCircle c = new AllCircle.SecondCircle();
        c.qid = 3;
        c.from = SelectPhotoParse.PublishFrom.CIRCLE;
        publishWithTheFirstOfThreePhotosTakenOut(me,
                Robolectric.buildActivity(PublishThreadV2Activity.class, new Intent().putExtra("circle", c)).setup().get(), "editorV2");
        // the newcomer's first post, with a tag chosen
        AllCircle.SecondCircle task = new AllCircle.SecondCircle();
        task.from = SelectPhotoParse.PublishFrom.NEWHAND_WELFARE;
        PublishThreadV2Activity newcomer = Robolectric.buildActivity(PublishThreadV2Activity.class, new Intent().putExtra("circle", task)).setup().get();
        TagEntity tags = new TagEntity();
        tags.data = new TagEntity.Data();
        TagEntity.CircleTag tag = new TagEntity.CircleTag();
        tag.tagid = "1";
        tag.name = "美食";
        tag.ifchecked = 1;
        tags.data.list.add(tag);
        // A tag list with one checked tag goes back to the newcomer editor under request code
        // FISHSELECTTAG, as if chosen in its tag screen.
        shadowOf(newcomer).callOnActivityResult(PublishThreadV2Activity.FISHSELECTTAG, Activity.RESULT_OK, new Intent().putExtra("mTagEntity", tags));
        publishWithTheFirstOfThreePhotosTakenOut(me, newcomer, "newcomer");
    }

    /**
     * Three photos put at the end of the text, the first taken out again, published: the thread
     * shows the other two in the places they were put.
     */
    private void publishWithTheFirstOfThreePhotosTakenOut(Users.User me, Activity editor, String name) throws Exception {
        EditText content = editor.findViewById(R.id.publish_edit_content);
        content.setText("五缘湾夜钓");
        // The caret at the end makes the photos go after the text.
        content.setSelection(content.length());
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                // Widths of 20, 21 and 22 make three different images.
                Bitmap.createBitmap(20 + i, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            paths.add(photo.getPath());
        }
        editor.findViewById(R.id.publish_iv_img).performClick();
        // The photo picker must be started, and its intent is answered with the three paths under
        // select_photos_path.
        shadowOf(editor).receiveResult(nextIntent(PhotoImageSelectV2Activity.class), Activity.RESULT_OK,
                new Intent().putExtra("select_photos_path", paths));
        // Markers img0 to img2 are added in order, so img2 at the end means all three are in.
        waitUntil(() -> content.getText().toString().endsWith("[attachment=img2]"));
        int first = content.getText().toString().indexOf("[attachment=img0]");
        // Removing img0 leaves img1 and img2, which must show up as the second and third photos.
        content.getText().delete(first, first + "[attachment=img0]".length());
        // past the double-tap guard of the publish before
        Thread.sleep(600);
        // Sleeping moves the real clock and idling moves the looper's clock, so 600 ms pass on
        // both.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        editor.findViewById(R.id.fish_top_right_title).performClick();

        // the photos go up as copies named by their paths
        String second = MD5.getMD5Str(paths.get(1)) + ".jpg", third = MD5.getMD5Str(paths.get(2)) + ".jpg";
        // Waiting for the second photo's name among the thread's uploads means its upload is
        // logged before the HTML is read.
        waitUntil(() -> !s.threads.all().isEmpty() && uploadNames(s.threads.all().get(0).imgs).contains(second));
        Threads.Thread posted = s.threads.all().get(0);
        String shown = s.call(me, "quan.thread_info", "tid", String.valueOf(posted.tid)).getAsJsonObject("thread").get("content").getAsString();
        for (String url : posted.imgs) shown = shown.replace(url, uploadNames(Arrays.asList(url)).get(0));
        // The server's HTML holds storage URLs. Each URL is swapped for the name the app uploaded,
        // so the expected string is the text followed by the second and third photos in one
        // paragraph.
        assertEquals(name, "<p>五缘湾夜钓<img src=\"" + second + "\"/><img src=\"" + third + "\"/></p>", shown);
    }

    /** The names the app gave the files stored at these URLs. */
    private List<String> uploadNames(List<String> urls) {
        Map<String, String> names = new HashMap<>();
        // The log is read under its own lock because the backend appends to it while the app runs.
        synchronized (s.backend.log) {
            // Each upload of each logged request maps its stored URL to the file name the app
            // sent. A repeated URL keeps the later name.
            for (Request r : s.backend.log) for (Request.Upload u : r.files.values()) names.put(u.url, u.fileName);
        }
        List<String> found = new ArrayList<>();
        // A URL with no logged upload yields null in its place.
        for (String url : urls) found.add(names.get(url));
        return found;
    }

    /** The editor of circle 3, opened by a signed-in user. */
    private PublishThreadV2Activity openEditorSignedIn() {
        s.signIn("我");
        AllCircle.SecondCircle c = new AllCircle.SecondCircle();
        c.qid = 3;
        return Robolectric.buildActivity(PublishThreadV2Activity.class, new Intent().putExtra("circle", c)).setup().get();
    }
}
