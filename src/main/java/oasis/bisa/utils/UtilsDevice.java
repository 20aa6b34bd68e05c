package oasis.bisa.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Device helpers for runtime permissions.
 */
public class UtilsDevice {

    /**
     * Asks for the permission unless it is already granted. Returns whether it was granted before
     * the call; the user's answer arrives later in onRequestPermissionsResult.
     */
    public static boolean requestPermission(Activity activity, String permission) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{permission}, 0);
        return false;
    }
}
