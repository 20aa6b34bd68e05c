package com.android.volley;

/*
 * Stand-in for the Volley (VolleyPlus) networking library: the callback interfaces of a request.
 * Written from the app's callers.
 */

import com.android.volley.error.VolleyError;

/**
 * Holder of the callbacks a request reports through.
 */
public class Response {

    /** Receives the parsed reply of a successful (2xx) request. */
    public interface Listener<T> {
        void onResponse(T response);
    }

    /** Receives the error of a failed request. */
    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }

    /** Receives the progress of an upload. */
    public interface ProgressListener {
        void onProgress(long transferredBytes, long totalSize);
    }
}
