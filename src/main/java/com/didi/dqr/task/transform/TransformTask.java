/*
 * Pipeline step that always returns null, so TaskExecutor aborts the run and returns null when it
 * reaches this task.
 */
package com.didi.dqr.task.transform;

import com.didi.dqr.task.base.DqrTask;
import com.didi.dqr.task.base.DqrTaskData;
import com.didi.dqr.task.base.DqrTaskType;

public class TransformTask extends DqrTask {

    @Override
    public DqrTaskType getTaskType() {
        return DqrTaskType.TASK_TRANSFORM;
    }

    @Override
    public DqrTaskData process(DqrTaskData data) {
        return null;
    }
}
