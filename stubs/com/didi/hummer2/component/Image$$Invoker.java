package com.didi.hummer2.component;

import com.didi.hummer2.invoke.BuiltInInvoker;

/** Stand-in: the invoker of the Hummer2 engine's built-in component Image (see BuiltInInvoker). */
public class Image$$Invoker extends BuiltInInvoker {

    public Image$$Invoker() {
        super("Image");
    }
}
