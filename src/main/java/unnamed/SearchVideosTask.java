package unnamed;

import com.google.api.services.youtube.YouTube;

/**
 * Fetches one page of a channel's videos that match a search text, newest first.
 */
public class SearchVideosTask extends ChannelVideosTask {

    public SearchVideosTask(YouTube youtube, String query) {
        // Ten results, the same page size as the plain channel pages.
        super(youtube, "date", query, 10);
    }
}
