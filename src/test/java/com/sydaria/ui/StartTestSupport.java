package com.sydaria.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.Backend;

/**
 * Test helper of the start, shell, home and search tests: the backend stand-in, the app pointed at
 * it, the screens a test opens (closed again by stop, as leaving the app would), and waits on the
 * main looper (network replies arrive on it).
 */
public class StartTestSupport {
    public final Backend backend = Backend.start(0);
    private final List<ActivityController<?>> screens = new ArrayList<>();

    public StartTestSupport() {
        System.setProperty("sydaria.server", backend.url());
        com.sydaria.config.FishUrls.getInstance().setBasicUrl(backend.url());
        com.cyvario.crypto.RsaKeyConstants.publicKeyHex = backend.publicKeyHex();
    }

    public void stop() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).pause().stop().destroy();
        }
        backend.stop();
        System.clearProperty("sydaria.server");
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

    /** The number of requests the backend got for the callback. */
    public int calls(String callback) {
        int n = 0;
        synchronized (backend.log) {
            for (backend.Request r : backend.log) if (callback.equals(r.callback())) n++;
        }
        return n;
    }

    /** The last request the backend got for the callback, or null. */
    public backend.Request last(String callback) {
        backend.Request last = null;
        synchronized (backend.log) {
            for (backend.Request r : backend.log) if (callback.equals(r.callback())) last = r;
        }
        return last;
    }

    /** Runs the main looper, its clock included, until the condition holds. */
    public static void waitUntil(Callable<Boolean> condition) {
        long deadline = System.currentTimeMillis() + 20000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(10);
            }
        } catch (AssertionError | RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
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

    /**
     * Waits for a screen of the app to be started; it must be of the expected class. Other
     * intents, such as the system's permission request, are passed over.
     */
    public static Intent nextIntent(Class<? extends Activity> expected) {
        final Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && started[0].getComponent() != null);
        if (!expected.getName().equals(started[0].getComponent().getClassName())) {
            throw new AssertionError("started " + started[0].getComponent().getClassName() + ", expected " + expected.getName());
        }
        return started[0];
    }
}
