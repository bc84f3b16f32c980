package com.sydaria;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.chinaums.pppay.quickpay.service.QuickPayService;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.Backend;

/**
 * The start command's host. It starts the backend stand-in on 127.0.0.1, points the app at it and
 * runs the app in Robolectric: the manifest's launcher activity, or the screen named by the first
 * argument. It follows the activities the app starts; for each screen it prints the activity and
 * its visible texts and saves a screenshot PNG under target/screens/. The camera is a device: with
 * launcher.scan set, a screen's camera preview is shown a QR code of that text. With launcher.city
 * set, the user is a returning one who chose that city in the guide before. Native graphics
 * decode a picked photo through the file's descriptor, hence the --add-opens:
 *
 *   MAVEN_OPTS="--add-opens java.base/java.io=ALL-UNNAMED" mvn -q test-compile exec:java
 *       -Dexec.classpathScope=test -Dexec.mainClass=com.sydaria.Launcher -Drobolectric.usePreinstrumentedJars=false
 *       [-Dlauncher.screen=com.sydaria.ui.MainActivity] [-Dlauncher.scan=text] [-Dlauncher.city=350200]
 */
@RunWith(Launcher.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp", shadows = {Launcher.RealTabHost.class, Launcher.RealTabSpec.class,
        Launcher.RealTabActivity.class, Launcher.TabScreens.class})
public class Launcher {

    /** screens followed at most */
    private static final int MAX_SCREENS = 8;
    /** main-looper time a screen gets to load before it is shown */
    private static final Duration SETTLE = Duration.ofSeconds(8);

    public static void main(String[] args) {
        if (args.length > 0) {
            System.setProperty("launcher.screen", args[0]);
        }
        Result result = new JUnitCore().run(Launcher.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Fresco.initialize (in the app's onCreate) loads its native code through SoLoader, which has
     * no library folder under Robolectric: test mode is switched on in the sandbox first. What the
     * app keeps in statics is dropped after each test, so that the next starts as a new process.
     */
    public static class Runner extends RobolectricTestRunner {
        private Sandbox sandbox;

        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
            this.sandbox = sandbox;
            sandbox.bootstrappedClass(com.facebook.soloader.SoLoader.class).getMethod("setInTestMode").invoke(null);
            super.beforeTest(sandbox, method, bootstrappedMethod);
        }

        @Override
        protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
            try {
                sandbox.bootstrappedClass(com.sydaria.api.CoreTestSupport.class).getMethod("newProcess").invoke(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            } finally {
                super.afterTest(method, bootstrappedMethod);
            }
        }
    }

    /*
     * Robolectric's own shadows of TabHost and TabActivity keep the tabs out of the view tree, and
     * its ActivityThread cannot embed a screen in another (LocalActivityManager). These let the real
     * TabHost run and start each tab's screen the way the host starts any screen, its window then
     * shown in the tab (a test that shows the main screen names them in its @Config).
     */

    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    @Implements(TabActivity.class)
    public static class RealTabActivity extends ShadowActivity {
    }

    @Implements(LocalActivityManager.class)
    public static class TabScreens {
        private final Map<String, ActivityController<? extends Activity>> started = new HashMap<>();

        @Implementation
        protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
            ActivityController<? extends Activity> screen = started.get(id);
            if (screen == null) {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                screen = Robolectric.buildActivity(type, intent).create().start().postCreate(null).resume();
                started.put(id, screen);
            }
            return screen.get().getWindow();
        }

        @Implementation
        protected void dispatchDestroy(boolean finishing) {
            for (ActivityController<? extends Activity> screen : started.values()) {
                screen.pause().stop().destroy();
            }
            started.clear();
        }
    }

    @Test
    public void run() throws Exception {
        Backend backend = Backend.start(0);
        System.out.println("backend stand-in at " + backend.url());
        pointAt(backend);
        Application app = RuntimeEnvironment.getApplication();
        // a returning user, who went through the guide before and chose this city
        String city = System.getProperty("launcher.city");
        if (city != null) {
            com.sydaria.utils.FishTool.saveCityCode(app, city);
            com.sydaria.utils.FishTool.saveVersionCode(app, com.sydaria.base.tools.AppHelper.getVersionCode(app));
        }
        String screen = System.getProperty("launcher.screen");
        Intent intent = screen == null || screen.isEmpty()
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent(app, Class.forName(screen));
        File dir = new File("target/screens");
        dir.mkdirs();
        for (int n = 1; intent != null && n <= MAX_SCREENS; n++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            Camera camera = camera(activity);
            if (camera != null && System.getProperty("launcher.scan") != null) {
                shadowOf(camera).invokePreviewCallback(codeFrame(camera, System.getProperty("launcher.scan")));
            }
            Intent next = settle();
            File png = new File(dir, String.format("%02d-%s.png", n, type.getSimpleName()));
            screenshot(activity, png);
            System.out.println("== " + n + " " + type.getName() + "  (" + png.getPath() + ")");
            for (String text : visibleTexts(activity.getWindow().getDecorView())) {
                System.out.println("   " + text);
            }
            while (next != null && next.getComponent() == null) {
                System.out.println("-> not an app screen: " + next);
                next = shadowOf(app).getNextStartedActivity();
            }
            intent = next;
        }
        backend.stop();
    }

    /** Points the app at the backend stand-in: its server setting, the map searches and the key of its codes. */
    private static void pointAt(Backend backend) {
        System.setProperty("sydaria.server", backend.url());
        // the map searches of the Baidu stand-in (a place to stand: -Dbaidu.location.lat/lng)
        System.setProperty("baidu.lbs.url", backend.url());
        com.sydaria.config.FishUrls.getInstance().setBasicUrl(backend.url());
        com.cyvario.crypto.RsaKeyConstants.publicKeyHex = backend.publicKeyHex();
        // a device has an Android id and an IMEI; Robolectric's has neither
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        installQuickPayPlugin();
    }

    /** The device has the ChinaUMS quick-pay plugin installed: its package and its service, the plugin stand-in. */
    public static void installQuickPayPlugin() {
        PackageInfo plugin = new PackageInfo();
        plugin.packageName = "com.chinaums.pppay";
        plugin.applicationInfo = new ApplicationInfo();
        plugin.applicationInfo.packageName = plugin.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(plugin);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(plugin.packageName, QuickPayService.class.getName()),
                Robolectric.setupService(QuickPayService.class).onBind(null));
    }

    /** The camera the screen has open, or null. */
    public static Camera camera(Activity activity) throws IllegalAccessException {
        for (Field f : activity.getClass().getDeclaredFields()) {
            if (f.getType() == Camera.class) {
                f.setAccessible(true);
                return (Camera) f.get(activity);
            }
        }
        return null;
    }

    /** A preview frame (NV21: luminance, then neutral colour) of the camera showing a QR code of the text. */
    public static byte[] codeFrame(Camera camera, String text) throws WriterException {
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(nv21, (byte) 128);
        int side = Math.min(size.width, size.height);
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                nv21[y * size.width + x] = x < side && y < side && code.get(x, y) ? 0 : (byte) 255;
            }
        }
        return nv21;
    }

    /** Runs the main looper (network replies arrive on it) until a screen is started or SETTLE passes. */
    private static Intent settle() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        for (long t = 0; t < SETTLE.toMillis(); t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(15);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    private static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && view.getGlobalVisibleRect(new Rect())) {
            TextView tv = (TextView) view;
            CharSequence text = tv.getText();
            if ((text == null || text.length() == 0) && view instanceof EditText) {
                text = tv.getHint();
            }
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    private static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
