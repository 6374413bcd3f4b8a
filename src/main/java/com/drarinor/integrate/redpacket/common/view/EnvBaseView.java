/*
 * Full-panel popup sized at construction from the current screen. On a 1920*1080 landscape screen
 * it is 960 by 1080; on a 1080*1920 portrait screen it is 1080 by 960. Subclasses build their
 * content in setChildView, which runs inside super(), and show places the panel over the Activity
 * window.
 */
package com.drarinor.integrate.redpacket.common.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.PopupWindow;

import com.drarinor.integrate.util.DeviceUtil;

/**
 * 红包窗口的基类：横屏占屏幕左半边，竖屏占屏幕下半边。
 * mContext必须是Activity，窗口显示在它的DecorView之上。
 */
public abstract class EnvBaseView extends PopupWindow {

    protected Context mContext;

    public EnvBaseView(Context context) {
        super(context);
        this.mContext = context;
        int[] widthHeight = DeviceUtil.getScreenWidthAndHeight(context);
        if (DeviceUtil.isScreenLandscape(context)) {
            // 横屏
            setWidth(widthHeight[0] / 2);
            setHeight(widthHeight[1]);
        } else {
            setWidth(widthHeight[0]);
            setHeight(widthHeight[1] / 2);
        }
        // 设置PopupWindow可触摸
        this.setOutsideTouchable(true);
        // 获取焦点,可获取键盘后退等事件
        this.setFocusable(true);
        // 设置背景颜色透明,使圆角和阴影效果能显示出来
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Subclass field initializers run after this returns, so fields set in setChildView must
        // not have initializers.
        setChildView();
    }

    /**
     * 显示在Activity的DecorView之上
     */
    public void show() {
        // Each gravity names only one axis because the panel already spans the other: full height
        // in landscape, full width in portrait. A context that is not an Activity fails the cast
        // below.
        int gravity = DeviceUtil.isScreenLandscape(mContext) ? Gravity.START : Gravity.BOTTOM;
        showAtLocation(((Activity) mContext).getWindow().getDecorView(), gravity, 0, 0);
    }

    /**
     * 创建内容View并setContentView，在构造方法中调用
     */
    public abstract void setChildView();
}
