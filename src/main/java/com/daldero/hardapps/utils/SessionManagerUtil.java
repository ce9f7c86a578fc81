package com.daldero.hardapps.utils;

import android.content.Context;

/**
 * The session helper that BaseActivity creates for each screen. No screen keeps anything in the
 * session yet, so it holds nothing.
 */
public class SessionManagerUtil {

    public SessionManagerUtil(Context context) {
    }
}
