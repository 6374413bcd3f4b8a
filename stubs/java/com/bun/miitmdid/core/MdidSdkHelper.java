// Stand-in for com.bun.miitmdid.core.MdidSdkHelper (MSA/MIIT device-id SDK, not served). InitCert
// accepts any non-empty cert. InitSdk answers at once on the caller's thread with code 1008610
// (result ok, sync) and hands the listener a supported OAID: a UUID derived from the device's
// Android ID, so it stays the same on one device.
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.nio.charset.Charset;
import java.util.UUID;

public class MdidSdkHelper {

    private static final String TAG = "MdidSdkStub";

    public static boolean InitCert(Context context, String cert) {
        Log.i(TAG, "InitCert");
        return !TextUtils.isEmpty(cert);
    }

    public static void setGlobalTimeout(long timeoutMs) {
        Log.i(TAG, "setGlobalTimeout " + timeoutMs);
    }

    /**
     * isLogOn is ignored here, whereas in the MSA SDK it switches that SDK's own logging.
     */
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        final String oaid = UUID.nameUUIDFromBytes(("oaid:" + androidId).getBytes(Charset.forName("UTF-8"))).toString();
        listener.onSupport(new IdSupplier() {
            @Override
            public boolean isSupported() {
                return true;
            }

            @Override
            public String getOAID() {
                return oaid;
            }
        });
        return 1008610;
    }
}
