package com.didi.hummer2.module;

import com.didi.hummer2.invoke.BuiltInInvoker;

/** Stand-in: the invoker of the Hummer2 engine's built-in module Request (see BuiltInInvoker). */
public class Request$$Invoker extends BuiltInInvoker {

    public Request$$Invoker() {
        super("Request");
    }
}
