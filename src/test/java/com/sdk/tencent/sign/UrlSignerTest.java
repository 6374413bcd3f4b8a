/*
 * Recomputes the expected sign by hand: md5 of base URL, path, "?" and the kept parameters as
 * key=value joined by "&" in key order, with values left unescaped.
 */
package com.sdk.tencent.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.TreeMap;

/** UrlSigner.buildSignedUrl signs path, subpath and the kept parameters in key order. */
@RunWith(RobolectricTestRunner.class)
public class UrlSignerTest {

    private static String md5(String s) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
    }

    @Test
    public void signsTheSortedKeptParametersOnly() throws Exception {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("uid", 42);
        params.put("name", "玩家");
        params.put("app", "game");
        params.put("sign", "old");
        params.put("_ts", 1);
        params.put("file", "a.png");
        params.put("empty", "");
        params.put("none", null);
        params.put("nul", "null");
        // Of nine entries only app, name and uid are kept; sign, _ts, file, the empty string, null
        // and the text "null" are dropped.
        assertEquals(md5("http://127.0.0.1:8080/v1/user?app=game&name=玩家&uid=42"),
                UrlSigner.buildSignedUrl("http://127.0.0.1:8080", "/v1/user", params));

        params.clear();
        params.put("sign", "old");
        // With nothing kept, the signed string still ends in "?"; a null map gives null.
        assertEquals(md5("http://127.0.0.1:8080/v1/ping?"), UrlSigner.buildSignedUrl("http://127.0.0.1:8080", "/v1/ping", params));
        assertNull(UrlSigner.buildSignedUrl("http://127.0.0.1:8080", "/v1/ping", null));
    }
}
