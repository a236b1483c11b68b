/*
 * Starts TaskBootService and then asks AdManager for a new interstitial load. If the singleton did
 * not exist yet, its constructor also loads one, so two loads start.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lorbemex.genericyoutuber.alarm_notif.TaskBootService;

public class BootStarter {

    public static void startBootTasks(Context context) {
        Log.i("Alarm boot Receiver", "If loop Alarm boot Receiver");

        Intent intent = new Intent(context, TaskBootService.class);
        context.startService(intent);
        AdManager.getInstance(context).loadAd();

    }
}
