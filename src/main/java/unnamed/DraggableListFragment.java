/*
 * Hosts a RecyclerView list whose rows can be reordered by long-pressing, using the
 * advrecyclerview drag-and-drop manager. onViewCreated builds the manager and wraps a
 * DraggableItemAdapter fed by the host activity's ItemSource. It attaches the manager only after
 * the adapter and decorations are set. onPause cancels any drag in progress, and onDestroyView
 * releases the manager, the list and the wrapped adapter in turn.
 */
package unnamed;

import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.h6ah4i.android.widget.advrecyclerview.animator.DraggableItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.decoration.ItemShadowDecorator;
import com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;
import com.lorbemex.frasestop.R;
import com.lorbemex.genericyoutuber.order_position.drag_and_drop.DragOnLongPressExampleActivity;

public class DraggableListFragment extends Fragment {
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerViewDragDropManager mRecyclerViewDragDropManager;
    private RecyclerView.Adapter mWrappedAdapter;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_recycler_list_view, container, false);

        return view;

    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // getView() here returns the view that onCreateView just made, the same view as v.
        mRecyclerView = (RecyclerView) getView().findViewById(R.id.recycler_view);
        mLayoutManager = new LinearLayoutManager(getContext());

        // drag & drop manager
        mRecyclerViewDragDropManager = new RecyclerViewDragDropManager();

        // The drawable must be a nine-patch, or this cast throws ClassCastException.
        mRecyclerViewDragDropManager.setDraggingItemShadowDrawable((NinePatchDrawable) ContextCompat.getDrawable(this.getContext(), R.drawable.material_shadow_z3));

        // Start dragging after long press
        mRecyclerViewDragDropManager.setInitiateOnLongPress(true);
        // Only a long press starts a drag; moving the finger alone does not.
        mRecyclerViewDragDropManager.setInitiateOnMove(false);

        // The adapter gets the application context, which stays valid after this fragment's
        // activity is destroyed.
        mAdapter = new DraggableItemAdapter(getItemSource(), getActivity().getApplicationContext());

        // The RecyclerView receives this wrapper, not mAdapter; the wrapper forwards calls to
        // mAdapter and adds the drag handling.
        mWrappedAdapter = mRecyclerViewDragDropManager.createWrappedAdapter(mAdapter);

        final DraggableItemAnimator animator = new DraggableItemAnimator();

        // setup RecyclerView
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mWrappedAdapter);
        mRecyclerView.setItemAnimator(animator);

        if (!isLollipop()) {
            // Material design's shadow is supported only on Lollipop and later.
            // So we use external shadow on Pre-Lollipop
            mRecyclerView.addItemDecoration(new ItemShadowDecorator(
                    (NinePatchDrawable) ContextCompat.getDrawable(this.getContext(), R.drawable.material_shadow_z1)));
        }

        mRecyclerView.addItemDecoration(new SimpleListDividerDecorator(
                ContextCompat.getDrawable(this.getContext(), R.drawable.list_divider_h), true));

        // Attached last, once the adapter, animator and decorations are in place.
        mRecyclerViewDragDropManager.attachRecyclerView(mRecyclerView);
    }

    @Override
    public void onPause() {
        // A drag still running when the fragment pauses is cancelled first.
        mRecyclerViewDragDropManager.cancelDrag();

        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The null checks cover a view that was never fully set up, and each field is cleared so
        // that released objects are not used again.
        if (mRecyclerViewDragDropManager != null) {
            mRecyclerViewDragDropManager.release();
            mRecyclerViewDragDropManager = null;
        }
        if (mRecyclerView != null) {
            mRecyclerView.setItemAnimator(null);
            mRecyclerView.setAdapter(null);
            mRecyclerView = null;
        }
        if (mWrappedAdapter != null) {
            // Releases the chain of wrappers that createWrappedAdapter built.
            WrapperAdapterUtils.releaseAll(mWrappedAdapter);
            mWrappedAdapter = null;
        }
        mAdapter = null;
        mLayoutManager = null;

        super.onDestroyView();
    }

    private boolean isLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public ItemSource getItemSource() {
        // The host must be DragOnLongPressExampleActivity; any other host makes this cast throw
        // ClassCastException.
        DragOnLongPressExampleActivity activity = (DragOnLongPressExampleActivity) getActivity();
        return activity.getData() ;
    }
}
