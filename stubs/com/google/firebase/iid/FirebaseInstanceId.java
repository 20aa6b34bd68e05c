package com.google.firebase.iid;

/*
 * Stand-in for the Firebase Instance ID library (com.google.firebase.iid): the push token of this
 * app install. Written from the app's callers.
 */

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Holds the token: made (at random) the first time, kept in this stand-in's own preferences file
 * for as long as the app stays installed. The service hands in the context before it asks.
 */
public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private String token;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }

    /** Reads the stored token, or makes and stores one on the first start. */
    synchronized void load(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("firebase_iid", Context.MODE_PRIVATE);
        token = preferences.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            preferences.edit().putString("token", token).apply();
        }
    }
}
