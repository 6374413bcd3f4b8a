/*
 * Schedules a recurring broadcast to OnlineReportReceiver through AlarmManager, using one
 * PendingIntent held by a singleton. start fires the first alarm immediately. On API 19 and up the
 * alarms are one-shot, so each time the receiver runs it calls getUpAlarmManagerWorkOnOthers to
 * set the next alarm TIME_INTERVAL ahead. Below 19, setRepeating handles the repetition. canel
 * removes the pending alarm.
 */
package com.drarinor.integrate.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

public class OnlineReportUtil {

    private Context mContext;
    private AlarmManager mManager;
    private PendingIntent mPendingIntent;
    private static OnlineReportUtil mInstance;

    /**
     * Five minutes in milliseconds: 5 * 60 * 1000 = 300000.
     */
    public static int TIME_INTERVAL = 5*60*1000;

    private OnlineReportUtil(Context context){
        mManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);//获取alarm服务
        mContext = context;
        //创建Intent
        Intent intent = new Intent(mContext,OnlineReportReceiver.class);
        // The action is the package name plus ".report", which ties the broadcast to this app.
        intent.setAction(mContext.getPackageName()+".report");//执行action
        //创建PendingIntent
        mPendingIntent = PendingIntent.getBroadcast(mContext,0, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * The context from the first call is the one kept; contexts passed in later calls are ignored.
     */
    public static OnlineReportUtil getInstance(Context context){
        if(mInstance == null){
            mInstance = new OnlineReportUtil(context);
        }
        return mInstance;
    }

    public void start(){
        if (Build.VERSION.SDK_INT >= 23) {
            mManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime(), mPendingIntent);
        } else if(Build.VERSION.SDK_INT >=19) {
            mManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(),
                    mPendingIntent);
        } else {
            mManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(),
                    TIME_INTERVAL, mPendingIntent);
        }

    }


    public void getUpAlarmManagerWorkOnOthers(){
        if (Build.VERSION.SDK_INT >= 23){
            // Uses wall-clock RTC time, while start uses elapsed realtime; in both cases the next
            // alarm fires TIME_INTERVAL from now.
            mManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,System.currentTimeMillis()+TIME_INTERVAL,mPendingIntent);
        }else if (Build.VERSION.SDK_INT >= 19){
            mManager.setExact(AlarmManager.RTC_WAKEUP,System.currentTimeMillis()+TIME_INTERVAL,mPendingIntent);
        }
    }

    public void canel(){
        // Matches by the same PendingIntent, so this cancels both the first alarm and any re-armed
        // one.
        mManager.cancel(mPendingIntent);
    }
}
