/*
 * Debug-level logging gated per call; String.valueOf turns a null message into "null" before it
 * reaches Log.d.
 */
package com.sdk.tencent.log;

import android.util.Log;

/**
 * 日志: prints only when enabled is true.
 */
public class Logger {

	public static void log(String tag, String msg, boolean enabled) {
		if (enabled) {
			Log.d(tag, String.valueOf(msg));
		}
	}
}
