package unnamed;

import com.google.api.services.youtube.model.Video;

import java.util.ArrayList;

/**
 * VideoList class
 * Holds videos and also the pageToken that was returned
 * from the YouTube API
 */
public class VideoList extends ArrayList<Video> {

    /**
     * Passed to each fetch task together with the current page token.
     */
    public final String playlistId;

    /**
     * Null until the first response. The adapter requests another page only while it is non-empty.
     */
    private String pageToken;

    public VideoList(final String playlistId) {
        this.playlistId = playlistId;
    }

    /**
     * Sets the pageToken returned by the YouTube API
     *
     * @param pageToken - A page token sent by the YouTube API
     */

    public void setPageToken(String pageToken) {
        this.pageToken = pageToken;
    }

    /**
     * Gets the pageToken
     *
     * @return The pageToken
     */

    public String getPageToken() {
        return pageToken;
    }
}
