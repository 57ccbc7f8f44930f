package com.didi.hummer2.module;

import com.didi.hummer2.HummerContext;

/**
 * Base of a script-visible component or module: it belongs to the page context that made it.
 */
public class Component {

    protected HummerContext hummerContext;

    public Component(HummerContext hummerContext) {
        this.hummerContext = hummerContext;
    }
}
