/*
 * Single-method callback invoked to carry out an exit.
 */
package com.drarinor.gamecenter.sdk.listener;

public interface CxySdkExitListener {

    void exit();
}
