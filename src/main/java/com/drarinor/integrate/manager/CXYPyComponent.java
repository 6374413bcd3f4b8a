/*
 * Holds a single pay component made by ComponentFactory and sends each pay request to it. When no
 * component exists, every pay method does nothing, and callers use isSimulate to choose the
 * simulated path instead.
 */
package com.drarinor.integrate.manager;

import android.app.Activity;

import com.drarinor.integrate.ComponentFactory;
import com.drarinor.integrate.api.IPy;
import com.drarinor.integrate.api.SDKCXY;
import com.drarinor.integrate.bean.PayParams;

import java.util.HashMap;

/**
 * 支付插件管理。plugin_config.xml 没有配置支付插件（或创建失败）时为模拟支付模式
 */
public class CXYPyComponent {

    private static CXYPyComponent instance;

    private IPy payComponent;

    private CXYPyComponent() {
    }

    public static CXYPyComponent getInstance() {
        // Created lazily on first call and kept for the life of the process.
        if (instance == null) {
            instance = new CXYPyComponent();
        }
        return instance;
    }

    /**
     * 创建支付插件，需在 SDKCXY 设置 context 之后调用
     */
    public void init() {
        // The result may be null; that null is exactly what isSimulate reports, and it makes the
        // pay methods below do nothing.
        payComponent = (IPy) ComponentFactory.getInstance().initComponent(SDKCXY.TYPE_PAY);
    }

    /**
     * 没有支付插件时为模拟支付：参数严格检查，并用 SimulateDialog 代替支付
     */
    public boolean isSimulate() {
        return payComponent == null;
    }

    public void pay(Activity context, PayParams params) {
        // With no component this returns without calling any callback, so callers must check
        // isSimulate first or the game never hears a result.
        if (payComponent != null) {
            payComponent.pay(context, params);
        }
    }

    public void expandablePay(Activity context, HashMap<String, String> params) {
        if (payComponent != null) {
            payComponent.expandablePay(context, params);
        }
    }

    public void qzonePay(Activity context, String serviceId, String roleId) {
        if (payComponent != null) {
            payComponent.qzonePay(context, serviceId, roleId);
        }
    }
}
