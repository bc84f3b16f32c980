/*
 * Robolectric tests for publishing a rent listing and for applying as an agent. The form is built
 * from the server's field list, with one row per field. Rows are filled by index, and rows that
 * open other screens are answered with receiveResult carrying the position the started intent
 * held. The publish test checks the result through the backend's hire list. Direct post_hire calls
 * check the backend's refusals. Both agent tests go through one helper, which fills the form with
 * photos and a given SMS code and differs only in that code.
 */
package com.sydaria.ui.house;

import static com.sydaria.ui.StartTestSupport.nextIntent;
import static com.sydaria.ui.StartTestSupport.waitUntil;
import static com.sydaria.ui.community.CommunityTestSupport.findText;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.sydaria.Launcher;
import com.sydaria.R;
import com.sydaria.bean.house.SelectDataEntity;
import com.sydaria.ui.house.publish.ApplyAngentActivity;
import com.sydaria.ui.house.publish.ApplyWaittingActivity;
import com.sydaria.ui.house.publish.PublishSaleHouseActivity;
import com.sydaria.ui.house.publish.PublishSuccessActivity;
import com.sydaria.ui.house.publish.PublishTypeDetailActivity;
import com.sydaria.ui.house.publish.SearchXiaoquActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** J47 publish a rent listing through the server's form, with the contact phone checked by SMS; J48 apply as an agent. */
@RunWith(Launcher.Runner.class)
public class PublishHouseTest {
    private HouseTestSupport s;

    @Before
    public void setUp() {
        s = new HouseTestSupport();
        // This signed-in user is the app's user for every test; the second test signs in another
        // account only to get a second token.
        s.signIn("13900000006", "房东");
    }

    @After
    public void tearDown() {
        s.stop();
    }

