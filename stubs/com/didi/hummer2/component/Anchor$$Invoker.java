package com.didi.hummer2.component;

import com.didi.hummer2.invoke.BuiltInInvoker;

/** Stand-in: the invoker of the Hummer2 engine's built-in component Anchor (see BuiltInInvoker). */
public class Anchor$$Invoker extends BuiltInInvoker {

    public Anchor$$Invoker() {
        super("Anchor");
    }
}
