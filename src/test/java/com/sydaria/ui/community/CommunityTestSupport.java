package com.sydaria.ui.community;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydaria.api.CoreTestSupport;

import backend.CircleHandler;
import backend.FishCircleHandler;
import backend.Threads;

/**
 * Test helper of the community and fish-circle tests: the shared one, with the stores of the
 * circles, moments and threads, and the texts shown.
 */
public class CommunityTestSupport extends CoreTestSupport {
    public final CircleHandler.Circles circles;
    public final FishCircleHandler.Moments moments;
    public final Threads threads;

    public CommunityTestSupport() {
        circles = backend.shared("circles", CircleHandler.Circles.class);
        moments = backend.shared("fishcircle", FishCircleHandler.Moments.class);
        threads = backend.shared("threads", Threads.class);
    }

    /** The shown text view with exactly this text, or null. */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the text as a user would: the nearest view around it that takes clicks. */
    public static void tapText(View root, String text) {
        View v = findText(root, text);
        if (v == null) throw new AssertionError("no text " + text);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }
}
