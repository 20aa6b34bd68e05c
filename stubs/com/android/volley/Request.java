package com.android.volley;

/*
 * Stand-in for the Volley (VolleyPlus) networking library: the base of a request. Written from the
 * app's callers; the exchange goes over java.net.HttpURLConnection.
 */

import com.android.volley.error.AuthFailureError;
import com.android.volley.error.NoConnectionError;
import com.android.volley.error.TimeoutError;
import com.android.volley.error.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executor;

/**
 * One HTTP exchange. {@link RequestQueue} runs it on a worker thread; the parsed reply or the error
 * is handed back through the queue's delivery (the main thread).
 *
 * @param <T> the type of the parsed reply
 */
public abstract class Request<T> {

    /** Connect and read timeout. */
    static final int TIMEOUT_MS = 30000;

    /** HTTP methods. */
    public interface Method {
        int POST = 1;
    }

    private final int method;
    private final String url;
    private final Response.ErrorListener errorListener;
    private Executor delivery;

    public Request(int method, String url, Response.ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.errorListener = errorListener;
    }

    /** Extra request headers; none by default. */
    public Map<String, String> getHeaders() throws AuthFailureError {
        return Collections.emptyMap();
    }

    /** Form parameters; none by default. */
    protected Map<String, String> getParams() throws AuthFailureError {
        return null;
    }

    /** Sets the body's headers on the (not yet connected) connection and writes the body; none by default. */
    protected void writeBody(HttpURLConnection connection) throws IOException, VolleyError {
    }

    /** Turns a 2xx reply into the result handed to {@link #deliverResponse}. */
    protected abstract T parseNetworkResponse(NetworkResponse response);

    /** Hands the parsed result to the listener (on the delivery thread). */
    protected abstract void deliverResponse(T response);

    /** Hands an error to the error listener (on the delivery thread). */
    protected void deliverError(VolleyError error) {
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }

    /** Runs the given code on the delivery thread of the queue running this request. */
    protected final void post(Runnable runnable) {
        delivery.execute(runnable);
    }

    /**
     * Performs the exchange on the calling thread and posts the outcome through {@code delivery}:
     * a 2xx reply to the listener, anything else to the error listener.
     */
    final void run(Executor delivery) {
        this.delivery = delivery;
        try {
            NetworkResponse response = performRequest();
            if (response.statusCode < 200 || response.statusCode > 299) {
                throw new VolleyError(response);
            }
            final T result = parseNetworkResponse(response);
            post(() -> deliverResponse(result));
        } catch (final VolleyError error) {
            post(() -> deliverError(error));
        }
    }

    /**
     * Sends the request and reads the reply whatever its status. A timeout gives a
     * {@link TimeoutError}, a failure before any reply a {@link NoConnectionError}.
     */
    private NetworkResponse performRequest() throws VolleyError {
        int status = -1;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                connection.setConnectTimeout(TIMEOUT_MS);
                connection.setReadTimeout(TIMEOUT_MS);
                connection.setUseCaches(false);
                connection.setRequestMethod(method == Method.POST ? "POST" : "GET");
                for (Map.Entry<String, String> header : getHeaders().entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
                writeBody(connection);
                status = connection.getResponseCode();
                InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
                byte[] data = in == null ? new byte[0] : readAll(in);
                Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
                    if (field.getKey() != null && !field.getValue().isEmpty()) {
                        headers.put(field.getKey(), field.getValue().get(0));
                    }
                }
                return new NetworkResponse(status, data, headers);
            } finally {
                connection.disconnect();
            }
        } catch (SocketTimeoutException e) {
            throw new TimeoutError();
        } catch (IOException e) {
            if (status == -1) {
                throw new NoConnectionError(e);
            }
            throw new VolleyError(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
