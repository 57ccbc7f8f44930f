package com.didi.hummer2.component;

import com.didi.hummer2.invoke.BuiltInInvoker;

/** Stand-in: the invoker of the Hummer2 engine's built-in component HorizontalScroller (see BuiltInInvoker). */
public class HorizontalScroller$$Invoker extends BuiltInInvoker {

    public HorizontalScroller$$Invoker() {
        super("HorizontalScroller");
    }
}
