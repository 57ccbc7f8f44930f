package com.didichuxing.bigdata.dp.locsdk.common.cache;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 环形队列，如果队列满的时候新加入一项，会把先进队列的那项取出
 */
public class CircularQueue<T> {
    public final ConcurrentLinkedQueue<T> queue;
    public final int capacity;

    public CircularQueue(int capacity) {
        this.capacity = capacity;
        this.queue = new ConcurrentLinkedQueue<>();
    }

    // 获取下一个项
    public T next() {
        // Rotates the head to the tail; on an empty queue poll gives null and next returns null.
        T item = queue.poll();
        if (item != null) {
            queue.offer(item);
        }
        return item;
    }

    // 添加新项
    public void add(T item) {
        // The size check and poll are separate steps, so concurrent adds can briefly overshoot the
        // capacity.
        if (isFull()) {
            queue.poll(); // 移除最早添加的项
        }
        queue.offer(item); // 添加新项
    }

    // 判断队列是否为空
    public boolean isEmpty() {
        return queue.isEmpty();
    }

    // 判断队列是否已满
    public boolean isFull() {
        // ConcurrentLinkedQueue.size walks the whole queue, so this costs time linear in its
        // length.
        return queue.size() >= capacity;
    }
}
