package com.drarinor.integrate.bean;

/**
 * 分享参数，由游戏传入，交给对应插件处理
 */
public class ShareParams {
}
