package com.didi.hummer2.component;

import com.didi.hummer2.invoke.BuiltInInvoker;

/** Stand-in: the invoker of the Hummer2 engine's built-in component Text (see BuiltInInvoker). */
public class Text$$Invoker extends BuiltInInvoker {

    public Text$$Invoker() {
        super("Text");
    }
}
