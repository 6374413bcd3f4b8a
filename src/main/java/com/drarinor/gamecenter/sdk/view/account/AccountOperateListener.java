/*
 * Callbacks the account screens use to switch screens, open dialogs, update the quick-login
 * privacy text and close.
 */
package com.drarinor.gamecenter.sdk.view.account;

import java.util.HashMap;

public interface AccountOperateListener {
    void changeViewByTag(String tag);

    void showDialog(String tag, HashMap<String, Object> dataMap);

    void changePrivacyContent(Object obj);

    void actionFinish();
}
