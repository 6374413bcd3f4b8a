// Stand-in for com.bytedance.applog.InitConfig (Toutiao/Ocean Engine AppLog analytics SDK, not
// served): holds the settings that ToutiaoUtil passes; nothing reads them but the log line.
package com.bytedance.applog;

public class InitConfig {

    // Read by the AppLog stand-in in this package.
    final String aid;
    final String channel;
    ILogger logger;
    boolean logEnable;

    public InitConfig(String aid, String channel) {
        this.aid = aid;
        this.channel = channel;
    }

    public void setUriConfig(int uriConfig) {
    }

    public void setImeiEnable(boolean enable) {
    }

    public void setLogEnable(boolean enable) {
        this.logEnable = enable;
    }

    public void setLogger(ILogger logger) {
        this.logger = logger;
    }

    public void setAutoTrackEnabled(boolean enable) {
    }

    public void setEnablePlay(boolean enable) {
    }

    public void setAutoStart(boolean autoStart) {
    }
}
