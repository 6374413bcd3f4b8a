/*
 * Receives the payment result: the order's parameters on success, nothing on failure or cancel.
 */
package com.drarinor.integrate.callback;

import com.drarinor.integrate.bean.PayParams;

/**
 * 支付结果回调
 */
public interface GameNewPayCallBack {

    void onSuccess(PayParams params);

    /**
     * 支付失败或取消
     */
    void onFailed();
}
