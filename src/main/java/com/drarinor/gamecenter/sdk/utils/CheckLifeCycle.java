/*
 * Records lifecycle event codes in a lazily created static list, in call order, and check compares
 * them position by position with the expected ON_CREATE, ON_RESUME, ON_PAUSE sequence.
 */
package com.drarinor.gamecenter.sdk.utils;

import java.util.ArrayList;

public class CheckLifeCycle {

    public static final int ON_CREATE = 0;
    public static final int ON_RESUME = 1;
    public static final int ON_PAUSE = 2;

    private static final int[] LIFE_CYCLE = {ON_CREATE, ON_RESUME, ON_PAUSE};

    private static ArrayList<Integer> lifeCycles;

    public static void add(int lifeCycle){
        if(lifeCycles == null){
            lifeCycles = new ArrayList<>();
        }
        lifeCycles.add(lifeCycle);
    }

    public static void check(){
        if(lifeCycles == null){
            return;
        }
        // Bounded by the shorter of the two, e.g. 5 recorded codes check only the first 3.
        int size = Math.min(lifeCycles.size(), LIFE_CYCLE.length);
        for(int i = 0; i < size; i++) {
            if(lifeCycles.get(i) != LIFE_CYCLE[i]){
            }
        }
    }
}
