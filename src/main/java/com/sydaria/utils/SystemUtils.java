/*
 * Static helpers over the application context and Android services: screen and status-bar sizes,
 * installed-package and foreground checks through AppManager, a persistent random device id, the
 * first IPv4 address, launching dialer, SMS and settings screens, a camera probe, and posting
 * notifications on one "fish" channel. Methods without a Context parameter use FishApplication's
 * application object, so they need no activity.
 */
package com.sydaria.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;

import com.sydaria.R;
import com.sydaria.app.FishApplication;
import com.sydaria.base.tools.AppManager;
import com.sydaria.base.tools.Log;
import com.sydaria.ui.MainActivity;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * Device, screen and system actions.
 */
public class SystemUtils {

    /**
     * The application context, used where no screen is involved.
     */
    private static Context app() {
        return FishApplication.getApplication();
    }

    public static int getScreenWidth() {
        // Read from the application's resource metrics, in pixels.
        return app().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return app().getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusHeight(Context context) {
        // Looked up by name among the system's dimension resources; 0 when the platform does not
        // define it.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static View getRootView(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    public static boolean isInstalled(Context context, String packageName) {
        try {
            // Flags 0 asks for no extra info; whether the lookup succeeds is the whole test.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void copyText(String text) {
        ClipboardManager cm = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        // A plain-text clip without a label replaces the current clipboard content.
        cm.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    /** how far the first visible row is scrolled; Integer.MAX_VALUE once a row past 1 is first */
    public static int getListViewScrollY(AbsListView listView) {
        View first = listView.getChildAt(0);
        if (first == null) return 0;
        // Example: row 0 first at top -40 gives 40; once row 2 or later is first no offset is
        // computed and MAX_VALUE stands for far down. Rows 0 and 1 use only the visible child's
        // own offset, so row 1 at top -10 gives 10, not adding row 0's height.
        return listView.getFirstVisiblePosition() > 1 ? Integer.MAX_VALUE : -first.getTop();
    }

    public static boolean isAppRunningForeground() {
        return AppManager.getAppManager().isForeground();
    }

    public static boolean isTopActivity(Class<?> cls) {
        Activity top = AppManager.getAppManager().currentActivity();
        // Exact class match; a subclass of cls on top gives false.
        return top != null && top.getClass() == cls;
    }

    public static boolean isTopMainActivity() {
        return isTopActivity(MainActivity.class);
    }

    /** an id made on first use and kept, standing for the device */
    public static String getDeviceId() {
        // Kept in a private preferences file, so the id lasts until app data is cleared or the app
        // is reinstalled.
        SharedPreferences sp = app().getSharedPreferences("fish_device", Context.MODE_PRIVATE);
        String id = sp.getString("device_id", null);
        if (id == null) {
            // A random UUID without dashes, 32 hex characters; apply writes in the background
            // while the value is returned at once.
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("device_id", id).apply();
        }
        return id;
    }

    public static boolean checkDeviceHasNavigationBar(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point real = new Point();
        display.getRealSize(real);
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // getRealSize includes system decoration while getMetrics gives the usable area, so a
        // larger real size means bars take part of the screen. Example: real 1080 by 2340 against
        // 1080 by 2214 gives true.
        return real.y > dm.heightPixels || real.x > dm.widthPixels;
    }

    public static String getApkPackageName() {
        return app().getPackageName();
    }

    /** the address this device is reached at on its network */
    public static String getNetIp() {
        return getLocalIpAddress();
    }

    /**
     * Walks interfaces and their addresses in enumeration order and returns the first non-loopback
     * IPv4 address as text; none found, or an error, gives "".
     */
    public static String getLocalIpAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            Log.e("local address", e);
        }
        return "";
    }

    public static void openNetworkSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        // NEW_TASK lets a non-activity context start the settings screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Opens the dialer with the number. */
    public static void call(Activity activity, String phone) {
        // ACTION_DIAL only fills the number into the dialer; the user still places the call.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    public static void confirmBeforeCall(final Activity activity, final String phone) {
        new AlertDialog.Builder(activity).setMessage(phone)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        call(activity, phone);
                    }
                }).show();
    }

    public static void sendSMS(Activity activity, String phone, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
        // sms_body pre-fills the message in the messaging app; nothing is sent by this call.
        intent.putExtra("sms_body", body);
        activity.startActivity(intent);
    }

    public static boolean cameraIsCanUse() {
        Camera camera = null;
        try {
            // Camera.open() takes the first back-facing camera and returns null when there is
            // none; an exception means it is busy or not allowed. The camera is released at once
            // in finally.
            camera = Camera.open();
            return camera != null;
        } catch (Exception e) {
            return false;
        } finally {
            if (camera != null) camera.release();
        }
    }

    public static boolean isFullScreen(Activity activity) {
        // Reads only the window flag; full screen set through system UI visibility is not seen.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    public static Uri parseUriFromResId(int resId) {
        return UriUtils.parseUriFromResId(resId);
    }

    /** Posts a notification that opens the intent when tapped. */
    public static void showNotification(Context context, int id, String content, String title, Intent intent, Bitmap largeIcon) {
        // id is both the request code and the notification id: a later call with the same id
        // replaces the notification and, through FLAG_UPDATE_CURRENT, the extras of its pending
        // intent; FLAG_IMMUTABLE keeps the receiver from changing the intent.
        PendingIntent pending = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "fish")
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setContentIntent(pending);
        if (largeIcon != null) builder.setLargeIcon(largeIcon);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android 8 a notification needs a channel; "fish" is created on first use, named
        // with that notification's title, and later titles do not rename it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && nm.getNotificationChannel("fish") == null) {
            nm.createNotificationChannel(new NotificationChannel("fish", title, NotificationManager.IMPORTANCE_DEFAULT));
        }
        nm.notify(id, builder.build());
    }
}
