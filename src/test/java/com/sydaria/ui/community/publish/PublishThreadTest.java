package com.sydaria.ui.community.publish;

import static com.sydaria.api.CoreTestSupport.nextIntent;
import static com.sydaria.api.CoreTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
import com.sydaria.bean.community.AllCircle;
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

import java.util.HashMap;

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
        s.circles.get(3).members.add(me.uid);
        Intent plus = new Intent().putExtra("from", SelectPhotoParse.PublishFrom.MAIN);
        SelectReCommendCircleActivity pick = Robolectric.buildActivity(SelectReCommendCircleActivity.class, plus).setup().get();
        final ListView list = pick.findViewById(R.id.select_joincircle_list);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // joined first; the last row opens the whole directory
        list.performItemClick(null, list.getAdapter().getCount() - 1, 0);
        nextIntent(CircleClassifyV2Activity.class);
        list.performItemClick(null, 0, 0);
        Intent open = nextIntent(PublishThreadV2Activity.class);

        PublishThreadV2Activity editor = Robolectric.buildActivity(PublishThreadV2Activity.class, open).setup().get();
        ((EditText) editor.findViewById(R.id.publish_edit_title)).setText("周末钓鱼好去处");
        ((EditText) editor.findViewById(R.id.publish_edit_content)).setText("五缘湾的晚上很适合夜钓");
        editor.onBackPressed();
        PopupWindow save = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("保存草稿", ((TextView) save.getContentView().findViewById(R.id.save_pop)).getText().toString());
        assertEquals("不保存", ((TextView) save.getContentView().findViewById(R.id.notsave_pop)).getText().toString());
        CommunityTestSupport.tapText(save.getContentView(), "取消");
        assertFalse(save.isShowing() || editor.isFinishing());
        // the store holds the threads the home area seeds
        int before = s.threads.all().size();
        editor.findViewById(R.id.fish_top_right_title).performClick();
        waitUntil(() -> s.threads.all().size() > before);
        waitUntil(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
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
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow save = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // a tap on the dimmed page above the choices closes them
        View page = save.getContentView();
        int y = page.findViewById(R.id.pop_layout).getTop() / 2;
        long t = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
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
        images.put("[attachment=img1]", cache + "/fish_photo1");
        AllCircle.SecondCircle c = new AllCircle.SecondCircle();
        c.qid = 3;
        Intent draft = new Intent().putExtra("qid", 3).putExtra("fromHomePublish", SelectPhotoParse.PublishFrom.CIRCLE)
                .putExtra("circle", c).putExtra("did", 1).putExtra("content", "[attachment=img1]");
        // the drafts list opens it in the first editor; the next shot must not take fish_photo1
        Robolectric.buildActivity(PublishThreadActivity.class, new Intent(draft).putExtra("mSpecialImages", new HashMap<>(images)))
                .setup().get().findViewById(R.id.publish_iv_img).performClick();
        assertEquals(2, nextIntent(PhotoImageSelectV2Activity.class).getIntExtra("mCurImageIndex", 0));
        Robolectric.buildActivity(PublishThreadV2Activity.class, new Intent(draft).putExtra("mSpecialImages", images))
                .setup().get().findViewById(R.id.publish_iv_img).performClick();
        assertEquals(2, nextIntent(PhotoImageSelectV2Activity.class).getIntExtra("mCurImageIndex", 0));
    }

    /** The editor of circle 3, opened by a signed-in user. */
    private PublishThreadV2Activity openEditorSignedIn() {
        s.signIn("我");
        AllCircle.SecondCircle c = new AllCircle.SecondCircle();
        c.qid = 3;
        return Robolectric.buildActivity(PublishThreadV2Activity.class, new Intent().putExtra("circle", c)).setup().get();
    }
}
