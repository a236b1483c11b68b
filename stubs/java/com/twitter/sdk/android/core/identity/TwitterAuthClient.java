package com.twitter.sdk.android.core.identity;

import android.app.Activity;

import unnamed.apb;
import unnamed.apn;

/**
 * Stand-in for Twitter Kit's sign-in client: Twitter cannot be reached here, so every sign-in is
 * refused.
 */
public class TwitterAuthClient {

    /**
     * Refuses at once: the callback's failure gets an {@link apn}.
     */
    public void authorize(Activity activity, apb<?> callback) {
        callback.a(new apn("Twitter sign-in is not available here"));
    }
}
