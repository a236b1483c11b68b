package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Fabric kit starter: the kits have no servers here, so each is only logged.
 */
public class Fabric {

    private static final String TAG = "Fabric";

    public static void with(Context context, Object... kits) {
        for (Object kit : kits) {
            Log.i(TAG, "Kit started: " + kit);
        }
    }
}
