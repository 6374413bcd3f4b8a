/*
 * Process-wide singleton of the current role's six values. update replaces them together and clear
 * resets them. EnvelopesAction reads serverId and roleId from it for each request.
 */
package com.drarinor.gamecenter.sdk.bean;

/**
 * 当前游戏角色（最近一次上报的角色），用户中心页面的参数从这里读取；登出时清空
 */
public class CxyGameRoleInfo {

    /**
     * Created lazily on the first getInstance call.
     */
    private static CxyGameRoleInfo instance;

    /**
     * All fields start as "", so readers get empty strings before any update.
     */
    private String roleName = "";
    private String roleId = "";
    private String serverId = "";
    private String serverName = "";
    private String level = "";
    private String vipLevel = "";

    private CxyGameRoleInfo() {
    }

    public static CxyGameRoleInfo getInstance() {
        if (instance == null) {
            instance = new CxyGameRoleInfo();
        }
        return instance;
    }

    /**
     * Replaces all six values at once; a null argument is stored as null and is not turned into
     * "".
     */
    public void update(String roleName, String roleId, String serverId, String serverName, String level, String vipLevel) {
        this.roleName = roleName;
        this.roleId = roleId;
        this.serverId = serverId;
        this.serverName = serverName;
        this.level = level;
        this.vipLevel = vipLevel;
    }

    public void clear() {
        update("", "", "", "", "", "");
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getLevel() {
        return level;
    }

    public String getVipLevel() {
        return vipLevel;
    }
}
