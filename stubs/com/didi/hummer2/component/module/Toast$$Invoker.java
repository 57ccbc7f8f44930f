package com.didi.hummer2.component.module;

import com.didi.hummer2.invoke.BuiltInInvoker;

/** Stand-in: the invoker of the Hummer2 engine's built-in module Toast (see BuiltInInvoker). */
public class Toast$$Invoker extends BuiltInInvoker {

    public Toast$$Invoker() {
        super("Toast");
    }
}
