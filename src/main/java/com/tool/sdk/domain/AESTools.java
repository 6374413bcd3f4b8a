/*
 * Loads the toolDecrypt native library once, when the class initializes, and exposes its three
 * native string routines.
 */
package com.tool.sdk.domain;

public class AESTools {

    static {
        System.loadLibrary("toolDecrypt");
    }

    // 解密cdn
    static native String decrypt(String text);

    public static native String httpEncrypt(byte[] params);

    public static native String httpDecrypt(String httpResult);
}
