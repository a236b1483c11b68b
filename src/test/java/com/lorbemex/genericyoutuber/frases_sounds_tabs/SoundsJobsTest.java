/*
 * Drives the sounds screen. Each test opens FrasesTabsActivity at a YouTuber position, waits for
 * that page's ListView to fill, then plays rows, or opens the bottom sheet once the file has
 * downloaded and picks ringtone, notification, alarm or share. MediaStore25 stands in for the
 * platform media store: a new instance is registered before each test, and it records inserted
 * rows in a static list the assertions read. A MediaPlayer create listener lets the playback test
 * see which player sounds. Helpers find pages by the ViewPager's fragment tags and dialogs by
 * Robolectric's latest-dialog record, and tearDown removes /sdcard when the test created it.
 */
package com.lorbemex.genericyoutuber.frases_sounds_tabs;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.lorbemex.frasestop.R;
import com.lorbemex.genericyoutuber.AppRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 7: the sounds screen, playing a sound, setting it as ringtone/notification/alarm, sharing it. */
@RunWith(RobolectricTestRunner.class)
public class SoundsJobsTest {

    /**
     * This is the base of the sound URLs the app plays; each data source is this base followed by
     * the file name.
     */
    private static final String FILES = "http://localhost:18089/parse/files/";
    private static final File SDCARD = new File("/sdcard");
    /**
     * Recorded before each test, so tearDown deletes /sdcard only when the test created it.
     */
    private boolean sdcardExisted;

    @Before
    public void setUp() {
        sdcardExisted = SDCARD.exists();
        // Robolectric's media store follows Android 10+ (no _data, throws on a delete that matches
        // nothing); the app targets SDK 25, whose media store this stands in for.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaStore25());
    }

    @After
    public void tearDown() {
        // RingtoneSaver and ShareHelper write to the host's real /sdcard, which only root may
        // create (as on the CI); elsewhere they save nothing and the failure toast is right.
        // Take away what the test made there.
        if (!sdcardExisted) {
            // Runs only when /sdcard was absent before the test, so a directory the host already
            // had is left alone.
            deleteTree(SDCARD);
        }
    }

    @Test
    public void soundsButtonOpensTheYoutubersTabWithItsSoundsNewestFirst() throws Exception {
        AppCompatActivity home = (AppCompatActivity) AppRunner.launch();
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(1).select();
        AppRunner.idle();
        // page() finds the fragment at pager position 1. The click only records the next activity,
        // which the test then starts itself.
        page(home, 1).findViewById(R.id.sonidos_home_btn).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(FrasesTabsActivity.class.getName(), intent.getComponent().getClassName());

        FrasesTabsActivity sounds = AppRunner.start(FrasesTabsActivity.class, intent);
        TabLayout tabs = sounds.findViewById(R.id.tabs);
        assertEquals(44, tabs.getTabCount());
        // The screen opens with tab 1 selected, so loadedList(sounds, 1) reads the page already
        // shown.
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals("Vegetta777\n", AppRunner.texts(tabs.getTabAt(1).getCustomView()));
        ListView list = loadedList(sounds, 1);
        // loadedList waits for the rows, and texts reads them top to bottom, so this string fixes
        // both the content and the order.
        assertEquals("¡No puede ser!\nDespedida\n", AppRunner.texts(list));
        ImageView avatar = list.getChildAt(0).findViewById(R.id.avatar);
        // getCreatedFromResId shows which drawable resource built the avatar, proving the row uses
        // Vegetta's own avatar.
        assertEquals(R.drawable.vegetta_circle_avatar_50, shadowOf(avatar.getDrawable()).getCreatedFromResId());
        // Fernanfloo's class ("Empty") has no sounds.
        assertEquals(0, ((ListView) page(sounds, 2).findViewById(R.id.listView)).getCount());
        // The page's only text is then the no-sounds label.
        assertEquals(sounds.getString(R.string.etiqueta_sin_sonidos) + "\n", AppRunner.texts(page(sounds, 2)));
        // Opening the screen requests storage write access without any tap, because the permission
        // is not yet granted.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(sounds).getLastRequestedPermission().requestedPermissions);
    }

