/*
 * Holds the gesture currently being recorded and feeds it motion events: a down always starts a
 * new TouchRecord, and later events apply only when they come from the pointer that went down.
 */
package com.garvilix.prism.monitor.touch;

import android.view.MotionEvent;

public class TouchRecordManager {

    public static TouchRecordManager instance;

    /**
     * Created lazily under the class lock, so every caller gets the same instance.
     */
    public static TouchRecordManager getInstance() {
        TouchRecordManager result;
        synchronized (TouchRecordManager.class) {
            if (null == instance) {
                instance = new TouchRecordManager();
            }
            result = instance;
        }
        return result;
    }

    public TouchRecord currentRecord;

    public TouchRecord getCurrentRecord() {
        return currentRecord;
    }

    /**
     * 记录触摸事件
     *
     * @param event MotionEvent
     */
    public void dispatchEvent(MotionEvent event) {
        // 此处不考虑多指操作，仅针对首次触摸事件进行记录
        int pointerId = event.getPointerId(event.getActionIndex());
        int action = event.getActionMasked();
        // After an up the record is kept, so getCurrentRecord returns the finished gesture until
        // the next down; a cancel clears it, and pointer-down and pointer-up actions change
        // nothing.
        if (action == MotionEvent.ACTION_DOWN) {
            // 按下后便创建新的TouchRecord
            currentRecord = new TouchRecord();
            currentRecord.recordDown(event);
        } else if (null != currentRecord && currentRecord.pointerId == pointerId) {
            if (action == MotionEvent.ACTION_MOVE) {
                currentRecord.recordMove(event);
            } else if (action == MotionEvent.ACTION_UP) {
                currentRecord.recordUp(event);
            } else if (action == MotionEvent.ACTION_CANCEL) {
                currentRecord = null;
            }
        }
    }

}
