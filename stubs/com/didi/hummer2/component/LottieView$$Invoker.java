package com.didi.hummer2.component;

import com.didi.hummer2.invoke.BuiltInInvoker;

/** Stand-in: the invoker of the Hummer2 engine's built-in component LottieView (see BuiltInInvoker). */
public class LottieView$$Invoker extends BuiltInInvoker {

    public LottieView$$Invoker() {
        super("LottieView");
    }
}
