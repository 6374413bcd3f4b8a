/*
 * Performs a blocking GET and returns text. On HTTP 200 it returns the body. Otherwise it returns
 * a JSON object whose status and info describe the failure, and DomainAction decides which case it
 * got from that text.
 */
package com.tool.sdk.domain;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

class Http {

    /**
     * Milliseconds, used for both the connect timeout and the read timeout.
     */
    private static final int TIMEOUT = 10000;
    static final int RESP_SUCCESS = 1;
    static final int RESP_FAILED = 0;

    public static String get(String urlString) {
        URL url;
        HttpURLConnection conn = null;
        InputStream in;

        // Stays 0 (RESP_FAILED) when an exception is thrown. A non-200 reply replaces it with that
        // HTTP code, for example 404, with the reply's message as info.
        int httpCode = RESP_FAILED;
        String httpResp = "";
        try {
            url = new URL(urlString);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);

            int responseCode = conn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                in = new BufferedInputStream(conn.getInputStream());
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        in));
                StringBuffer strBuffer = new StringBuffer();
                String line = "";
                // Each line gets a trailing newline, so a body abc comes back as abc followed by a
                // newline.
                while ((line = reader.readLine()) != null) {
                    strBuffer.append(line).append("\n");
                }
                return strBuffer.toString();
            } else {
                httpCode = responseCode;
                httpResp = conn.getResponseMessage();
            }
        } catch (Exception e) {
            e.printStackTrace();
            httpResp = e.getMessage();
        } finally {
            // The finally block disconnects even after the early return of a 200 body.
            if (conn != null) {
                conn.disconnect();
            }
        }
        // DomainAction treats this object as a failure unless its status equals RESP_SUCCESS.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", httpCode);
            jsonObject.put("info", httpResp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
