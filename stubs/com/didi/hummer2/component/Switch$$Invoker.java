package com.didi.hummer2.component;

import com.didi.hummer2.invoke.BuiltInInvoker;

/** Stand-in: the invoker of the Hummer2 engine's built-in component Switch (see BuiltInInvoker). */
public class Switch$$Invoker extends BuiltInInvoker {

    public Switch$$Invoker() {
        super("Switch");
    }
}
