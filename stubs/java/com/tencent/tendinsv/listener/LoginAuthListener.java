// Stand-in for the carrier one-key login SDK (com.tencent.tendinsv), which is not served:
// the login-token callback. Only the member the SDK's code calls.
package com.tencent.tendinsv.listener;

public interface LoginAuthListener {

    void getLoginTokenStatus(int code, String result);
}
