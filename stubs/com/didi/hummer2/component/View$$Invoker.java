package com.didi.hummer2.component;

import com.didi.hummer2.invoke.BuiltInInvoker;

/** Stand-in: the invoker of the Hummer2 engine's built-in component View (see BuiltInInvoker). */
public class View$$Invoker extends BuiltInInvoker {

    public View$$Invoker() {
        super("View");
    }
}
