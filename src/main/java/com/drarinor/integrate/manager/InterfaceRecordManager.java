/*
 * Keeps, for the life of the process, the set of integer codes recorded for interface calls, so
 * later code can check whether a call has happened.
 */
package com.drarinor.integrate.manager;

import java.util.HashSet;
import java.util.Set;

/**
 * 记录游戏调用过的接口。记录码：0 登录，1-4 上传角色信息的类型，5 支付，6 初始化，7 退出，
 * 8 切换账号监听，11-16 生命周期 onCreate/onStart/onResume/onPause/onStop/onRestart
 */
public class InterfaceRecordManager {

    /**
     * A set, so recording the same code twice keeps one entry; it is static and never cleared.
     */
    private static Set<Integer> mRecords = new HashSet<>();

    public static void addRecord(int code) {
        mRecords.add(code);
    }

    public static boolean hasRecord(int code) {
        return mRecords.contains(code);
    }
}
