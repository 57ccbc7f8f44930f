package com.didi.hummer2.component;

import com.didi.hummer2.invoke.BuiltInInvoker;

/** Stand-in: the invoker of the Hummer2 engine's built-in component Scroller (see BuiltInInvoker). */
public class Scroller$$Invoker extends BuiltInInvoker {

    public Scroller$$Invoker() {
        super("Scroller");
    }
}
