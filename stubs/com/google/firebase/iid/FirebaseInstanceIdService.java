package com.google.firebase.iid;

/*
 * Stand-in for the Firebase Instance ID library (com.google.firebase.iid): the service told about
 * new push tokens. Written from the app's callers.
 */

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Subclasses override {@link #onTokenRefresh()}; it is called each time the service is started,
 * after which the service stops itself. As with the push SDK, the system (here: whoever starts it)
 * starts the service, not the app.
 */
public class FirebaseInstanceIdService extends Service {

    /** Called when the token is first made or has changed; read it with FirebaseInstanceId.getToken(). */
    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        FirebaseInstanceId.getInstance().load(getApplicationContext());
        onTokenRefresh();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
