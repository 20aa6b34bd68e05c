package com.android.volley.request;

/*
 * Stand-in for the Volley (VolleyPlus) networking library: a multipart/form-data upload whose reply
 * is read as a String. Written from the app's callers.
 */

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sends the added string parts (in the order added) and then the added files as one
 * multipart/form-data body. getParams() is not part of the body.
 */
public class SimpleMultiPartRequest extends Request<String> {

    private static final String CRLF = "\r\n";

    private final Response.Listener<String> listener;
    /** Part name to {content type, value}. */
    private final Map<String, String[]> multipartParams = new LinkedHashMap<>();
    /** Part name to file path. */
    private final Map<String, String> files = new LinkedHashMap<>();
    private boolean fixedStreamingMode;
    private Response.ProgressListener progressListener;

    public SimpleMultiPartRequest(int method, String url, Response.Listener<String> listener,
                                  Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    /** Adds a string part with the given part content type. */
    public SimpleMultiPartRequest addMultipartParam(String name, String contentType, String value) {
        multipartParams.put(name, new String[]{contentType, value});
        return this;
    }

    /** Adds the file at {@code filePath}; it is sent under its own base name. */
    public void addFile(String name, String filePath) {
        files.put(name, filePath);
    }

    /** True: send a Content-Length and stream the body; false: let the connection buffer it. */
    public void setFixedStreamingMode(boolean fixedStreamingMode) {
        this.fixedStreamingMode = fixedStreamingMode;
    }

    /** Called on the main thread as the file contents are written. */
    public void setOnProgressListener(Response.ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    protected void writeBody(HttpURLConnection connection) throws IOException, VolleyError {
        String boundary = String.valueOf(System.currentTimeMillis() / 1000);

        StringBuilder head = new StringBuilder();
        for (Map.Entry<String, String[]> param : multipartParams.entrySet()) {
            head.append("--").append(boundary).append(CRLF)
                    .append("Content-Disposition: form-data; name=\"").append(param.getKey()).append('"').append(CRLF)
                    .append("Content-Type: ").append(param.getValue()[0]).append(CRLF)
                    .append(CRLF)
                    .append(param.getValue()[1]).append(CRLF);
        }
        byte[] paramBytes = head.toString().getBytes(StandardCharsets.UTF_8);

        // Each file's part header; the file itself follows it, then CRLF.
        File[] fileList = new File[files.size()];
        byte[][] fileHeads = new byte[files.size()][];
        long fileTotal = 0;
        int i = 0;
        for (Map.Entry<String, String> entry : files.entrySet()) {
            File file = new File(entry.getValue());
            if (!file.isFile()) {
                throw new VolleyError(new FileNotFoundException(entry.getValue()));
            }
            fileList[i] = file;
            fileHeads[i] = ("--" + boundary + CRLF
                    + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\"" + file.getName() + "\"" + CRLF
                    + "Content-Type: application/octet-stream" + CRLF
                    + "Content-Transfer-Encoding: binary" + CRLF
                    + CRLF).getBytes(StandardCharsets.UTF_8);
            fileTotal += file.length();
            i++;
        }
        byte[] tail = ("--" + boundary + "--" + CRLF).getBytes(StandardCharsets.UTF_8);

        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "multipart/form-data; charset=utf-8; boundary=" + boundary);
        if (fixedStreamingMode) {
            long length = paramBytes.length + tail.length + fileTotal;
            for (byte[] fileHead : fileHeads) {
                length += fileHead.length + CRLF.length();
            }
            connection.setFixedLengthStreamingMode(length);
        }

        OutputStream out = connection.getOutputStream();
        try {
            out.write(paramBytes);
            long transferred = 0;
            byte[] buffer = new byte[8192];
            for (int f = 0; f < fileList.length; f++) {
                out.write(fileHeads[f]);
                InputStream in = new FileInputStream(fileList[f]);
                try {
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                        transferred += count;
                        reportProgress(transferred, fileTotal);
                    }
                } finally {
                    in.close();
                }
                out.write(CRLF.getBytes(StandardCharsets.UTF_8));
            }
            out.write(tail);
        } finally {
            out.close();
        }
    }

    private void reportProgress(final long transferred, final long total) {
        final Response.ProgressListener progress = progressListener;
        if (progress != null) {
            post(() -> progress.onProgress(transferred, total));
        }
    }

    /** Decodes the body with the charset of the reply's Content-Type (ISO-8859-1 if none). */
    @Override
    protected String parseNetworkResponse(NetworkResponse response) {
        String charset = "ISO-8859-1";
        String contentType = response.headers.get("Content-Type");
        if (contentType != null) {
            for (String param : contentType.split(";")) {
                String[] pair = param.trim().split("=", 2);
                if (pair.length == 2 && pair[0].trim().equalsIgnoreCase("charset")) {
                    charset = pair[1].trim().replace("\"", "");
                }
            }
        }
        try {
            return new String(response.data, charset);
        } catch (UnsupportedEncodingException e) {
            return new String(response.data, StandardCharsets.ISO_8859_1);
        }
    }

    @Override
    protected void deliverResponse(String response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
