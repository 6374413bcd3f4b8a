/*
 * Small UI helpers for the red packet screens: a toast callable from any thread and copying a URI
 * to the clipboard.
 */
package com.drarinor.integrate.redpacket.common;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 红包工具类
 */
public class RedPaketUtils {

    /**
     * 可在任意线程调用，Toast在主线程显示
     */
    public static void toast(final Context context, final String msg) {
        // Posting to the main looper lets callers on the request thread, such as HttpActions
        // listeners, show a toast without switching threads.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 拷贝到剪贴板
     */
    public static void copyToClip(Context context, Uri uri) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // A raw URI clip labeled "cxy_red_packet"; setting it replaces the current clipboard
        // content.
        ClipData mClipData = ClipData.newRawUri("cxy_red_packet", uri);
        cm.setPrimaryClip(mClipData);
    }
}
