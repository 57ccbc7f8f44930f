package com.didi.hawaii.basic;

/** Holds one value that a call hands back to its caller (the tag of a download it started ...). */
public class DataHolder<T> {

    private volatile T val;

    public T getVal() {
        return val;
    }

    public void setVal(T val) {
        this.val = val;
    }
}
