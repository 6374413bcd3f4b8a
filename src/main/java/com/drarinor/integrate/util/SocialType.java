/*
 * Integer codes for the social platforms to authorize: 0 means all of them, and 1 through 7 each
 * name one platform.
 */
package com.drarinor.integrate.util;

public class SocialType {

	/**
	 * 授权全部
	 */
	public final static int ALL = 0;
	
	/**
	 * 授权facebook
	 */
	public final static int FACEBOOK = 1;
	
	/**
	 * 授权googleplay
	 */
	public final static int GOOGLEPLAY = 2;
	
	/**
	 * 授权QQ
	 */
	public final static int QQ = 3;
	
	/**
	 * 授权QQ空间
	 */
	public final static int QQZONE = 4;
	
	/**
	 * 授权微博
	 */
	public final static int SINA = 5;
	
	/**
	 * 授权微信
	 */
	public final static int WEIXIN = 6;
	
	/**
	 * 授权微信朋友圈
	 */
	public final static int WEIXINFRIENDS = 7;
}
