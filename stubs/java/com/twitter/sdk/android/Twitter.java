package com.twitter.sdk.android;

import com.twitter.sdk.android.core.TwitterAuthConfig;

/**
 * Stand-in for the Twitter Kit: timelines are read by
 * {@link com.twitter.sdk.android.tweetui.TweetTimelineListAdapter} from the configured server and
 * sign-in is refused, so the kit only names itself to {@link io.fabric.sdk.android.Fabric}'s log.
 */
public class Twitter {

    private final String consumerKey;

    public Twitter(TwitterAuthConfig authConfig) {
        consumerKey = authConfig.getConsumerKey();
    }

    @Override
    public String toString() {
        return "TwitterKit (stand-in: sign-in is not available) for consumer key " + consumerKey;
    }
}
