package com.twitter.sdk.android.tweetui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ContextThemeWrapper;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Twitter Kit's timeline list adapter, as {@code unnamed.TimelineFragment} uses it:
 * loads a user timeline in the background when built, then shows its tweets newest first, each
 * row the text and the author, and tells the callback of the result on the main thread.
 */
public class TweetTimelineListAdapter extends BaseAdapter {

    private final Context context;
    private List<Tweet> tweets = new ArrayList<>();

    private TweetTimelineListAdapter(Context context) {
        this.context = context;
    }

    private void load(final UserTimeline timeline, final Callback<Tweet> callback) {
        final Handler mainThread = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only one request is made; Twitter Kit's adapter also loads older tweets as
                    // the list nears its end.
                    final List<Tweet> loaded = timeline.load(context);
                    mainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            tweets = loaded;
                            notifyDataSetChanged();
                            callback.success(new Result<>(loaded));
                        }
                    });
                } catch (final TwitterException e) {
                    mainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.failure(e);
                        }
                    });
                }
            }
        }, "timeline").start();
    }

    @Override
    public int getCount() {
        return tweets.size();
    }

    @Override
    public Tweet getItem(int position) {
        return tweets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return tweets.get(position).id;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            // Rows are two plain platform text lines here, where Twitter Kit draws its own compact
            // tweet views.
            row = LayoutInflater.from(context)
                    .inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        Tweet tweet = tweets.get(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(tweet.text);
        ((TextView) row.findViewById(android.R.id.text2))
                .setText(tweet.authorName + " @" + tweet.screenName);
        return row;
    }

    /**
     * Builds the adapter; the timeline, the row style and the callback are all required.
     */
    public static class Builder {

        private final Context context;
        private UserTimeline timeline;
        private int styleResId;
        private Callback<Tweet> callback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTimeline(UserTimeline timeline) {
            this.timeline = timeline;
            return this;
        }

        /**
         * A theme overlay the rows are inflated in.
         */
        public Builder setViewStyle(int styleResId) {
            this.styleResId = styleResId;
            return this;
        }

        public Builder setOnActionCallback(Callback<Tweet> callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Builds the adapter and starts loading the timeline.
         */
        public TweetTimelineListAdapter build() {
            TweetTimelineListAdapter adapter = new TweetTimelineListAdapter(new ContextThemeWrapper(context, styleResId));
            // Unlike Twitter Kit, where this callback hears of tweet actions such as a like, here
            // it is told once of the timeline load's result or failure.
            adapter.load(timeline, callback);
            return adapter;
        }
    }
}
