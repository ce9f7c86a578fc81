/*
 * Stand-in for the crash-report service's Mint, which no registry here serves. It sends nothing
 * and only logs that the session started.
 */
package com.splunk.mint;

import android.app.Application;
import android.util.Log;

public class Mint {

    public static void initAndStartSession(Application application, String apiKey) {
        Log.i("Mint", "session started for " + application.getPackageName());
    }
}
