/*
 * Receives the report alarm broadcast and arms the next alarm one interval ahead, which keeps the
 * cycle going on API 19 and above.
 */
package com.drarinor.integrate.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class OnlineReportReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        OnlineReportUtil.getInstance(context).getUpAlarmManagerWorkOnOthers();
    }
}
