/*
 * Static helpers used across the SDK: toasts, screen and package information, input format checks,
 * private file storage, and checks for installed apps. Many methods reach the Activity through
 * CxySdkMatrix.getActivity(), so it must be set before they run; others take a Context. The
 * Android ID is cached in a static field filled by init() or on first read. The debug toasts
 * appear only when DataUtil reports debug mode.
 */
package com.drarinor.gamecenter.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.drarinor.gamecenter.sdk.matrix.CxySdkMatrix;

import java.io.FileOutputStream;
import java.util.regex.Pattern;

/**
 * SDK通用工具类：提示、屏幕、应用信息、输入校验
 */
public class SdkUtil {

    // 账号：6-20位字母或数字
    private static final String ACCOUNT_REGEX = "^[a-zA-Z0-9]{6,20}$";
    // 密码：6-20位字母或数字
    private static final String PASSWORD_REGEX = "^[a-zA-Z0-9]{6,20}$";
    // 手机号：1开头的11位数字
    private static final String PHONE_REGEX = "^1[0-9]{10}$";

    /**
     * Cached after a non-empty read; a null or empty value makes getAndroidId query Settings
     * again.
     */
    private static String androidId;

    /**
     * 初始化：读取并缓存设备的Android ID
     */
    public static void init() {
        // Fills the cache early so later calls skip the Settings lookup; it needs CxySdkMatrix's
        // Activity to be set.
        androidId = getAndroidId();
    }

    /**
     * SDK版本号，取自字符串资源cxy_sdk_version
     */
    public static String getSdkVersion() {
        // ResourceUtil turns the resource name into an id, which is then read from the Activity's
        // resources.
        return CxySdkMatrix.getActivity().getResources().getString(ResourceUtil.getString("cxy_sdk_version"));
    }

    /**
     * Android ID，取不到时为""
     */
    public static String getAndroidId() {
        // Repeats the lookup while the cached value is empty, so a device with no ID is queried on
        // every call.
        if (TextUtils.isEmpty(androidId)) {
            androidId = Settings.Secure.getString(CxySdkMatrix.getActivity().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }
        return androidId == null ? "" : androidId;
    }

    /**
     * 分辨率，宽*高，例如"1080*1920"
     */
    public static String getScreenWidthAndHeight() {
        // Same format as CxyAdUtils.getDisplayInformation, but it uses the SDK's stored Activity
        // instead of a passed context.
        return CxyAdUtils.getDisplayInformation(CxySdkMatrix.getActivity());
    }

    /**
     * 屏幕宽高（像素，当前方向）：{宽, 高}
     */
    public static int[] getScreenWidthAndHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Metrics follow the current orientation and can leave out system bars, so the values may
        // differ from the physical panel size.
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static boolean isScreenLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest integer, e.g. 10dp at density 2.75 is
        // 27.5, plus 0.5 is 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 游戏版本名（versionName）
     */
    public static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // versionName can be null when the manifest sets none; "" is returned only for a
            // failed lookup.
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 游戏版本号（versionCode）
     */
    public static String packageCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return String.valueOf(info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 游戏名（应用名称）
     */
    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        // getApplicationLabel returns a CharSequence, which String.valueOf turns into text.
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * 检查游戏的targetSdkVersion：低于23时不会弹出运行时权限申请
     */
    public static void checkTargetSdkVersion(Activity activity) {
        int targetSdkVersion = activity.getApplicationInfo().targetSdkVersion;
        LogUtil.i("targetSdkVersion=" + targetSdkVersion);
        // Only logs an error; execution continues either way.
        if (targetSdkVersion < Build.VERSION_CODES.M) {
            LogUtil.e("targetSdkVersion=" + targetSdkVersion + "，低于23，无法动态申请权限");
        }
    }

    public static boolean isWeixinAvilible(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    public static boolean isAlipayAvaliable(Context context) {
        return isInstalled(context, "com.eg.android.AlipayGphone");
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            // A missing package makes getPackageInfo throw NameNotFoundException, which maps to
            // false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 账号格式：6-20位字母或数字
     */
    public static boolean isAccount(String account) {
        // Null is rejected before matching. Pattern.matches needs the whole string to match, e.g.
        // "abc123" passes and the five-character "abc12" fails.
        return account != null && Pattern.matches(ACCOUNT_REGEX, account);
    }

    /**
     * 密码格式：6-20位字母或数字
     */
    public static boolean isPassWord(String pwd) {
        return pwd != null && Pattern.matches(PASSWORD_REGEX, pwd);
    }

    /**
     * 手机号格式：1开头的11位数字
     */
    public static boolean isPhoneNumber(String phone) {
        // E.g. "12345678901" passes, while "22345678901" and the ten-digit "1234567890" fail.
        return phone != null && Pattern.matches(PHONE_REGEX, phone);
    }

    /**
     * 把数据保存到应用私有目录下的文件
     */
    public static void saveData(byte[] data, String fileName) {
        FileOutputStream fos = null;
        try {
            // MODE_PRIVATE replaces any existing file of that name instead of appending; errors
            // are only logged.
            fos = CxySdkMatrix.getActivity().openFileOutput(fileName, Context.MODE_PRIVATE);
            fos.write(data);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 删除saveData保存的文件，文件名为空时不处理
     */
    public static void deleteFile(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return;
        }
        // Deletes from the same private files directory that openFileOutput writes to; a missing
        // file is ignored.
        CxySdkMatrix.getActivity().deleteFile(fileName);
    }

    public static void log(String msg) {
        LogUtil.i(msg);
    }

    public static void toast(String msg) {
        Toast.makeText(CxySdkMatrix.getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void toast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * 调试模式（初始化接口返回d=1）下才显示的提示
     */
    public static void toastDebug(Context context, String msg) {
        // The debug flag is checked on every call, so a change takes effect on the next toast.
        if (DataUtil.getDebugMode(context)) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void toastDebug(Context context, int resId) {
        if (DataUtil.getDebugMode(context)) {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        }
    }

    public static void toastDebugLong(Context context, int resId) {
        if (DataUtil.getDebugMode(context)) {
            Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
        }
    }
}
