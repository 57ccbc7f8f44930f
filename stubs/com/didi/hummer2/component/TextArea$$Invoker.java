package com.didi.hummer2.component;

import com.didi.hummer2.invoke.BuiltInInvoker;

/** Stand-in: the invoker of the Hummer2 engine's built-in component TextArea (see BuiltInInvoker). */
public class TextArea$$Invoker extends BuiltInInvoker {

    public TextArea$$Invoker() {
        super("TextArea");
    }
}
