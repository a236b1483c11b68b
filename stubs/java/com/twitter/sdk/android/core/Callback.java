package com.twitter.sdk.android.core;

/**
 * Stand-in for Twitter Kit's callback, as {@code unnamed.TimelineFragment} uses it: told of a
 * request's result or its failure, on the main thread.
 */
public abstract class Callback<T> {

    /**
     * Success.
     */
    public abstract void success(Result<T> result);

    /**
     * Failure; a {@link TwitterAuthException} when Twitter refused the credentials.
     */
    public abstract void failure(TwitterException exception);
}
