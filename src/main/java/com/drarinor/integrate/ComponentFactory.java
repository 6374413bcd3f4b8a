/*
 * Lazily created singleton that maps numeric component types to class names read from
 * plugin_config.xml in the assets of SDKCXY's context. It builds components by reflection through
 * a constructor that takes an Activity, passing SDKCXY's context. loadComponentInfo, reached
 * through init, must run before initComponent for the map to hold any names. The class also loads
 * developer settings from developer_config.properties, decrypting each line with Encrypt before
 * parsing the result as Properties.
 */
package com.drarinor.integrate;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.util.Xml;

import com.drarinor.integrate.api.SDKCXY;
import com.drarinor.integrate.bean.SDKConfigData;
import com.drarinor.integrate.util.Encrypt;
import com.drarinor.integrate.util.LogUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.xmlpull.v1.XmlPullParser;

public class ComponentFactory {
    //单例模式
    private static ComponentFactory instance = null;

    /**
     * Created on first call. The second null check inside the lock keeps two threads racing here
     * from both creating an instance.
     */
    public static ComponentFactory getInstance() {
        if (instance == null) {
            synchronized (ComponentFactory.class) {
                if (instance == null) {
                    instance = new ComponentFactory();
                }
            }
        }
        return instance;
    }

    private ComponentFactory() {
    }

    //支持的插件
    private Map<Integer, String> supportedComponents = new HashMap<>();

    /**
     * Loads into the same map every time, so repeated calls overwrite entries by type and never
     * remove any.
     */
    public void init(Activity context) {
        loadComponentInfo();
    }

    // 该插件是否支持
    private boolean isSupportComponent(int type) {
        //未读取到插件配置时，则使其支持所有插件
        if (supportedComponents.isEmpty())
            return true;
        return supportedComponents.containsKey(type);
    }

    //获取插件名
    private String getComponentName(int type) {
        // With an empty map, every type passes the support check but get returns null, so
        // initComponent then fails in Class.forName and returns null.
        String name = null;
        if (isSupportComponent(type))
            name = supportedComponents.get(type);
        return name;
    }

    /**
     * 获取游戏开发者配置信息
     */
    public SDKConfigData getSDKConfigData(Context context) {
        // Each line is decrypted on its own and rejoined with a newline, so the asset holds one
        // encrypted entry per line. If opening, decrypting or parsing fails, the error is logged
        // and SDKConfigData gets whatever load managed to add, or nothing if load was never
        // reached.
        Properties pro = new Properties();
        InputStream is = null;
        try {
            is = context.getAssets().open("developer_config.properties");
            InputStreamReader isReader = new InputStreamReader(is);
            BufferedReader reader = new BufferedReader(isReader);
            String tempString;
            String newString = "";
            while ((tempString = reader.readLine()) != null) {
                newString += Encrypt.decrypt(tempString) + '\n';
            }
            reader.close();
            InputStream stream = new ByteArrayInputStream(newString.getBytes("utf-8"));
            pro.load(stream);
        } catch (Exception e) {
            LogUtil.e("渠道配置文件：" + e.getMessage());
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }
        return new SDKConfigData(pro);
    }

    public Object initComponent(int type) {
        Object component = null;
        try {
            if (!isSupportComponent(type)) {
                LogUtil.e("The config of channel is not support plugin type:" + type);
                return null;
            }
            String name = getComponentName(type);
            Class<?> componentClass = Class.forName(name);
            Constructor<?> constructor = componentClass.getDeclaredConstructor(Activity.class);
            // The component is built with SDKCXY's stored context rather than a caller's. Any
            // failure, such as a missing class or constructor, is printed between the marker lines
            // and yields null.
            component = constructor.newInstance(SDKCXY.getInstance().getContext());
        } catch (Exception e) {
            System.out.println("↓↓↓↓↓↓接入SDK期间出现此异常为正常现象↓↓↓↓↓↓");
            e.printStackTrace();
            System.out.println("↑↑↑↑↑↑接入SDK期间出现此异常为正常现象↑↑↑↑↑↑");
        }
        return component;
    }

    public void loadComponentInfo() {
        XmlPullParser pullParser = Xml.newPullParser();
        //xml文件存放在Assets目录下
        AssetManager assets = SDKCXY.getInstance().getContext().getAssets();
        InputStream input = null;
        try {
            //读取文件
            input = assets.open("plugin_config.xml");
            //设置输入流
            pullParser.setInput(input, "utf-8");
            //获得事件
            int eventType = pullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String tag = pullParser.getName();
                    if ("plugin".equals(tag)) {
                        // Attributes are read by position, the first as class name and the second
                        // as type, so their order in the XML matters. For example, a plugin whose
                        // attributes are a class name and then "3" maps 3 to that name. A later
                        // plugin with the same type replaces the earlier one. A non-numeric type
                        // stops parsing, but the entries already read are kept.
                        String name = pullParser.getAttributeValue(0);
                        int type = Integer.parseInt(pullParser.getAttributeValue(1));
                        supportedComponents.put(type, name);
                    }
                }
                //进入下一个元素
                eventType = pullParser.next();
            }
        } catch (Exception e) {
            LogUtil.e("插件配置文件：" + e.getMessage());
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

}
