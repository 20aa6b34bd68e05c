package com.android.volley.error;

/*
 * Stand-in for the Volley (VolleyPlus) networking library: the error handed to an error listener.
 * Written from the app's callers.
 */

import com.android.volley.NetworkResponse;

/**
 * A failed request. {@link #networkResponse} holds the server's reply, or null when there was none.
 */
public class VolleyError extends Exception {

    public final NetworkResponse networkResponse;

    public VolleyError() {
        networkResponse = null;
    }

    public VolleyError(NetworkResponse response) {
        super("HTTP " + response.statusCode);
        networkResponse = response;
    }

    public VolleyError(Throwable cause) {
        super(cause);
        networkResponse = null;
    }
}