    /** Once the store is read back from its file, as on any later start, rows keep the YouTuber's avatar. */
    @Test
    public void avatarStaysTheYoutubersAfterTheStoreIsReadFromItsFile() throws Exception {
        AppRunner.restart(true);
        ImageView avatar = loadedList(open(1), 1).getChildAt(0).findViewById(R.id.avatar);
        // The same avatar check as in the first test, now made after the restart.
        assertEquals(R.drawable.vegetta_circle_avatar_50, shadowOf(avatar.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void permissionAnswersShowTheirMessages() throws Exception {
        FrasesTabsActivity sounds = open(0);
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        String refused = sounds.getString(R.string.sin_este_permiso_no_se_puede_establecer_sonido_como_tono);
        sounds.onRequestPermissionsResult(0, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        // A grant, and a denial under request code 5, both show no toast; only the code 0 denials
        // below do.
        sounds.onRequestPermissionsResult(5, storage, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(ShadowToast.getLatestToast());
        // Denied for good (no rationale): the warning; denied once (rationale): the error; cancelled.
        sounds.onRequestPermissionsResult(0, storage, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        // The reset keeps the next assertion from passing on the previous toast.
        ShadowToast.reset();
        shadowOf(sounds.getPackageManager()).setShouldShowRequestPermissionRationale(storage[0], true);
        sounds.onRequestPermissionsResult(0, storage, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // An empty result array takes the same path as a denial.
        sounds.onRequestPermissionsResult(0, storage, new int[0]);
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        // Already granted: nothing is asked.
        shadowOf(sounds.getApplication()).grantPermissions(storage);
        // open(0) starts a new activity; with the permission granted it makes no request, so the
        // last requested permission is null.
        assertNull(shadowOf(open(0)).getLastRequestedPermission());
    }

    @Test
    public void tappingARowPlaysItsFileAndAnotherRowReplacesIt() throws Exception {
        final List<MediaPlayer> players = new ArrayList<>();
        // Records every player the app creates, so playing() can tell which one is sounding.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            // As on a device: a call in the wrong state throws.
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            players.add(player);
        });
        for (String name : new String[]{"tono_do.wav", "tono_sol.wav"}) {
            // Each file is registered with a 1000 ms duration and no preparation delay, so
            // preparing its source succeeds.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(FILES + name), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        ListView list = loadedList(open(0), 0);
        // Row 0 plays tono_do.wav, as the data-source check below shows.
        list.getChildAt(0).performClick();
        // The stream is prepared off the main thread: the tap returns before the sound plays.
        assertNull(playing(players));
        AppRunner.idle();
        MediaPlayer player = playing(players);
        assertEquals(DataSource.toDataSource(FILES + "tono_do.wav"), shadowOf(player).getDataSource());
        // Row 2 plays tono_sol.wav. The same player object must then be the one playing, now with
        // the new source, and playing() fails if two sound at once.
        list.getChildAt(2).performClick();
        AppRunner.idle();
        assertEquals(player, playing(players));
        assertEquals(DataSource.toDataSource(FILES + "tono_sol.wav"), shadowOf(player).getDataSource());
    }

    @Test
    public void settingARingtoneOrAlarmSavesTheFileForThatRoleOnly() throws Exception {
        FrasesTabsActivity sounds = open(0);
        ListView list = loadedList(sounds, 0);
        // The sheet's title quotes the row's name. Its entries are ringtone 0, notification 1,
        // alarm 2 and share 3, the indexes choose() uses in these tests.
        Dialog sheet = openSheet(list, 0);
        assertEquals("Establecer «¡No puede ser!» como\nTono de llamada\nNotificación\nAlarma\nCompartir\n",
                AppRunner.texts(sheet.getWindow().getDecorView()));
        choose(sheet, 0);
        assertEquals(sounds.getString(R.string.accion_completada_con_exito), ShadowToast.getTextOfLatestToast());
        // The downloaded wav bytes are saved unchanged under an .mp3 name in the ringtones folder.
        assertArrayEquals(Files.readAllBytes(new File("stubs/data/files/tono_do.wav").toPath()),
                Files.readAllBytes(new File("/sdcard/media/audio/ringtones/¡No puede ser!.mp3").toPath()));
        assertRoles(sounds, true, false, false);

        // Entry 2 is the alarm. The row count staying at 1 after two saves shows the earlier row
        // for the same path was deleted before the new insert, and only the alarm flag is set.
        choose(openSheet(list, 0), 2);
        assertEquals(1, MediaStore25.rows.size());
        assertRoles(sounds, false, false, true);
        // No alert appears, because no prompt to allow writing settings was needed.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void savingAsksToAllowWritingSettingsWhenTheAppMayNot() throws Exception {
        // Sets the write-settings app op to errored for this app's uid.
        shadowOf(AppRunner.app().getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), AppRunner.app().getPackageName(), AppOpsManager.MODE_ERRORED);
        FrasesTabsActivity sounds = open(0);
        // Drops the activities recorded while opening, so the next started one is the settings
        // screen.
        shadowOf(sounds).clearNextStartedActivities();
        // Entry 1 is the notification.
        choose(openSheet(loadedList(sounds, 0), 0), 1);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(sounds.getString(R.string.para_establecer_sonido_necesita_habilitar_permiso),
                shadowOf(prompt).getMessage().toString());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRunner.idle();
        Intent settings = shadowOf(sounds).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
        // The settings screen opens for this app's own package.
        assertEquals(Uri.parse("package:com.lorbemex.frasestop"), settings.getData());
    }

    @Test
    public void shareOpensTheSheetOfAppsThatTakeTheSoundAndSendsItToTheChosenOne() throws Exception {
        ResolveInfo messages = new ResolveInfo();
        messages.activityInfo = new ActivityInfo();
        messages.activityInfo.packageName = "org.ejemplo.mensajes";
        messages.activityInfo.name = "org.ejemplo.mensajes.Enviar";
        messages.activityInfo.applicationInfo = AppRunner.app().getApplicationInfo();
        messages.activityInfo.applicationInfo.packageName = "org.ejemplo.mensajes";
        messages.nonLocalizedLabel = "Mensajes";
        // This registers a single app that takes ACTION_SEND of audio/mp3; its label is what the
        // chooser must list.
        shadowOf(AppRunner.app().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("audio/mp3"), messages);
        FrasesTabsActivity sounds = open(0);
        // Entry 3 is share.
        choose(openSheet(loadedList(sounds, 0), 0), 3);

        Dialog chooser = ShadowDialog.getLatestDialog();
        // The chooser lists only the apps that resolve for the audio intent, here just the
        // registered one.
        assertEquals("Compartir sonido a través de\nMensajes\n", AppRunner.texts(chooser.getWindow().getDecorView()));
        choose(chooser, 0);
        Intent sent = shadowOf(sounds).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("org.ejemplo.mensajes.Enviar", sent.getComponent().getClassName());
        // The stream is the saved ringtone file, so sharing writes the sound to /sdcard first.
        assertEquals(Uri.parse("file:///sdcard/media/audio/ringtones/¡No puede ser!.mp3"), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.lorbemex.frasestop"));
    }

    @Test
    public void aFailedDownloadShowsTheConnectionMessageAndNoSheet() throws Exception {
        // Loulogio's oldest sound names a file the server no longer has.
        ListView list = loadedList(open(28), 28);
        // Row 2 is the withdrawn sound.
        assertEquals("Sonido retirado", AppRunner.texts(list.getChildAt(2)).trim());
        list.getChildAt(2).findViewById(R.id.newsetAndShare).performClick();
        // Parse retries a failed download four times, 1-2 s apart and doubling, before it reports.
        boolean reported = false;
        // Each settle round is bounded, so up to six rounds are tried to outlast the retries
        // before the toast check fails.
        for (int i = 0; i < 6 && !reported; i++) {
            reported = AppRunner.settle(() -> ShadowToast.getLatestToast() != null);
        }
        assertEquals(list.getContext().getString(R.string.check_internet_connection), ShadowToast.getTextOfLatestToast());
        // No sheet opens for a failed download.
        assertNull(ShadowDialog.getLatestDialog());
    }

    private static FrasesTabsActivity open(int position) {
        // positionYoutuber picks the tab that is selected on open.
        Intent intent = new Intent(AppRunner.app(), FrasesTabsActivity.class).putExtra("positionYoutuber", position);
        return AppRunner.start(FrasesTabsActivity.class, intent);
    }

    private static View page(AppCompatActivity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // FragmentPagerAdapter tags each page android:switcher:<pager id>:<position>. Only pages
        // already created are found; for any other, getView() is called on null.
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + position).getView();
    }

    private static ListView loadedList(AppCompatActivity activity, int position) throws Exception {
        final ListView list = page(activity, position).findViewById(R.id.listView);
        // Rows fill asynchronously; waiting for the first child keeps the test from reading an
        // empty list.
        assertTrue(AppRunner.settle(() -> list.getChildCount() > 0));
        return list;
    }

    /** Taps the row's button and waits for the download and its sheet. */
    private static Dialog openSheet(ListView list, int row) throws Exception {
        // The previous dialog is kept so the wait ends only when a new one appears, since
        // getLatestDialog keeps returning old dialogs.
        final Dialog before = ShadowDialog.getLatestDialog();
        list.getChildAt(row).findViewById(R.id.newsetAndShare).performClick();
        assertTrue(AppRunner.settle(() -> ShadowDialog.getLatestDialog() != before));
        return ShadowDialog.getLatestDialog();
    }

    private static void choose(Dialog sheet, int entry) {
        GridView grid = sheet.findViewById(com.cocosw.bottomsheet.R.id.bottom_sheet_gridview);
        // performItemClick at the entry's position runs the sheet's item listener as a tap would;
        // idle then lets its work run.
        grid.performItemClick(grid.getChildAt(entry), entry, grid.getAdapter().getItemId(entry));
        AppRunner.idle();
    }

    private static MediaPlayer playing(List<MediaPlayer> players) {
        MediaPlayer found = null;
        for (MediaPlayer player : players) {
            if (player.isPlaying()) {
                // The test fails here if two players are playing at once.
                assertNull("one player at a time", found);
                found = player;
            }
        }
        return found;
    }

    /** The saved row's roles, and the default sounds: each chosen role points at the row. */
    private static void assertRoles(Activity activity, boolean ringtone, boolean notification, boolean alarm) {
        // The last row in the list is the one the latest save inserted.
        ContentValues row = MediaStore25.rows.get(MediaStore25.rows.size() - 1);
        assertEquals("/sdcard/media/audio/ringtones/¡No puede ser!.mp3", row.getAsString(MediaStore.MediaColumns.DATA));
        assertEquals(ringtone, row.getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
        assertEquals(notification, row.getAsBoolean(MediaStore.Audio.Media.IS_NOTIFICATION));
        assertEquals(alarm, row.getAsBoolean(MediaStore.Audio.Media.IS_ALARM));
        // The settings hold the internal-content URI with the row's _id. Comparing against it
        // shows whether each default points at this row, for example the ringtone only after entry
        // 0.
        String uri = ContentUris.withAppendedId(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, row.getAsLong("_id")).toString();
        assertEquals(ringtone, uri.equals(Settings.System.getString(activity.getContentResolver(), Settings.System.RINGTONE)));
        assertEquals(alarm, uri.equals(Settings.System.getString(activity.getContentResolver(), Settings.System.ALARM_ALERT)));
    }

    private static void deleteTree(File file) {
        // listFiles returns null for a plain file or a missing path, which ends the recursion
        // there. Children go before their directory, because File.delete does not remove a
        // non-empty one.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }

    /** The media store as SDK 25 has it, for the calls the app makes: rows by _data, ids, mime types. */
    public static class MediaStore25 extends ContentProvider {
        /**
         * Static, so the test can read the rows the registered instance holds; the constructor
         * clears them, giving each test a fresh list.
         */
        static final List<ContentValues> rows = new ArrayList<>();
        /**
         * Never reset, so ids keep rising across tests; they only need to be unique for getType
         * and assertRoles.
         */
        private static long lastId;

        public MediaStore25() {
            rows.clear();
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            ContentValues row = new ContentValues(values);
            // Copies the values so later changes by the caller don't alter the stored row, then
            // gives the copy the next _id.
            row.put("_id", ++lastId);
            rows.add(row);
            // Returns uri/<id>, the same id getType and assertRoles later match.
            return ContentUris.withAppendedId(uri, lastId);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Only deletes by _data are expected; any other selection fails the test.
            assertEquals(MediaStore.MediaColumns.DATA + "=?", selection);
            int before = rows.size();
            rows.removeIf(row -> args[0].equals(row.getAsString(MediaStore.MediaColumns.DATA)));
            // Returns the number of rows removed, zero when nothing matched, without throwing.
            return before - rows.size();
        }

        @Override
        public String getType(Uri uri) {
            for (ContentValues row : rows) {
                // Matches the id at the end of the uri, so a uri returned by insert yields the
                // stored mime type; an unknown id gives null.
                if (row.getAsLong("_id") == ContentUris.parseId(uri)) {
                    return row.getAsString(MediaStore.MediaColumns.MIME_TYPE);
                }
            }
            return null;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
