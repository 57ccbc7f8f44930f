/*
 * Registers seventeen component invokers, from ViewPager$$Invoker through Switch$$Invoker, by one
 * of two routes that build the same set. The static method writes straight into a HummerContext
 * with registerInvoker. The HummerRegister implementation instead hands each invoker to whatever
 * InvokerRegister the caller supplies, through addInvoker. Both routes create a new instance of
 * every invoker on each call and keep no state of their own, so calling either one twice offers
 * every invoker twice.
 */
package com.didi.hummer2.register;

import com.didi.hummer2.HummerContext;
import com.didi.hummer2.component.Anchor$$Invoker;
import com.didi.hummer2.component.Button$$Invoker;
import com.didi.hummer2.component.Canvas$$Invoker;
import com.didi.hummer2.component.HorizontalScroller$$Invoker;
import com.didi.hummer2.component.Image$$Invoker;
import com.didi.hummer2.component.Input$$Invoker;
import com.didi.hummer2.component.List$$Invoker;
import com.didi.hummer2.component.Loading$$Invoker;
import com.didi.hummer2.component.LottieView$$Invoker;
import com.didi.hummer2.component.Scroller$$Invoker;
import com.didi.hummer2.component.Switch$$Invoker;
import com.didi.hummer2.component.Text$$Invoker;
import com.didi.hummer2.component.TextArea$$Invoker;
import com.didi.hummer2.component.View$$Invoker;
import com.didi.hummer2.component.ViewPager$$Invoker;
import com.didi.hummer2.component.module.Dialog$$Invoker;
import com.didi.hummer2.component.module.Toast$$Invoker;

public class HummerRegister$$hummer_component implements HummerRegister {
    /**
     * Static route for callers that hold a HummerContext but no HummerRegister instance. Its list
     * and order match registerInvokers below, so an invoker added to only one of the two methods
     * would be reachable only through that route.
     */
    public static void registerComponentInvokers(final HummerContext context) {
        // Invokers reach registerInvoker in the order listed here; the Toast and Dialog invokers
        // come from the module package but sit among the component ones.
        context.registerInvoker(new ViewPager$$Invoker());
        context.registerInvoker(new Text$$Invoker());
        context.registerInvoker(new Toast$$Invoker());
        context.registerInvoker(new Dialog$$Invoker());
        context.registerInvoker(new Loading$$Invoker());
        context.registerInvoker(new View$$Invoker());
        context.registerInvoker(new LottieView$$Invoker());
        context.registerInvoker(new List$$Invoker());
        context.registerInvoker(new Image$$Invoker());
        context.registerInvoker(new Button$$Invoker());
        context.registerInvoker(new HorizontalScroller$$Invoker());
        context.registerInvoker(new Input$$Invoker());
        context.registerInvoker(new Anchor$$Invoker());
        context.registerInvoker(new TextArea$$Invoker());
        context.registerInvoker(new Scroller$$Invoker());
        context.registerInvoker(new Canvas$$Invoker());
        context.registerInvoker(new Switch$$Invoker());
    }


    /**
     * Interface route: every invoker goes to the supplied InvokerRegister via addInvoker, and a
     * null invokerRegister fails on the first call before anything is added.
     */
    @Override
    public void registerInvokers(InvokerRegister invokerRegister) {
        invokerRegister.addInvoker(new ViewPager$$Invoker());
        invokerRegister.addInvoker(new Text$$Invoker());
        invokerRegister.addInvoker(new Toast$$Invoker());
        invokerRegister.addInvoker(new Dialog$$Invoker());
        invokerRegister.addInvoker(new Loading$$Invoker());
        invokerRegister.addInvoker(new View$$Invoker());
        invokerRegister.addInvoker(new LottieView$$Invoker());
        invokerRegister.addInvoker(new List$$Invoker());
        invokerRegister.addInvoker(new Image$$Invoker());
        invokerRegister.addInvoker(new Button$$Invoker());
        invokerRegister.addInvoker(new HorizontalScroller$$Invoker());
        invokerRegister.addInvoker(new Input$$Invoker());
        invokerRegister.addInvoker(new Anchor$$Invoker());
        invokerRegister.addInvoker(new TextArea$$Invoker());
        invokerRegister.addInvoker(new Scroller$$Invoker());
        invokerRegister.addInvoker(new Canvas$$Invoker());
        invokerRegister.addInvoker(new Switch$$Invoker());
    }
}
