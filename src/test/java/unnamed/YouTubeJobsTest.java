/*
 * Robolectric tests that drive the app's YouTube screens through AppRunner and check what the user
 * would see: the home card, paged lists of latest and most-viewed videos, the floating menu,
 * channel search, sharing and the player. Most tests start an activity with a positionYoutuber
 * extra, wait with AppRunner.settle until asynchronous loading has filled a list, then read cards
 * through the helpers at the end, which find a pager page by its fragment tag and scroll a card
 * into view. The time-since and duration tests skip the activities and bind one card through
 * VideoAdapter directly, so they need no server. Started activities are read back one by one from
 * the shadow's queue of started intents.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.client.util.DateTime;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.Thumbnail;
import com.google.api.services.youtube.model.ThumbnailDetails;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoContentDetails;
import com.google.api.services.youtube.model.VideoSnippet;
import com.google.api.services.youtube.model.VideoStatistics;
import com.lorbemex.frasestop.R;
import com.lorbemex.genericyoutuber.AppRunner;
import com.lorbemex.genericyoutuber.favourite_videos.FavouriteVideosActivity;
import com.lorbemex.genericyoutuber.subscribe_channels.Subscribe_channels_Activity;
import com.lorbemex.genericyoutuber.twitter_timeline.IconTextTwitterTabsActivity;
import com.lorbemex.genericyoutuber.ui.DrawerActivity;
import com.lorbemex.genericyoutuber.youtube.player.CustomLightboxActivity;
import com.lorbemex.genericyoutuber.youtube.search.SearchVideosActivity;
import com.lorbemex.genericyoutuber.youtube.tabs.TabsYoutubeActivity;
import com.lorbemex.genericyoutuber.youtube.tabs.TabsYoutubeActivityMostViewed;

import io.realm.Realm;
import io.realm.Sort;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.util.Collections;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 3: the YouTube jobs against the stand-in server (stubs/data/youtube.json). Position 0 is
 * ElRubius (25 videos), position 1 Vegetta777 (4 videos).
 */
@RunWith(RobolectricTestRunner.class)
public class YouTubeJobsTest {

    /**
     * Channel id used as the channelId extra of searches and for the lists built directly in the
     * card and fetch tests; the dialog search from position 0 is expected to carry exactly this
     * id.
     */
    private static final String RUBIUS = "UCXazgXDIYyWH-yXLAkcrFxw";

