package com.twitter.sdk.android.core.models;

/**
 * Stand-in for Twitter Kit's tweet, as {@code unnamed.TimelineFragment} uses it: the fields a
 * timeline row shows.
 */
public class Tweet {

    public final long id;
    public final String text;
    public final String authorName;
    public final String screenName;
    /**
     * Milliseconds since the epoch.
     */
    public final long createdAt;

    public Tweet(long id, String text, String authorName, String screenName, long createdAt) {
        this.id = id;
        this.text = text;
        this.authorName = authorName;
        this.screenName = screenName;
        this.createdAt = createdAt;
    }
}
