// Stand-in for com.tencent.vasdolly.helper.ChannelReaderUtil (VasDolly channel reader, not
// served). The APKs this project builds carry no VasDolly channel, so it finds none and returns
// null, as the library does for an APK without one.
package com.tencent.vasdolly.helper;

import android.content.Context;
import android.util.Log;

public class ChannelReaderUtil {

    public static String getChannel(Context context) {
        Log.i("ChannelReaderStub", "getChannel: no channel in this APK");
        return null;
    }
}
