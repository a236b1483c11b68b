package com.twitter.sdk.android.core;

/**
 * Stand-in for Twitter Kit's exception, as {@code unnamed.TimelineFragment} uses it: a Twitter
 * request failed.
 */
public class TwitterException extends RuntimeException {

    public TwitterException(String message) {
        super(message);
    }

    public TwitterException(String message, Throwable cause) {
        super(message, cause);
    }
}
