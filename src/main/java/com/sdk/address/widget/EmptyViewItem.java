/*
 * Holds one row of the empty-state list as a type constant plus, for address rows, the address
 * value.
 */
package com.sdk.address.widget;

import java.io.Serializable;

public class EmptyViewItem<T> implements Serializable {
    public static final int TYPE_START = 1;
    public static final int TYPE_TIP = 2;
    public static final int TYPE_ADDRESS = 3;


    public int emptyViewType = TYPE_ADDRESS;
    public T address;


    public EmptyViewItem(int type) {
        this.emptyViewType = type;
    }

    public EmptyViewItem(T address) {
        emptyViewType = TYPE_ADDRESS;
        if (address != null) {
            this.emptyViewType = TYPE_ADDRESS;
            this.address = address;
        } else {
            this.emptyViewType = TYPE_TIP;

        }
    }

    /**
     * A null address always yields TYPE_TIP, whatever type is passed; for example (TYPE_START,
     * null) gives a tip row with no address.
     */
    public EmptyViewItem(int type, T address) {
        emptyViewType = TYPE_ADDRESS;
        if (address != null) {
            this.emptyViewType = type;
            this.address = address;
        } else {
            this.emptyViewType = TYPE_TIP;
        }
    }
}
