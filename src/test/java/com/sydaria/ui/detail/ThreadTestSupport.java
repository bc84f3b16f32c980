package com.sydaria.ui.detail;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.sydaria.R;
import com.sydaria.sqlite.model.UserModel;
import com.sydaria.ui.community.CommunityTestSupport;
import com.sydaria.utils.UserUtil;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowToast;

import backend.Users;

/**
 * Test helper of the thread-screen tests (P06): the community backend set-up plus text lookups and
 * the content web view, which Robolectric loads without calling the page clients.
 */
public class ThreadTestSupport extends CommunityTestSupport {

    public ThreadTestSupport() {
        // the city the user chose at the first start; thread links are read against it
        com.sydaria.utils.FishTool.saveCityCode(RuntimeEnvironment.getApplication(), "350200");
    }

    /** Signs the app in as this backend account. */
    public Users.User signIn(Users.User u) {
        UserModel model = new UserModel();
        model.setUid(u.uid);
        model.setUserName(u.username);
        model.setToken(backend.users.login(u));
        model.setMobile(u.mobile);
        UserUtil.saveUserInfo(model, RuntimeEnvironment.getApplication());
        return u;
    }

    /** The shown text view whose text contains the part, or null. */
    public static TextView textContaining(View root, String part) {
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(part)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = textContaining(((ViewGroup) root).getChildAt(i), part);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the text as a user would: the nearest view around it that takes taps. */
    public static void tapText(View root, String text) {
        View v = findText(root, text);
        if (v == null) throw new AssertionError("no text " + text);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    public static void waitForText(final View root, final String part) {
        waitUntil(() -> textContaining(root, part) != null);
    }

    public static void waitForToast(final String part) {
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains(part));
    }

    /** Lets the thread's content page report that it loaded, as the web engine would. */
    public static void finishContentPage(View root) {
        WebView web = root.findViewById(R.id.contentWebViewContainer);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        shadowOf(web).getWebViewClient().onPageFinished(web, "about:blank");
    }
}
