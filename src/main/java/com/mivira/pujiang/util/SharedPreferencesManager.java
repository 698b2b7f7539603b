/*
 * Each call opens the named file in private mode and reads or writes a single key.
 */
package com.mivira.pujiang.util;

import android.content.Context;

/**
 * Reads and writes values in a named private preferences file.
 */
public class SharedPreferencesManager {

    public static void putBoolean(Context context, String file, String key, boolean value) {
        // apply writes to memory at once and to disk in the background, giving no success result;
        // a read right after it already sees the new value.
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String file, String key) {
        // A missing key reads as false.
        return getBoolean(context, file, key, false);
    }

    public static boolean getBoolean(Context context, String file, String key, boolean defValue) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static void putString(Context context, String file, String key, String value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String file, String key) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
    }
}
