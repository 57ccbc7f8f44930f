package com.didi.hummer2.component;

import com.didi.hummer2.invoke.BuiltInInvoker;

/** Stand-in: the invoker of the Hummer2 engine's built-in component List (see BuiltInInvoker). */
public class List$$Invoker extends BuiltInInvoker {

    public List$$Invoker() {
        super("List");
    }
}
