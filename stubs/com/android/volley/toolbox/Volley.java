package com.android.volley.toolbox;

/*
 * Stand-in for the Volley (VolleyPlus) networking library: the factory of request queues.
 * Written from the app's callers.
 */

import android.content.Context;

import com.android.volley.RequestQueue;

/**
 * Creates request queues.
 */
public class Volley {

    /**
     * Returns a new, running queue. The context is not needed here (this stand-in keeps no disk
     * cache).
     */
    public static RequestQueue newRequestQueue(Context context) {
        return new RequestQueue();
    }
}
