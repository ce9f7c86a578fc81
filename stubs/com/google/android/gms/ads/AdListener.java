/*
 * Stand-in for the ad service's AdListener, which no registry here serves. The stand-in ad
 * service never calls it, since it fills no ad.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
