/*
 * Wraps a PriorityQueue so that it never holds more than capacity elements and keeps the ones
 * ranked highest by the comparator. Only add decides what gets in, and offer and addAll both go
 * through it. Every other Queue method hands straight on to the inner queue.
 */
package com.didi.sec.algo.toolkit;

import androidx.annotation.NonNull;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.PriorityQueue;
import java.util.Queue;

/**
 * 优先队列
 */
public class FixedSizePriorityQueue<E> implements Queue<E> {

    /**
     * The limit is fixed at construction. java.util.PriorityQueue rejects an initial capacity
     * below 1, so the constructor throws for 0 or a negative value.
     */
    private int capacity;
    private PriorityQueue<E> queue;

    public FixedSizePriorityQueue(int capacity, Comparator<? super E> comp) {
        this.capacity = capacity;
        queue = new PriorityQueue<>(capacity, comp);
    }

    @Override
    public boolean add(E e) {
        // Until the queue is full, every element is taken, whatever its rank.
        if (queue.size() < capacity) {
            return queue.add(e);
        }
        // The head is the lowest-ranked element. For example, with capacity 3 and natural order
        // holding 1, 4 and 7, adding 5 evicts 1 and leaves 4, 5 and 7, while adding 2 is refused.
        E peek = queue.peek();
        Comparator<? super E> c = queue.comparator();
        // With a null comparator, a full queue refuses every new element. Because the comparison
        // must be strictly greater than zero, an element that ties with the head is also refused.
        if (c != null && c.compare(e, peek) > 0) {
            queue.poll();
            return queue.add(e);
        }
        return false;
    }

    @Override
    public boolean addAll(@NonNull Collection<? extends E> c) {
        // addAll and offer go through add, so the size never grows past capacity.
        boolean modified = false;
        for (E e : c) {
            if (add(e)) {
                modified = true;
            }
        }
        return modified;
    }

    @Override
    public void clear() {
        queue.clear();
    }

    @Override
    public boolean contains(Object o) {
        return queue.contains(o);
    }

    @Override
    public boolean containsAll(@NonNull Collection<?> c) {
        return queue.containsAll(c);
    }

    @Override
    public E element() {
        return queue.element();
    }

    @Override
    public boolean isEmpty() {
        return queue.isEmpty();
    }

    @NonNull
    @Override
    public Iterator<E> iterator() {
        // The iterator follows the heap layout, not sorted order. Only poll and peek give elements
        // from lowest rank upward.
        return queue.iterator();
    }

    @Override
    public boolean offer(E e) {
        return add(e);
    }

    @Override
    public E peek() {
        return queue.peek();
    }

    @Override
    public E poll() {
        return queue.poll();
    }

    @Override
    public boolean remove(Object o) {
        return queue.remove(o);
    }

    @Override
    public boolean removeAll(@NonNull Collection<?> c) {
        return queue.removeAll(c);
    }

    @Override
    public boolean retainAll(@NonNull Collection<?> c) {
        return queue.retainAll(c);
    }

    @Override
    public int size() {
        return queue.size();
    }

    @NonNull
    @Override
    public Object[] toArray() {
        return queue.toArray();
    }

    @Override
    public E remove() {
        return queue.remove();
    }

    @NonNull
    @Override
    public <T> T[] toArray(@NonNull T[] a) {
        return queue.toArray(a);
    }
}
