package com.drarinor.gamecenter.sdk.utils;

import com.drarinor.gamecenter.sdk.action.UserAction;
import com.drarinor.gamecenter.sdk.action.UserActionListener;
import com.drarinor.gamecenter.sdk.matrix.CxyPayInstance;

import java.util.Timer;
import java.util.TimerTask;

/**
 * <pre>
 *
 * 支付结果查询工具
 *
 * 每5秒轮询查询一次支付结果，结束条件为：查询到支付成功或第2次查询返回失败。
 * <pre/>
 */
public class PaymentInquiryTool {
    private static PaymentInquiryTool mInstance;

    /**
     * 单例模式
     *
     * @return
     */
    public static PaymentInquiryTool getInstance() {
        if (mInstance != null)
            return mInstance;

        mInstance = new PaymentInquiryTool();
        return mInstance;
    }

    /**
     * 提供入口
     *
     * @param orderId
     * @param money
     */
    public void start(final String orderId, final int money) {
        // Each call gets its own Timer and Counter, so two orders poll independently. The first
        // query runs after 5000 ms, then one runs every 5000 ms until the timer is cancelled.
        final Timer timer = new Timer();
        final Counter counter = new Counter();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                queryAction(orderId, money, timer, counter);
            }
        }, 5000, 5000);
    }

    /**
     * The counter is bumped before the query is sent, and each callback keeps the number of its own
     * query, so a late callback is not mistaken for a later query's.
     */
    private void queryAction(final String orderId, final int money, final Timer timer, final Counter counter) {
        counter.add();          //计数器加1
        final int count = counter.getCount();
        UserAction.onQueryPayResult(orderId, new UserActionListener() {
            @Override
            public void onSuccess(Object obj) {
                timer.cancel();
                // This is integer division, so 650 becomes 6 and 99 becomes 0.
                ToutiaoUtil.onPay(orderId, money / 100);

                SdkUtil.log("cxy pay success");
                if (CxyPayInstance.mPayListener != null) {
                    CxyPayInstance.mPayListener.onSuccess();
                }

            }

            @Override
            public void onFailed(Object obj) {
                // Only the second query's failure stops polling and notifies the listener. Any
                // other failure is silent and leaves the timer running for the next tick.
                if (count == 2) {
                    timer.cancel();

                    SdkUtil.log("cxy pay fail");
                    String payFailedResult = (String) obj;
                    if (CxyPayInstance.mPayListener != null) {
                        CxyPayInstance.mPayListener.onFailed(payFailedResult);
                    }
                }
            }
        });
    }

    private class Counter {
        private int count;

        public int getCount() {
            return count;
        }

        public void add() {
            this.count++;
        }
    }
}
