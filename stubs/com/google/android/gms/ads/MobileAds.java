/*
 * Stand-in for the ad service's MobileAds, which no registry here serves. It starts nothing:
 * no ad is ever filled.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context) {
    }

    public static void initialize(Context context, String applicationCode) {
    }
}
