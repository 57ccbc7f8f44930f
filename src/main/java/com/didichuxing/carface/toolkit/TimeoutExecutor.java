/*
 * Runs a task on a new background thread once a ConditionVariable is opened, either waiting
 * indefinitely or up to a timeout. Each start replaces the shared condition and first opens the
 * previous one. A thread still waiting from an earlier start is therefore released and runs the
 * task. closeCondition and openCondition act only on the latest condition.
 */
package com.didichuxing.carface.toolkit;

import android.os.ConditionVariable;

public class TimeoutExecutor {
    private final Runnable task;
    private ConditionVariable condition;

    public TimeoutExecutor(Runnable task) {
        this.task = task;
    }

    public void start2() {
        if (condition != null) {
            condition.open();
        }
        final ConditionVariable current = new ConditionVariable();
        condition = current;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Waits with no limit; the task runs only after openCondition or a later start
                // opens this condition.
                current.block();
                if (TimeoutExecutor.this.task != null) {
                    task.run();
                }
            }
        }).start();
    }

    /**
     * 等待条件被打开或超时后执行给定的任务
     */
    public void startWithTimeout(long timeout) {
        if (condition != null) {
            condition.open();
        }
        final ConditionVariable current = new ConditionVariable();
        condition = current;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The task runs whether the condition opened or the timeout elapsed. The waiting
                // thread uses the condition created by its own start.
                current.block(timeout);
                if (TimeoutExecutor.this.task != null) {
                    task.run();
                }
            }
        }).start();
    }

    public void closeCondition() {
        if (condition != null) {
            condition.close();
        }
    }

    public void openCondition() {
        if (condition != null) {
            condition.open();
        }
    }

}
