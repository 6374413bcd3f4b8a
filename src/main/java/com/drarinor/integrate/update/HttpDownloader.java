/*
 * Downloads the update APK over HttpURLConnection and reports each stage to a Handler. On HTTP 200
 * it sends a START message with the size in whole megabytes, then hands the stream to
 * FileUtils.saveUpdateApk for progress, completion or failure messages. A 302 response is followed
 * by recursing on its Location header. Any other status code, or any exception, produces a FAIL
 * message.
 */
package com.drarinor.integrate.update;

import android.os.Handler;
import android.os.Message;

import com.drarinor.integrate.util.LogUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpDownloader {

    public HttpDownloader() {}

    public void downloadUpdateFile(String urlStr, Handler handler) {
        HttpURLConnection urlConn = null;

        try {
            FileUtils fileUtils = new FileUtils();
            URL url = new URL(urlStr);
            urlConn = (HttpURLConnection)url.openConnection();
            // Only the connect phase is limited, to 15 seconds; no read timeout is set.
            urlConn.setConnectTimeout(15000);
            int httpCode = urlConn.getResponseCode();
            LogUtil.printLog("apk download httpCode: " + httpCode);
            if (httpCode == HttpURLConnection.HTTP_OK) {
                // get input stream
                InputStream is = urlConn.getInputStream();
                // getContentLength returns -1 when the server sends no length, which leads to 0 MB
                // and 0% progress.
                int totalSize = urlConn.getContentLength();
                // download begin
                Message msg = Message.obtain(); //发消息给UI线程更新UI
                msg.what = UpdateDlgFragment.DOWNLOAD_STATUS_START;
                msg.arg1 = calculateSize(totalSize);
                handler.sendMessage(msg);
                fileUtils.saveUpdateApk(is, totalSize, handler);
            } else if (httpCode == HttpURLConnection.HTTP_MOVED_TEMP){
                String apkDownloadUrl = urlConn.getHeaderField("Location");
                LogUtil.printLog("redirect apk download url: " + apkDownloadUrl);
                downloadUpdateFile(apkDownloadUrl, handler);
            } else {
                Message message = Message.obtain();
                message.what = UpdateDlgFragment.DOWNLOAD_STATUS_FAIL;
                message.obj = httpCode;
                handler.sendMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();

            Message message = Message.obtain();
            message.what = UpdateDlgFragment.DOWNLOAD_STATUS_FAIL;
            message.obj = e.getMessage();
            handler.sendMessage(message);
        } finally {
            if (urlConn != null) {
                // Runs after saveUpdateApk has finished reading, because the whole download
                // happens synchronously inside this try block.
                urlConn.disconnect();
            }
        }
    }

    /**
     * Integer division rounds down. For example, 5,500,000 bytes gives 5, and anything under 1 MB
     * gives 0.
     */
    private int calculateSize(int totalSize) {
        return totalSize/(1024*1024);
    }
}
