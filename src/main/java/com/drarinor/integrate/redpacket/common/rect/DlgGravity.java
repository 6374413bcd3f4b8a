package com.drarinor.integrate.redpacket.common.rect;

/**
 * 红包对话框的显示方式
 */
public enum DlgGravity {
    /**
     * 竖屏：显示在锚点View的下方（showAsDropDown）
     */
    DROP_DOWN,
    /**
     * 横屏：贴着红包窗口的左下角显示（showAtLocation，Gravity.START | Gravity.BOTTOM）
     */
    BOTTOM
}
