package com.didi.hummerx.comp;

import com.didi.hummerx.appinfo.HMXLogger$$Invoker;

/**
 * Script's Logger class: the same calls as HMXLogger's, registered
 * under the name the hummerx script gives them.
 */
public class Logger$$Invoker extends HMXLogger$$Invoker {

    @Override
    public String getName() {
        return "Logger";
    }
}
