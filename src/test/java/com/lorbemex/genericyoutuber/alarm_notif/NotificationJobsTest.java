package com.lorbemex.genericyoutuber.alarm_notif;

import android.app.AlarmManager;
import android.app.Application;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lorbemex.genericyoutuber.AppRunner;
import com.lorbemex.genericyoutuber.youtube.tabs.TabsYoutubeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNotificationManager;


import stubserver.StubServer;
import unnamed.PendingIntentConstants;
import unnamed.TimeConstants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationJobsTest {

    /**
     * JUnit makes a new instance for each test, so these are looked up again for every test.
     */
    private final Application app = (Application) AppRunner.app();
    private final ShadowApplication started = shadowOf(app);
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private final ShadowNotificationManager notifications = shadowOf(manager);

    @Before
    public void startServer() {
        // The services below fetch uploads and thumbnails from the stub server, so it runs before
        // every test.
        StubServer.start();
    }

    /** Checks that the intent starts the service and runs the service on it, as Android would. */
    private static <T extends IntentService> void run(Class<T> service, Intent intent) {
        // Fails the test if the intent names another class; an intent with no component fails with
        // a NullPointerException.
        assertEquals(service.getName(), intent.getComponent().getClassName());
        // handleIntent runs onHandleIntent on the test thread instead of the service's worker
        // thread.
        Robolectric.buildIntentService(service, intent).create().handleIntent();
    }

    private Intent alarmIntent() {
        // The saved intent of the next alarm's PendingIntent; an alarm must already be set, or
        // peekNextScheduledAlarm gives null.
        return shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent();
    }

    /** App start and the boot broadcast each start TaskBootService, which sets the hourly alarm. */
    @Test
    public void appStartAndBootSetHourlyAlarm() {
        // The first service started is the one app start asked for, before anything the test does.
        assertEquals(TaskBootService.class.getName(), started.getNextStartedService().getComponent().getClassName());
        new SampleBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Runs the service the boot broadcast started; the alarm read next may come from either
        // start.
        run(TaskBootService.class, started.getNextStartedService());

        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(TimeConstants.ONE_HOUR_MS, alarm.getIntervalMs());
        // A broadcast PendingIntent, so the alarm reaches AlarmReceiver rather than starting a
        // service itself.
        assertTrue(shadowOf(alarm.operation).isBroadcast());
        assertEquals(PendingIntentConstants.requestCode, shadowOf(alarm.operation).getRequestCode());
        assertEquals(AlarmReceiver.class.getName(), alarmIntent().getComponent().getClassName());
    }

    /**
     * The alarm set at app start starts TaskService, which notifies the new upload of each switched-on
     * channel with that channel's title and tap target; a garbage collection while the thumbnails
     * load must not lose a notification.
     */
    @Test
    public void alarmNotifiesEachNewUpload() throws Exception {
        // commit writes at once, so the services read both switches when they run.
        prefs.edit().putBoolean("isSubscribed_to_ElRubius", true)
                .putBoolean("isSubscribed_to_Fernanfloo", true).commit();
        // Sets the alarm whose intent the receiver is handed next.
        run(TaskBootService.class, started.getNextStartedService());
        new AlarmReceiver().onReceive(app, alarmIntent());
        run(TaskService.class, started.getNextStartedService());

        assertTrue(AppRunner.settle(() -> {
            // Collects garbage on each poll while the thumbnails load: a pending load held only
            // weakly, as Picasso holds its targets, would be dropped and the count would never
            // reach 2.
            System.gc();
            return notifications.size() == 2;
        }));
        // Notification ids follow the YouTuber's position: ElRubius is 0 and Fernanfloo 2;
        // position 1 is not switched on here.
        assertNotified(0, "ElRubius", "MINECRAFT: la isla secreta | Episodio 1");
        assertNotified(2, "Fernanfloo", "Jugando a FIFA 17 con mis amigos");
        // The upload id is kept under the channel's key, so the next run can tell the upload is
        // not new.
        assertEquals("OcQQ3aGffo_", prefs.getString("lastUpload_isSubscribed_to_ElRubius", ""));
    }

    private void assertNotified(int position, String name, String title) {
        // getNotification looks up by id with no tag.
        Notification shown = notifications.getNotification(position);
        assertEquals("Nuevo vídeo de " + name, shadowOf(shown).getContentTitle().toString());
        assertEquals(title, shadowOf(shown).getContentText().toString());
        assertNotNull(shadowOf(shown).getBigPicture());
        Intent[] opens = shadowOf(shown.contentIntent).getSavedIntents();
        // The content intent may hold a stack of intents; the last one is the activity shown on
        // top.
        Intent tabs = opens[opens.length - 1];
        assertEquals(TabsYoutubeActivity.class.getName(), tabs.getComponent().getClassName());
        // -1 as default keeps a missing extra apart from position 0.
        assertEquals(position, tabs.getIntExtra("positionYoutuber", -1));
    }

    /**
     * A second run posts nothing for the unchanged upload, and a switched-off channel is not asked.
     * Fernanfloo, switched on after both, marks the end of the run: the answers come in channel
     * order, and the unchanged thumbnail would come from Picasso's memory at once.
     */
    @Test
    public void unchangedUploadAndSwitchedOffChannelPostNothing() throws Exception {
        prefs.edit().putBoolean("isSubscribed_to_ElRubius", true).commit();
        Intent check = new Intent(app, TaskService.class);
        // Started directly, without the alarm, by an explicit intent for the service.
        run(TaskService.class, check);
        // The first run posts ElRubius's upload.
        assertTrue(AppRunner.settle(() -> notifications.size() == 1));
        // Clears the shown notifications so the second run's count covers only what it posts.
        manager.cancelAll();

        // Vegetta777 is switched off in so many words; Fernanfloo is new to this run.
        prefs.edit().putBoolean("isSubscribed_to_Vegetta777", false)
                .putBoolean("isSubscribed_to_Fernanfloo", true).commit();
        run(TaskService.class, check);
        // One posting, Fernanfloo's; ElRubius's upload is unchanged.
        assertTrue(AppRunner.settle(() -> notifications.size() == 1));
        assertNotNull(notifications.getNotification(2));
        assertNull(notifications.getNotification(0));
        // No last upload was stored for the switched-off channel, so it was never asked.
        assertFalse(prefs.contains("lastUpload_isSubscribed_to_Vegetta777"));
    }

    /** Only the alarm's own extra starts TaskService, and only the boot broadcast TaskBootService. */
    @Test
    public void receiversIgnoreOtherIntents() {
        // Drops the start that app launch made, so only a start by the receivers would show.
        started.clearStartedServices();
        new AlarmReceiver().onReceive(app, new Intent(app, AlarmReceiver.class)
                .putExtra(AlarmReceiver.alarmExtraKey, "other"));
        // Package replaced is not the boot broadcast.
        new SampleBootReceiver().onReceive(app, new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        assertNull(started.getNextStartedService());
    }
}
