package com.android.volley;

/*
 * Stand-in for the Volley (VolleyPlus) networking library: the raw reply of the server.
 * Written from the app's callers.
 */

import java.util.Map;

/**
 * Status, body and headers of an HTTP reply.
 */
public class NetworkResponse {

    /** The HTTP status code. */
    public final int statusCode;

    /** The raw body (empty when there was none). */
    public final byte[] data;

    /** The reply headers, looked up without regard to case. */
    public final Map<String, String> headers;

    public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers;
    }
}
