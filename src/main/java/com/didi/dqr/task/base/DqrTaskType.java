package com.didi.dqr.task.base;

/**
 * The steps of the decode pipeline; a run's data records the last step that ran.
 */
public enum DqrTaskType {
    TASK_BINARIZER,
    TASK_DETECTOR,
    TASK_DECODE,
    TASK_TRANSFORM
}
