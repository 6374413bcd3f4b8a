/*
 * Buffers activity lifecycle events in a shared map and later replays them to the activity
 * listener that SDKCXY holds. Callers record events with addAction. For each action name only the
 * latest data is kept. notifyActions fires the stored events in the fixed order create, start,
 * resume, pause, stop, and removes each one after its callback. If no listener is set yet,
 * notifyActions leaves the map untouched, so the events wait for a later call.
 */
package com.drarinor.integrate.util;

import android.os.Bundle;
import android.util.Log;

import com.drarinor.integrate.api.SDKCXY;
import com.drarinor.integrate.callback.IActivityListener;

import java.util.HashMap;

/**
 * 封装Activity内声明周期的方法，在内部多次调用
 */
public class LifecycleHelper {

    /**
     * Created lazily by getInstance without locking.
     */
    public static LifecycleHelper mInstance;

    /**
     * Keyed by action name, so recording the same action again overwrites its earlier data and at
     * most one entry per action is kept.
     */
    HashMap<String,Object> mActions = new HashMap<>();

    /**
     * 声明周期方法常量
     */
    public static final String ACTION_ON_CREATE = "onCreate";
    /**
     * notifyActions looks up this exact value for the onStart replay, so callers of addAction
     * should pass the constant rather than their own string.
     */
    public static final String ACTION_ON_STRAT = "onStart";
    public static final String ACTION_ON_RESUME = "onResume";
    public static final String ACTION_ON_PAUSE = "onPause";
    public static final String ACTION_ON_STOP = "onStop";

    private LifecycleHelper() {

    }

    public static LifecycleHelper getInstance() {

        if (mInstance == null) {
            mInstance = new LifecycleHelper();
        }
        return mInstance;
    }

    /**
     * Records an event to replay later. Only onCreate uses the data, which is cast to Bundle on
     * replay; the other actions ignore it. A resume drops a recorded pause, and a start a recorded
     * stop, so the fixed replay order ends in the state the activity is in.
     */
    public void addAction(String action, Object data) {

        if (mActions == null) {
            mActions = new HashMap<>();
        }
        // E.g. recording onStart, onPause, then onResume leaves onStart and onResume, so the
        // replay calls onStart then onResume.
        if (ACTION_ON_RESUME.equals(action)) {
            mActions.remove(ACTION_ON_PAUSE);
        } else if (ACTION_ON_STRAT.equals(action)) {
            mActions.remove(ACTION_ON_STOP);
        }
        mActions.put(action, data);
    }


    /**
     * 执行被延迟的声明周期回调方法
     */
    public void notifyActions() {

        // With nothing recorded, return before asking SDKCXY for a listener.
        if (mActions == null || mActions.keySet().size() < 1) {
            return;
        }

        IActivityListener listener = SDKCXY.getInstance().getActivityCallback();
        if (listener != null) {


            if (mActions.containsKey(ACTION_ON_CREATE)) {
                Log.i("CXY_SDK", "notify action: onCreate");
                // Data that is non-null but not a Bundle throws ClassCastException here; null
                // passes through to the listener.
                listener.onCreate((Bundle)mActions.get(ACTION_ON_CREATE));
                // Each entry is removed only after its callback returns, so a callback that throws
                // leaves that entry and the later ones in the map.
                mActions.remove(ACTION_ON_CREATE);
            }

            if (mActions.containsKey(ACTION_ON_STRAT)) {
                Log.i("CXY_SDK", "notify action: onStart");
                listener.onStart();
                mActions.remove(ACTION_ON_STRAT);
            }

            if (mActions.containsKey(ACTION_ON_RESUME)) {
                Log.i("CXY_SDK", "notify action: onResume");
                listener.onResume();
                mActions.remove(ACTION_ON_RESUME);
            }

            if (mActions.containsKey(ACTION_ON_PAUSE)) {
                Log.i("CXY_SDK", "notify action: onPause");
                listener.onPause();
                mActions.remove(ACTION_ON_PAUSE);
            }

            if (mActions.containsKey(ACTION_ON_STOP)) {
                Log.i("CXY_SDK", "notify action: onStop");
                listener.onStop();
                mActions.remove(ACTION_ON_STOP);
            }
        }
    }
}
