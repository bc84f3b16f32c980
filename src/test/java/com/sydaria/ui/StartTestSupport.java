package com.sydaria.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sydaria.api.CoreTestSupport;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Test helper of the start, shell, home and search tests: the shared one, plus the screens a test
 * opens (closed again by stop, as leaving the app would).
 */
public class StartTestSupport extends CoreTestSupport {
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Override
    public void stop() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).pause().stop().destroy();
        }
        super.stop();
    }

    /** Opens the screen as the app would with this intent; stop closes it. */
    public <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        screens.add(c);
        return c.get();
    }

    public <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Waits for a screen of the expected class to be started and opens it; stop closes it. */
    public <T extends Activity> T openNext(Class<T> expected) {
        return open(expected, nextIntent(expected));
    }

    /**
     * Like waitUntil, for a view that moves by scrolling (a drawer): Robolectric draws no frames,
     * so the view's scroll is advanced as a frame would after each step.
     */
    public static void animateUntil(View view, Callable<Boolean> condition) {
        waitUntil(() -> {
            view.computeScroll();
            return condition.call();
        });
    }

    /** Waits for a screen of the expected class to be started and sets it up. */
    public static <T extends Activity> T next(Class<T> expected) {
        return Robolectric.buildActivity(expected, nextIntent(expected)).setup().get();
    }
}
