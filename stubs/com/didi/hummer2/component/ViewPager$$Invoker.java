package com.didi.hummer2.component;

import com.didi.hummer2.invoke.BuiltInInvoker;

/** Stand-in: the invoker of the Hummer2 engine's built-in component ViewPager (see BuiltInInvoker). */
public class ViewPager$$Invoker extends BuiltInInvoker {

    public ViewPager$$Invoker() {
        super("ViewPager");
    }
}
