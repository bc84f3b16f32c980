package com.sydaria.ui.live;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sydaria.ui.detail.ThreadTestSupport;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.OutputStream;
import java.net.Socket;

import backend.LiveHandler;
import backend.Users;

/**
 * Test helper of the live tests (P08): the thread set-up plus the live callbacks, camera and
 * microphone granted, Wi-Fi, an approved anchor and its stream.
 */
public class LiveTestSupport extends ThreadTestSupport {
    public final LiveHandler live = new LiveHandler();
    public final Users.User anchor;

    public LiveTestSupport() {
        live.register(backend);
        anchor = backend.users.create("13900000001", "123456", "主播");
        anchor.is_livemaker = 1;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Waits out the app's 500 ms double-tap guard, which reads the wall clock. */
    public static void pass(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Gives the view the focus a device window would (screens anchor their pop-ups on it). */
    public static void focus(android.app.Activity activity, android.view.View v) {
        shadowOf(activity).setCurrentFocus(v);
    }

    /** The anchor's live v2, begun. */
    public int beginLive(String title) {
        int id = call(anchor, "live.new_live", "title", title, "descrip", "夜钓现场").get("liveid").getAsInt();
        call(anchor, "live.start_live", "liveid", String.valueOf(id));
        return id;
    }

    /** Publishes the live's stream as the anchor's camera would; close the socket to stop. */
    public Socket publish(int liveid) throws Exception {
        Socket s = new Socket("127.0.0.1", live.ingest.getLocalPort());
        OutputStream out = s.getOutputStream();
        out.write(("publish /live/" + liveid + "\n").getBytes("UTF-8"));
        s.getInputStream().read();
        return s;
    }
}
