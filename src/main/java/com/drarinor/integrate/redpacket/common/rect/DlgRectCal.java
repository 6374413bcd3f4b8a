/*
 * Turns the screen size and a dp top margin into a DlgRect. The screen is read on each getRect
 * call, so the result follows the orientation at that moment.
 */
package com.drarinor.integrate.redpacket.common.rect;

import android.content.Context;

import com.drarinor.integrate.util.DeviceUtil;

/**
 * 按红包窗口的区域计算对话框大小：横屏占屏幕左半边，竖屏占屏幕下半边，
 * 高度再减去顶部留出的marginTop（dp）
 */
public class DlgRectCal {

    private Context mContext;
    private int marginTop;

    public DlgRectCal(Context context, int marginTop) {
        this.mContext = context;
        this.marginTop = marginTop;
    }

    public DlgRect getRect() {
        int[] widthHeight = DeviceUtil.getScreenWidthAndHeight(mContext);
        if (DeviceUtil.isScreenLandscape(mContext)) {
            // 横屏
            return new DlgRect(widthHeight[0] / 2, widthHeight[1] - DeviceUtil.dip2px(marginTop));
        }
        // Example: portrait 1080*1920 at density 3 with marginTop 35. dip2px gives 105, so the
        // rect is 1080 wide and 960 - 105 = 855 high.
        return new DlgRect(widthHeight[0], widthHeight[1] / 2 - DeviceUtil.dip2px(marginTop));
    }
}
