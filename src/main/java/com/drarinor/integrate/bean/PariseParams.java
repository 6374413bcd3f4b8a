package com.drarinor.integrate.bean;

/**
 * 点赞参数，由游戏传入，交给对应插件处理
 */
public class PariseParams {
}
