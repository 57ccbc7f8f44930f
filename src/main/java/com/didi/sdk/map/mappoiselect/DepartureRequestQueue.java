/*
 * Decides whether a departure request started by a map drag may go out, using one static list of
 * request records shared by the whole process. addQueue reads the current operation from the
 * DepartureLocationStore singleton and then either records the new task id as the latest request
 * or refuses it. isInQueueLast then lets a finished request check whether its task id is still the
 * latest, so results of requests that were replaced can be dropped.
 */
package com.didi.sdk.map.mappoiselect;

import android.text.TextUtils;

import com.sdk.poibase.L;

import java.util.LinkedList;

/**
 * 起点拖拽地图发请求的队列
 */
public class DepartureRequestQueue {

    private static final String TAG = "DepartureRequestQueue";

    /**
     * Every insert in addQueue is preceded by removeLast when the list is non-empty, so it holds
     * at most one record: the latest accepted request.
     */
    private static final LinkedList<RequestModel> requestQueue = new LinkedList<>();

    public static class RequestModel {
        public int taskId;
        public String op;
        public long time;
        public RequestModel(int id, String op, long time) {
            this.taskId = id;
            this.op = op;
            this.time = time;
        }

        @Override
        public String toString() {
            return "{"+"op="+op+", time="+time+", taskId="+taskId+"}";
        }
    }

    /**
     * Synchronized on the class, so concurrent callers see one consistent replace-then-add step;
     * returns true only when the task id was recorded.
     */
    public static synchronized boolean addQueue(int taskId) {
        boolean success = false;
        String operationType = DepartureLocationStore.getInstance().getOperation();
        long currentTimeMillis = System.currentTimeMillis();
        // An explicit operation (non-empty and not "unknown") is always accepted and replaces any
        // earlier record, whatever the timing.
        if (!TextUtils.isEmpty(operationType) && !TextUtils.equals(operationType, "unknown")){
            L.info(TAG, "\u6709\u64cd\u4f5c\u7c7b\u578b\uff0c\u9ed8\u8ba4\u63d2\u5165\u961f\u5217\u5e76\u4e22\u5f03\u524d\u4e00\u4e2a\u8bf7\u6c42\u7684\u7ed3\u679c \u64cd\u4f5c\u7c7b\u578b\u4e3a\uff1a"+operationType);
            success = true;
            if (!requestQueue.isEmpty()){
                requestQueue.removeLast();
            }
            requestQueue.addLast(new RequestModel(taskId, operationType, currentTimeMillis));
        }else if (!requestQueue.isEmpty() && (currentTimeMillis - requestQueue.getLast().time) >= 1*1000){
            success = true;
            RequestModel lastModel = requestQueue.removeLast();
            DepartureLocationStore.getInstance().setOperation(lastModel.op);
            requestQueue.addLast(new RequestModel(taskId, lastModel.op, currentTimeMillis));
            L.info(TAG, "\u6ca1\u6709\u64cd\u4f5c\u7c7b\u578b\uff0c\u548c\u4e0a\u4e00\u6b21\u8bf7\u6c42\u57281s\u5916\uff0c\u63d2\u5165\u961f\u5217\u53d1\u8bf7\u6c42\uff0c\u64cd\u4f5c\u7c7b\u578b\u4e3a\uff1a"+lastModel.op);
        }else {
            L.info(TAG, "\u6ca1\u6709\u64cd\u4f5c\u7c7b\u578b\uff0c\u4e14\u548c\u4e0a\u4e00\u6b21\u8bf7\u6c42\u57281s\u5185\uff0c\u4e0d\u63d2\u5165\u961f\u5217\u4e14\u4e0d\u53d1\u8bf7\u6c42");
        }
        return success;
    }

    /**
     * Returns true when the list is empty or its last record has this task id, and false once a
     * newer accepted request has replaced it.
     */
    public static boolean isInQueueLast(int taskId) {
        boolean isInQueue = true;
        if (requestQueue.isEmpty() || requestQueue.getLast().taskId == taskId) {
            isInQueue = true;
        } else {
            isInQueue = false;
        }
        if (!isInQueue) {
            L.info(TAG, "isInQueueLast\uff1a"+isInQueue);
        }
        return isInQueue;
    }

}
