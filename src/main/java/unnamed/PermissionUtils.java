package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Checks on runtime permissions.
 */
public final class PermissionUtils {

    /**
     * @return true when every one of the permissions is granted
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        // With no permissions given the result is true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * @return the target SDK of the app
     */
    public static int getApiLevel(Activity activity) {
        // This is the app's target SDK, not the device's API level.
        return activity.getApplicationInfo().targetSdkVersion;
    }

    /**
     * @return true when there are results and all of them are granted
     */
    public static boolean isGranted(int[] grantResults) {
        // An interrupted request gives empty results, so they count as refused.
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * @return true when a rationale should be shown for any of the permissions
     */
    public static boolean shouldShowRationale(Activity activity, String... permissions) {
        // With no permissions given the result is false.
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }
}
