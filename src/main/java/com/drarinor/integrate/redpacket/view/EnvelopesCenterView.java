/*
 * Builds the center page from the shared config in EnvelopesRoleBean and runs a one-second
 * countdown. The countdown rewrites the remaining-time text on every tick and shows the ended
 * message when it reaches zero. The owner must call cancelTimer when the page goes away.
 */
package com.drarinor.integrate.redpacket.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.drarinor.integrate.redpacket.bean.EnvConfigBean;
import com.drarinor.integrate.redpacket.bean.EnvelopesRoleBean;
import com.drarinor.integrate.util.ResourceUtil;

import java.util.Locale;

/**
 * 红包中心页：活动说明和活动剩余时间（倒计时）
 */
public class EnvelopesCenterView {

    private View mView;
    private TextView tvRemainTime;
    private CountDownTimer timer;

    /**
     * 在UI线程创建，红包配置已加载
     */
    public EnvelopesCenterView(Context context) {
        mView = View.inflate(context, ResourceUtil.getLayoutId(context, "cxy_redpacket_center"), null);
        EnvConfigBean configBean = EnvelopesRoleBean.getInstance().getEnvConfigBean();
        TextView tvTitle = (TextView) mView.findViewById(ResourceUtil.getId(context, "tv_env_title"));
        tvTitle.setText(configBean.getTip());
        tvRemainTime = (TextView) mView.findViewById(ResourceUtil.getId(context, "tv_remain_time"));
        startTimer(configBean.getRemainTime());
    }

    private void startTimer(long remainSeconds) {
        // Zero or a negative value means the activity is already over. No timer is created, so a
        // later cancelTimer does nothing.
        if (remainSeconds <= 0) {
            tvRemainTime.setText("活动已结束");
            return;
        }
        timer = new CountDownTimer(remainSeconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Example: s = 90061 gives 1 day and 01:01:01, since 90061 = 86400 + 3600 + 60 +
                // 1.
                long s = millisUntilFinished / 1000;
                tvRemainTime.setText(String.format(Locale.CHINA, "剩余时间：%d天%02d:%02d:%02d",
                        s / 86400, s % 86400 / 3600, s % 3600 / 60, s % 60));
            }

            @Override
            public void onFinish() {
                tvRemainTime.setText("活动已结束");
            }
        }.start();
    }

    /**
     * 红包窗口关闭时停止倒计时
     */
    public void cancelTimer() {
        // After cancel, onFinish is not called, so the text keeps the value from the last tick.
        if (timer != null) {
            timer.cancel();
        }
    }

    public View getView() {
        return mView;
    }
}
