package com.lorsavia.dss.bean;

/** Two values handed back together, such as a risk type and the reason found for it. */
public class TwoTuple<A, B> {

    public final A a;
    public final B b;

    public TwoTuple(A a, B b) {
        this.a = a;
        this.b = b;
    }
}
