/*
 * Holds one video entry: its id, title, drawable icon name and channel id, read through getters.
 */
package unnamed;

public class VideoItem {

    private String title, id, iconName;
    private String channelId;
    private int position;

    public VideoItem(String id, String iconName, String title, String channelId) {
        this.id = id;
        this.position = 0;
        this.title = title;
        this.iconName = iconName;
        this.channelId = channelId;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIconName() {return iconName;}

    /**
     * The string form is the id alone, so printing or joining items shows only their ids.
     */
    @Override
    public String toString() {
        return id;
    }

    public String getChannelId() {
        return channelId;
    }

}
