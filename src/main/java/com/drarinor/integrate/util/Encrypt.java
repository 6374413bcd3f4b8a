/*
 * Reverses the per-line Base64 encoding of the config file; callers decode one line at a time.
 */
package com.drarinor.integrate.util;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Decodes the lines of assets/developer_config.properties. The project writes that file itself:
 * each line is the Base64 (android.util.Base64, default alphabet) of the UTF-8 text of one
 * "key=value" line; an empty line stays empty.
 */
public class Encrypt {

    /**
     * 解密一行配置: Base64 back to the UTF-8 line. Input that is not Base64 throws
     * IllegalArgumentException.
     */
    public static String decrypt(String line) {
        byte[] bytes = Base64.decode(line, Base64.DEFAULT);
        // UTF-8 is named explicitly so the result does not depend on the platform default charset.
        return new String(bytes, Charset.forName("UTF-8"));
    }
}
