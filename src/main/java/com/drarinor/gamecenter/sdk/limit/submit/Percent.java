/*
 * Decides by a random draw whether a pay event is submitted, using the percent from common info,
 * and keeps the last decision so it can be reused without a new draw.
 */
package com.drarinor.gamecenter.sdk.limit.submit;

import com.drarinor.gamecenter.sdk.bean.CxyCommonInfo;
import com.drarinor.gamecenter.sdk.utils.LogUtil;

import java.util.Locale;
import java.util.Random;

public class Percent {

    private static boolean lastResult = true;

    public static boolean shouldSubmit(int percent) {
        if (percent <= 0) return false;
        if (percent >= 100) return true;
        Random random = new Random();
        // Draws 1 to 100, so percent 30 passes on draws 1 through 30.
        int i = random.nextInt(100) + 1;
        return i <= percent;
    }

    public static boolean shouldSubmit() {
        int percent = CxyCommonInfo.getCommonInfo().getSubmitPayEventPercent();
        LogUtil.i(String.format(Locale.CHINA, "submit percent=%s", percent));
        lastResult = shouldSubmit(percent);
        return lastResult;
    }

    public static boolean shouldSubmitTemp() {
        return lastResult;
    }
}
