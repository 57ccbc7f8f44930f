/*
 * Keeps an order's kind as bit flags in one int. addFlag ORs a bit in, and the has* methods test
 * bits with AND.
 */
package com.didichuxing.map.maprouter.sdk.base.biz;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class OrderType {

    public static final int FLAG_1 = 0x01;
    public static final int FLAG_2 = 0x02;
    public static final int FLAG_4 = 0x04;

    @Retention(RetentionPolicy.SOURCE)
    public @interface Flag {
    }

    /**
     * A new instance starts with FLAG_1 set, so adding FLAG_4 then gives 0x05.
     */
    public int flags = FLAG_1;

    public void addFlag(@Flag int flag) {
        flags = flags | flag;
    }

    /**
     * True when any bit of the mask is set, so a mask of 0x06 matches flags 0x05.
     */
    public boolean hasFlag(int flag) {
        return (flags & flag) != 0;
    }

    public boolean hasFlag4() {
        return hasFlag(FLAG_4);
    }

    public boolean hasFlag2() {
        return hasFlag(FLAG_2);
    }

    /** A fixed-price order (the host adds the flag; its value is chosen here). */
    public static final int FLAG_FIXED_PRICE = 0x08;

    public boolean isFixedPrice() {
        return hasFlag(FLAG_FIXED_PRICE);
    }

    @Override
    public String toString() {
        return "OrderType{" + flags + '}';
    }
}
