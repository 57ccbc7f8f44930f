package com.didi.hummer2.module;

import com.didi.hummer2.invoke.BuiltInInvoker;

/** Stand-in: the invoker of the Hummer2 engine's built-in module WebSocket (see BuiltInInvoker). */
public class WebSocket$$Invoker extends BuiltInInvoker {

    public WebSocket$$Invoker() {
        super("WebSocket");
    }
}
