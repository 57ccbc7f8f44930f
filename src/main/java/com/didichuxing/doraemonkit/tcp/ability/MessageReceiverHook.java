/*
 * Exposes a static dispatchMessage entry point whose body is empty.
 */
package com.didichuxing.doraemonkit.tcp.ability;

public class MessageReceiverHook {

    public static void dispatchMessage(Object o) {
    }
}
