package com.twitter.sdk.android.core;

/**
 * Stand-in for Twitter Kit's authentication exception, as {@code unnamed.TimelineFragment} uses
 * it: Twitter refused the credentials, or sign-in is not possible.
 */
public class TwitterAuthException extends TwitterException {

    public TwitterAuthException(String message) {
        super(message);
    }
}
