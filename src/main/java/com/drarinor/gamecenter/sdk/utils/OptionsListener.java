/*
 * Callbacks through which the account list reports a chosen account or a deleted row position.
 */
package com.drarinor.gamecenter.sdk.utils;

import com.drarinor.gamecenter.sdk.bean.UserInfo;

public interface OptionsListener {
	/**
	 * 当点击某一个Item时触发
	 */
	public void onClickItem(UserInfo item);
	/**
	 * 当删除按钮被点击时触发
	 */
	public void onDeleteItem(int pos);
}
