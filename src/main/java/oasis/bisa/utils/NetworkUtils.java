/*
 * Checks for an active network through the system ConnectivityManager.
 */
package oasis.bisa.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.annotation.NonNull;

public class NetworkUtils {

    public static boolean isNetworkConnected(@NonNull Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Any non-null active network counts as connected; whether it can actually reach the
        // internet is not tested.
        return connectivityManager.getActiveNetworkInfo() != null;
    }
}
