/*
 * Exposes a static sendMessage entry point whose body is empty.
 */
package com.didichuxing.doraemonkit.tcp.ability;

public class MessageSenderHook {

    public static void sendMessage(String msg) {

    }
}
