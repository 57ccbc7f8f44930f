/*
 * Process-wide call counters. onCallStart raises both the running total and the active count,
 * while onCallEnd lowers only the active count. Both methods swallow any Throwable.
 */
package com.didiglobal.rabbit.bridge;

import java.util.concurrent.atomic.AtomicInteger;

public class CallMonitor {

    public static final AtomicInteger totalCalls = new AtomicInteger(0);
    public static final AtomicInteger activeCalls = new AtomicInteger(0);


    public static void onCallStart(){
        try{
            totalCalls.getAndAdd(1);
            activeCalls.getAndAdd(1);
        }catch (Throwable e){

        }

    }

    public static void onCallEnd(){
        try{
            activeCalls.getAndAdd(-1);
        }catch (Throwable e){

        }

    }
}
