/*
 * Plain data holder for one configured plugin, filled through setters and printed by toString for
 * logging.
 */
package com.drarinor.integrate.plugin;

import java.util.Map;

/**
 * cxy_plugin.xml 中的一个插件：名称、Application 代理类、插件类和配置
 */
public class PluginBean {

	private String name;
	private String applicationName;
	private String className;
	/**
	 * Plugin-specific key-value settings, null until setMaps is called.
	 */
	private Map<String, String> maps;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getApplicationName() {
		return applicationName;
	}

	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public Map<String, String> getMaps() {
		return maps;
	}

	public void setMaps(Map<String, String> maps) {
		this.maps = maps;
	}

	@Override
	public String toString() {
		// The map is printed through its own toString, so every entry appears in the log line.
		return "name=" + name + ", applicationName=" + applicationName + ", className=" + className + ", maps=" + maps;
	}
}
