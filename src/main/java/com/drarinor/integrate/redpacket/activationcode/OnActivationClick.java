package com.drarinor.integrate.redpacket.activationcode;

/**
 * 激活码列表点击
 */

public interface OnActivationClick
{
    /**
     * position is the adapter position of the row that was clicked.
     */
    void onClick(ActivationClickType clickType, int position);
}
