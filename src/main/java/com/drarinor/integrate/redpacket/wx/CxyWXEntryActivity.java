/*
 * Receives WeChat OpenSDK callbacks. onCreate and onNewIntent hand the incoming intent to
 * CxyWxApi, which dispatches the response to onResp here. A successful auth response passes its
 * code and state on to CxyWxApi.sendCode. Other outcomes are logged and, unless the user
 * cancelled, toasted, and the activity finishes in every case.
 */
package com.drarinor.integrate.redpacket.wx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.drarinor.integrate.util.LogUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class CxyWXEntryActivity extends Activity implements IWXAPIEventHandler{

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
			Intent intent = getIntent();
			// Any exception from handling is printed and closes this activity, for example when
			// CxyWxApi has not been registered.
			CxyWxApi.getInstance().handleIntent(intent,CxyWXEntryActivity.this);
        }catch (Exception e){
        	e.printStackTrace();
        	finish();
        }
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		LogUtil.i("CxyWXEntryActivity onNewIntent");
		// setIntent makes later getIntent calls return this newer intent rather than the one that
		// started the activity.
		setIntent(intent);
		CxyWxApi.getInstance().handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq baseReq) {

	}

	@Override
	public void onResp(BaseResp baseResp) {
		String result = "";
		switch (baseResp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = "发送成功";
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = "发送取消";
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = "发送被拒绝";
			break;
		case BaseResp.ErrCode.ERR_UNSUPPORT:
			result = "不支持错误";
			break;
		// ERR_COMM has no statement of its own and falls through to the default message.
		case BaseResp.ErrCode.ERR_COMM:

		default:
			result = "发送返回";
			break;
		}
		LogUtil.i(result + ", type=" + baseResp.getType()+",errCode="+baseResp.errCode);
		// Only a SendAuth response with ERR_OK carries an auth code; the cast relies on this type
		// check.
		if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH&&baseResp.errCode==BaseResp.ErrCode.ERR_OK){
			SendAuth.Resp resp = (SendAuth.Resp) baseResp;
			CxyWxApi.getInstance().sendCode(resp.code,resp.state);
		}else {
			if(baseResp.errCode!=BaseResp.ErrCode.ERR_USER_CANCEL)
				Toast.makeText(this, result + ", type=" + baseResp.getType(), Toast.LENGTH_SHORT).show();
		}
		// Finishing after every response closes the activity once its single callback is handled.
		finish();
	}

}
