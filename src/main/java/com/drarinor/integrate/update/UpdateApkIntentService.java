/*
 * All requests share one static handler. startService overwrites it, and onHandleIntent reads it
 * only when the intent is handled. A second startService before the first download begins
 * therefore makes both downloads report to the newer handler.
 */
package com.drarinor.integrate.update;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.drarinor.integrate.util.LogUtil;

/**
 * 下载新版apk的后台服务. The download runs on the service's worker thread through HttpDownloader;
 * progress, completion and failure reach UpdateDlgFragment through the Handler given to
 * startService. A Handler cannot travel in an Intent, so it is kept in a static field until the
 * service picks it up.
 */
public class UpdateApkIntentService extends IntentService {

    private static final String EXTRA_URL = "url";

    private static Handler sHandler;

    public UpdateApkIntentService() {
        super("UpdateApkIntentService");
    }

    public static void startService(Context context, String url, Handler handler) {
        sHandler = handler;
        Intent intent = new Intent(context, UpdateApkIntentService.class);
        intent.putExtra(EXTRA_URL, url);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = intent.getStringExtra(EXTRA_URL);
        LogUtil.printLog("update download url: " + url);
        // Runs on the IntentService worker thread, one intent at a time, so blocking here is
        // expected. The handler decides which thread its messages run on.
        new HttpDownloader().downloadUpdateFile(url, sHandler);
    }
}
