/*
 * Adds no behavior; it only gives CxyWXEntryActivity a subclass in this wxapi package.
 */
package com.tencent.tmgp.fzsgzjxws.wxapi;

import com.drarinor.gamecenter.sdk.oauth.wx.CxyWXEntryActivity;

public class WXEntryActivity extends CxyWXEntryActivity {
}
