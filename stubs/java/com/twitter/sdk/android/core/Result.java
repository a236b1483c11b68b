package com.twitter.sdk.android.core;

import java.util.List;

/**
 * Stand-in for Twitter Kit's request result, as {@code unnamed.TimelineFragment} uses it: the
 * items a request returned.
 */
public class Result<T> {

    public final List<T> items;

    public Result(List<T> items) {
        this.items = items;
    }
}
