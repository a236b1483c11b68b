package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Google Mobile Ads' full-screen ad: no ad network is reachable here, so an ad
 * never loads and {@link #isLoaded()} stays false.
 */
public class InterstitialAd {

    private static final String TAG = "InterstitialAd";

    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Asks for nothing: no ad is ever loaded.
     */
    public void loadAd(AdRequest request) {
        Log.i(TAG, "No ad loads for unit " + adUnitId + ": ads are not served in this build");
    }

    public boolean isLoaded() {
        return false;
    }

    /**
     * Nothing is loaded, so nothing is shown.
     */
    public void show() {
        Log.i(TAG, "No ad to show");
    }

    /**
     * No ad ever opens, so the listener is never called.
     */
    public void setAdListener(AdListener listener) {
    }
}
