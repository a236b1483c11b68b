/*
 * Robolectric tests for reordering the YouTuber list by drag and drop. They open the reorder
 * screen from the drawer menu and stand in for a finished drag by calling the wrapped draggable
 * adapter's onMoveItem. They then apply the same move to a plain list and compare it with the
 * Realm store, the visible rows and the tab strips of other screens. stored() reads the store and
 * checks its positions, rows() reads only the rows laid out on screen, and tabs() reads each tab's
 * custom view. Other checks cover persistence across an AppRunner restart, where a drag may start,
 * the help dialog and back navigation.
 */
package com.lorbemex.genericyoutuber.order_position.drag_and_drop;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;
import com.lorbemex.frasestop.R;
import com.lorbemex.genericyoutuber.AppRunner;
import com.lorbemex.genericyoutuber.frases_sounds_tabs.FrasesTabsActivity;
import com.lorbemex.genericyoutuber.ui.DrawerActivity;
import com.lorbemex.genericyoutuber.youtube.tabs.TabsYoutubeActivity;

import io.realm.Realm;
import io.realm.Sort;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.HelpDialogFragment;
import unnamed.SubscribedChannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 6: reorder the YouTubers by drag and drop. */
@RunWith(RobolectricTestRunner.class)
public class ReorderJobsTest {

    /** The launcher, then the reorder screen from its drawer menu. */
    private static DragOnLongPressExampleActivity openFromDrawer() throws Exception {
        // The drawer item is fired through the menu, not by touch. The started intent is only
        // captured from the shadow, so its target can be asserted before anything runs.
        Activity drawer = AppRunner.launch();
        NavigationView menu = drawer.findViewById(R.id.nav_view);
        menu.getMenu().performIdentifierAction(R.id.nav_reorder, 0);
        Intent next = shadowOf(drawer).getNextStartedActivity();
        assertEquals(DragOnLongPressExampleActivity.class.getName(), next.getComponent().getClassName());
        // Starting from the captured intent passes along whatever extras the drawer put on it.
        return AppRunner.start(DragOnLongPressExampleActivity.class, next);
    }

    /** The names in the store by position, checking that the positions are exactly 0..43. */
    private static List<String> stored() {
        List<String> names = new ArrayList<String>();
        for (SubscribedChannel youtuber : Realm.getInstance(AppRunner.app())
                .where(SubscribedChannel.class).findAllSorted("positon", Sort.ASCENDING)) {
            // names.size() is the index of the row being added, so each stored position must equal
            // its rank. For positions 0,1,1 the third row fails, because size is 2 and position is
            // 1.
            assertEquals(names.size(), youtuber.getPosition());
            names.add(youtuber.getName());
        }
        // Fixing the count at the 44 seeded channels catches a row lost or duplicated by a move.
        assertEquals(44, names.size());
        return names;
    }

