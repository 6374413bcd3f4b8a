/*
 * Enforces a 30-second gap between register or login operations. The time of the last operation is
 * stored in the cxy SharedPreferences file; canContinue only sees times written by
 * saveCurrentOperationTime, so callers must save after each operation for the gap to apply.
 */
package com.drarinor.gamecenter.sdk.limit.register;

import android.content.Context;
import android.content.SharedPreferences;

import com.drarinor.gamecenter.sdk.utils.LogUtil;

/**
 * 注册/登录请求频率限制：上一次操作后 INTERVAL 毫秒内不能再次操作
 */
public class RegisterAndLoginLimit {

    public static final long INTERVAL = 30 * 1000;
    private static final String SP_NAME = "cxy";
    private static final String KEY_TIME = "operation_time";

    private static RegisterAndLoginLimit instance;

    private RegisterAndLoginLimit() {
    }

    public static RegisterAndLoginLimit getInstance() {
        if (instance == null) {
            instance = new RegisterAndLoginLimit();
        }
        return instance;
    }

    /**
     * 距上一次操作已超过 INTERVAL（或从未操作过）时返回 true
     */
    public boolean canContinue(Context context) {
        // With nothing stored, lastTime is 0 and the check passes. After a save at time t (in ms),
        // it fails until t + 30000.
        long lastTime = getSp(context).getLong(KEY_TIME, 0);
        return System.currentTimeMillis() - lastTime >= INTERVAL;
    }

    /**
     * 记录本次操作的时间
     *
     * @param type 操作类型，0-注册
     */
    public void saveCurrentOperationTime(Context context, int type) {
        // type only goes into the log; every type shares the one stored time.
        LogUtil.i("save operation time, type=" + type);
        getSp(context).edit().putLong(KEY_TIME, System.currentTimeMillis()).apply();
    }

    private SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
