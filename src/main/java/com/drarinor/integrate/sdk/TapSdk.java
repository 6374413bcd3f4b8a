package com.drarinor.integrate.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.drarinor.integrate.api.SDKCXY;

public class TapSdk {

    private static String getSubChannel() {
        String subChannel = SDKCXY.getInstance().getSDKParams().getValue("subChannel");
        // A missing subChannel becomes "" and so fails the nnzdxsg check.
        if (subChannel == null) {
            subChannel = "";
        }
        return subChannel;
    }

    private static int getOnlineVersion() throws NumberFormatException {
        String onlineVersion = SDKCXY.getInstance().getSDKParams().getValue("onlineVersion");
        // A missing or empty onlineVersion becomes 0, so any installed versionCode of 0 or more
        // makes updata throw.
        if (TextUtils.isEmpty(onlineVersion)) {
            onlineVersion = "0";
        }
        return Integer.valueOf(onlineVersion);
    }

    private static int getVerionCode(Activity activity) throws PackageManager.NameNotFoundException {
        return activity.getPackageManager().
                getPackageInfo(activity.getPackageName(), 0).versionCode;
    }

    public static void updata(Activity activity) throws Exception {
        if (activity == null)
            throw new Exception("TapSdk update:activity is null");

        if (!TextUtils.equals("nnzdxsg", getSubChannel()))
            throw new Exception("subchannel not equals nnzdxsg");

        if (getVerionCode(activity) >= getOnlineVersion())
            throw new Exception("版本不符合更新");


        boolean tapTapInstalled = false;
        // getPackageInfo throws NameNotFoundException when the package is absent, so a device
        // without the client ends updata with that exception.
        PackageInfo packageInfo = activity.getPackageManager().getPackageInfo("com.taptap", 0);
        if (packageInfo != null)
            tapTapInstalled = true;
        String url = "taptap://taptap.com/app?&app_id=" + SDKCXY.getInstance().getSDKParams().getValue("taptap_appid") + "&source=outer|update";
        if (tapTapInstalled) {
            openWebPage(activity, url);
        }
    }


    private static void openWebPage(Activity activity, String url) {
        Uri webpage = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        // The activity is started only if some installed app can handle the link; otherwise
        // nothing happens.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }
}
