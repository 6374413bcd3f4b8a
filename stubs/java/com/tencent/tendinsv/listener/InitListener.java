// Stand-in for the carrier one-key login SDK (com.tencent.tendinsv), which is not served:
// the init callback. Only the member the SDK's code calls.
package com.tencent.tendinsv.listener;

public interface InitListener {

    void getInitStatus(int code, String result);
}
