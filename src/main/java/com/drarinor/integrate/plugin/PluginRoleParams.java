/*
 * Copies server and role identity fields out of the submitted role data at construction, giving
 * plugins a read-only snapshot.
 */
package com.drarinor.integrate.plugin;

import com.drarinor.integrate.bean.SubmitExtraDataParams;

/**
 * 传给插件的角色信息
 */
public class PluginRoleParams {

	private String serverId;
	private String serverName;
	private String roleId;
	private String roleName;
	private String roleLevel;

	/**
	 * Each field is read once from params, which must be non-null, and has no setter afterwards.
	 */
	public PluginRoleParams(SubmitExtraDataParams params) {
		this.serverId = params.getServerId();
		this.serverName = params.getServerName();
		this.roleId = params.getRoleId();
		this.roleName = params.getRoleName();
		this.roleLevel = params.getRoleLevel();
	}

	public String getServerId() {
		return serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public String getRoleId() {
		return roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public String getRoleLevel() {
		return roleLevel;
	}
}
