package com.fanzhou.util;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Plain HTTP calls over HttpURLConnection. Every method blocks and answers the response body,
 * or null when the request fails.
 */
public class HttpUtil {

    /**
     * Public and mutable; each request sends the value it holds then.
     */
    public static String USER_AGENT = "Mozilla/5.0 (Linux; Android) elnoren-mobile";

    /** GETs the url with the app's user agent and answers the body as text. */
    public static String getString(String url) {
        return getString(url, true);
    }

    /** GETs the url and answers the body as text. */
    public static String getString(String url, boolean withUserAgent) {
        // Only IOException answers null; timeouts and bad urls are IOExceptions too.
        try {
            HttpURLConnection conn = open(url, withUserAgent);
            return read(conn);
        } catch (IOException e) {
            return null;
        }
    }

    /** POSTs the params as a url-encoded form and answers the body as text. */
    public static String post(String url, List<NameValuePair> params) {
        StringBuilder form = new StringBuilder();
        try {
            for (NameValuePair pair : params) {
                // The & goes only between pairs: a=1&b=2. An empty list posts an empty body.
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
            }
            HttpURLConnection conn = open(url, true);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                // UTF-8 bytes, matching the charset in the header.
                out.write(form.toString().getBytes("UTF-8"));
            }
            return read(conn);
        } catch (IOException e) {
            return null;
        }
    }

    /** The same as post: the params go as a url-encoded form. */
    public static String request(String url, List<NameValuePair> params) {
        return post(url, params);
    }

    private static HttpURLConnection open(String url, boolean withUserAgent) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // 15 s to connect and 30 s between reads; a timeout answers null.
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        if (withUserAgent) {
            conn.setRequestProperty("User-Agent", USER_AGENT);
        }
        return conn;
    }

    private static String read(HttpURLConnection conn) throws IOException {
        try {
            // Any status outside 200..299 answers null without reading the body.
            if (conn.getResponseCode() / 100 != 2) {
                return null;
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                // Decodes as UTF-8 whatever charset the response declares.
                return out.toString("UTF-8");
            }
        } finally {
            // Disconnects on every path, including non-2xx answers and read errors.
            conn.disconnect();
        }
    }

    /** POSTs the entity (such as a multipart form) and answers the body as text. */
    public static String post(String url, org.apache.http.HttpEntity entity) {
        try {
            HttpURLConnection conn = open(url, true);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            // Without an entity content type, no Content-Type header is set.
            if (entity.getContentType() != null) {
                conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
            }
            try (OutputStream out = conn.getOutputStream()) {
                // The stream closes before the response is read, so the whole entity is sent
                // first.
                entity.writeTo(out);
            }
            return read(conn);
        } catch (IOException e) {
            return null;
        }
    }
}
