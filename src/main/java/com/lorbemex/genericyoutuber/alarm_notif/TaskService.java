/*
 * Checks each subscribed channel the user switched on for a new latest upload and posts a
 * notification with its thumbnail. onHandleIntent reads the channels from Realm in stored order,
 * copies them into MenuItem2 objects and closes the store. For each enabled channel it starts a
 * LatestUploadTask. The callback compares the first returned video's id with the one saved in
 * preferences; when they differ, it saves the new id and loads the thumbnail with Picasso. The
 * notification is built only once the bitmap arrives. Targets are held in the static
 * thumbnailTargets list until they finish.
 */
package com.lorbemex.genericyoutuber.alarm_notif;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.Pair;

import com.lorbemex.frasestop.R;
import com.lorbemex.genericyoutuber.ui.DrawerActivity;
import com.lorbemex.genericyoutuber.youtube.tabs.TabsYoutubeActivity;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoSnippet;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import unnamed.LatestUploadTask;
import unnamed.MenuItem2;
import android.support.v4.app.NotificationCompat;
import unnamed.SubscribedChannel;
import android.support.v4.app.TaskStackBuilder;
import unnamed.VideoList;

public class TaskService extends IntentService {

    /**
     * Shared by every channel's task. It is replaced before each execute and again inside each
     * callback.
     */
    private VideoList videos;
    private final GsonFactory jsonFactory = new GsonFactory();
    private final HttpTransport httpTransport = AndroidHttp.newCompatibleTransport();

    /**
     * Set to the id of the last channel with a new upload; it is only used in a log line.
     */
    int tabPosition;
    /**
     * Rebuilt on every loop pass, so each task is handed the client current at its start.
     */
    private static com.google.api.services.youtube.YouTube youTube;
    RealmResults<SubscribedChannel> subscriptions;
    private Realm realm;
    /** Picasso holds targets only weakly: each thumbnail target stays here until its image arrives or fails. */
    private static final List<Target> thumbnailTargets = new ArrayList<>();

