/*
 * Asks for write access to external storage on behalf of a full-screen viewer activity and reports
 * the outcome through its granted, denied and never-ask-again callbacks. checkStoragePermission
 * either calls back at once or starts a request with code 1. The activity must pass the resulting
 * system callback to onPermissionResult, which reacts only to code 1.
 */
package unnamed;

import android.Manifest;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import com.lorbemex.genericyoutuber.wallpaper_fanart.FullScreenViewActivity;

public final class StoragePermissionHelper2 {
    private static final String[] Storage_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE};


    public static void checkStoragePermission(final FullScreenViewActivity activity) {


        // Check that Storage permissions have been granted
        if (!PermissionUtils.hasPermissions(activity, Storage_PERMISSIONS)) {
            // Storage permission has not been granted yet, request it (request code 1).
            ActivityCompat.requestPermissions(activity, Storage_PERMISSIONS, 1);
        } else {
            activity.onStoragePermissionGranted();
        }


    }


    /**
     * Handles the result of the request for Storage permissions.
     */
    public static void onPermissionResult(FullScreenViewActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // Below API level M, permissions are fixed at install time, so a missing
                // permission is reported as denied without looking at grantResults.
                if (PermissionUtils.getApiLevel(activity) < Build.VERSION_CODES.M && !PermissionUtils.hasPermissions(activity, Storage_PERMISSIONS)) {
                    activity.onStoragePermissionDenied();
                    break;
                }
                if (PermissionUtils.isGranted(grantResults)) {
                    activity.onStoragePermissionGranted();
                } else {
                    // Permission request was denied.
                    if (!PermissionUtils.shouldShowRationale(activity, Storage_PERMISSIONS)) {
                        activity.onStoragePermissionNeverAskAgain();
                    } else {
                        activity.onStoragePermissionDenied();
                    }
                }
                break;
            default:
                break;
        }
    }

}
