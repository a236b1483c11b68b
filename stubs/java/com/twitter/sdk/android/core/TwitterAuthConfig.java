package com.twitter.sdk.android.core;

/**
 * Stand-in for Twitter Kit's app credentials. Twitter is not reachable here, so nothing is signed
 * with them: only the key is kept, for {@code com.twitter.sdk.android.Twitter}'s log line.
 */
public class TwitterAuthConfig {

    private final String consumerKey;

    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
        // The secret is dropped; Twitter Kit's config keeps it and returns it.
        this.consumerKey = consumerKey;
    }

    public String getConsumerKey() {
        return consumerKey;
    }
}
