package com.didi.hawaii.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A ring of at most capacity items: once full, each add overwrites the oldest item.
 */
public class LoopQueue<T> {

    private final Object[] items;
    private int next;
    private int size;

    public LoopQueue(int capacity) {
        items = new Object[capacity];
    }

    public synchronized void add(T item) {
        items[next] = item;
        next = (next + 1) % items.length;
        if (size < items.length) {
            size++;
        }
    }

    public synchronized void clear() {
        Arrays.fill(items, null);
        next = 0;
        size = 0;
    }

    /**
     * The items from the oldest to the newest.
     */
    @SuppressWarnings("unchecked")
    public synchronized List<T> toList() {
        List<T> list = new ArrayList<>(size);
        int start = (next - size + items.length) % items.length;
        for (int i = 0; i < size; i++) {
            list.add((T) items[(start + i) % items.length]);
        }
        return list;
    }
}
