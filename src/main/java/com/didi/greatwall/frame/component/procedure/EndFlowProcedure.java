/*
 * Describes the end-of-flow procedure. It is registered and keyed as END_FLOW_PROCEDURE and routed
 * as endFlow, and it reports under start code -2 and end code 15.
 */
package com.didi.greatwall.frame.component.procedure;

import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(value = IProcedure.class, alias = "END_FLOW_PROCEDURE")
public class EndFlowProcedure extends AbsProcedure {

    @Override
    public String getComponentKey() {
        return "END_FLOW_PROCEDURE";
    }

    @Override
    public String getAlias() {
        return "END_FLOW_PROCEDURE";
    }

    @Override
    public String getRouteName() {
        return "endFlow";
    }

    @Override
    public String getStartCode() {
        return "-2";
    }

    @Override
    public String getEndCode() {
        return "15";
    }
}
