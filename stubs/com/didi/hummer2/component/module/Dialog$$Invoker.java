package com.didi.hummer2.component.module;

import com.didi.hummer2.invoke.BuiltInInvoker;

/** Stand-in: the invoker of the Hummer2 engine's built-in module Dialog (see BuiltInInvoker). */
public class Dialog$$Invoker extends BuiltInInvoker {

    public Dialog$$Invoker() {
        super("Dialog");
    }
}
