/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members this
 * app calls. Ads never fill: nothing is requested, no listener is ever called back.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Empty; the real one loads an ad and calls the listener.
     */
    public void loadAd(AdRequest request) {
    }

    /** Never true: the stand-in loads no ad. */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
