package com.google.firebase.iid;

/*
 * Stand-in for the Firebase Instance ID library (com.google.firebase.iid): the push token of this
 * app instance. Written from the app's callers.
 */

import java.util.UUID;

/**
 * Holds the token, made (at random) the first time this class is used and kept for the process.
 */
public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }
}
