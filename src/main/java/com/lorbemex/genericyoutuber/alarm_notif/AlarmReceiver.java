/*
 * Handles the repeating alarm broadcast. When the intent's extra under alarmExtraKey holds that
 * same key string, it starts TaskService to check for new uploads; any other value is only logged.
 */
package com.lorbemex.genericyoutuber.alarm_notif;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.lorbemex.frasestop.R;

public class AlarmReceiver extends BroadcastReceiver {
    /**
     * Used as both the extra's key and its expected value. TaskBootService stores it that way, and
     * onReceive compares against it.
     */
    public static String alarmExtraKey="com.alarammanager.alaram";
    @Override
    public void onReceive(Context context, Intent intent) {

        Log.i("Alarm Receiver","Entered Alarm Receiver"+context.getResources().getString(R.string.app_name));

        Bundle extras = intent.getExtras();
        String stringActionRCV ="";

        stringActionRCV=extras.getString(alarmExtraKey);

        // Only alarms built by TaskBootService carry this exact value, so only they start the
        // upload check.
        if(stringActionRCV.equals(alarmExtraKey)){
            Log.i("Alarm Receiver","If loop"+context.getResources().getString(R.string.app_name));
            Intent i=new Intent(context,TaskService.class);
            context.startService(i);



        }
        else{
            Log.i("Alarm Receiver","Else loop Alarm Receiver"+context.getResources().getString(R.string.app_name));
        }
    }
}