    @Test
    public void homeShowsLatestUploadAndOpensItsYoutubersVideos() throws Exception {
        Activity drawer = AppRunner.launch();
        ((ViewPager) drawer.findViewById(R.id.viewpager)).setCurrentItem(1);
        // The pager is moved to page 1 before the page's view is looked up by its fragment tag.
        final View home = page(drawer, 1);
        final ImageView thumb = home.findViewById(R.id.ThumbnailImageLastVideo);
        // The asserts pass only when settle reports the condition as met; the title check waits
        // until the thumbnail has a drawable so that it reads loaded data.
        assertTrue(AppRunner.settle(() -> thumb.getDrawable() != null));
        TextView title = home.findViewById(R.id.TitleTextLastVideo);
        assertEquals("Jugando a FIFA 17 con mis amigos", title.getText().toString());
        assertFalse(home.findViewById(R.id.loadingText).isShown());

        // Both the card and its title open the latest video's youtuber, which is position 1 here.
        home.findViewById(R.id.card_view_home).performClick();
        title.performClick();
        for (int i = 0; i < 2; i++) {
            // Each call takes the next queued intent, so the two iterations read the intents from
            // the two clicks in order.
            Intent next = shadowOf(drawer).getNextStartedActivity();
            assertEquals(TabsYoutubeActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(1, next.getIntExtra("positionYoutuber", -1));
        }
    }

    @Test
    public void latestVideosShowAsCardsPageOnAndBackGoesToDrawer() throws Exception {
        TabsYoutubeActivity tabs = AppRunner.start(TabsYoutubeActivity.class, at(TabsYoutubeActivity.class, 0));
        TabLayout tabLayout = tabs.findViewById(R.id.tabs);
        assertEquals(44, tabLayout.getTabCount());
        assertEquals(0, tabLayout.getSelectedTabPosition());
        assertEquals("Vegetta777", ((TextView) tabLayout.getTabAt(1).getCustomView()
                .findViewById(R.id.item_text)).getText().toString());
        final View page = page(tabs, 0);
        // On each list screen the menu button for the screen already showing is hidden, as checked
        // again at the most-viewed screen.
        assertEquals(View.GONE, page.findViewById(R.id.fab_latest_videos).getVisibility());
        final RecyclerView list = page.findViewById(R.id.youtube_recycler_view);
        // The first page brings 10 of the channel's 25 videos.
        assertTrue(AppRunner.settle(() -> list.getAdapter().getItemCount() == 10));
        View card = cardAt(list, 0);
        assertEquals("MINECRAFT: la isla secreta | Episodio 1", text(card, R.id.video_title));
        // Either "1 year ago" or "N years ago" is accepted, since the age depends on today's date.
        assertTrue(text(card, R.id.sincePublished).matches("\\d+ years? ago"));
        assertEquals("22:00", text(card, R.id.video_dutation_text));
        // Grouped digits; the separator is the locale's when VideoAdapter is first loaded.
        assertTrue(text(card, R.id.video_view_count).matches("1.813.826"));

        // Reaching the last card asks for the next page, until a page comes without a token.
        for (final int total : new int[] {20, 25}) {
            // Scrolling to the last card asks for another page: 10 to 20, then 20 to 25, and that
            // third page, with its 5 videos, carries no token.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            assertTrue(AppRunner.settle(() -> list.getAdapter().getItemCount() == total));
        }
        // Index 24 is the last of the 25 videos.
        assertEquals("Respondiendo a los haters", text(cardAt(list, 24), R.id.video_title));
        // Once the last page is in, the bottom loading indicator is hidden.
        assertEquals(View.GONE, page.findViewById(R.id.avloadingIndicatorViewBottom).getVisibility());
        // The count stays at 25 after the last scroll, so no further page is asked for.
        assertEquals(25, list.getAdapter().getItemCount());

        // Back: to the drawer when this is the task's only screen, plain back otherwise.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // A task record with two activities makes back simply finish, with nothing started.
        task.numActivities = 2;
        // The activity reads its task list from the ActivityManager service, whose shadow returns
        // this list.
        shadowOf((ActivityManager) tabs.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        tabs.onBackPressed();
        assertTrue(tabs.isFinishing());
        assertNull(shadowOf(tabs).getNextStartedActivity());
        // The same object stays in the shadow's list, so changing its count is enough for the next
        // activity to see a single activity.
        task.numActivities = 1;
        // A new activity is started because the first one is already finishing.
        tabs = AppRunner.start(TabsYoutubeActivity.class, at(TabsYoutubeActivity.class, 0));
        tabs.onBackPressed();
        Intent drawer = shadowOf(tabs).getNextStartedActivity();
        assertEquals(DrawerActivity.class.getName(), drawer.getComponent().getClassName());
        // The flags must equal FLAG_ACTIVITY_CLEAR_TOP exactly, with no other flag set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, drawer.getFlags());
        assertTrue(tabs.isFinishing());
    }

    @Test
    public void mostViewedListsTheYoutubersVideosByViews() throws Exception {
        // Position 1 has 4 videos, so a single page holds them all.
        TabsYoutubeActivityMostViewed tabs = AppRunner.start(TabsYoutubeActivityMostViewed.class,
                at(TabsYoutubeActivityMostViewed.class, 1));
        assertEquals(1, ((TabLayout) tabs.findViewById(R.id.tabs)).getSelectedTabPosition());
        View page = page(tabs, 1);
        assertEquals(View.GONE, page.findViewById(R.id.fab_popular_videos).getVisibility());
        final RecyclerView list = page.findViewById(R.id.youtube_recycler_view);
        assertTrue(AppRunner.settle(() -> list.getAdapter().getItemCount() == 4));
        // View counts in falling order; the dot in each pattern matches any character, so
        // "1.301.833" also matches "1,301,833" under an English separator.
        String[] views = {"1.301.833", "441.192", "235.557", "1.698"};
        for (int i = 0; i < views.length; i++) {
            assertTrue(text(cardAt(list, i), R.id.video_view_count).matches(views[i]));
        }
    }

    @Test
    public void floatingMenuOpensTheScreens() throws Exception {
        TabsYoutubeActivity tabs = AppRunner.start(TabsYoutubeActivity.class, at(TabsYoutubeActivity.class, 1));
        View page = page(tabs, 1);
        // Buttons and screens are paired by index.
        int[] buttons = {R.id.fab_popular_videos, R.id.fab_latest_videos, R.id.fab_favoritos, R.id.fab_subscribe, R.id.fab_tweets};
        Class<?>[] screens = {TabsYoutubeActivityMostViewed.class, TabsYoutubeActivity.class,
                FavouriteVideosActivity.class, Subscribe_channels_Activity.class, IconTextTwitterTabsActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            page.findViewById(buttons[i]).performClick();
            Intent next = shadowOf(tabs).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Indexes 2 and 3, the favourites and subscribe screens, are not checked for a
            // position extra.
            if (i != 2 && i != 3) {
                assertEquals(1, next.getIntExtra("positionYoutuber", -1));
            }
        }
    }

    @Test
    public void searchListsTheChannelsMatches() throws Exception {
        // The query differs in case from the title it is expected to find.
        Intent intent = search(AppRunner.start(TabsYoutubeActivity.class, at(TabsYoutubeActivity.class, 0)), "isla SECRETA");
        assertEquals(RUBIUS, intent.getStringExtra("channelId"));
        SearchVideosActivity found = AppRunner.start(SearchVideosActivity.class, intent);
        final RecyclerView list = found.findViewById(R.id.youtube_recycler_view);
        // Eight of the channel's videos match the query.
        assertTrue(AppRunner.settle(() -> list.getAdapter().getItemCount() == 8));
        assertEquals(View.GONE, found.findViewById(R.id.fab_menu_custom).getVisibility());
        assertEquals("MINECRAFT: la isla secreta | Episodio 1", text(cardAt(list, 0), R.id.video_title));
        // With matches found, the screen stays open, unlike the no-match case below.
        assertFalse(found.isFinishing());
    }

    @Test
    public void searchWithoutMatchToastsAndCloses() throws Exception {
        // The FIFA video is the latest upload of position 1, so searching this channel for it
        // finds nothing.
        final SearchVideosActivity found = AppRunner.start(SearchVideosActivity.class,
                new Intent(AppRunner.app(), SearchVideosActivity.class)
                        .putExtra("channelId", RUBIUS).putExtra("searchQuery", "FIFA"));
        // Waits until the search screen finishes itself, then checks the toast it left.
        assertTrue(AppRunner.settle(found::isFinishing));
        assertEquals("No se encontró ningún vídeo", ShadowToast.getTextOfLatestToast());
    }

    /** The channel given to a search is used as is: the search needs no stored channel. */
    @Test
    public void searchOfAGivenChannelNeedsNoStoredChannel() throws Exception {
        Realm store = Realm.getInstance(AppRunner.app());
        // Realm requires deletions to happen inside a write transaction, committed below.
        store.beginTransaction();
        for (SubscribedChannel channel : store.where(SubscribedChannel.class).findAllSorted("positon", Sort.ASCENDING)) {
            channel.deleteFromRealm();
        }
        store.commitTransaction();
        SearchVideosActivity found = AppRunner.start(SearchVideosActivity.class,
                new Intent(AppRunner.app(), SearchVideosActivity.class)
                        .putExtra("channelId", RUBIUS).putExtra("searchQuery", "isla SECRETA"));
        final RecyclerView list = found.findViewById(R.id.youtube_recycler_view);
        // The same 8 matches come back with no stored channel left.
        assertTrue(AppRunner.settle(() -> list.getAdapter().getItemCount() == 8));
    }

    /** The dialog takes an empty text: the search lists all of the channel's videos, newest first, page by page. */
    @Test
    public void emptySearchListsAllTheChannelsVideosPageByPage() throws Exception {
        Intent intent = search(AppRunner.start(TabsYoutubeActivity.class, at(TabsYoutubeActivity.class, 0)), "");
        // The dialog passes the empty text as an empty string, not as a missing extra.
        assertEquals("", intent.getStringExtra("searchQuery"));
        SearchVideosActivity found = AppRunner.start(SearchVideosActivity.class, intent);
        final RecyclerView list = found.findViewById(R.id.youtube_recycler_view);
        // An empty query returns the channel's videos 10 to a page, newest first.
        assertTrue(AppRunner.settle(() -> list.getAdapter().getItemCount() == 10));
        assertEquals("MINECRAFT: la isla secreta | Episodio 1", text(cardAt(list, 0), R.id.video_title));
        assertFalse(found.isFinishing());
        // The next page continues the same search, newest first.
        cardAt(list, 9);
        // Showing card 9, the last of the first page, brings the second page of 10.
        assertTrue(AppRunner.settle(() -> list.getAdapter().getItemCount() == 20));
        assertEquals("Vlog: un día en Tokio", text(cardAt(list, 10), R.id.video_title));
    }

    @Test
    public void cardSharesAndOpensThePlayer() throws Exception {
        TabsYoutubeActivity tabs = AppRunner.start(TabsYoutubeActivity.class, at(TabsYoutubeActivity.class, 0));
        final RecyclerView list = page(tabs, 0).findViewById(R.id.youtube_recycler_view);
        // Any loaded card will do; the first card's data is checked through its share text.
        assertTrue(AppRunner.settle(() -> list.getAdapter().getItemCount() > 0));
        View card = cardAt(list, 0);
        // The share icon and its label each start the same share intent.
        int[] shares = {R.id.video_share, R.id.video_share_text};
        for (int id : shares) {
            card.findViewById(id).performClick();
            Intent share = shadowOf(tabs).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals("text/plain", share.getType());
            assertEquals("Mira este vídeo de YouTube: \"MINECRAFT: la isla secreta | Episodio 1\" ",
                    share.getStringExtra(Intent.EXTRA_SUBJECT));
            assertEquals("http://www.youtube.com/watch?v=OcQQ3aGffo_ ¡Me encanta!\nPor cierto, la app se llama 'Frases Top' "
                    + "y si quieres la puedes descargar aquí: https://play.google.com/store/apps/details?id=com.lorbemex.frasestop\n\n",
                    share.getStringExtra(Intent.EXTRA_TEXT));
        }
        // The thumbnail and the title each open the player; play keeps the last intent, which
        // starts the player below.
        int[] opens = {R.id.video_thumbnail, R.id.video_title};
        Intent play = null;
        for (int id : opens) {
            card.findViewById(id).performClick();
            play = shadowOf(tabs).getNextStartedActivity();
            assertEquals(CustomLightboxActivity.class.getName(), play.getComponent().getClassName());
            assertEquals("OcQQ3aGffo_", play.getStringExtra("KEY_VIDEO_ID"));
        }
        CustomLightboxActivity player = AppRunner.start(CustomLightboxActivity.class, play);
        // The player loads the video's embed URL, built from the KEY_VIDEO_ID extra, into its
        // WebView.
        assertEquals("https://www.youtube.com/embed/OcQQ3aGffo_",
                shadowOf((WebView) player.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /** A fetch the server refuses (here a bad page token) gives null, which the screens skip. */
    @Test
    public void fetchGivesNullOnFailure() {
        // This test builds its own YouTube client, pointed at the root URL in the app's resources,
        // and starts StubServer before using it.
        StubServer.start();
        YouTube youtube = new YouTube.Builder(AndroidHttp.newCompatibleTransport(), new GsonFactory(), null)
                .setRootUrl(AppRunner.app().getString(R.string.youtube_api_root_url)).build();
        // doInBackground is called directly, so the fetch runs on the test thread; the page token
        // "bogus" is refused and the result is null.
        assertNull(new ChannelVideosTask(youtube, true).doInBackground(RUBIUS, "bogus"));
    }

    /** Seconds to years; "s" above one, months "es"; months of 28 days, years of 12 such months. */
    @Test
    @Config(qualifiers = "es")
    public void timeSinceWordingAndPluralsInSpanish() {
        // Ages in seconds, traced with 28-day months: 5400 s is 1.5 hours and shows 1 hora, 36
        // hours shows 1 día, 8 days 1 semana, 35 days 1 mes, 90 days 3 meses (90/28 is 3.2), 400
        // days 1 año (400/336 is 1.19) and 800 days 2 años.
        long[] ages = {30, 90, 300, 5400, 3 * 3600, 36 * 3600, 2 * 86400, 8 * 86400, 15 * 86400,
                35 * 86400, 90 * 86400, 400 * 86400, 800 * 86400};
        String[] shown = {"30 segundos", "1 minuto", "5 minutos", "1 hora", "3 horas", "1 día", "2 días",
                "1 semana", "2 semanas", "1 mes", "3 meses", "1 año", "2 años"};
        for (int i = 0; i < ages.length; i++) {
            // In Spanish the wording starts with "Hace"; the duration does not matter here.
            assertEquals("Hace " + shown[i], text(card(ages[i], "PT1M"), R.id.sincePublished));
        }
    }

    @Test
    public void timeSinceInEnglishEndsWithAgo() {
        // 35 days is one 28-day month, so the singular "month" is used; 90 days gives 3.
        assertEquals("3 hours ago", text(card(3 * 3600, "PT1M"), R.id.sincePublished));
        assertEquals("1 month ago", text(card(35 * 86400, "PT1M"), R.id.sincePublished));
        assertEquals("3 months ago", text(card(90 * 86400, "PT1M"), R.id.sincePublished));
    }

    @Test
    public void durationShowsMinutesAndTwoDigitSeconds() {
        // ISO 8601 durations: hours appear only when present, and then minutes take two digits, so
        // PT1H5S shows 1:00:05 and PT5M shows 5:00.
        String[] iso = {"PT4M13S", "PT5M", "PT7S", "PT14M", "PT35S", "PT1M5S", "PT23M36S", "PT1H10M8S", "PT2H", "PT1H5S"};
        String[] shown = {"4:13", "5:00", "0:07", "14:00", "0:35", "1:05", "23:36", "1:10:08", "2:00:00", "1:00:05"};
        for (int i = 0; i < iso.length; i++) {
            assertEquals(shown[i], text(card(60, iso[i]), R.id.video_dutation_text));
        }
    }

    private static Intent at(Class<? extends Activity> type, int position) {
        return new Intent(AppRunner.app(), type).putExtra("positionYoutuber", position);
    }

    /** The view of the pager's page at the position, as FragmentPagerAdapter tags it. */
    private static View page(Activity activity, int position) {
        // FragmentPagerAdapter tags each page "android:switcher:" plus the pager id and position;
        // the fragment must already exist for this lookup to work.
        return ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position).getView();
    }

    /** The card at the position, scrolled into view. */
    private static View cardAt(RecyclerView list, int position) {
        // Idling lets the RecyclerView lay out after the scroll; only a laid-out card is returned
        // by findViewByPosition, and reaching a list's last card can also start the next page
        // load.
        list.scrollToPosition(position);
        AppRunner.idle();
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Opens the search dialog from the list's menu, types the text and returns the started search. */
    private static Intent search(TabsYoutubeActivity tabs, String query) {
        // The search button on page 0's menu opens a dialog, taken here as the latest dialog
        // shown.
        page(tabs, 0).findViewById(R.id.fab_buscar).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        ((EditText) dialog.findViewById(R.id.edit1)).setText(query);
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the click's work run before the started intent is read.
        AppRunner.idle();
        Intent intent = shadowOf(tabs).getNextStartedActivity();
        assertEquals(SearchVideosActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** A card bound by VideoAdapter for a video published the given seconds ago, with the duration. */
    private static View card(long secondsAgo, String duration) {
        // The list is created empty and filled after the holder exists; the bind reads the video
        // added to it.
        VideoList videos = new VideoList(RUBIUS);
        VideoAdapter adapter = new VideoAdapter(videos, null);
        // The app context is wrapped in AppTheme so the card layout inflates with the app's theme.
        Context context = new ContextThemeWrapper(AppRunner.app(), R.style.AppTheme);
        VideoAdapter.VideoViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        // Both thumbnail sizes get the same URL.
        Thumbnail thumb = new Thumbnail().setUrl("http://localhost/none.png");
        // Half a second to spare, for the time the bind takes.
        videos.add(new Video().setId("v")
                .setSnippet(new VideoSnippet().setTitle("t")
                        .setPublishedAt(new DateTime(System.currentTimeMillis() - secondsAgo * 1000 - 500))
                        .setThumbnails(new ThumbnailDetails().setHigh(thumb).setMedium(thumb)))
                .setContentDetails(new VideoContentDetails().setDuration(duration))
                .setStatistics(new VideoStatistics().setViewCount(BigInteger.TEN)));
        // The publish time is set back by the age plus half a second, so a card built for 3600
        // seconds sees just over 3600 and shows one hour, not 59 minutes.
        adapter.onBindViewHolder(holder, 0);
        return holder.itemView;
    }
}
