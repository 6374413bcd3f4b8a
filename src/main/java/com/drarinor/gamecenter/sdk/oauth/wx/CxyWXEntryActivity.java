/*
 * Receives the result WeChat sends back after an authorization request and routes it within the
 * SDK. onCreate and onNewIntent hand the incoming intent to the shared CxyWxApi, whose api calls
 * back into onResp on this activity. onResp maps the error code to a message. It then passes a
 * successful auth code either to the registered get-auth-code listener or to CxyWxApi.sendCode,
 * reports other outcomes to that listener if one is set, and closes the activity.
 */
package com.drarinor.gamecenter.sdk.oauth.wx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.drarinor.gamecenter.sdk.listener.CxyListenerManager;
import com.drarinor.gamecenter.sdk.utils.LogUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 功能描述：微信登录返回处理类
 */

public class CxyWXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "CxyWXEntryActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Intent intent = getIntent();
            // handleIntent passes the result to onResp below. It throws if register() never
            // created the api; onResp is then never reached, so the activity closes itself here.
            CxyWxApi.getInstance().handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.i(TAG + " onNewIntent");
        // Replaces the stored intent so later getIntent calls see this delivery rather than the
        // one that started the activity; unlike onCreate, an exception here is not caught.
        setIntent(intent);
        CxyWxApi.getInstance().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        String result;
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = "用户拒绝授权";
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = "用户取消授权";
                break;
            case BaseResp.ErrCode.ERR_OK:
                result = "发送成功";
                break;
            default:
                result = "获取授权失败！";
                break;
        }
        String msg = result + ", type=" + baseResp.getType() + ",errCode=" + baseResp.errCode;
        LogUtil.i("微信授权结果：" + msg);
        // Only a send-auth response with ERR_OK carries a usable code. A listener registered
        // through CxyListenerManager takes priority, so sendCode runs only when none is set. Any
        // other type or error code reaches that listener's onFailed with the mapped message, or is
        // only logged when there is no listener.
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            SendAuth.Resp response = (SendAuth.Resp) baseResp;
            if (CxyListenerManager.getInstance().getGetAuthCodeListener() != null) {
                CxyListenerManager.getInstance().getGetAuthCodeListener().onSuccess(response.code);
            } else {
                CxyWxApi.getInstance().sendCode(response.code, response.state);
            }
        } else {
            if (CxyListenerManager.getInstance().getGetAuthCodeListener() != null) {
                CxyListenerManager.getInstance().getGetAuthCodeListener().onFailed(result);
            }
        }
        // Runs on every path, so the activity closes after handling one result.
        finish();
    }
}
