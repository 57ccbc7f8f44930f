package com.didichuxing.mas.sdk.quality.report.utils;

import java.util.LinkedList;

/**
 * A list that keeps only its newest entries: adding past the capacity drops the oldest.
 */
public class BoundedLinkedQueue<E> extends LinkedList<E> {

    private final int capacity;

    public BoundedLinkedQueue(int capacity) {
        this.capacity = capacity;
    }

    @Override
    public synchronized boolean add(E e) {
        super.add(e);
        while (size() > capacity) {
            removeFirst();
        }
        return true;
    }
}
