package app.util;

import android.content.Context;
import android.content.SharedPreferences;

public class Prefs {

    /** SharedPreferences file name */
    public static final String PREFS_NAME = StringCodec.decode("");

    /** Primary preference key */
    public static final String KEY_PRIMARY = StringCodec.decode("");

    /** Secondary preference key */
    public static final String KEY_SECONDARY = StringCodec.decode("");

    /**
     * Read a long value from SharedPreferences.
     *
     * @param context context
     * @param key     preference key
     * @return stored long value, or 0 if not found
     */
    public static long getLong2(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getLong(key, 0);
    }

    /**
     * Read a string value from SharedPreferences.
     *
     * @param context context
     * @param key     preference key
     * @return stored string value, or empty string if not found
     */
    public static String getString2(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(key, "");
    }

    /**
     * Write a long value to SharedPreferences.
     *
     * @param context context
     * @param key     preference key
     * @param value   value to store
     */
    public static void putLong(Context context, String key, long value) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * Write a string value to SharedPreferences.
     *
     * @param context context
     * @param key     preference key
     * @param value   value to store
     */
    public static void putString(Context context, String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }
}
