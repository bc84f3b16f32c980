/*
 * Handles Android runtime permissions by calling annotated methods through reflection.
 * askPermissions reports permissions already held at once through the activity's
 * @PermissionGranted methods. It requests the rest, first showing a rationale dialog when the user
 * has refused before. The host must forward its onRequestPermissionsResult here, and each result
 * then goes to the target's @PermissionGranted or @PermissionDenied methods. A method runs only
 * when both its annotation's permission and its requestCode match.
 */
package com.sydaria.utils.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.sydaria.base.tools.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: asks for the missing ones and calls the target's methods marked
 * {@link PermissionGranted} / {@link PermissionDenied} with the same permission and request code.
 */
public class PermissionsHelper {

    /**
     * True only when every given permission is granted, and also true when none are given.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    /** rationales: one text per permission, shown before asking again for one the user refused */
    public static void askPermissions(Activity activity, String[] rationales, int requestCode, String... permissions) {
        // missing collects what must still be requested, and why collects the texts for
        // permissions the user refused before.
        List<String> missing = new ArrayList<>();
        StringBuilder why = new StringBuilder();
        for (int i = 0; i < permissions.length; i++) {
            if (hasPermissions(activity, permissions[i])) {
                // Granted callbacks for permissions already held are looked up on the activity
                // itself. Later results go to whatever target the host passes.
                invoke(activity, PermissionGranted.class, permissions[i], requestCode);
            } else {
                missing.add(permissions[i]);
                // Rationales are matched to permissions by index, and a null or shorter array just
                // gives no text. shouldShowRequestPermissionRationale is true only after an
                // earlier refusal without "don't ask again".
                if (rationales != null && i < rationales.length
                        && ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                    why.append(rationales[i]).append('\n');
                }
            }
        }
        if (missing.isEmpty()) return;
        final String[] ask = missing.toArray(new String[0]);
        // Example: asking for a camera and a storage permission where only the camera one was
        // refused before shows one dialog with the camera text, then requests both together.
        if (why.length() == 0) {
            ActivityCompat.requestPermissions(activity, ask, requestCode);
        } else {
            final Activity host = activity;
            final int code = requestCode;
            // The dialog cannot be cancelled, so the request is sent only when OK is pressed.
            new AlertDialog.Builder(activity).setMessage(why.toString().trim()).setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(host, ask, code);
                        }
                    }).show();
        }
    }

    public static void askPermissions(Activity activity, int[] rationaleIds, int requestCode, String... permissions) {
        // The ids array sets the length, and each id must be a string resource or getString
        // throws.
        String[] rationales = new String[rationaleIds.length];
        for (int i = 0; i < rationaleIds.length; i++) rationales[i] = activity.getString(rationaleIds[i]);
        askPermissions(activity, rationales, requestCode, permissions);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object target) {
        // Stops at the shorter array. If the system delivers empty arrays because the request was
        // interrupted, nothing is called.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            invoke(target, granted ? PermissionGranted.class : PermissionDenied.class, permissions[i], requestCode);
        }
    }

    private static void invoke(Object target, Class<?> annotation, String permission, int requestCode) {
        // Walks the class and its superclasses up to Object. Declared methods are used so private
        // callbacks are found, and every matching method at every level is called.
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                boolean match;
                if (annotation == PermissionGranted.class) {
                    PermissionGranted a = m.getAnnotation(PermissionGranted.class);
                    match = a != null && a.requestCode() == requestCode && a.permission().equals(permission);
                } else {
                    PermissionDenied a = m.getAnnotation(PermissionDenied.class);
                    match = a != null && a.requestCode() == requestCode && a.permission().equals(permission);
                }
                if (match) {
                    try {
                        // Callbacks take no arguments. An annotated method with parameters fails
                        // on invoke and is only logged.
                        m.setAccessible(true);
                        m.invoke(target);
                    } catch (Exception e) {
                        Log.e("permission callback " + m.getName(), e);
                    }
                }
            }
        }
    }

    /** Tells the user why the permission is needed and offers the app's system settings. */
    public static void openSettingPermission(final Context context, int messageId) {
        new AlertDialog.Builder(context).setMessage(messageId)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens this app's page in system settings. NEW_TASK lets a Context that
                        // is not an Activity start it.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", context.getPackageName(), null));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }).show();
    }
}
