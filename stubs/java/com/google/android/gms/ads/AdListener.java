package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' ad listener. Since no ad ever loads, it is never called.
 */
public abstract class AdListener {

    /**
     * Called when a shown ad is closed.
     */
    public void onAdClosed() {
    }
}
