/*
 * Wraps one private SharedPreferences file of string values by key; putValue with null deletes the
 * key, so a later getValue returns null just as for a key never written.
 */
package com.talmetec.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPref存储类
 */
public class SharedPrefStore {
    private static final String PREFS_NAME = "NZ_ANALYTICS_SDK";
    private final SharedPreferences prefs;


    public SharedPrefStore(final Context context) {
        if (context == null) {
            throw new IllegalArgumentException("must provide valid context");
        }
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }


    public synchronized String getValue(final String path) {
        return prefs.getString(path, null);
    }


    /**
     * apply updates the in-memory preferences at once and writes to disk in the background, so an
     * immediate getValue already sees the new value.
     */
    public synchronized void putValue(final String path, final String value) {
        if (null == value) {
            prefs.edit().remove(path).apply();
        } else {
            prefs.edit().putString(path, value).apply();
        }
    }
}
