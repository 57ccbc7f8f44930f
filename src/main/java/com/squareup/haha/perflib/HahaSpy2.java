/*
 * Static helper placed in the perflib package so it can read that package's fields on heap-dump
 * objects; the private constructor throws, so no instance is ever made.
 */
package com.squareup.haha.perflib;

public final class HahaSpy2 {
    private HahaSpy2() {
        throw new AssertionError();
    }

    /**
     * 返回分配该对象的线程实例：RootObj 取其 mThread，其他对象取其 mStack 的线程序号
     */
    public static Instance allocatingThread(Instance instance) {
        Snapshot snapshot = instance.mHeap.mSnapshot;
        int threadSerialNumber;
        if(instance instanceof RootObj){
            threadSerialNumber = ((RootObj) instance).mThread;
        }else{
            threadSerialNumber = instance.mStack.mThreadSerialNumber;
        }
        // The serial number is resolved to a ThreadObj, whose mId is then looked up as an instance
        // in the same snapshot.
        ThreadObj threadObj = snapshot.getThread(threadSerialNumber);
        return snapshot.findInstance(threadObj.mId);
    }
}
