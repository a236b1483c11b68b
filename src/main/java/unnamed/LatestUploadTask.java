package unnamed;

import com.google.api.services.youtube.YouTube;

/**
 * Fetches a channel's newest upload: a result list of at most one video.
 */
public class LatestUploadTask extends ChannelVideosTask {

    public LatestUploadTask(YouTube youtube) {
        // Newest first with one result: the list holds the latest upload, or is empty.
        super(youtube, "date", null, 1);
    }
}
