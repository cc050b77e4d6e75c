/*
 * Wraps the private preferences file named by Constants.PREFERENCE: getInstance builds a new
 * wrapper on each call, reads return the stored value or the given default, and each write or
 * removal is committed in the background through apply.
 */
package com.eltavio.snakefight.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferenceUtils - reads and writes the app's settings in the preferences file
 * Constants.PREFERENCE.
 */
public class SharedPreferenceUtils {
    private SharedPreferences preferences;

    private SharedPreferenceUtils(Context context) {
        preferences = context.getSharedPreferences(Constants.PREFERENCE, Context.MODE_PRIVATE);
    }

    public static SharedPreferenceUtils getInstance(Context context) {
        return new SharedPreferenceUtils(context);
    }

    public String getStringValue(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public long getLongValue(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    /**
     * A key written as a String and then read with getLongValue, or the other way round, makes the
     * typed getter throw ClassCastException, so each key must keep one type.
     */
    public void setValue(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void setValue(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void removeKey(String key) {
        preferences.edit().remove(key).apply();
    }
}
