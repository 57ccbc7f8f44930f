/*
 * Base for one pipeline step, which names its type and turns shared task data into the input for
 * the next step.
 */
package com.didi.dqr.task.base;

public abstract class DqrTask {

    public TaskExecutor executor;

    public void setExecutor(TaskExecutor executor) {
        this.executor = executor;
    }

    public abstract DqrTaskType getTaskType();

    public abstract DqrTaskData process(DqrTaskData data) throws Exception;

}
