/*
 * Keeps an ArrayList of messages free of nulls and duplicates by overriding contains and routing
 * add and both addAll methods through it. A duplicate is a message whose unique id equals one
 * already held, except separators, which only collide with other separators that have the same
 * create time. getLocation finds the index of a non-separator by the same unique-id rule.
 */
package com.didi.beatles.im.common;

import com.didi.beatles.im.module.entity.IMMessage;

import java.util.ArrayList;
import java.util.Collection;

public class MessageList<E extends IMMessage> extends ArrayList<IMMessage> {

    @Override
    public boolean add(IMMessage object) {
        if (object == null) {
            return false;
        }
        // Uses the overridden contains, so equality here means the same unique id or separator
        // create time, not equals.
        if (contains(object)) {
            return false;
        }
        return super.add(object);
    }

    @Override
    public boolean addAll(Collection<? extends IMMessage> c) {

        if (c == null || c.size() == 0) {
            return false;
        }

        // If every element is filtered out, the empty batch makes super.addAll return false and
        // the list is unchanged.
        return super.addAll(getNewList(c));
    }

    @Override
    public boolean addAll(int location, Collection<? extends IMMessage> c) {

        if (c == null || c.size() == 0) {
            return false;
        }


        return super.addAll(location, getNewList(c));
    }

    /**
     * Accepts any Collection and walks it in its iteration order.
     */
    private MessageList<IMMessage> getNewList(Collection<? extends IMMessage> c) {
        MessageList<IMMessage> newList = new MessageList<>();
        for (IMMessage message : c) {
            // Checks both this list and the batch built so far, so adding ids 2, 3, 3 to a list
            // holding 1 and 2 inserts only 3.
            if (!contains(message) && !newList.contains(message)) {
                newList.add(message);
            }
        }
        return newList;
    }

    @Override
    public IMMessage remove(int index) {
        return super.remove(index);
    }

    /**
     * 是否存在list中
     *
     * @return 若存在返回其index，不存在返回-1
     */
    public int getLocation(Object o) {
        if (o == null) {
            return -1;
        }
        if (o instanceof IMMessage) {
            // 107: list separator type
            if (((IMMessage) o).getType() == 107) {
                // Separators never report an index, even when contains would find one by create
                // time.
                return -1;
            }
            IMMessage target = (IMMessage) o;
            Object[] array = toArray();
            int size = size();
            for (int i = 0; i < size; i++) {
                if (target.getUniqueId() == ((IMMessage) array[i]).getUniqueId()) {
                    return i;
                }
            }
            return -1;
        }
        return -1;
    }

    /**
     * list中是否存在该数据
     */
    @Override
    public boolean contains(Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof IMMessage) {
            Object[] array = toArray();
            int size = size();
            IMMessage target = (IMMessage) o;
            // separators are matched by create time, other messages by unique id
            if (target.getType() == 107) {
                for (int i = 0; i < size; i++) {
                    if (((IMMessage) array[i]).getType() == 107) {
                        if (target.getCreateTime() == ((IMMessage) array[i]).getCreateTime()) {
                            return true;
                        }
                    }
                }
                return false;
            }
            for (int i = 0; i < size; i++) {
                if (target.getUniqueId() == ((IMMessage) array[i]).getUniqueId()) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }
}
