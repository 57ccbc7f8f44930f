package com.didi.hummer2.module;

import com.didi.hummer2.invoke.BuiltInInvoker;

/** Stand-in: the invoker of the Hummer2 engine's built-in module Storage (see BuiltInInvoker). */
public class Storage$$Invoker extends BuiltInInvoker {

    public Storage$$Invoker() {
        super("Storage");
    }
}
