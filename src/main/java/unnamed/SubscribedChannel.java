/*
 * Realm model for one channel row, holding its title, positon, rank, count, text fields, two
 * boolean flags and paths. Most fields have a plain getter and setter. positon is read and written
 * through getFlags and setFlags. The alias getters at the end expose the same fields under other
 * names, so several methods can read one field.
 */
package unnamed;

import io.realm.RealmObject;

/**
 * Record read and written through Realm; the drag adapter queries these rows by positon.
 */
public class SubscribedChannel extends RealmObject {
    private String title;
    /**
     * The row's slot in the ordered list. SubscribedChannelSource sorts by it and
     * DraggableItemAdapter finds rows by it with findFirst, so each row needs a distinct value for
     * the right row to be found.
     */
    private int positon;
    private int rank;

    private int count;
    private String artist;
    private String cover;
    private String summary;

    private boolean enabled;
    private boolean locked;


    private String path;
    private String folder;
    private String drawableName;


    /**
     * Realm needs a no-argument constructor to create instances when it reads rows.
     */
    public SubscribedChannel(){}
    /**
     * The flags argument becomes positon.
     */
    public SubscribedChannel(final String title, final int flags, int rank,int count, String artist,String cover, String summary, boolean enabled, boolean locked, String path, String folder, String drawableName){
        this.title = title;
        this.positon = flags;

        this.rank = rank;
        this.count = count;
        this.drawableName = drawableName;
        this.artist = artist;
        this.cover = cover;
        this.summary = summary;


        this.enabled = enabled;
        this.locked = locked;
        this.path = path;
        this.folder = folder;
    }

    public String getTitle(){
        return title;
    }
    public void setTitle(final String title){
        this.title = title;
    }

    public int getFlags(){
        return positon;
    }
    /**
     * DraggableItemAdapter.onMoveItem calls this to renumber rows inside its transaction; Realm
     * accepts writes to a managed row only inside a transaction.
     */
    public void setFlags(final int flags){
        this.positon = flags;
    }

    public int getRank(){
        return rank;
    }
    public void setRank(final int rank){
        this.rank = rank;
    }

    public int getCount(){
        return count;
    }
    public void setCount(final int count){
        this.count = count;
    }

    public String getArtist(){
        return artist;
    }
    public void setArtist(final String artist){
        this.artist = artist;
    }

    public String getCover(){
        return cover;
    }
    public void setCover(final String cover){
        this.cover = cover;
    }

    public String getSummary(){
        return summary;
    }
    public void setSummary(final String summary){ this.summary = summary; }

    public boolean getEnabled(){
        return enabled;
    }
    public void setEnabled(final boolean enabled){
        this.enabled = enabled;
    }

    public boolean getLocked(){
        return locked;
    }
    public void setLocked(final boolean locked){
        this.locked = locked;
    }

    public String getPath(){
        return path;
    }
    public void setPath(final String path){
        this.path = path;
    }

    public String getFolder(){
        return folder;
    }
    public void setFolder(final String folder){
        this.folder = folder;
    }

    public String getDrawableName(){
        return drawableName;
    }
    public void setDrawableName(final String name){ this.drawableName = name;}

    // The names the screens read the seeded values by.
    public String getName(){ return title; }
    public int getPosition(){ return positon; }
    /**
     * Returns the same value as getPosition, so this id changes whenever the row moves, unlike the
     * fixed ids that SubscribedChannelSource gives its items.
     */
    public int getId(){ return positon; }
    public String getImage(){ return drawableName; }
    public String getImageName(){ return drawableName; }
    /**
     * getChannelId and getCode both return folder.
     */
    public String getChannelId(){ return folder; }
    public String getCode(){ return folder; }
    public String getContentId(){ return summary; }
    /**
     * hasInstagram reads locked, and getInstagramUser reads path.
     */
    public boolean hasInstagram(){ return locked; }
    public String getInstagramUser(){ return path; }
}
