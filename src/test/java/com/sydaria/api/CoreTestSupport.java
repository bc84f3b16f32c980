package com.sydaria.api;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyvario.crypto.RsaKeyConstants;
import com.sydaria.config.FishUrls;

import java.time.Duration;
import java.util.concurrent.Callable;

import backend.Backend;
import backend.Request;

/**
 * Test helper of the core tests: the backend stand-in (which sets the server setting), the app
 * pointed at it (the API root, the public key of its encrypted codes), and waits on the main looper.
 */
public class CoreTestSupport {
    public final Backend backend = Backend.start(0);

    public CoreTestSupport() {
        FishUrls.getInstance().setBasicUrl(backend.url());
        RsaKeyConstants.publicKeyHex = backend.publicKeyHex();
    }

    public void stop() {
        backend.stop();
    }

    /** The last request the backend got for the callback (or path), or null. */
    public Request last(String callbackOrPath) {
        Request last = null;
        synchronized (backend.log) {
            for (Request r : backend.log) {
                if (callbackOrPath.equals(r.callback()) || callbackOrPath.equals(r.path)) last = r;
            }
        }
        return last;
    }

    /** Runs the main looper until the condition holds. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }
}