    private static NumberPicker picker(View v) {
        // A depth-first search of the view tree that returns the first NumberPicker found, or null
        // if the tree holds none.
        if (v instanceof NumberPicker) return (NumberPicker) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                NumberPicker p = picker(((ViewGroup) v).getChildAt(i));
                if (p != null) return p;
            }
        }
        return null;
    }

    @Test
    public void formIsFilledAndTheListingIsPublished() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PublishSaleHouseActivity.class).putExtra("callback", "fangzi.post_hire");
        PublishSaleHouseActivity a = Robolectric.buildActivity(PublishSaleHouseActivity.class, open).setup().get();
        final ViewGroup inputs = a.findViewById(R.id.publish_publishhouse_xscrollview_content);
        // The rows come from the server's form, and the test indexes them, so it waits for all 7
        // before touching any.
        waitUntil(() -> inputs.getChildCount() == 7);

        ((EditText) inputs.getChildAt(0).findViewById(R.id.et_commontitle_content)).setText("阳光花园精装两房");
        // the estate is picked on the search screen
        inputs.getChildAt(1).findViewById(R.id.tv_common_content).performClick();
        Intent search = nextIntent(SearchXiaoquActivity.class);
        SelectDataEntity estate = new SelectDataEntity();
        estate.title = "阳光花园";
        estate.value = "阳光花园";
        // The position is copied back from the started intent so the form puts the estate into the
        // row that asked for it.
        shadowOf(a).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("keyword", estate).putExtra("position", search.getIntExtra("position", 0)));
        // the room count on the picker
        inputs.getChildAt(2).findViewById(R.id.tv_common_content).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Picker value 1 is the choice that the hire list later shows as 二室.
        picker(dialog.getWindow().getDecorView()).setValue(1);
        findText(dialog.getWindow().getDecorView(), "确定").performClick();
        ((EditText) inputs.getChildAt(4).findViewById(R.id.et_commontitle_content)).setText("2600");
        // the description on its own screen
        inputs.getChildAt(5).findViewById(R.id.tv_common_content).performClick();
        // Row 3 is left untouched; row 5's description is written on a separate screen and
        // returned as its result.
        Intent describe = nextIntent(PublishTypeDetailActivity.class);
        shadowOf(a).receiveResult(describe, Activity.RESULT_OK, new Intent().putExtra("keyword", "近地铁，拎包入住").putExtra("position", describe.getIntExtra("position", 0)));
        ((EditText) inputs.getChildAt(6).findViewById(R.id.mf_bcomm_verifycodeEt)).setText(s.sendSms("13900000006"));

        // the form ignores taps closer than half a second apart
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // The top-right title is the publish button; PublishSuccessActivity must be the next
        // activity started.
        a.findViewById(R.id.fish_top_right_title).performClick();
        nextIntent(PublishSuccessActivity.class);
        String list = s.call("", "callback", "fangzi.hire_list");
        // Title, estate with room label, and price must all appear in the backend's list, which
        // shows that each filled row was sent.
        assertTrue(list.contains("阳光花园精装两房") && list.contains("阳光花园 | 二室") && list.contains("\"price\":\"2600\""));
    }

    @Test
    public void publishingNeedsTheRightSmsCodeAndTheRequiredFields() throws Exception {
        String token = s.signIn("13900000007", "另一位");
        // The issued code is always 2468, so the form's 0000 is a wrong code.
        s.sendSms("13900000007");
        String form = "{\"subject\":\"好房\",\"village\":\"阳光花园\",\"room\":\"2\",\"price\":\"2600\",\"content\":\"好\","
                + "\"mobile\":{\"value\":\"13900000007\",\"code\":\"0000\",\"status\":\"公开显示\"}}";
        assertTrue(s.call(token, "callback", "fangzi.post_hire", "form_data", form).contains("验证码错误"));
        // replace changes only the village value, and an estate the backend does not know is
        // refused.
        assertTrue(s.call(token, "callback", "fangzi.post_hire", "form_data", form.replace("阳光花园", "不存在的小区")).contains("请选择小区"));
        // replace turns the price 2600 into 0, which the backend refuses as an invalid amount.
        assertTrue(s.call(token, "callback", "fangzi.post_hire", "form_data", form.replace("2600", "0")).contains("请输入正确的金额"));
        // The same form with no token is refused for the missing session before any field check.
        assertTrue(s.call("", "callback", "fangzi.post_hire", "form_data", form).contains("\"errCode\":1001"));
    }

    @Test
    public void agentApplicationSendsTheIdPhotosForReview() throws Exception {
        sendAgentApplication(s.sendSms("13900000006"));
        // The popup only shows after the backend answers, so the test waits for it before pressing
        // its button.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_know_btn).performClick();
        // the backend takes the application only with both photos and the SMS code
        nextIntent(ApplyWaittingActivity.class);
    }

    @Test
    public void agentApplicationRefusedByTheBackendSaysWhy() throws Exception {
        // A code is issued so that the typed 2469 is checked against 2468 and fails as a wrong
        // code, not as a missing one.
        s.sendSms("13900000006");
        // a mistyped SMS code
        sendAgentApplication("2469");
        // The backend's reason reaches the user as a toast.
        waitUntil(() -> "验证码错误".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    /** Fills the agent application, both ID photos included, with this SMS code and sends it. */
    private void sendAgentApplication(String smsCode) throws Exception {
        ApplyAngentActivity a = Robolectric.buildActivity(ApplyAngentActivity.class).setup().get();
        // Written in the activity's cache dir; the same path is given as both the front and back
        // photo.
        File photo = new File(a.getCacheDir(), "id.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // The decoded bytes are written as-is to the file that both album answers point to.
            out.write(android.util.Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAIAAAAmkwkpAAAAEElEQVR4nGP4z8AARwzEcQCukw/x0F8jngAAAABJRU5ErkJggg==", 0));
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        // the album's answers for the front and the back of the ID card
        a.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("select_photos_path", picked));
        // The back gets its own copy of the list, so the two answers share no list object.
        a.onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("select_photos_path", new ArrayList<>(picked)));
        a.applyangent_name_et.setText("王经纪");
        a.applyangent_company_et.setText("阳光地产");
        a.applyangent_email_et.setText("wang@example.com");
        a.applyangent_psd_et.setText("secret1");
        // Password and confirmation are equal, so neither field stops the submission.
        a.applyangent_psdagain_et.setText("secret1");
        ((EditText) a.findViewById(R.id.mf_bcomm_phoneEt)).setText("13900000006");
        ((EditText) a.findViewById(R.id.mf_bcomm_verifycodeEt)).setText(smsCode);

        // Time is moved one second past the half-second repeat-tap guard before the send tap.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        a.findViewById(R.id.fish_top_right_title).performClick();
    }
}
