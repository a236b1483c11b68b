/*
 * Schedules the repeating alarm that drives the upload checks, on the IntentService worker thread.
 * Each alarm sends a broadcast to AlarmReceiver, which starts TaskService.
 */
package com.lorbemex.genericyoutuber.alarm_notif;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import unnamed.PendingIntentConstants;
import unnamed.TimeConstants;

public class TaskBootService extends IntentService {

    public TaskBootService() {
        super("TaskBootService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            AlarmManager am=(AlarmManager) getSystemService(Context.ALARM_SERVICE);

            Intent i = new Intent(getApplicationContext(), AlarmReceiver.class);
            // The value equals the key, which is exactly what AlarmReceiver tests before starting
            // TaskService.
            i.putExtra(AlarmReceiver.alarmExtraKey, AlarmReceiver.alarmExtraKey);
            // The fixed request code plus FLAG_UPDATE_CURRENT reuse one PendingIntent. Running
            // this service again therefore replaces the existing alarm instead of adding a second
            // one.
            PendingIntent pi = PendingIntent.getBroadcast(this, PendingIntentConstants.requestCode, i, PendingIntent.FLAG_UPDATE_CURRENT);
            // The first run fires immediately, then repeats every ONE_HOUR_MS; RTC_WAKEUP
            // wakes the device to deliver it.
            am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), TimeConstants.ONE_HOUR_MS, pi);

        } catch (Exception e) {
            // A failure is only printed, and no alarm is set until the next boot or call.
            e.printStackTrace();
        }
    }
}
