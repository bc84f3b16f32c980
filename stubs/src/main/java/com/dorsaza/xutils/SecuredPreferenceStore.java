/*
 * Stand-in for the SecuredPreferenceStore bundled with the renamed xUtils (com.dorsaza.xutils):
 * a named preference file and its editor. The IOU section only creates and keeps them.
 */
package com.dorsaza.xutils;

import android.content.Context;
import android.content.SharedPreferences;

public class SecuredPreferenceStore {
    private final SharedPreferences prefs;

    private SecuredPreferenceStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static SecuredPreferenceStore getSharedInstance(Context context, String name) {
        return new SecuredPreferenceStore(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public Editor edit() {
        return new Editor(prefs.edit());
    }

    public static class Editor {
        final SharedPreferences.Editor editor;

        Editor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }
    }
}
