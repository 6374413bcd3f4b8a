/*
 * Named shortcuts that only fix marginTop. Each call builds a new DlgRectCal, so nothing is cached
 * and the size is worked out again whenever getRect is called.
 */
package com.drarinor.integrate.redpacket.common.rect;

import android.content.Context;

/**
 * 红包对话框大小的计算器，数字为顶部留出的高度（dp）
 */
public class DlgRectCalFactory {

    /**
     * 占满红包窗口
     */
    public static DlgRectCal getRectCal0(Context context) {
        return new DlgRectCal(context, 0);
    }

    /**
     * 高度少35dp
     */
    public static DlgRectCal getRectCal35(Context context) {
        return new DlgRectCal(context, 35);
    }

    /**
     * 高度少40dp
     */
    public static DlgRectCal getRectCal40(Context context) {
        return new DlgRectCal(context, 40);
    }

    /**
     * 高度少75dp（40dp + 35dp）
     */
    public static DlgRectCal getRectCal75(Context context) {
        return new DlgRectCal(context, 75);
    }
}
