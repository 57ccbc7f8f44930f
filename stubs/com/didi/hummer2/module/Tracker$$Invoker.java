package com.didi.hummer2.module;

import com.didi.hummer2.invoke.BuiltInInvoker;

/** Stand-in: the invoker of the Hummer2 engine's built-in module Tracker (see BuiltInInvoker). */
public class Tracker$$Invoker extends BuiltInInvoker {

    public Tracker$$Invoker() {
        super("Tracker");
    }
}
