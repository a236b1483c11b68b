/*
 * Binds an ItemSource to a RecyclerView whose rows can be dragged, and mirrors each move into the
 * Realm SubscribedChannel rows by rewriting their positon values. The drag-and-drop library calls
 * it through its DraggableItemAdapter interface. onCheckCanStartDrag checks whether a touch lands
 * on the drag icon, and onMoveItem reorders both the source and the database. The drag start and
 * finish callbacks rebind every row, so each background follows the current drag state flags.
 */
package unnamed;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemConstants;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;
import com.lorbemex.frasestop.R;

import io.realm.Realm;

class DraggableItemAdapter
        extends RecyclerView.Adapter<DraggableItemAdapter.DraggableItemViewHolder>
        implements com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter<DraggableItemAdapter.DraggableItemViewHolder> {

    /**
     * Supplies ids, view types, titles and drawable names; its order is the order shown on screen.
     */
    private ItemSource mProvider;
    Context context;

    public static class DraggableItemViewHolder extends AbstractDraggableItemViewHolder {
        public FrameLayout container;
        public ImageView avatar;
        public TextView title;
        public ImageView dragIcon;
        public DraggableItemViewHolder(View v) {
            super(v);
            container = (FrameLayout) v.findViewById(R.id.container);
            avatar = (ImageView) v.findViewById(R.id.drag_handle);
            dragIcon = (ImageView) v.findViewById(R.id.mDragIconButton);
            title = (TextView) v.findViewById(android.R.id.text1);
        }
    }

    public DraggableItemAdapter(ItemSource dataProvider, Context context) {
        mProvider = dataProvider;
        this.context = context;

        // true 로 설정되어있으면 position 을 받고 item 의 고유 id 를 반환해야함.
        // 정렬, 장소가 변경되어도 item 은 언제나 같은 id 를 반환해야하며 애니메이션이 동작하기 위해서 item id 는 유일해야함.
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the item, not from the position, so it stays with the item as it
        // moves.
        return mProvider.getItem(position).getId();
    }

    @Override
    public int getItemViewType(int position) {
        return mProvider.getItem(position).getViewType();
    }

    @Override
    public DraggableItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View v;
        v = inflater.inflate(R.layout.list_item_draggable_mio, parent, false);

        return new DraggableItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final DraggableItemViewHolder holder, int position) {
        // set text
        final ItemSource.Item item = mProvider.getItem(position);
        holder.title.setText(item.getTitle());
        String imageName = item.getDrawableName();
        // Looks up a drawable by its resource name; getIdentifier returns 0 when no drawable has
        // that name.
        int id = context.getResources().getIdentifier(imageName , "drawable", context.getPackageName());
        holder.avatar.setImageResource(id);
        // set background resource (target view ID: container)
        final int dragState = holder.getDragStateFlags();

        // The background changes only when the drag state flags report an update; otherwise the
        // row keeps whatever background it had.
        if ((dragState & DraggableItemConstants.STATE_FLAG_IS_UPDATED) != 0) {
            int bgResId;

            // The active flag is tested first, so an active row gets the active background even
            // when it is also flagged as dragging.
            if ((dragState & DraggableItemConstants.STATE_FLAG_IS_ACTIVE) != 0) {
                bgResId = R.drawable.bg_item_dragging_active_state;

                // need to clear drawable state here to get correct appearance of the dragging item.
                DrawableStates.clearState(holder.container.getForeground());
            } else if ((dragState & DraggableItemConstants.STATE_FLAG_DRAGGING) != 0) {
                bgResId = R.drawable.bg_item_dragging_state;
            } else {
                bgResId = R.drawable.bg_item_normal_state;
            }

            holder.container.setBackgroundResource(bgResId);
        }

    }

    @Override
    public int getItemCount() {
        return mProvider.getItemCount();
    }



    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        Log.d("MyDraggableItemAdapter", "onMoveItem(fromPosition = " + fromPosition + ", toPosition = " + toPosition + ")");

        // A move onto the same position changes nothing, neither in the list nor in the database.
        if (fromPosition == toPosition) {
            return;
        }

        // The in-memory order is updated before the database, and notifyItemMoved comes last.
        mProvider.moveItem(fromPosition, toPosition);

        Log.d("move", "from " + fromPosition + " to " + toPosition);
        Realm store = Realm.getInstance(context);
        if (fromPosition < toPosition){
            // Moving down. start is fetched before the loop because the loop gives another row the
            // value fromPosition. Each row in between shifts up one slot. Example from 1 to 3:
            // gaps = 2, the row at 2 becomes 1, the row at 3 becomes 2, and start becomes 3.
            SubscribedChannel start = store.where(SubscribedChannel.class).equalTo("positon", fromPosition).findFirst();
            int gaps = toPosition - fromPosition;
            // All the updates happen in one transaction, which is committed after start gets its
            // new value.
            store.beginTransaction();
            for(int g = 0; g < gaps; g++){
                SubscribedChannel current = store.where(SubscribedChannel.class).equalTo("positon", fromPosition + g + 1).findFirst();
                current.setFlags(fromPosition+g);
            }
            start.setFlags(toPosition);
            store.commitTransaction();
        }else if(fromPosition > toPosition){
            // Moving up. Rows from toPosition to fromPosition - 1 each move down one slot, nearest
            // first. Example from 3 to 1: the row at 2 becomes 3, the row at 1 becomes 2, and
            // start becomes 1.
            SubscribedChannel start = store.where(SubscribedChannel.class).equalTo("positon", fromPosition).findFirst();
            int gaps = fromPosition - toPosition;
            store.beginTransaction();
            for(int g = 0; g < gaps; g++){
                SubscribedChannel current = store.where(SubscribedChannel.class).equalTo("positon", fromPosition - g - 1).findFirst();
                current.setFlags(fromPosition-g);
            }
            start.setFlags(toPosition);
            store.commitTransaction();
        }

        notifyItemMoved(fromPosition, toPosition);
    }



    @Override
    public ItemDraggableRange onGetItemDraggableRange(DraggableItemViewHolder holder, int position) {
        return createDragItemState(holder, position);
    }

    @Override
    public boolean onCheckCanStartDrag(DraggableItemViewHolder holder, int position, int x, int y) {
        return hitTestHandle(holder, position, x, y);
    }

    @Override
    public boolean onCheckCanDrop(int draggingPosition, int dropPosition) {
        // Every drop position is accepted.
        return true;
    }

    @Override
    public void onItemDragStarted(int position) {
        // Rebinding every row lets onBindViewHolder pick up the new drag state flags.
        notifyDataSetChanged();
    }

    @Override
    public void onItemDragFinished(int fromPosition, int toPosition, boolean result) {
        notifyDataSetChanged();
    }

    public ItemDraggableRange createDragItemState(DraggableItemViewHolder holder, int position){
        // no restricted range
        return null;
    }

    public boolean hitTestHandle(DraggableItemViewHolder holder, int position, int x, int y){
        // Hit-test the drag icon relative to the container's position.
        View container = holder.container;
        View dragHandleView = holder.dragIcon;

        // Adding 0.5f before the int cast rounds a non-negative translation to the nearest pixel;
        // for example, a left of 0 and a translation of 10.6 give 11. The touch point is shifted
        // by the container's offset so that ViewHitTest can compare it with the drag icon's own
        // bounds.
        final int offsetX = container.getLeft() + (int) (ViewCompat.getTranslationX(container) + 0.5f);
        final int offsetY = container.getTop() + (int) (ViewCompat.getTranslationY(container) + 0.5f);

        return ViewHitTest.isTouchWithinView(dragHandleView, x - offsetX, y - offsetY);
    }
}
