/*
 * Abstract list of draggable items that DraggableItemAdapter reads by index and reorders through
 * moveItem; each Item supplies a stable id, a view type, a title and a drawable name.
 */
package unnamed;

public abstract class ItemSource {
    public abstract static class Item {
        public abstract long getId();
        public abstract int getViewType();
        public abstract String getTitle();
        public abstract String getDrawableName();

    }

    public abstract int getItemCount();
    public abstract Item getItem(int index);
    public abstract void moveItem(int fromPosition, int toPosition);
}