    public TaskService() {
        super("TaskService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.i("TaskService", "Service running");
        List<MenuItem2> menuItems = new ArrayList<>();

        //Initialize Realm
        RealmConfiguration realmConfig = new RealmConfiguration.Builder(this).build();
        realm = Realm.getInstance(realmConfig);

        // Sorting ascending on the stored field "positon" makes the menu items, and so the checks,
        // follow that order.
        subscriptions = realm.where(SubscribedChannel.class).findAllSorted("positon", Sort.ASCENDING);

        for (SubscribedChannel subchannel : subscriptions) {
            // The title doubles as a preference key. For a channel named Foo,
            // "isSubscribed_to_Foo" holds its on/off switch and "lastUpload_isSubscribed_to_Foo"
            // holds the last notified video id.
            MenuItem2 menuitem = new MenuItem2("isSubscribed_to_" + subchannel.getName(), subchannel.getId(), subchannel.getCode());
            menuItems.add(menuitem);
        }
        // The menu items hold copies of what the checks need, so the store can be closed here.
        realm.close();

        for (int i = 0; i < menuItems.size(); i++) {
            final MenuItem2 menuItem = menuItems.get(i);

                // Built with no request initializer. The root URL and application name come from
                // string resources.
                youTube = new com.google.api.services.youtube.YouTube.Builder(httpTransport, jsonFactory, null)
                        .setRootUrl(getResources().getString(R.string.youtube_api_root_url))
                        .setApplicationName(getResources().getString(R.string.app_name))
                        .build();

                // Defaults to false, so channels the user never switched on are skipped.
                boolean check = PreferenceManager.getDefaultSharedPreferences(
                        getApplicationContext()).getBoolean(menuItem.getTitle(), false);

                if (check) {
                    // Supplies the playlist id and page token passed to execute below.
                    videos = new VideoList(menuItem.getCode());

                    LatestUploadTask search = new LatestUploadTask(youTube) {
                        @Override
                        public void onPostExecute(Pair<String, List<Video>> p) {
                            processVideos(p);
                        }

                        public void processVideos(Pair<String, List<Video>> p) {
                            // Starts a fresh list for this channel so results never mix with
                            // another task's.
                            videos = new VideoList(menuItem.getCode());

                            // A null pair or null video list ends the check with no notification.
                            if (p != null && p.second != null) {
                                videos.addAll(p.second);

                                if (videos.size() != 0) {
                                    // Only the first returned video is treated as the latest
                                    // upload.
                                    Video video = videos.get(0);
                                    VideoSnippet snippet = video.getSnippet();
                                    String videoid = video.getId();

                                    SharedPreferences sharedPreferencesLast = PreferenceManager.getDefaultSharedPreferences(
                                            getApplicationContext());
                                    // The empty default makes the first check for a channel count
                                    // as new, so its current latest video is notified once.
                                    String lastupload = sharedPreferencesLast.getString("lastUpload_" + menuItem.getTitle(), "");

                                    // The id is stored before the thumbnail loads. If the image
                                    // then fails, that video is never notified on later runs
                                    // either.
                                    if (!videoid.equals(lastupload)) {
                                        SharedPreferences.Editor editor = sharedPreferencesLast.edit();
                                        editor.putString("lastUpload_" + menuItem.getTitle(), videoid);
                                        // commit writes synchronously, so the next check already
                                        // sees this id.
                                        editor.commit();

                                        final String videoTitle = snippet.getTitle();
                                        // The channel id serves as the tab extra, the
                                        // PendingIntent request code and the notification id.
                                        final int youtuberPosition = menuItem.getId();
                                        tabPosition = menuItem.getId();

                                        String url;
                                        // Devices on Lollipop or later get the high-resolution
                                        // thumbnail; older ones get the medium one.
                                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                                            url = snippet.getThumbnails().getHigh().getUrl();
                                        } else {
                                            url = snippet.getThumbnails().getMedium().getUrl();
                                        }

                                        Picasso
                                                .with(getBaseContext())
                                                .load(url)
                                                .into(keep(new Target() {
                                                    @Override
                                                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                                        // The target is done, so it leaves the list and can
                                                        // be collected.
                                                        thumbnailTargets.remove(this);
                                                        // Strips the prefix to get the display name, e.g.
                                                        // "isSubscribed_to_Foo" gives "Foo".
                                                        String youtuber_name = menuItem.getTitle().substring(("isSubscribed_to_").length());

                                                        NotificationCompat.Builder mBuilder =
                                                                new NotificationCompat.Builder(getApplicationContext())
                                                                        .setSmallIcon(R.drawable.notif_small_white)
                                                                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher))
                                                                        .setStyle(new NotificationCompat.BigPictureStyle()
                                                                                .bigPicture(bitmap)
                                                                                .setBigContentTitle(getString(R.string.nuevo_video_de) + youtuber_name)
                                                                                .setSummaryText(videoTitle))
                                                                        .setContentTitle(getString(R.string.nuevo_video_de) + youtuber_name)
                                                                        .setContentText(videoTitle)
                                                                        .setAutoCancel(true)
                                                                        .setDefaults(Notification.DEFAULT_ALL); //Vibración, sonido y luces de notificación

                                                        // Opens the tabs screen at this channel's position.
                                                        Intent testTab = new Intent(getApplicationContext(), TabsYoutubeActivity.class);
                                                        testTab.putExtra("positionYoutuber", youtuberPosition);

                                                        Log.d("eo", "test_tab_i" + tabPosition);
                                                        Log.d("eo", "tab_i" + youtuberPosition);

                                                        // Puts DrawerActivity beneath the tabs screen, so
                                                        // Back from a tapped notification lands there.
                                                        TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());
                                                        stackBuilder.addParentStack(DrawerActivity.class);
                                                        stackBuilder.addNextIntent(testTab);
                                                        // Each YouTuber's position is its own request code, so
                                                        // each notification keeps its own extras.
                                                        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                                                                youtuberPosition,
                                                                PendingIntent.FLAG_UPDATE_CURRENT);
                                                        mBuilder.setContentIntent(resultPendingIntent);
                                                        NotificationManager mNotifyMgr =
                                                                (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);

                                                        // Builds the notification and issues it.
                                                        mNotifyMgr.notify(menuItem.getId(), mBuilder.build());
                                                    }

                                                    @Override
                                                    public void onPrepareLoad(Drawable drawable) {

                                                    }

                                                    @Override
                                                    public void onBitmapFailed(Drawable drawable) {
                                                        // On failure the target is dropped and no
                                                        // notification is posted.
                                                        thumbnailTargets.remove(this);
                                                    }
                                                }));
                                    }
                                }
                            }
                        }
                    };
                    // Passes the playlist id and page token of the list built just above.
                    search.execute(videos.playlistId, videos.getPageToken());
                }
        }
    }

    /**
     * Adds the target to the static list and returns it unchanged, so it can wrap the argument to
     * into().
     */
    private static Target keep(Target target) {
        thumbnailTargets.add(target);
        return target;
    }
}
