package com.didi.hummerx.comp;

import com.didi.hummerx.internal.apollo.HMXIApollo$$Invoker;

/**
 * Script's Apollo class: the same calls as HMXIApollo's, registered
 * under the name the hummerx script gives them.
 */
public class Apollo$$Invoker extends HMXIApollo$$Invoker {

    @Override
    public String getName() {
        return "Apollo";
    }
}
