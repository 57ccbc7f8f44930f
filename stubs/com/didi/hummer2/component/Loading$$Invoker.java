package com.didi.hummer2.component;

import com.didi.hummer2.invoke.BuiltInInvoker;

/** Stand-in: the invoker of the Hummer2 engine's built-in component Loading (see BuiltInInvoker). */
public class Loading$$Invoker extends BuiltInInvoker {

    public Loading$$Invoker() {
        super("Loading");
    }
}
