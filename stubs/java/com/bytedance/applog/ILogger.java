// Stand-in for com.bytedance.applog.ILogger (Toutiao/Ocean Engine AppLog analytics SDK, not
// served): the logger an app may hand to InitConfig. Only the member the SDK's code calls.
package com.bytedance.applog;

public interface ILogger {

    void log(String msg, Throwable throwable);
}
