/*
 * Loads every SubscribedChannel from Realm once, ordered by positon, into an in-memory list of
 * DatabaseItem that DraggableItemAdapter shows and reorders. Later changes to the database do not
 * reach this list. moveItem changes only the list, and the adapter writes each move back to Realm
 * itself.
 */
package unnamed;

import android.content.Context;

import io.realm.Realm;
import io.realm.Sort;

import java.util.LinkedList;
import java.util.List;

public class SubscribedChannelSource extends ItemSource {
    private List<DatabaseItem> mItems;
    private int mIndexOfCurrentAdapterPosition = -1;

    public SubscribedChannelSource(Context context) {

        mItems = new LinkedList<DatabaseItem>();
        for (SubscribedChannel current : Realm.getInstance(context).where(SubscribedChannel.class).findAllSorted("positon", Sort.ASCENDING)) {
            // Ids are given in load order, 0 to n-1. Example: rows with positon 5, 2 and 9 load in
            // the order 2, 5, 9 and get ids 0, 1 and 2.
            final long id = mItems.size();
            final int viewType = 0;
            final String text = current.getTitle();
            final int swipeReaction = 524416;

            mItems.add(new DatabaseItem(id, viewType, text,swipeReaction, current.getDrawableName(), current.getArtist(), current.getCover(), current.getSummary()));
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public Item getItem(int index) {
        // Throws IndexOutOfBoundsException for an index outside 0 to getItemCount() - 1, before
        // the list itself is touched.
        if (index < 0 || index >= getItemCount()) {
            throw new IndexOutOfBoundsException("index = " + index);
        }

        return mItems.get(index);
    }



    @Override
    public void moveItem(int fromPosition, int toPosition) {
        if (fromPosition == toPosition) {
            return;
        }

        // Removes the item first, then inserts it at toPosition in the shortened list. Example:
        // [A, B, C, D] moving from 1 to 3 becomes [A, C, D] and then [A, C, D, B].
        final DatabaseItem itemMoved = mItems.remove(fromPosition);

        mItems.add(toPosition, itemMoved);
        mIndexOfCurrentAdapterPosition = -1;

    }

    /**
     * Fixed snapshot of one row; its getters return only the id, view type, title and drawable
     * name.
     */
    public static final class DatabaseItem extends ItemSource.Item {
        private final long id;
        private final int viewType;
        private final String title;
        private final String artist;
        private final String cover;
        private final String summary;
        private final String drawableName;
        DatabaseItem(long id, int viewType, String title, int swipeReaction, String drawableName, String artist,String cover, String summary) {
            this.id = id;
            this.viewType = viewType;
            this.title = title;
            this.drawableName = drawableName;
            this.artist = artist;
            this.cover = cover;
            this.summary = summary;
        }

        @Override
        public int getViewType() {
            return viewType;
        }

        @Override
        public long getId() {
            return id;
        }

        @Override
        public String toString() {
            return title;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public String getDrawableName(){
            return drawableName;
        }




    }
}
