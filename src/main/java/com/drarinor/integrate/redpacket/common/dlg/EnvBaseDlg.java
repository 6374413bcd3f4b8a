/*
 * Popup dialog base that takes its pixel size from a DlgRect once, at construction, and asks the
 * same rect for placement again on every show. The constructor sets size, outside-touch and focus
 * behaviour, then calls setChildView. Subclasses therefore build their content before their own
 * constructor body runs.
 */
package com.drarinor.integrate.redpacket.common.dlg;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.drarinor.integrate.redpacket.common.rect.DlgGravity;
import com.drarinor.integrate.redpacket.common.rect.DlgRect;

/**
 * 红包对话框的基类，大小和显示方式由DlgRect决定
 */
public abstract class EnvBaseDlg extends PopupWindow {

    protected Context mContext;
    private DlgRect mRect;

    public EnvBaseDlg(Context context, DlgRect rect) {
        super(context);
        this.mContext = context;
        this.mRect = rect;
        setWidth(rect.getWidth());
        setHeight(rect.getHeight());
        // 设置PopupWindow可触摸
        this.setOutsideTouchable(true);
        // 获取焦点,可获取键盘后退等事件
        this.setFocusable(true);
        // 设置背景颜色透明,使圆角和阴影效果能显示出来
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // mContext and mRect are already set here, but subclass field initializers have not run
        // yet. Fields filled in setChildView must therefore have no initializers, or they would be
        // overwritten after super returns.
        setChildView();
    }

    /**
     * 显示：竖屏在anchor下方，横屏在anchor所在窗口的左下角
     */
    public void show(View anchor) {
        if (mRect.getGravity(mContext).equals(DlgGravity.DROP_DOWN)) {
            showAsDropDown(anchor);
        } else {
            showAtLocation(anchor, Gravity.START | Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * 创建内容View并setContentView，在构造方法中调用
     */
    public abstract void setChildView();
}
