/*
 * Runs when the device finishes booting and starts TaskBootService so the hourly upload alarm is
 * scheduled again. Any other action is only logged.
 */
package com.lorbemex.genericyoutuber.alarm_notif;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lorbemex.frasestop.R;

public class SampleBootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action =intent.getAction();

        // This literal is the value of Intent.ACTION_BOOT_COMPLETED. AlarmManager alarms are
        // cleared on reboot, so they must be set again here.
        if(action.equals("android.intent.action.BOOT_COMPLETED")){
            Log.i("Alarm boot Receiver","Entered Alarm boot Receiver"+context.getResources().getString(R.string.app_name));


            Log.i("Alarm boot Receiver","If loop Alarm boot Receiver");
            Intent i=new Intent(context,TaskBootService.class);
            context.startService(i);

        }
        else{
            Log.i("Alarm boot Receiver","Else loop Alarm boot Receiver"+context.getResources().getString(R.string.app_name));
        }
    }
}
