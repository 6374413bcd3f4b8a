/*
 * A pass-through layer: every method forwards its arguments unchanged to the gamecenter Http class
 * and returns its result, adding no logic of its own.
 */
package com.soldanex.tool.net;

import java.util.Map;

/**
 * The requests OaidHelper sends. Signing, parameter building and the form POST are the ones of
 * the gamecenter Http, so both sides sign and send the same way.
 */
public class Http {

    /**
     * MD5 over the parameter values in map order followed by the key.
     */
    public static String signParams(Map<String, Object> params, String key) {
        // Because value order matters, callers need a map with a stable iteration order, such as
        // LinkedHashMap, for signatures to match.
        return com.drarinor.gamecenter.sdk.net.Http.signParams(params, key);
    }

    /**
     * An empty prefix gives the bare "k=v&..." string, used as a POST body.
     */
    public static String buildUrlOrParams(String prefix, Map<String, Object> params) {
        return com.drarinor.gamecenter.sdk.net.Http.buildUrlOrParams(prefix, params);
    }

    /**
     * POSTs the body as application/x-www-form-urlencoded and returns the response text; on
     * failure a {"status":..,"info":..} JSON string.
     */
    public static String postUrlencoded(String url, String body) {
        // Forwards to doPostRequest; only the method name differs.
        return com.drarinor.gamecenter.sdk.net.Http.doPostRequest(url, body);
    }
}
