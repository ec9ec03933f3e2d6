package com.branovik.system.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 飞书接口的 HTTP 调用
 */
public class FlybookHttpUtil {

    /**
     * Sends the JSON body with the given method and returns the response body, also that of an
     * error status (the platform puts its error code there).
     */
    public static String sendHttpsRequest(String url, String jsonBody, String method) throws IOException {
        // A non-HTTP URL fails here with ClassCastException.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        // 10 s to connect and 30 s to read; a slower server raises SocketTimeoutException.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(30000);
        // With a null body nothing is written and no Content-Type header is sent.
        if (jsonBody != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(jsonBody.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            // Null when the connection offers no body stream at all.
            return in == null ? null : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }
}
