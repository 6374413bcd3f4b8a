/*
 * Owns the one fixed path where the update APK is stored, under the app's external files
 * directory. deleteOldApk clears that path before a version check. saveUpdateApk streams a
 * download into it and reports start-to-finish progress to a Handler using the UpdateDlgFragment
 * status codes. Every FileUtils instance computes the same path, so the deleter and the writer
 * always agree on the file.
 */
package com.drarinor.integrate.update;

import android.os.Handler;
import android.os.Message;

import com.drarinor.integrate.api.SDKCXY;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    private String mExternalFilesPath;

    private String mUpdateApkFilePath;

    public FileUtils() {
        // The trailing separator lets file names be appended directly.
        mExternalFilesPath = SDKCXY.getInstance().getContext().getExternalFilesDir(null) + File.separator;
        mUpdateApkFilePath = mExternalFilesPath + "cxy_update.apk";
    }

    public void deleteOldApk() {
        try {
            File file = new File(mUpdateApkFilePath);
            if (file.exists()) {
                // The result of delete is ignored, and any exception is swallowed, so a failed
                // removal never blocks the version check.
                file.delete();
            }
        } catch (Exception ignored) {}
    }

    /**
     * save the new apk file
     */
    public String saveUpdateApk(InputStream is, int totalSize, Handler handler) {
        OutputStream os = null;

        try {
            File file = new File(mUpdateApkFilePath);
            os = new FileOutputStream(file);

            byte[] bs = new byte[1024*4];
            int len;
            float readSize = 0;
            while ((len = is.read(bs)) != -1) {
                readSize += len;
                // Percentage of the expected size read so far. For example, 4096 bytes read of
                // 8192 gives 50. An unknown length (totalSize of 0 or less) always reports 0.
                int currentSize = totalSize > 0 ? (int)((readSize/totalSize)*100) : 0;
                Message message = Message.obtain();
                message.obj = currentSize;
                message.what = UpdateDlgFragment.DOWNLOAD_STATUS_PROCESS;
                // One progress message is sent per 4 KB chunk, before that chunk is written to the
                // file.
                handler.sendMessage(message);
                os.write(bs, 0, len);
            }
            // flush new created apk file
            os.flush();

            Message msg = Message.obtain(); //发消息给UI线程更新UI
            msg.what = UpdateDlgFragment.DOWNLOAD_STATUS_COMPLETE;
            // The completion message carries the file path, which the dialog later installs from.
            msg.obj = mUpdateApkFilePath;
            handler.sendMessage(msg);
        } catch (Exception e) {
            Message message = Message.obtain();
            message.obj = "新版apk下载失败~";
            message.what = UpdateDlgFragment.DOWNLOAD_STATUS_FAIL;
            handler.sendMessage(message);
            e.printStackTrace();
        } finally {
            try {
                os.close();
            } catch (Exception e){
                System.out.println(e);
            }
        }
        // The path is returned even when the download failed, so callers must rely on the Handler
        // messages for the outcome.
        return mUpdateApkFilePath;
    }
}
