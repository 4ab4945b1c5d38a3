/*
 * Stand-in for the game SDK's HTTP helper (com.cmcm.cmgame is not served), on HttpURLConnection:
 * params go into the query, a body is POSTed as JSON (no body: GET).
 */
package com.cmcm.cmgame.utils;

import android.net.Uri;
import android.util.Log;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class HttpUtils {

    /** The answer's text; throws when the request fails or the status is not 2xx. */
    public static String requestString(String url, Map<String, Object> params, String body) throws IOException {
        Uri.Builder uri = Uri.parse(url).buildUpon();
        if (params != null) {
            for (Map.Entry<String, Object> param : params.entrySet()) {
                uri.appendQueryParameter(param.getKey(), String.valueOf(param.getValue()));
            }
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(uri.build().toString()).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            if (status / 100 != 2) {
                throw new IOException("HTTP " + status + " from " + url);
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, n);
                }
            }
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }

    /** The answer read as the given class; null when the request fails. */
    public static <T> T getObject(String url, Map<String, Object> params, Class<T> type) {
        try {
            return new Gson().fromJson(requestString(url, params, null), type);
        } catch (Exception e) {
            Log.e("gamesdk_http", "request " + url + " failed", e);
            return null;
        }
    }
}
