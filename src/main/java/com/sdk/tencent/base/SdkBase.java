package com.sdk.tencent.base;

/**
 * 基类 of the sdk.tencent helpers (UrlSigner); it holds nothing of its own.
 */
public class SdkBase {
}