    /** The names of the shown rows, top down. */
    private static List<String> rows(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        List<String> names = new ArrayList<String>();
        // Only laid-out rows have holders, so the loop stops at the first position without one.
        // The result is the visible prefix, which is why the tests compare it with order.subList.
        for (int i = 0; list.findViewHolderForAdapterPosition(i) != null; i++) {
            names.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(android.R.id.text1)).getText().toString());
        }
        return names;
    }

    /** Moves a row as a finished drag does: the screen's drag-and-drop adapter gets onMoveItem. */
    private static void drag(Activity screen, int from, int to) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // The RecyclerView's adapter wraps the draggable one, so findWrappedAdapter digs it out.
        // idle runs posted main-thread work before the caller asserts.
        WrapperAdapterUtils.findWrappedAdapter(list.getAdapter(), DraggableItemAdapter.class).onMoveItem(from, to);
        AppRunner.idle();
    }

    /** Whether a touch on the middle of the row's view may start a drag, as the drag manager asks on a long press. */
    @SuppressWarnings("unchecked")
    private static boolean startsDrag(RecyclerView list, RecyclerView.ViewHolder row, int id) {
        View view = row.itemView.findViewById(id);
        int[] at = new int[2];
        int[] rowAt = new int[2];
        view.getLocationInWindow(at);
        row.itemView.getLocationInWindow(rowAt);
        // The point is relative to the row: the child's window position minus the row's, plus half
        // its size. A 48-wide view at x=300 in a row at x=20 gives 280+24=304.
        return WrapperAdapterUtils.findWrappedAdapter(list.getAdapter(), DraggableItemAdapter.class).onCheckCanStartDrag(
                row, row.getAdapterPosition(), at[0] - rowAt[0] + view.getWidth() / 2, at[1] - rowAt[1] + view.getHeight() / 2);
    }

    private static List<String> tabs(Activity activity) {
        TabLayout tabs = activity.findViewById(R.id.tabs);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Tabs use a custom view, so the name is read from its item_text, not the tab's own
            // text.
            names.add(((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.item_text)).getText().toString());
        }
        return names;
    }

    @Test
    public void moveDownReordersListStoreAndDrawerTabsAlsoAfterRestart() throws Exception {
        DragOnLongPressExampleActivity screen = openFromDrawer();
        List<String> order = stored();
        List<String> shown = rows(screen);
        // Row 3, the move's target, must be within the visible prefix checked later.
        assertTrue(shown.size() > 4);
        assertEquals(order.subList(0, shown.size()), shown);
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
        // The view with id drag_handle must show an image, yet the checks below expect it not to
        // start a drag.
        assertNotNull(((ImageView) row.itemView.findViewById(R.id.drag_handle)).getDrawable());
        // A drag starts from the drag icon only, not from the avatar.
        assertTrue(startsDrag(list, row, R.id.mDragIconButton));
        assertFalse(startsDrag(list, row, R.id.drag_handle));

        drag(screen, 1, 3);
        // Mirrors onMoveItem(1,3) on the expected list. [a,b,c,d,e] loses b to give [a,c,d,e], and
        // inserting at 3 gives [a,c,d,b,e].
        order.add(3, order.remove(1));
        assertEquals(order, stored());
        assertEquals(order.subList(0, shown.size()), rows(screen));
        // A freshly started DrawerActivity builds its tabs from the store, so all 44 must follow
        // the new order.
        assertEquals(order, tabs(AppRunner.start(DrawerActivity.class, new Intent(AppRunner.app(), DrawerActivity.class))));

        // The store and the relaunched launcher's tabs must still hold the moved order after
        // AppRunner.restart.
        AppRunner.restart(true);
        assertEquals(order, stored());
        assertEquals(order, tabs(AppRunner.launch()));
    }

    @Test
    public void moveUpReordersStoreAndYoutubeAndSoundsTabs() throws Exception {
        DragOnLongPressExampleActivity screen = openFromDrawer();
        List<String> order = stored();
        // Row 40 is off screen, but onMoveItem takes adapter positions, so no view is needed.
        drag(screen, 40, 2);
        // Removing index 40 and inserting at 2 shifts the old items 2..39 down by one.
        order.add(2, order.remove(40));
        assertEquals(order, stored());
        // Only five rows are compared, because only laid-out rows can be read; the moved name now
        // sits at index 2.
        assertEquals(order.subList(0, 5), rows(screen).subList(0, 5));
        assertEquals(order, tabs(AppRunner.start(TabsYoutubeActivity.class, new Intent(AppRunner.app(), TabsYoutubeActivity.class))));
        assertEquals(order, tabs(AppRunner.start(FrasesTabsActivity.class, new Intent(AppRunner.app(), FrasesTabsActivity.class))));
    }

    @Test
    public void helpDialogClosesOnItsButtonAndBackOpensDrawer() throws Exception {
        DragOnLongPressExampleActivity screen = openFromDrawer();
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        // performIdentifierAction returns true only if some handler consumed the help item.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_help, 0));
        AppRunner.idle();
        // The help dialog is looked up under the tag "LoginDialog".
        DialogFragment help = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("LoginDialog");
        assertTrue(help instanceof HelpDialogFragment);
        assertTrue(help.getDialog().isShowing());
        // Clicking entrar_boton must dismiss the dialog, so once idle the manager no longer holds
        // the fragment.
        help.getDialog().findViewById(R.id.entrar_boton).performClick();
        AppRunner.idle();
        assertEquals(null, screen.getSupportFragmentManager().findFragmentByTag("LoginDialog"));

        screen.onBackPressed();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(DrawerActivity.class.getName(), next.getComponent().getClassName());
        // Masking isolates the CLEAR_TOP bit, so other flags on the intent don't affect the check.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Back starts the drawer rather than finishing this screen itself.
        assertFalse(screen.isFinishing());
    }
}
