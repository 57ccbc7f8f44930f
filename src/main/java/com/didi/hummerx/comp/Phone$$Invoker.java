package com.didi.hummerx.comp;

import com.didi.hummerx.appinfo.HMXPhone$$Invoker;

/**
 * Script's Phone class: the same calls as HMXPhone's, registered
 * under the name the hummerx script gives them.
 */
public class Phone$$Invoker extends HMXPhone$$Invoker {

    @Override
    public String getName() {
        return "Phone";
    }
}
