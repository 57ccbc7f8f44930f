package com.didi.hummer2.component;

import com.didi.hummer2.invoke.BuiltInInvoker;

/** Stand-in: the invoker of the Hummer2 engine's built-in component Input (see BuiltInInvoker). */
public class Input$$Invoker extends BuiltInInvoker {

    public Input$$Invoker() {
        super("Input");
    }
}
