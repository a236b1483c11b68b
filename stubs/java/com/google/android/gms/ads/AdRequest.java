package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' ad request. No ad server is asked, so a request carries nothing.
 */
public class AdRequest {

    public static final String DEVICE_ID_EMULATOR = "emulator";

    private AdRequest() {
    }

    public static class Builder {

        /**
         * Test devices only matter to an ad server; none is asked here.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
