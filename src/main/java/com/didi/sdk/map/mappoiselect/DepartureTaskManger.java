/*
 * Lazily created singleton that holds at most one pending Runnable: addrun replaces any earlier
 * one, clear drops it, and execute runs it once, emptying the slot in a finally block even when
 * the task throws.
 */
package com.didi.sdk.map.mappoiselect;

/**
 * 保存一个待执行的任务，执行后清除
 */
public class DepartureTaskManger {
    private static DepartureTaskManger mInstance;
    Runnable runnableTask;

    private DepartureTaskManger(){

    }

    public static synchronized DepartureTaskManger getInstance() {
        if (mInstance == null) {
            mInstance = new DepartureTaskManger();
        }
        return mInstance;
    }

    public void addrun(Runnable runnableTask){
        this.runnableTask = runnableTask;
    }

    public void clear(){
        this.runnableTask = null;
    }

    public void execute(){
        try {
            if(runnableTask!=null){
                runnableTask.run();
            }
        }finally {
            runnableTask = null;
        }
    }

}
