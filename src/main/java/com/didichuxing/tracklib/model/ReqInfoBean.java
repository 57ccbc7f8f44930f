/*
 * Request descriptor with package-private type and priority, exposed only through getters.
 */
package com.didichuxing.tracklib.model;

public class ReqInfoBean {
    int type;
    int priority;

    public int getPriority() {
        return priority;
    }

    public int getType() {
        return type;
    }
}
