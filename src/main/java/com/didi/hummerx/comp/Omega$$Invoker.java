package com.didi.hummerx.comp;

import com.didi.hummerx.internal.omega.HMXIOmega$$Invoker;

/**
 * Script's Omega class: the same calls as HMXIOmega's, registered
 * under the name the hummerx script gives them.
 */
public class Omega$$Invoker extends HMXIOmega$$Invoker {

    @Override
    public String getName() {
        return "Omega";
    }
}
