/*
 * One test: the launcher must be DrawerActivity with 44 tabs, where tab i's custom text equals the
 * name of the stored channel at position i. tabName reads the item_text view inside a tab's custom
 * view.
 */
package com.lorbemex.genericyoutuber.ui;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.widget.TextView;

import com.lorbemex.frasestop.R;
import com.lorbemex.genericyoutuber.AppRunner;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.SubscribedChannel;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    /** The launcher shows the drawer with one custom tab per seeded YouTuber, in position order. */
    @Test
    public void launcherShowsOneTabPerSeededYoutuberInOrder() throws Exception {
        Activity activity = AppRunner.launch();
        assertEquals(DrawerActivity.class, activity.getClass());

        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        assertEquals(44, tabs.getTabCount());
        // The first tab matches a string resource and the last a literal, fixing both ends.
        assertEquals(activity.getString(R.string.list_Elrubius), tabName(tabs, 0));
        assertEquals("ByViruZz", tabName(tabs, 43));
        Realm store = Realm.getInstance(activity);
        for (int i = 0; i < 44; i++) {
            // A position with no row makes findFirst return null, so getName throws and the test
            // fails.
            SubscribedChannel youtuber = store.where(SubscribedChannel.class).equalTo("positon", i).findFirst();
            assertEquals(youtuber.getName(), tabName(tabs, i));
        }
    }

    private static String tabName(TabLayout tabs, int i) {
        return ((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.item_text)).getText().toString();
    }
}
