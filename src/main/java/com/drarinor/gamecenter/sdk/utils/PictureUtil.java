/*
 * Saves a Bitmap to the shared image collection through MediaStore. It inserts a row with a name
 * and MIME type, opens that row's output stream, and writes PNG data. A failed insert or open
 * throws IOException instead of returning null.
 */
package com.drarinor.gamecenter.sdk.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 图片工具
 */
public class PictureUtil {

    /**
     * 把图片以PNG保存到系统相册（Pictures目录），返回相册中的Uri；保存失败时抛出IOException
     */
    public static Uri saveImageToGallery(Activity activity, Bitmap bitmap) throws IOException {
        ContentResolver resolver = activity.getContentResolver();
        ContentValues values = new ContentValues();
        // The millisecond timestamp keeps names distinct across saves, e.g. cxy_12345.png.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "cxy_" + System.currentTimeMillis() + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // RELATIVE_PATH exists only from API 29; earlier versions store the image in MediaStore's
        // default place.
        if (Build.VERSION.SDK_INT >= 29) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        }
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            throw new IOException("insert image failed");
        }
        OutputStream os = resolver.openOutputStream(uri);
        if (os == null) {
            throw new IOException("open image failed");
        }
        try {
            // PNG is lossless, so the quality value 100 has no effect. The stream is closed even
            // if compress throws.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        } finally {
            os.close();
        }
        return uri;
    }
}
