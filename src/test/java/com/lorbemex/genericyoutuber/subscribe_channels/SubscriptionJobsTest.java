/*
 * Robolectric tests of the subscribe screen. A row tap flips a per-channel flag
 * "isSubscribed_to_<name>" in the default SharedPreferences and moves the counter
 * "numActiveSubscriptions". The counter decides when the hourly wake-up alarm and the boot
 * receiver are turned on or off. The fields hold the context, prefs, the shadowed AlarmManager and
 * the boot receiver's component so each test can inspect those side effects. The tests also cover
 * the last-upload id stored after subscribing, the help dialog text, and a channel already on
 * before the counter knew of it.
 */
package com.lorbemex.genericyoutuber.subscribe_channels;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.like.LikeButton;
import com.lorbemex.frasestop.R;
import com.lorbemex.genericyoutuber.AppRunner;
import com.lorbemex.genericyoutuber.alarm_notif.AlarmReceiver;
import com.lorbemex.genericyoutuber.alarm_notif.SampleBootReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;


import unnamed.TimeConstants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionJobsTest {

    private final Context app = AppRunner.app();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    /**
     * The shadow records alarms instead of firing them, so the tests can read type, interval and
     * PendingIntent.
     */
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    private final ComponentName bootReceiver = new ComponentName(app, SampleBootReceiver.class);

    private Subscribe_channels_Activity open() {
        return AppRunner.start(Subscribe_channels_Activity.class, new Intent(app, Subscribe_channels_Activity.class));
    }

    private static View row(Activity activity, int i) {
        // getChildAt counts laid-out children, which match adapter positions only while the list
        // is unscrolled, as it is right after start.
        return ((RecyclerView) activity.findViewById(R.id.reciclador)).getChildAt(i);
    }

    private int bootReceiverState() {
        // Returns a PackageManager COMPONENT_ENABLED_STATE_* value, expected ENABLED while any
        // subscription is on and DISABLED after the last one goes.
        return app.getPackageManager().getComponentEnabledSetting(bootReceiver);
    }

    /** Toolbar menu → list of 44 YouTubers; a row tap switches on, a second one off. */
    @Test
    public void rowTapSwitchesChannelOnAndOff() throws Exception {
        Activity drawer = AppRunner.launch();
        shadowOf(drawer).clickMenuItem(R.id.action_subscribe);
        Intent next = shadowOf(drawer).getNextStartedActivity();
        assertEquals(Subscribe_channels_Activity.class.getName(), next.getComponent().getClassName());
        Subscribe_channels_Activity activity = AppRunner.start(Subscribe_channels_Activity.class, next);

        // The adapter count is checked rather than the child count, since not all 44 rows are laid
        // out.
        assertEquals(44, ((RecyclerView) activity.findViewById(R.id.reciclador)).getAdapter().getItemCount());
        View row = row(activity, 0);
        assertEquals("ElRubius", ((TextView) row.findViewById(R.id.list_item_textview)).getText().toString());
        final ImageView avatar = row.findViewById(R.id.avatar);
        // The avatar loads asynchronously, so the test waits through AppRunner.settle and asserts
        // it reported the drawable as set.
        assertTrue(AppRunner.settle(() -> avatar.getDrawable() != null));
        LikeButton toggle = row.findViewById(R.id.youtube_btn);
        assertFalse(toggle.isLiked());

        row.performClick();
        assertTrue(toggle.isLiked());
        assertTrue(prefs.getBoolean("isSubscribed_to_ElRubius", false));
        // With no channel on before the tap, the counter goes from 0 to 1.
        assertEquals(1, prefs.getInt("numActiveSubscriptions", 0));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(TimeConstants.ONE_HOUR_MS, alarm.getIntervalMs());
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), fired.getComponent().getClassName());
        // The alarm's PendingIntent targets AlarmReceiver, and its extra carries the key string as
        // its own value.
        assertEquals(AlarmReceiver.alarmExtraKey, fired.getStringExtra(AlarmReceiver.alarmExtraKey));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, bootReceiverState());
        // The last-upload id is written only after a fetch, so the test waits for the key before
        // reading it.
        assertTrue(AppRunner.settle(() -> prefs.contains("lastUpload_isSubscribed_to_ElRubius")));
        assertEquals("OcQQ3aGffo_", prefs.getString("lastUpload_isSubscribed_to_ElRubius", ""));

        row.performClick();
        assertFalse(toggle.isLiked());
        assertFalse(prefs.getBoolean("isSubscribed_to_ElRubius", true));
        assertEquals(0, prefs.getInt("numActiveSubscriptions", -1));
        // Cancelling the alarm on the last unsubscribe leaves no scheduled alarm.
        assertNull(alarms.peekNextScheduledAlarm());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, bootReceiverState());
    }

    /** The help item of the toolbar shows the help dialog. */
    @Test
    public void helpMenuShowsDialog() {
        Subscribe_channels_Activity activity = open();
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_help));
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(app.getString(R.string.ayuda), dialog.getTitle().toString());
        // The dialog message is the two strings joined with nothing between them.
        assertEquals(app.getString(R.string.pulsa_sobre_el_icono_del_youtuber_para_activar_notificaciones)
                + app.getString(R.string.recibiras_mensaje_en_forma_de_notificacion), dialog.getMessage().toString());
    }

    /**
     * Rows show their stored state; the alarm is set only at the first subscription, kept while
     * others remain, cancelled at the last, and the counter never goes below zero.
     */
    @Test
    public void counterGatesAlarmAndNeverGoesBelowZero() throws Exception {
        // commit writes synchronously, so the row binds in the liked state; the flag is set
        // without touching the counter.
        prefs.edit().putBoolean("isSubscribed_to_Vegetta777", true).commit();
        Subscribe_channels_Activity activity = open();
        LikeButton vegetta = row(activity, 1).findViewById(R.id.youtube_btn);
        assertTrue(vegetta.isLiked());

        row(activity, 0).performClick();
        row(activity, 2).performClick();
        // Row 1's pre-set flag isn't counted, so the counter starts at 0 and two taps give 2.
        assertEquals(2, prefs.getInt("numActiveSubscriptions", 0));
        row(activity, 0).performClick();
        assertEquals(1, prefs.getInt("numActiveSubscriptions", 0));
        // Going from 2 to 1 keeps the one alarm set at the first subscription, with no second one
        // added.
        assertEquals(1, alarms.getScheduledAlarms().size());
        row(activity, 2).performClick();
        assertEquals(0, prefs.getInt("numActiveSubscriptions", -1));
        // At 0 the alarm is cancelled, even though row 1's flag is still on.
        assertNull(alarms.peekNextScheduledAlarm());

        // Vegetta was on before the counter knew of it: switching it off keeps the counter at zero.
        row(activity, 1).performClick();
        assertFalse(vegetta.isLiked());
        // Turning a pre-set channel off at a counter of 0 would give -1 unless the count is held
        // at zero.
        assertEquals(0, prefs.getInt("numActiveSubscriptions", -1));
    }
}
