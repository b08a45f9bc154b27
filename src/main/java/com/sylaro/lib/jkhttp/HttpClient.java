/*
 * Runs HTTP requests on the calling thread. A Builder fixes the connect and read timeouts, and
 * newCall wraps a Request. Call.excute opens a connection, writes a form body for a POST, reads
 * the whole answer as UTF-8 text and returns it with the status code. Every call opens its own
 * connection and disconnects it when done.
 */
package com.sylaro.lib.jkhttp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A blocking HTTP client over HttpURLConnection.
 */
public class HttpClient {

    private final int connectTimeout;
    private final int readTimeout;

    private HttpClient(Builder builder) {
        connectTimeout = builder.connectTimeout;
        readTimeout = builder.readTimeout;
    }

    public Call newCall(Request request) {
        return new Call(request);
    }

    public class Call {
        private final Request request;

        private Call(Request request) {
            this.request = request;
        }

        /**
         * Performs the request on the calling thread; a POST sends its parameters form-encoded.
         */
        public Response excute() throws IOException {
            HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            try {
                conn.setConnectTimeout(connectTimeout);
                conn.setReadTimeout(readTimeout);
                conn.setRequestMethod(request.getMethod());
                // Only a POST writes the parameters; a GET sends just the URL.
                if ("POST".equals(request.getMethod())) {
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = conn.getOutputStream()) {
                        // For a POST the Request must carry a Parameter; the body is its form
                        // encoding, sent as UTF-8 bytes.
                        out.write(request.getParameter().toFormBody().getBytes("UTF-8"));
                    }
                }
                int code = conn.getResponseCode();
                // Statuses of 400 and above are read from the error stream, so a failed request
                // still returns its body instead of throwing; a null error stream gives an empty
                // body.
                InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
                return new Response(code, in == null ? "" : read(in));
            } finally {
                // disconnect runs even when writing or reading throws, so the exception reaches
                // the caller after the connection is closed.
                conn.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        // try-with-resources closes the stream here once it has been read to the end.
        try (InputStream stream = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies 4 KB at a time until read returns -1, then decodes all the bytes at once, so
            // a multi-byte UTF-8 character split across two chunks stays whole.
            for (int len; (len = stream.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, len);
            }
            return bytes.toString("UTF-8");
        }
    }

    public static class Builder {
        /**
         * A timeout left unset stays 0, which HttpURLConnection takes as no timeout.
         */
        private int connectTimeout;
        private int readTimeout;

        public Builder connectTimeout(int millis) {
            connectTimeout = millis;
            return this;
        }

        public Builder readTimeout(int millis) {
            readTimeout = millis;
            return this;
        }

        public HttpClient build() {
            return new HttpClient(this);
        }
    }
}
