package com.didi.navi.outer.model;

/**
 * A notice a route carries from the route service: its kind (why it is shown) and its text.
 */
public class ToastInfo {
    public int kind;
    public String text;

    @Override
    public String toString() {
        return "ToastInfo{kind=" + kind + ", text=" + text + "}";
    }
}
