/*
 * Receives the submitted role parameters once a role data upload has succeeded.
 */
package com.drarinor.integrate.callback;

import com.drarinor.integrate.bean.SubmitExtraDataParams;

/**
 * 上传角色信息结果回调
 */
public interface GameSetDataBack {

    void onSuccess(SubmitExtraDataParams params);
}
