package com.didi.hummer2.module;

import com.didi.hummer2.invoke.BuiltInInvoker;

/** Stand-in: the invoker of the Hummer2 engine's built-in module NotifyCenter (see BuiltInInvoker). */
public class NotifyCenter$$Invoker extends BuiltInInvoker {

    public NotifyCenter$$Invoker() {
        super("NotifyCenter");
    }
}
