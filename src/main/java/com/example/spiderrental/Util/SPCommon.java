/*
 * Wraps one private SharedPreferences file with typed getters and setters; reads return the given
 * default for a missing key, and writes use apply, which saves in the background without blocking
 * the caller.
 */
package com.example.spiderrental.Util;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.spiderrental.App.BaseApplication;

/** Static access to the app's one preferences file (user id, role, login state, drafts...). */
public class SPCommon {
    private static final String FILE = "spiderrental";

    private static SharedPreferences sp() {
        // Fetched on each call through the application instance, so it works without any screen
        // but needs BaseApplication's instance to exist.
        return BaseApplication.getInstance().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static int getInt(String key, int def) {
        return sp().getInt(key, def);
    }

    public static void setInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static String getString(String key, String def) {
        return sp().getString(key, def);
    }

    public static void setString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    public static void setBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static void clear() {
        // Removes every key in the file, not only login data.
        sp().edit().clear().apply();
    }
}
