package unnamed;

import android.Manifest;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import com.lorbemex.genericyoutuber.frases_sounds_tabs.FrasesTabsActivity;

/**
 * Permission handling for {@link android.Manifest.permission#WRITE_EXTERNAL_STORAGE}.
 */
public final class StoragePermissionHelper {
    /**
     * The single permission checked and requested by this helper.
     */
    private static final String[] storagePermissions = {
           
            Manifest.permission.WRITE_EXTERNAL_STORAGE

    };

    /**
     * Check whether the {@link android.Manifest.permission#WRITE_EXTERNAL_STORAGE} is granted and
     * request permission if necessary.
     *
     * @param activity {@link FrasesTabsActivity} on which the request is checked.
     */
    public static void checkAndRequest(FrasesTabsActivity activity) {
        // With the permission already granted, the callback runs at once and no dialog is shown.
        if (PermissionUtils.hasPermissions(activity, storagePermissions)) {
            activity.onCallPermissionGranted();
            return;
        }

        // The request code 0 must match the case in handlePermissionResult, or the result is
        // dropped.
        int requestCode = 0;
        ActivityCompat.requestPermissions(activity, storagePermissions, requestCode);
    }

    /**
     * Handle the result of a permission request.
     *
     * @param activity {@link FrasesTabsActivity} on which the request was made.
     * @param requestCode Code that was provided in the request.
     * @param grantResults Results provided to onRequestPermissionsResult.
     */
    public static void handlePermissionResult(
            FrasesTabsActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 0:
                // Below API level M, permissions are granted at install, so a missing permission
                // here cannot be asked for at runtime.
                if (PermissionUtils.getApiLevel(activity) < Build.VERSION_CODES.M
                        && !PermissionUtils.hasPermissions(activity, storagePermissions)) {
                    // This app does not have the needed permissions.

                    activity.showRingtonePermissionError();
                    return;
                }

                // When the user denies, shouldShowRationale decides whether the warning or the
                // error is shown.
                if (PermissionUtils.isGranted(grantResults)) {
                    activity.onCallPermissionGranted();
                } else {
                    // No rationale after a denial shows the warning; otherwise the error is shown.
                    if (!PermissionUtils.shouldShowRationale(activity, storagePermissions)) {
                        activity.showRingtonePermissionWarning();
                    } else {
                        activity.showRingtonePermissionError();
                    }
                }
                break;
            // Results for other request codes are ignored.
            default:
                break;
        }
    }


}
