/*
 * Counts query attempts in a shared singleton, starting at 1 and reporting the limit reached once
 * the count exceeds 5.
 */
package com.drarinor.gamecenter.sdk.manager;

import com.drarinor.gamecenter.sdk.utils.LogUtil;

/**
 * 查询次数计数
 */

public class QueryNum {

    private static final int INIT_NUM = 1;//初始查询次数
    private static final int QUERY_MAX_NUM = 5;//最大次数

    private static QueryNum instance;

    private int num = INIT_NUM;


    public static QueryNum getInstance() {
        if (instance == null) {
            instance = new QueryNum();
        }
        return instance;
    }

    public void addOne() {
        LogUtil.i("查询次数=" + num);
        num++;
    }

    /**
     * With INIT_NUM at 1, five addOne calls bring num to 6, making this true.
     */
    public boolean isAttachMax() {
        return num > QUERY_MAX_NUM;
    }

    public void reset() {
        num = INIT_NUM;
    }

}
