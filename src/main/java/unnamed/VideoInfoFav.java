/*
 * Realm model for one saved video, with a plain getter and setter for each stored field.
 * VideosAdapter lists these records newest first by timestamp, finds one by id to delete it, and
 * opens or shares it by videoId.
 */
package unnamed;

import io.realm.RealmObject;

public class VideoInfoFav extends RealmObject {

    /**
     * Realm requires a public no-argument constructor on its model classes.
     */
    public VideoInfoFav() {
    }

    /**
     * confirmRemove() queries on this key. Nothing here makes it unique, and findFirst() takes the
     * first match.
     */
    private String id;
    private String thumbnailUrl;
    private String videoId;
    private String duration;
    private String note;
    private String url;
    private String tag;
    private String title;
    /**
     * Defaults to the creation time in epoch milliseconds, which is the order reloadVideos() sorts
     * by.
     */
    private long timestamp = System.currentTimeMillis();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
