package com.didi.hummer2.component;

import com.didi.hummer2.invoke.BuiltInInvoker;

/** Stand-in: the invoker of the Hummer2 engine's built-in component Canvas (see BuiltInInvoker). */
public class Canvas$$Invoker extends BuiltInInvoker {

    public Canvas$$Invoker() {
        super("Canvas");
    }
}
