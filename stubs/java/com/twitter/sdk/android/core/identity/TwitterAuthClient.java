package com.twitter.sdk.android.core.identity;

import android.app.Activity;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterAuthException;

/**
 * Stand-in for Twitter Kit's sign-in client: Twitter cannot be reached here, so every sign-in is
 * refused.
 */
public class TwitterAuthClient {

    /**
     * Refuses at once: the callback's failure gets a {@link TwitterAuthException}.
     */
    public void authorize(Activity activity, Callback<?> callback) {
        callback.failure(new TwitterAuthException("Twitter sign-in is not available here"));
    }
}
