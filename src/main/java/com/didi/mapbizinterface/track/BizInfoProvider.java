package com.didi.mapbizinterface.track;

import android.util.SparseArray;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

/**
 * Holds the latest value per state or event type and a bounded FIFO for queue data; all access is
 * synchronized on the singleton.
 */
public class BizInfoProvider {

    public static final int TYPE_STATE = 0x1001;
    public static final int TYPE_QUEUE = 0x1002;
    public static final int TYPE_EVENT = 0x1003;

    /**
     * 3600 entries; when full, the oldest entry is dropped before a new one is added.
     */
    public static final int MAX_QUEUE_SIZE = 60 * 60;

    private BizInfoProvider() {
        // Only TYPE_QUEUE has a queue, so getQueueSize and drainQueue with any other type throw
        // NullPointerException.
        queues = new SparseArray<>();
        queues.put(TYPE_QUEUE, new ArrayDeque<>());
    }

    public SparseArray<Object> latestValues = new SparseArray<>();
    public SparseArray<Queue<Object>> queues;

    public static class SingletonHolder {
        public static BizInfoProvider instance = new BizInfoProvider();
    }

    public static BizInfoProvider getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Get the latest data of status / event type data
     *
     * @param type type
     * @return Obj, remember cast to need type
     */
    public synchronized Object getLatest(int type) {
        return latestValues.get(type);
    }

    public synchronized int getQueueSize(int type) {
        return queues.get(type).size();
    }

    /**
     * Get and remove specified number of data in the queue
     *
     * @param type  queue type
     * @param clazz used to confirm return type
     * @param count number of elements to fetch
     * @param <T>   Return type of a generic expression
     * @return List of type clazz
     */
    public synchronized <T> List<T> drainQueue(int type, Class<T> clazz, int count) {
        List<T> result = new ArrayList<>();

        Queue<Object> objectQueue = queues.get(type);

        int cnt = 0;
        // Removes at most count items, fewer if the queue empties first; a count of zero or less
        // returns an empty list.
        while (!objectQueue.isEmpty() && cnt++ < count) {
            try {
                // The cast is unchecked, so a wrong element type only fails later where the caller
                // reads the list.
                result.add((T) (objectQueue.poll()));
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * Unknown types are silently ignored; state and event types overwrite the previous value.
     */
    public synchronized void store(int type, Object value) {
        switch (type) {
            case TYPE_QUEUE: {
                Queue<Object> objectQueue = queues.get(type);
                if (objectQueue.size() >= MAX_QUEUE_SIZE) {
                    objectQueue.poll();//remove first one.
                }
                objectQueue.offer(value);
                break;
            }
            case TYPE_STATE:
            case TYPE_EVENT:
                latestValues.put(type, value);
                break;
            default:
                break;
        }
    }
}
