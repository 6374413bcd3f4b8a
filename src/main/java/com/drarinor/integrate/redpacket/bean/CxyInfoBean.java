/*
 * Holds the latest submitted role data in a process-wide singleton, for red packet requests to
 * read.
 */
package com.drarinor.integrate.redpacket.bean;

import com.drarinor.integrate.bean.SubmitExtraDataParams;

/**
 * 当前角色信息，setData时更新，红包请求时上传
 */
public class CxyInfoBean {

    private static CxyInfoBean instance;
    /**
     * Null until setRoleParams runs, and red packet requests read role fields from it, so a role
     * must be set before any request.
     */
    private SubmitExtraDataParams roleParams;

    private CxyInfoBean() {
    }

    public static CxyInfoBean getInstance() {
        if (instance == null) {
            instance = new CxyInfoBean();
        }
        return instance;
    }

    public void setRoleParams(SubmitExtraDataParams roleParams) {
        this.roleParams = roleParams;
    }

    public SubmitExtraDataParams getRoleParams() {
        return roleParams;
    }
}
