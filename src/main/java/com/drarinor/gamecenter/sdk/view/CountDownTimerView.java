/*
 * Text view that counts down to an end time given in epoch seconds. It shows the time left as days
 * plus hh:mm:ss after a validity label and clears its text when time runs out.
 */
package com.drarinor.gamecenter.sdk.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

public class CountDownTimerView extends TextView {

    private CountDownTimer countDownTimer;
    /**
     * Set when the first timer starts and never cleared, so only the first setEndTime call on a
     * view takes effect.
     */
    private boolean mIsRunning;
    private long mValidTime;
    private final String TAG="CountDownTimerView";

    public CountDownTimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CountDownTimerView(Context context) {
        this(context,null);
    }

    public CountDownTimerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setEndTime(long endTime){
        if (!mIsRunning){
            // endTime 与 mValidTime 单位为秒
            mValidTime = endTime-System.currentTimeMillis()/1000;
            countDownTimer = new CountDownTimer(mValidTime * 1000, 1000) {
                @Override
                public void onTick(long mills) {
                    // The display follows the time left that each tick reports.
                    mValidTime = mills / 1000;
                    updateText();
                }

                @Override
                public void onFinish() {
                    mValidTime = 0;
                    updateText();
                }
            };
            countDownTimer.start();
            mIsRunning=true;
        }
    }

    private void updateText(){
        // Zero or less clears the text instead of showing 00:00:00.
        if (mValidTime>0){
            setText(formatTime(mValidTime));
        }else{
            setText("");
        }
    }

    private String formatTime(long allSeconds){
        // Splits the seconds into days, hours, minutes and seconds: 90061 gives 1, 1, 1, 1 and the
        // text 有效期:1天01:01:01.
        long dd = allSeconds/(60*60*24);
        long hh = allSeconds/(60*60)-dd*24;
        long mm = allSeconds/60-dd*24*60 -hh*60;
        long ss = allSeconds - dd*24*60*60 - hh*60*60 -mm*60;
        String displayTime = (dd>0?dd+"天":"");
        // Each field below 10 gets a leading zero, while the day part appears only when it is
        // above zero.
        if (hh>=10){
            displayTime+=hh+":";
        }else{
            displayTime+="0"+hh+":";
        }
        if (mm>=10){
            displayTime+=mm+":";
        }else{
            displayTime+="0"+mm +":";
        }
        if (ss>=10){
            displayTime+=""+ss;
        }else{
            displayTime+="0"+ss;
        }
        displayTime = "有效期:" + displayTime;
        return displayTime;
    }
}
