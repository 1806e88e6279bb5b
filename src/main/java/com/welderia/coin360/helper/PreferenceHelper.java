package com.welderia.coin360.helper;

import android.content.SharedPreferences;

/**
 * Values kept as strings in the app's SharedPreferences, so they survive a restart.
 */
public class PreferenceHelper {

    private static SharedPreferences preferences() {
        return AppInitializer.getInstance().getPreferences();
    }

    /**
     * Returns def when nothing is stored under key.
     */
    public static Object get(String key, Object def) {
        Object value = preferences().getAll().get(key);
        return value == null ? def : value;
    }

    public static String getString(String key, String def) {
        return preferences().getString(key, def);
    }

    public static void put(String key, Object value) {
        preferences().edit().putString(key, String.valueOf(value)).apply();
    }
}
