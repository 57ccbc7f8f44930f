/*
 * Runs a queue of tasks in order, feeding each task's output data into the next task and stopping
 * at the first decoded text.
 */
package com.didi.dqr.task.base;

import java.util.Deque;
import java.util.LinkedList;

public class TaskExecutor {

    /**
     * Consumed by run, which polls each task off the queue, so an executor runs its tasks once
     * unless they are added again.
     */
    public Deque<DqrTask> tasks = new LinkedList<>();

    public TaskExecutor addTask(DqrTask task){
        tasks.add(task);
        return this;
    }

    public DqrTaskData run(DqrTaskData data) {
        DqrTaskData newData = null;
        DqrTask task = tasks.poll();
        while (task != null) {
            task.setExecutor(this);
            try {
                newData = task.process(data);
            } catch (Exception ignored) {
                newData = null;
            }
            // A null result, either returned or left by an exception in any task, aborts the
            // whole run.
            if (newData == null) {
                return null;
            }
            // Stamps the type of the task that produced this data, so a caller can tell which step
            // yielded the final result.
            newData.taskType = task.getTaskType();
            if (newData.hasDecodedText()) {
                break;
            }
            task = tasks.poll();
            data = newData;
        }
        return newData;
    }

}
