package com.lorrefen.piknik.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Keeps objects as JSON strings in one SharedPreferences file; get, apply and clear all use that
 * same file, so clear forgets "user_info".
 */
public class DroidPrefs {
    private static final String PREFS_NAME = "droid_prefs";
    private static final Gson gson = new Gson();

    private final SharedPreferences preferences;

    private DroidPrefs(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static DroidPrefs getDefaultInstance(Context context) {
        return new DroidPrefs(context);
    }

    /**
     * Returns null when nothing is stored under the key.
     */
    public static <T> T get(Context context, String key, Class<T> classOfT) {
        String json = getDefaultInstance(context).preferences.getString(key, null);
        if (json == null) {
            return null;
        }
        return gson.fromJson(json, classOfT);
    }

    public static void apply(Context context, String key, Object value) {
        getDefaultInstance(context).preferences.edit().putString(key, gson.toJson(value)).apply();
    }

    public void clear() {
        preferences.edit().clear().apply();
    }
}
