/*
 * Static stack of routers shared across the process. push adds a router only if it is not already
 * present, pop destroys the top one, and peek and iterator return null instead of failing when the
 * stack is empty.
 */
package com.didi.payment.base.router.impl;

import java.util.Iterator;
import java.util.Stack;

public class RouterContainer {

    public static Stack<IPayRouter> routers = new Stack<>();

    public static void clear() {
        if (!routers.empty()) {
            routers.clear();
        }
    }

    public static boolean isEmpty() {
        return routers.empty();
    }

    public static Iterator<IPayRouter> iterator() {
        if (!routers.empty()) {
            return routers.iterator();
        }
        return null;
    }

    public static IPayRouter peek() {
        if (!routers.empty()) {
            return routers.peek();
        }
        return null;
    }

    public static void pop(boolean failed) {
        if (!routers.empty()) {
            routers.pop().destroy();
        }
    }

    public static void push(IPayRouter router) {
        // contains compares with equals, which is identity for the routers shown, so the same
        // instance is never stacked twice while a distinct router for the same URL still is.
        if (!routers.contains(router)) {
            routers.push(router);
        }
    }

    public static int size() {
        return routers.size();
    }
}
