package com.didi.hummer2.module;

import com.didi.hummer2.invoke.BuiltInInvoker;

/** Stand-in: the invoker of the Hummer2 engine's built-in module Navigator (see BuiltInInvoker). */
public class Navigator$$Invoker extends BuiltInInvoker {

    public Navigator$$Invoker() {
        super("Navigator");
    }
}
