package com.drarinor.integrate.bean;

/**
 * 邀请参数，由游戏传入，交给对应插件处理
 */
public class InviteParams {
}
