package com.android.volley.error;

/*
 * Stand-in for the Volley (VolleyPlus) networking library. Written from the app's callers.
 */

/**
 * Thrown by a request when it cannot supply its credentials (e.g. from getHeaders()).
 */
public class AuthFailureError extends VolleyError {
}
