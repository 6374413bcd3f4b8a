package com.unity3d.player;

import android.app.Application;
import android.content.Context;

import com.drarinor.gamecenter.sdk.net.HttpConstant;
import com.drarinor.integrate.network.HttpUrl;
import com.drarinor.integrate.plugin.PluginApplication;

/**
 * Stand-in for the host game's Application. It does the game's part only: it hands its
 * lifecycle to PluginApplication, and points the SDK at the backend through the SDK's own
 * setters. The backend is the stand-in server of stubs/server on this machine; its address comes
 * from the system property "cxy.server" (default http://127.0.0.1:18080).
 */
public class GameApplication extends Application {

    public static String serverUrl() {
        return System.getProperty("cxy.server", "http://127.0.0.1:18080");
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        PluginApplication.getInstance().attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        HttpConstant.getInstance().setCxyUrl(serverUrl());
        HttpConstant.getInstance().setAdUrl(serverUrl() + "/");
        HttpUrl.getInstance().setUrl(serverUrl() + "/integration/");
        PluginApplication.getInstance().onCreate();
    }
}
