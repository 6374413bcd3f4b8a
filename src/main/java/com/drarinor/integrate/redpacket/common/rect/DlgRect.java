/*
 * Holds a fixed pixel size and a placement rule that is not stored: getGravity checks the
 * orientation on each call. The same rect therefore drops down in portrait and docks at the bottom
 * in landscape.
 */
package com.drarinor.integrate.redpacket.common.rect;

import android.content.Context;

import com.drarinor.integrate.util.DeviceUtil;

/**
 * 红包对话框的大小（像素）和显示方式
 */
public class DlgRect {

    private int width;
    private int height;

    public DlgRect(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * 竖屏在锚点下方弹出，横屏贴着红包窗口底部弹出
     */
    public DlgGravity getGravity(Context context) {
        if (DeviceUtil.isScreenLandscape(context)) {
            return DlgGravity.BOTTOM;
        }
        return DlgGravity.DROP_DOWN;
    }
}
