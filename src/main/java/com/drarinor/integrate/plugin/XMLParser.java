/*
 * Parses assets/cxy_plugin.xml with a pull parser into a list of PluginBean. A plugin element with
 * a name attribute starts a bean; child applicationName and className elements set their text;
 * configs starts a new map that is filled from each config element's name and text; the configs
 * end tag attaches the map, and the plugin end tag appends the bean. For example, a plugin named
 * "a" with className "x.Y" and a config "k" with text "v" yields one bean with maps {k=v}. Any
 * exception stops parsing and returns the beans collected so far, so a missing file gives an empty
 * list.
 */
package com.drarinor.integrate.plugin;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class XMLParser {

	private static final String Tag = "CXY_SDK";

	private static final String PLUGIN_CONFIG_FILE = "cxy_plugin.xml";

	public static ArrayList<PluginBean> getPluginConfig(Context context) {
		ArrayList<PluginBean> lists = new ArrayList<PluginBean>();
		AssetManager assetManager = context.getAssets();
		XmlPullParser pullParser = Xml.newPullParser();
		PluginBean plugin = null;
		Map<String, String> map = null;
		InputStream is = null;
		try {
			is = assetManager.open(PLUGIN_CONFIG_FILE);
			pullParser.setInput(is, "utf-8"); // 为Pull解释器设置要解析的XML数据
			int event = pullParser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_TAG:
					String tagName = pullParser.getName();
					// The name attribute is read on every start tag; it is used both as the plugin
					// name and as the config key.
					String name = pullParser.getAttributeValue(null, "name");
					if (TextUtils.equals(tagName, "plugin")) {
						plugin = new PluginBean();
						plugin.setName(name);
					}
					
					if (TextUtils.equals("applicationName", tagName)) {
						if (plugin != null) {
							// nextText leaves the parser on the closing tag, and next() below
							// moves past it.
							plugin.setApplicationName(pullParser.nextText());
						} else {
							// AssertionError is an Error, not an Exception, so the catch below
							// does not stop it. It reaches the caller after the finally closes the
							// stream.
							throw new AssertionError();
						}
					}
					
					if (TextUtils.equals("className", tagName)) {
						if (plugin != null) {
							plugin.setClassName(pullParser.nextText());
						} else {
							throw new AssertionError();
						}
					}

					if (TextUtils.equals("configs", tagName)) {
						map = new HashMap<String, String>();
					}

					if (TextUtils.equals("config", tagName)) {
						// A config element outside configs finds map null and ends parsing with a
						// caught exception.
						map.put(name, pullParser.nextText());

					}

					break;
				case XmlPullParser.END_TAG:
					if (TextUtils.equals(pullParser.getName(), "plugin")) {
						Log.i(Tag, "PluginBean=" + plugin.toString());
						lists.add(plugin);
					}
					if (TextUtils.equals(pullParser.getName(), "configs")) {
						// Only a configs end tag sets the maps, so a plugin without configs keeps
						// whatever maps PluginBean starts with.
						plugin.setMaps(map);
					}
					break;
				}
				event = pullParser.next();
			}
		} catch (Exception e) {
			Log.i(Tag, e.getMessage());
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException ignored) {
				}
			}
		}

		Log.i(Tag, "PluginBeans size=" + lists.size());

		return lists;
	}

}
