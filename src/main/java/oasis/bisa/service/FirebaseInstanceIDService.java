package oasis.bisa.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import oasis.bisa.ApiCall;

/**
 * Firebase calls onTokenRefresh when the token is first generated and again whenever it changes.
 */
public class FirebaseInstanceIDService extends FirebaseInstanceIdService {

        private static final String TAG = "Bisa GCM Instance";

        /**
         * Called if InstanceID token is updated. This may occur if the security of
         * the previous token had been compromised. Note that this is called when the InstanceID token
         * is initially generated so this is where you would retrieve the token.
         */
    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token: " + refreshedToken);

        // Store the token in the shared preferences

        SharedPreferences preferences = getApplicationContext().getSharedPreferences("data", Context.MODE_PRIVATE);
        // apply() updates the in-memory preferences at once and writes to disk later. A later read
        // of "reg_token" from "data" sees the new value even before the write finishes.
        SharedPreferences.Editor editor=preferences.edit();
        editor.putString("reg_token", refreshedToken);
        editor.apply();



        // Runs after the token is stored locally, so the saved copy exists even if registration
        // with the server fails.
        sendRegistrationToServer(refreshedToken);
    }

    /**
     * Registers the FCM InstanceID token with the app server.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
        // Uses the application context, so ApiCall does not hold a reference to the service
        // itself.
        ApiCall apiCall=new ApiCall(getApplicationContext());
        apiCall.registerPush(token);
    }
}
