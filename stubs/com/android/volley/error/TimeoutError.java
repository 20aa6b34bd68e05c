package com.android.volley.error;

/*
 * Stand-in for the Volley (VolleyPlus) networking library. Written from the app's callers.
 */

/**
 * The server did not answer (or accept the connection) within the timeout.
 */
public class TimeoutError extends VolleyError {
}
