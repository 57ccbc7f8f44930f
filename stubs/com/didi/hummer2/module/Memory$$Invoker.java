package com.didi.hummer2.module;

import com.didi.hummer2.invoke.BuiltInInvoker;

/** Stand-in: the invoker of the Hummer2 engine's built-in module Memory (see BuiltInInvoker). */
public class Memory$$Invoker extends BuiltInInvoker {

    public Memory$$Invoker() {
        super("Memory");
    }
}
