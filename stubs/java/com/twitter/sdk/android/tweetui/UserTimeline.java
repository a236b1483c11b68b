package com.twitter.sdk.android.tweetui;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.lorbemex.frasestop.R;
import com.twitter.sdk.android.core.TwitterAuthException;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for Twitter Kit's user timeline, as {@code unnamed.TimelineFragment} uses it: the
 * tweets of one screen name, read from the server that the string {@code twitter_api_root_url}
 * names.
 */
public class UserTimeline {

    private final String screenName;

    private UserTimeline(String screenName) {
        this.screenName = screenName;
    }

    /**
     * Reads the user's tweets, newest first. Blocks, so call it off the main thread.
     *
     * @throws TwitterAuthException when the server answers 401 (credentials refused)
     * @throws TwitterException on any other failure
     */
    List<Tweet> load(Context context) {
        HttpURLConnection connection = null;
        try {
            // One request with no count or paging, so only the first page the server sends is
            // read; Twitter Kit's timeline loads more as the list scrolls.
            URL url = new URL(context.getString(R.string.twitter_api_root_url)
                    + "1.1/statuses/user_timeline.json?screen_name="
                    + URLEncoder.encode(screenName, "UTF-8"));
            // No credentials or guest token are sent, unlike Twitter Kit, which authenticates
            // every request.
            connection = (HttpURLConnection) url.openConnection();
            int status = connection.getResponseCode();
            if (status == HttpURLConnection.HTTP_UNAUTHORIZED) {
                throw new TwitterAuthException("Twitter refused the credentials for @" + screenName);
            }
            if (status != HttpURLConnection.HTTP_OK) {
                throw new TwitterException("HTTP " + status + " for the timeline of @" + screenName);
            }
            try (Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
                return parse(new Gson().fromJson(reader, JsonArray.class));
            }
        } catch (IOException | JsonParseException | ParseException e) {
            throw new TwitterException("Could not read the timeline of @" + screenName, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Turns the JSON array of tweets into tweets sorted newest first.
     */
    private static List<Tweet> parse(JsonArray array) throws ParseException {
        // Twitter's time format, for example "Wed Oct 10 20:19:24 +0000 2018".
        SimpleDateFormat format = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
        List<Tweet> tweets = new ArrayList<>();
        for (JsonElement element : array) {
            JsonObject tweet = element.getAsJsonObject();
            JsonObject user = tweet.getAsJsonObject("user");
            tweets.add(new Tweet(
                    tweet.get("id").getAsLong(),
                    tweet.get("text").getAsString(),
                    user.get("name").getAsString(),
                    user.get("screen_name").getAsString(),
                    format.parse(tweet.get("created_at").getAsString()).getTime()));
        }
        Collections.sort(tweets, new Comparator<Tweet>() {
            @Override
            public int compare(Tweet first, Tweet second) {
                return Long.compare(second.createdAt, first.createdAt);
            }
        });
        return tweets;
    }

    /**
     * Builds a user timeline.
     */
    public static class Builder {

        private String screenName;

        /**
         * The Twitter screen name, without "@".
         */
        public Builder screenName(String screenName) {
            this.screenName = screenName;
            return this;
        }

        public UserTimeline build() {
            return new UserTimeline(screenName);
        }
    }
}
