package com.daldero.hardapps.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds the app's preferences for the session.
 */
public class SessionManagerUtil {

    private SharedPreferences preferences;

    public SessionManagerUtil(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }
}
