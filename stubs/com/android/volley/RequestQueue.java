package com.android.volley;

/*
 * Stand-in for the Volley (VolleyPlus) networking library: the queue running requests.
 * Written from the app's callers.
 */

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs each added request on one of {@link #THREADS} worker threads and delivers its outcome on
 * the main thread.
 */
public class RequestQueue {

    /** Number of requests that may run at the same time. */
    static final int THREADS = 4;

    private final ExecutorService network = Executors.newFixedThreadPool(THREADS, runnable -> {
        Thread thread = new Thread(runnable, "Volley");
        thread.setDaemon(true);
        return thread;
    });
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Starts the request; returns it. */
    public <T> Request<T> add(final Request<T> request) {
        network.execute(() -> request.run(mainHandler::post));
        return request;
    }
}
