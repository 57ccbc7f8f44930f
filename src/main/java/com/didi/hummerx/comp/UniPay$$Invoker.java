package com.didi.hummerx.comp;

import com.didi.hummerx.internal.pay.HMXIUniPay$$Invoker;

/**
 * Script's UniPay class: the same calls as HMXIUniPay's, registered
 * under the name the hummerx script gives them.
 */
public class UniPay$$Invoker extends HMXIUniPay$$Invoker {

    @Override
    public String getName() {
        return "UniPay";
    }
}
