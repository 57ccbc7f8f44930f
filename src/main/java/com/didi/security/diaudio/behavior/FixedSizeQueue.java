/*
 * Keeps at most maxSize elements in arrival order. A new element on a full queue pushes out the
 * oldest one, so with size 3, adding a, b, c, d leaves b, c, d, and add always reports true.
 */
package com.didi.security.diaudio.behavior;

import java.io.Serializable;
import java.util.ArrayDeque;

public class FixedSizeQueue<T> implements Serializable {

    private ArrayDeque<T> deque;
    private final int maxSize;

    public FixedSizeQueue(int size) {
        // A size of 0 would make add remove from an empty deque, and a negative size would never
        // count as full.
        if (size <= 0) throw new IllegalArgumentException("Queue size must be positive");
        this.maxSize = size;
        this.deque = new ArrayDeque<>(size);
    }

    public boolean add(T element) {
        if (isFull()) {
            deque.removeFirst();
        }
        deque.addLast(element);
        return true;
    }

    public void clear() {
        deque.clear();
    }

    public ArrayDeque<T> getDeque() {
        return deque;
    }

    public boolean isEmpty() {
        return deque.isEmpty();
    }

    public boolean isFull() {
        return deque.size() == maxSize;
    }
}
