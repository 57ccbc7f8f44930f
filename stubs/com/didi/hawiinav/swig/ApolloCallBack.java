/*
 * Stand-in for the SWIG wrapper of the native navigation engine's Apollo callback (libhawiinav, a
 * device library that can't be had here). The engine asks it for a toggle by key; the base knows
 * none, and the project's subclass (NavApolloImp) answers. There is no native object behind it, so
 * its native address is 0, which SWIG also gives for no object.
 */
package com.didi.hawiinav.swig;

public class ApolloCallBack {

    public static long getCPtr(ApolloCallBack callBack) {
        return 0L;
    }

    public ApolloToggle getToggle(byte[] key) {
        return null;
    }
}
