/*
 * Base for classes that store typed values in a named SharedPreferences file through
 * SharedPreferencesUtils. Subclasses supply the file name through getSharedPreferencesName, and
 * getName falls back to DEFAULT_NAME when that name is null or empty. Every read, every write and
 * the raw getSharedPreferences accessor go through getName, so they all reach the same file.
 */
package com.sydaria.common;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.sydaria.utils.SharedPreferencesUtils;

public abstract class BaseKeeper {

	private static final String DEFAULT_NAME = "sydaria_preferent0x";


    /**
     * Dispatches on the runtime type. Values that are not Integer, String, Boolean, Long or Float,
     * including null, match no branch and are not stored.
     */
    protected final void keep(String key, Object object) {

        if (object instanceof Integer)
            SharedPreferencesUtils.setSharedPreferences(getName(), key, (Integer) object);
        else if (object instanceof String)
            SharedPreferencesUtils.setSharedPreferences(getName(), key, (String) object);
        else if (object instanceof Boolean)
            SharedPreferencesUtils.setSharedPreferences(getName(), key, (Boolean) object);
        else if (object instanceof Long)
            SharedPreferencesUtils.setSharedPreferences(getName(), key, (Long) object);
        else if (object instanceof Float)
            SharedPreferencesUtils.setSharedPreferences(getName(), key, (Float) object);
    }

    protected final String getString(String key) {
        // Passes null as the default value, whereas the other getters take a default from the
        // caller.
        return SharedPreferencesUtils.getSharedPreferencesString(getName(), key, null);
    }

    protected final int getInt(String key, int defValue) {
        return SharedPreferencesUtils.getSharedPreferencesInt(getName(), key, defValue);
    }

    protected final boolean getBoolean(String key, boolean defValue) {
        return SharedPreferencesUtils.getSharedPreferencesBoolean(getName(), key, defValue);
    }

    protected final float getFloat(String key, float defValue) {
        return SharedPreferencesUtils.getSharedPreferencesFloat(getName(), key, defValue);
    }

    protected final long getLong(String key, long defValue) {
        return SharedPreferencesUtils.getSharedPreferencesLong(getName(), key, defValue);
    }





    /**
     * A null or empty return is allowed, because getName then substitutes DEFAULT_NAME.
     */
    abstract protected String getSharedPreferencesName();

    private String getName(){
        String tmp = getSharedPreferencesName();
        if (TextUtils.isEmpty(tmp)){
            tmp = DEFAULT_NAME;
        }
        return tmp;
    }

    protected SharedPreferences getSharedPreferences(){
        return SharedPreferencesUtils.getSharedPreferences(getName());
    }
}
