package unnamed;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.lorbemex.frasestop.R;
import com.lorbemex.genericyoutuber.application.AppController;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.SearchListResponse;
import com.google.api.services.youtube.model.SearchResult;
import com.google.api.services.youtube.model.Video;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fetches one page of a channel's videos, newest first or most viewed first. Parameters are the
 * channel id and the page token (null for the first page). The result is the next page token and
 * the videos with snippet, content details and statistics, or null on any failure.
 */
public class ChannelVideosTask extends AsyncTask<String, Void, Pair<String, List<Video>>> {

    private static final String TAG = "ChannelVideosTask";

    /**
     * Videos per page for the date and view-count orders; the subclasses pass their own counts.
     */
    private static final long PAGE_SIZE = 10;

    private final YouTube youtube;
    private final String order;
    private final String query;
    private final long maxResults;

    public ChannelVideosTask(YouTube youtube, boolean byDate) {
        // true sorts newest first, false sorts most viewed first, over all of the channel's
        // videos.
        this(youtube, byDate ? "date" : "viewCount", null, PAGE_SIZE);
    }

    /**
     * @param query search text, or null for all of the channel's videos
     */
    protected ChannelVideosTask(YouTube youtube, String order, String query, long maxResults) {
        this.youtube = youtube;
        this.order = order;
        this.query = query;
        this.maxResults = maxResults;
    }

    @Override
    protected Pair<String, List<Video>> doInBackground(String... params) {
        try {
            // The same key goes on both requests below.
            String key = AppController.getInstance().getString(R.string.youtube_api_key);
            // The search yields only ids; the second request fetches the details.
            SearchListResponse found = youtube.search().list(Collections.singletonList("id"))
                    .setKey(key)
                    .setChannelId(params[0])
                    .setType(Collections.singletonList("video"))
                    .setOrder(order)
                    .setQ(query)
                    .setMaxResults(maxResults)
                    .setPageToken(params[1])
                    .execute();

            List<String> ids = new ArrayList<>();
            for (SearchResult result : found.getItems()) {
                ids.add(result.getId().getVideoId());
            }

            List<Video> videos = new ArrayList<>();
            // With no search hits the details call is skipped, and an empty list goes back with
            // the page token.
            if (!ids.isEmpty()) {
                List<Video> details = youtube.videos()
                        .list(Collections.singletonList("snippet,contentDetails,statistics"))
                        .setKey(key)
                        .setId(Collections.singletonList(TextUtils.join(",", ids)))
                        .execute()
                        .getItems();
                // Put the details back in the order the search gave.
                Map<String, Video> byId = new HashMap<>();
                for (Video video : details) {
                    byId.put(video.getId(), video);
                }
                for (String id : ids) {
                    // An id missing from the details is dropped, so the list can be shorter than
                    // the search page.
                    if (byId.containsKey(id)) {
                        videos.add(byId.get(id));
                    }
                }
            }
            // The token is null on the last page.
            return new Pair<>(found.getNextPageToken(), videos);
        } catch (Exception e) {
            Log.e(TAG, "Could not fetch videos of " + params[0], e);
            // Network, key and quota errors all end as null, so callers cannot tell them apart.
            return null;
        }
    }
}
