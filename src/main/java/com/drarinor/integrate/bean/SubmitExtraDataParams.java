/*
 * Carries one role-data report from the game, sent either through SDKCXY.submitExtraData or
 * uploadUser, which route it to different user plug-in methods. Nothing here validates submitType,
 * so any int is passed along, including the default 0 when it was never set. The other fields are
 * plain strings returned exactly as stored.
 */
package com.drarinor.integrate.bean;

/**
 * 游戏上传的角色信息。submitType：1 进入游戏，2 创建角色，3 角色升级，4 其他
 */
public class SubmitExtraDataParams {

    private int submitType;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String roleVIPLevel;
    private String roleBalance; // 角色游戏币余额
    /**
     * Holds the same camp value that PayParams calls roleParty.
     */
    private String society; // 角色阵营
    /**
     * The accessors keep the lowercase-r spelling, getrExInfo and setrExInfo.
     */
    private String rExInfo; // 角色创建时间（时间戳）

    public int getSubmitType() {
        return submitType;
    }

    public void setSubmitType(int submitType) {
        this.submitType = submitType;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleVIPLevel() {
        return roleVIPLevel;
    }

    public void setRoleVIPLevel(String roleVIPLevel) {
        this.roleVIPLevel = roleVIPLevel;
    }

    public String getRoleBalance() {
        return roleBalance;
    }

    public void setRoleBalance(String roleBalance) {
        this.roleBalance = roleBalance;
    }

    public String getSociety() {
        return society;
    }

    public void setSociety(String society) {
        this.society = society;
    }

    public String getrExInfo() {
        return rExInfo;
    }

    public void setrExInfo(String rExInfo) {
        this.rExInfo = rExInfo;
    }

    @Override
    public String toString() {
        // Lists every field on one line in declaration order; unset strings print as null.
        return "submitType=" + submitType
                + ", serverId=" + serverId
                + ", serverName=" + serverName
                + ", roleId=" + roleId
                + ", roleName=" + roleName
                + ", roleLevel=" + roleLevel
                + ", roleVIPLevel=" + roleVIPLevel
                + ", roleBalance=" + roleBalance
                + ", society=" + society
                + ", rExInfo=" + rExInfo;
    }
}
