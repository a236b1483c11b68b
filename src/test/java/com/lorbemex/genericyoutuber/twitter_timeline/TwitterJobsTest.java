/*
 * Tests that the Twitter buttons on a YouTuber's home page and on the video list both open the
 * timeline screen at that YouTuber's position, and that the timeline lists that user's tweets. A
 * second test covers a timeline answered with 401: it opens the sign-in screen, whose own sign-in
 * is refused. page() finds a pager page by the "android:switcher:<pagerId>:<position>" tag that
 * FragmentPagerAdapter gives its fragments.
 */
package com.lorbemex.genericyoutuber.twitter_timeline;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorbemex.frasestop.R;
import com.lorbemex.genericyoutuber.AppRunner;
import com.lorbemex.genericyoutuber.youtube.tabs.TabsYoutubeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8: the YouTubers' Twitter timelines and the sign-in screen of a refused timeline. */
@RunWith(RobolectricTestRunner.class)
public class TwitterJobsTest {

    @Test
    public void twitterButtonsOpenTheYoutubersTimelineWithOnlyTheirTweetsNewestFirst() throws Exception {
        AppCompatActivity home = (AppCompatActivity) AppRunner.launch();
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(1).select();
        // Selecting tab 1 turns the pager; idle lets page 1's fragment attach so page() can find
        // it.
        AppRunner.idle();
        page(home, 1).findViewById(R.id.twitter_home_btn).performClick();
        // Kept, not started: it is checked in the loop and later starts the timeline screen.
        Intent fromHome = shadowOf(home).getNextStartedActivity();
        page(home, 1).findViewById(R.id.youtube_home_btn).performClick();
        TabsYoutubeActivity videos = AppRunner.start(TabsYoutubeActivity.class, shadowOf(home).getNextStartedActivity());
        page(videos, 1).findViewById(R.id.fab_tweets).performClick();
        Intent fromList = shadowOf(videos).getNextStartedActivity();
        for (Intent intent : new Intent[]{fromHome, fromList}) {
            assertEquals(IconTextTwitterTabsActivity.class.getName(), intent.getComponent().getClassName());
            // Both routes must pass positionYoutuber 1, the page the buttons were on.
            assertEquals(1, intent.getIntExtra("positionYoutuber", -1));
        }

        IconTextTwitterTabsActivity twitter = AppRunner.start(IconTextTwitterTabsActivity.class, fromHome);
        TabLayout tabs = twitter.findViewById(R.id.tabs);
        assertEquals(44, tabs.getTabCount());
        // The screen selects the tab matching the extra.
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals("Vegetta777\n", AppRunner.texts(tabs.getTabAt(1).getCustomView()));
        final ListView list = page(twitter, 1).findViewById(android.R.id.list);
        // Tweets arrive asynchronously, so the test waits until the list has rows.
        assertTrue(AppRunner.settle(() -> list.getChildCount() > 0));
        assertEquals("Mañana firma de libros en Madrid, ¡allí nos vemos!\nVegetta @vegetta777\n"
                + "Qué nervios con lo que viene...\nVegetta @vegetta777\n", AppRunner.texts(list));
    }

    @Test
    public void aRefusedTimelineOpensTheSignInScreenWhoseButtonIsRefused() throws Exception {
        // Sarinha's Twitter user (sarinha_3) answers 401.
        Intent intent = new Intent(AppRunner.app(), IconTextTwitterTabsActivity.class).putExtra("positionYoutuber", 19);
        final IconTextTwitterTabsActivity twitter = AppRunner.start(IconTextTwitterTabsActivity.class, intent);
        final Intent[] started = new Intent[1];
        // A lambda may only capture effectively final locals, so the intent is kept in a one-slot
        // array, assigned on each poll.
        assertTrue(AppRunner.settle(() -> (started[0] = shadowOf(twitter).getNextStartedActivity()) != null));
        assertEquals(TwitterCoreMainActivity.class.getName(), started[0].getComponent().getClassName());
        // A refused timeline leaves the list empty.
        assertEquals(0, ((ListView) page(twitter, 19).findViewById(android.R.id.list)).getCount());

        TwitterCoreMainActivity signIn = AppRunner.start(TwitterCoreMainActivity.class, started[0]);
        signIn.findViewById(R.id.twitter_sign_in_button).performClick();
        String status = ((TextView) signIn.findViewById(R.id.twitter_sign_in_status)).getText().toString();
        // With the placeholder formatted as empty, the resource gives the fixed prefix. The status
        // must start with it and, per the next check, be longer, so some detail filled the
        // placeholder.
        assertTrue(status, status.startsWith(signIn.getString(R.string.screen_twitter_sign_in_refused, "")));
        assertTrue(status.length() > signIn.getString(R.string.screen_twitter_sign_in_refused, "").length());
        // A refused sign-in starts no activity.
        assertEquals(null, shadowOf(signIn).getNextStartedActivity());
    }

    private static View page(AppCompatActivity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // This only works once the page's fragment exists; otherwise findFragmentByTag returns
        // null and getView throws.
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + position).getView();
    }
}
