/*
 * Kinds of clicks that the activation-code adapters report through OnActivationClick.
 */
package com.drarinor.integrate.redpacket.activationcode;

/**
 * 激活码列表点击
 */

public enum ActivationClickType
{
    TYPE_COPY,
    TYPE_MORE,
    TYPE_RECEIVE,
}
