/*
 * Contract an implementation provides for each SDK operation: most operations receive the calling
 * Activity plus a listener through which the result is reported, while the remaining methods relay
 * Activity lifecycle and activity-result events.
 */
package com.drarinor.gamecenter.sdk.listener;

import android.app.Activity;
import android.content.Intent;

import com.drarinor.gamecenter.sdk.bean.CxyInitParams;
import com.drarinor.gamecenter.sdk.bean.CxyPayInfo;
import com.drarinor.gamecenter.sdk.bean.CxyRoleBean;

public interface CxySdkCallbacks {

    void onInit(Activity activity, CxyInitParams params, CxyInitListener listener);

    void onLogin(Activity activity, CxySdkLoginListener listener);

    void onPay(Activity activity, CxyPayInfo payInfo, CxySdkPayListener listener);

    void onSubmitRoleData(Activity activity, CxyRoleBean cxyRoleBean, CxySubmitRoleListener listener);

    void onExit(Activity activity, CxySdkExitListener listener);

    void onLogout(CxySdkLogoutListener listener);

    /**
     * Logs out without a listener; onLogout is the variant that receives one.
     */
    void logout();

    void wxLogin(CxyWxAuthListener listener);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void onActivityResult(int requestCode, int resultCode, Intent data);

}
