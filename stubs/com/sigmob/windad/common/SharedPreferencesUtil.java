/*
 * Stand-in for the Sigmob ad SDK's SharedPreferencesUtil (the SDK is not served): the one call the
 * app makes, handed on to the platform's SharedPreferences of that name.
 */
package com.sigmob.windad.common;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {
    public static SharedPreferences getSharedPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
