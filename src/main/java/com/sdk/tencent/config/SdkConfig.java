/*
 * A mutable global flag that any code can change at runtime.
 */
package com.sdk.tencent.config;

/**
 * 配置: debug turns on the helpers' logs. Off by default.
 */
public class SdkConfig {

	public static boolean debug = false;
}
