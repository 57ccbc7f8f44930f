package com.didi.hummer2.component;

import com.didi.hummer2.invoke.BuiltInInvoker;

/** Stand-in: the invoker of the Hummer2 engine's built-in component Button (see BuiltInInvoker). */
public class Button$$Invoker extends BuiltInInvoker {

    public Button$$Invoker() {
        super("Button");
    }
}
