/*
 * Drives the favourites feature through its screens. Each test opens the first YouTuber's YouTube
 * tab or the favourites list through AppRunner, taps stars, rows and dialog buttons, then checks
 * the Realm store of VideoInfoFav rows, read newest first. The helpers share no fields: each looks
 * the views up fresh by adapter position, so a caller must have waited until the holder exists.
 * Stored state lives in Realm and the default preferences, and the restart tests use these to show
 * that favourites persist and that a mismatched schema is wiped and reseeded.
 */
package com.lorbemex.genericyoutuber.favourite_videos;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.like.LikeButton;
import com.lorbemex.frasestop.R;
import com.lorbemex.genericyoutuber.AppRunner;
import com.lorbemex.genericyoutuber.youtube.player.CustomLightboxActivity;
import com.lorbemex.genericyoutuber.youtube.tabs.TabsYoutubeActivity;

import io.realm.Realm;
import io.realm.RealmFieldType;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.exceptions.RealmMigrationNeededException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import unnamed.SubscribedChannel;
import unnamed.VideoInfoFav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Issue 4: star a video, list, open, share and remove favourites. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesJobsTest {

    /** The YouTube tab of the first YouTuber, once its cards are shown. */
    private static Activity cards() throws Exception {
        // positionYoutuber 0 selects the first YouTuber, whose cards card() and the star tests
        // read.
        Intent intent = new Intent(AppRunner.app(), TabsYoutubeActivity.class).putExtra("positionYoutuber", 0);
        Activity activity = AppRunner.start(TabsYoutubeActivity.class, intent);
        final RecyclerView list = activity.findViewById(R.id.youtube_recycler_view);
        // The holder for position 0 exists only once the adapter has data and the list has laid
        // out. Asserting settle's result fails the test if the cards never come, instead of
        // letting card() throw on a null holder.
        assertTrue(AppRunner.settle(() -> list.findViewHolderForAdapterPosition(0) != null));
        return activity;
    }

    private static View card(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.youtube_recycler_view);
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // callers must have waited in cards() or a settle first; otherwise this throws
        // NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static RealmResults<VideoInfoFav> favourites() {
        // Runs a fresh query on each call, newest timestamp first, so index 0 is the latest
        // starred video and size reflects deletes made since. For example, after a star and
        // saveOlder, get(0) is the starred row.
        return Realm.getInstance(AppRunner.app()).where(VideoInfoFav.class).findAllSorted("timestamp", Sort.DESCENDING);
    }

    /** Keeps an older favourite the way the card's star does. */
    private static void saveOlder() {
        VideoInfoFav older = new VideoInfoFav();
        // The id doubles as the thumbnail URL, the same shape starOnCardStoresAndUnstarDeletes
        // checks for a starred card.
        older.setId("http://localhost:18089/thumbs/old.png");
        older.setThumbnailUrl(older.getId());
        older.setTitle("Older");
        older.setDuration("1:00");
        // With timestamp 1 this row sorts after the starred one in the tests below, which expect
        // it at list row 1.
        older.setTimestamp(1);
        Realm store = Realm.getInstance(AppRunner.app());
        // Realm writes need an open transaction: copyToRealm outside beginTransaction and
        // commitTransaction throws.
        store.beginTransaction();
        store.copyToRealm(older);
        store.commitTransaction();
    }

    private static String row(Activity activity, int position, int id) {
        // cities_list is the list on the favourites screen; row and click read it, not the YouTube
        // tab's list.
        RecyclerView list = activity.findViewById(R.id.cities_list);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private static void click(Activity activity, int position, int id) {
        RecyclerView list = activity.findViewById(R.id.cities_list);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
        // idle lets the work the click posted run before the caller checks its effects.
        AppRunner.idle();
    }

    private static void confirm() {
        // confirm is for checks that don't need to look between the OK press and its effect.
        // favouritesListOpensSharesAndRemoves uses pressOk alone so it can run a single task.
        pressOk();
        AppRunner.idle();
    }

    /** Presses OK on the showing dialog; its action runs when the main looper next does. */
    private static void pressOk() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Fails if no dialog is showing, so a press can't land on an older dialog that
        // getLatestDialog still returns.
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static String screen(Activity activity) {
        // Collects the texts of the whole window, so a message shown inside it, such as the added
        // or removed confirmation, can be found with contains.
        return AppRunner.texts(activity.getWindow().getDecorView());
    }

    @Test
    public void starOnCardStoresAndUnstarDeletes() throws Exception {
        Activity activity = cards();
        View card = card(activity, 0);
        // The star click stores the video; idle lets the confirmation message reach the screen
        // before it is checked.
        card.findViewById(R.id.star_button).performClick();
        AppRunner.idle();

        VideoInfoFav stored = favourites().get(0);
        assertEquals(1, favourites().size());
        // The stored id is the thumbnail URL built from the video id, so the id, the video id and
        // the thumbnail URL must agree.
        assertEquals("http://localhost:18089/thumbs/" + stored.getVideoId() + ".png", stored.getId());
        assertEquals(stored.getId(), stored.getThumbnailUrl());
        assertEquals(((TextView) card.findViewById(R.id.video_title)).getText().toString(), stored.getTitle());
        assertEquals(((TextView) card.findViewById(R.id.video_dutation_text)).getText().toString(), stored.getDuration());
        // Only positivity is checked, because the stamp's exact value is not under the test's
        // control.
        assertTrue(stored.getTimestamp() > 0);
        assertTrue(screen(activity).contains("Vídeo añadido a favoritos"));

        // The text beside the star removes the favourite again; the store ends empty and the
        // removal message shows.
        card.findViewById(R.id.add_fav_video_text).performClick();
        AppRunner.idle();
        assertEquals(0, favourites().size());
        assertTrue(screen(activity).contains("Vídeo eliminado de favoritos"));
    }

    @Test
    public void favouritesListOpensSharesAndRemoves() throws Exception {
        Activity cards = cards();
        // There is no idle here: favourites().get(0) right after the click relies on the write
        // being done by the time performClick returns.
        card(cards, 0).findViewById(R.id.star_button).performClick();
        VideoInfoFav starred = favourites().get(0);
        // Two rows now exist with the starred one newer, so list rows 0 and 1 are known in
        // advance.
        saveOlder();

        cards.findViewById(R.id.fab_favoritos).performClick();
        // The FAB only records the activity it starts; the test then starts that activity itself
        // from the recorded intent.
        Intent next = shadowOf(cards).getNextStartedActivity();
        assertEquals(FavouriteVideosActivity.class.getName(), next.getComponent().getClassName());
        final Activity list = AppRunner.start(FavouriteVideosActivity.class, next);
        final RecyclerView rows = list.findViewById(R.id.cities_list);
        // Waits for both rows and for row 0's thumbnail, so the later clicks on R.id.photo hit a
        // bound view.
        assertTrue(AppRunner.settle(() -> rows.findViewHolderForAdapterPosition(1) != null
                && ((ImageView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.photo)).getDrawable() != null));
        assertEquals(starred.getTitle(), row(list, 0, R.id.name));
        assertEquals(starred.getDuration(), row(list, 0, R.id.video_dutation_text));
        assertEquals("Older", row(list, 1, R.id.name));
        // The empty-state block is GONE while rows exist; the empty state is checked at the end,
        // once every row is removed.
        assertEquals(View.GONE, list.findViewById(R.id.empty_text_linlay).getVisibility());

        // The title and the photo must each open the player with the starred video's id.
        for (int id : new int[] {R.id.name, R.id.photo}) {
            click(list, 0, id);
            Intent player = shadowOf(list).getNextStartedActivity();
            assertEquals(CustomLightboxActivity.class.getName(), player.getComponent().getClassName());
            assertEquals(starred.getVideoId(), player.getStringExtra("KEY_VIDEO_ID"));
        }
        click(list, 0, R.id.video_share);
        Intent share = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_SUBJECT).contains(starred.getTitle()));
        // Only the watch URL and the space after it are fixed; whatever follows the space is not
        // checked.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("http://www.youtube.com/watch?v=" + starred.getVideoId() + " "));

        // Removal asks first, so the count stays at 2 until OK is pressed.
        click(list, 1, R.id.remove_fav_video_text);
        assertEquals(2, favourites().size());
        // The photo view is taken before the delete, so it can be tapped after its row is gone but
        // before the list has caught up.
        View photo = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.photo);
        pressOk();
        // Runs only the next main-looper task, the OK action that deletes, so the store has shrunk
        // while the list has not yet relaid out.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(1, favourites().size());
        // Tapped before the list lays out again, the row has no position: the tap is ignored.
        photo.performClick();
        assertNull(shadowOf(list).getNextStartedActivity());
        // Now the rest of the queue runs, and the adapter drops to the one remaining row, the
        // starred video.
        AppRunner.idle();
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals(starred.getTitle(), favourites().get(0).getTitle());
        // video_thumb_up on row 0 also removes the favourite, behind a dialog that confirm
        // accepts.
        click(list, 0, R.id.video_thumb_up);
        confirm();
        assertEquals(0, rows.getAdapter().getItemCount());
        assertEquals(0, favourites().size());

        // The recorded intent is reused to open a new list over the now empty store, where the
        // empty-state views must show.
        Activity empty = AppRunner.start(FavouriteVideosActivity.class, next);
        assertTrue(empty.findViewById(R.id.empty_text_linlay).isShown());
        assertTrue(empty.findViewById(R.id.image_star).isShown());
    }

    @Test
    public void inputActivityInsertsTestFavouriteAndOpensList() throws Exception {
        Activity input = AppRunner.start(inputActivity.class, new Intent(AppRunner.app(), inputActivity.class));
        input.findViewById(R.id.btn_insert).performClick();
        AppRunner.idle();
        assertEquals(1, favourites().size());
        // The title's ending isn't fixed, so it is read back, its prefix is checked with the title
        // as the failure message, and it is later searched for on the list.
        String title = favourites().get(0).getTitle();
        assertTrue(title, title.startsWith("test0_"));
        assertEquals("Vídeo añadido a favoritos", ShadowToast.getTextOfLatestToast());
        assertTrue(input.isFinishing());
        Intent next = shadowOf(input).getNextStartedActivity();
        assertEquals(FavouriteVideosActivity.class.getName(), next.getComponent().getClassName());
        Activity list = AppRunner.start(FavouriteVideosActivity.class, next);
        // The list fills asynchronously, so the test waits for the title instead of asserting it
        // at once.
        assertTrue(AppRunner.settle(() -> screen(list).contains(title)));
    }

    @Test
    public void favouritesSurviveRestart() throws Exception {
        card(cards(), 0).findViewById(R.id.star_button).performClick();
        String title = favourites().get(0).getTitle();
        // After the restart, the favourite must still be in the store and must be listed.
        AppRunner.restart(true);
        assertEquals(1, favourites().size());
        Activity list = AppRunner.start(FavouriteVideosActivity.class, new Intent(AppRunner.app(), FavouriteVideosActivity.class));
        assertTrue(AppRunner.settle(() -> screen(list).contains(title)));
    }

    /** Rules: a second like of a stored video stores nothing; an unlike of a row already gone deletes nothing. */
    @Test
    public void secondLikeAndUnlikeOfGoneRowOnlyToast() throws Exception {
        // cards() is called twice, starting two activities whose stars point at the same video, so
        // one star acts on state the other has already changed.
        View first = card(cards(), 0).findViewById(R.id.star_button);
        View second = card(cards(), 0).findViewById(R.id.star_button);
        first.performClick();
        // The stamp is kept to show that the second like leaves the stored row as it was, not
        // rewritten.
        long stamp = favourites().get(0).getTimestamp();
        second.performClick();
        assertEquals("El vídeo ya está en favoritos", ShadowToast.getTextOfLatestToast());
        assertEquals(1, favourites().size());
        assertEquals(stamp, favourites().get(0).getTimestamp());

        first.performClick();
        assertEquals(0, favourites().size());
        // The second star still shows liked after the first one's unlike, so its click is an
        // unlike of a row that is already gone.
        assertTrue(((LikeButton) second).isLiked());
        second.performClick();
        assertEquals("El vídeo ya se eliminó de favoritos", ShadowToast.getTextOfLatestToast());
        assertEquals(0, favourites().size());
    }

    /**
     * Rule: a stored favourites table whose schema differs makes opening throw; the application
     * then deletes the store, reseeds the YouTubers and records the version.
     */
    @Test
    public void mismatchedSchemaIsDeletedAndReseededOnStart() throws Exception {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(AppRunner.app());
        saveOlder();
        Realm store = Realm.getInstance(AppRunner.app());
        store.beginTransaction();
        // Changes a seeded channel, so the channel checks below can only pass on a reseeded store.
        store.where(SubscribedChannel.class).findFirst().setFlags(99);
        // An extra nullable string column makes the stored VideoInfoFav table differ from the
        // class's schema, which makes the open below throw.
        store.getTable(VideoInfoFav.class).addColumn(RealmFieldType.STRING, "extra", true);
        store.commitTransaction();
        // lastAppVersionCode starts at 0, so the value asserted below must have been written by
        // onCreate.
        preferences.edit().putInt("lastAppVersionCode", 0).commit();

        // After this restart, opening still throws, so the mismatch is confirmed before the
        // application handles it.
        AppRunner.restart(false);
        try {
            Realm.getInstance(AppRunner.app());
            fail("opened a store whose schema does not match");
        } catch (RealmMigrationNeededException e) {
            // The exception names the default file under getFilesDir, the file the recovery must
            // replace.
            assertEquals(new File(AppRunner.app().getFilesDir(), "default.realm").getAbsolutePath(), e.getPath());
        }
        ((Application) AppRunner.app()).onCreate();
        RealmResults<SubscribedChannel> channels = Realm.getInstance(AppRunner.app())
                .where(SubscribedChannel.class).findAllSorted("positon", Sort.ASCENDING);
        assertEquals(44, channels.size());
        assertEquals(43, channels.get(43).getPosition());
        // This is the version the recovery records.
        assertEquals(123, preferences.getInt("lastAppVersionCode", 0));
        // The new file opens again, without the favourite.
        AppRunner.restart(false);
        // The favourite is gone, so the file was recreated rather than kept.
        assertEquals(0, favourites().size());
    }
}
