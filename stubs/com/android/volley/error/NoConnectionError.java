package com.android.volley.error;

/*
 * Stand-in for the Volley (VolleyPlus) networking library. Written from the app's callers.
 */

/**
 * The request failed before any reply arrived (e.g. the connection was refused).
 */
public class NoConnectionError extends VolleyError {

    public NoConnectionError(Throwable cause) {
        super(cause);
    }
}
