// Stand-in for the carrier one-key login SDK (com.tencent.tendinsv), which is not served:
// the phone-info (pre-fetch) callback. Only the member the SDK's code calls.
package com.tencent.tendinsv.listener;

public interface GetPhoneInfoListener {

    void getPhoneInfoStatus(int code, String result);
}
