/*
 * Bounded FIFO over a LinkedList: addData removes items from the head until there is room, handing
 * each one to an optional listener, and then appends the new item at the tail.
 */
package com.didichuxing.tracklib.common;

import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;

public class CapCollection<T> {

    private Deque<T> dataSource;
    private int capacity;
    private OnDataAbandonListener<T> listener;

    public CapCollection(int capacity) {
        dataSource = new LinkedList<>();
        // A capacity of 0 or less leaves it at 0; addData then evicts nothing, and the item is
        // still added.
        if (capacity > 0) {
            this.capacity = capacity;
        }
    }

    public CapCollection(int capacity, OnDataAbandonListener<T> listener) {
        this(capacity);
        if (listener != null) {
            this.listener = listener;
        }
    }

    public void clear() {
        dataSource.clear();
    }

    public void addData(T t) {
        if (t == null) {
            return;
        }
        boolean isValid;
        T removeData;
        do {
            // With capacity 3 and 3 items stored, one head item is polled and passed to the
            // listener before the new item goes in.
            isValid = capacity <= 0 || dataSource.size() < capacity;
            if (!isValid) {
                removeData = dataSource.poll();
                if (listener != null) {
                    listener.onDataAbandon(removeData);
                }
            }
        } while (!isValid);
        dataSource.add(t);
    }

    public T peek() {
        return dataSource.peek();
    }

    public T peekLast() {
        return dataSource.peekLast();
    }

    public T pollFirst() {
        return dataSource.pollFirst();
    }

    public List<T> pollAllData() {
        List<T> result = new ArrayList<>(dataSource.size());
        // Loops until the deque is empty; addData refuses null, so no stored item ends the loop
        // early.
        while (dataSource.peek() != null) {
            result.add(dataSource.poll());
        }
        return result;
    }

    public List<T> retrieveData() {
        return new ArrayList<>(dataSource);
    }

    public int size() {
        return dataSource.size();
    }

    public interface OnDataAbandonListener<T> {
        void onDataAbandon(T t);
    }

}
