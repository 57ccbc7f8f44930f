/*
 * Describes the doorGod procedure, registered as DOORGOD_SDK_PROCEDURE. Its component key is
 * GodParamsAdapter's DOORGOD, which links it to that adapter. It reports under start code 10 and
 * end code 9.
 */
package com.didi.greatwall.frame.component.procedure;

import com.didi.greatwall.frame.component.god.GodParamsAdapter;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(value = IProcedure.class, alias = "DOORGOD_SDK_PROCEDURE")
public class GodProcedure extends AbsProcedure {

    @Override
    public String getComponentKey() {
        return GodParamsAdapter.COMPONENT_NAME;
    }

    @Override
    public String getAlias() {
        return "DOORGOD_SDK_PROCEDURE";
    }

    @Override
    public String getRouteName() {
        return "doorGod";
    }

    @Override
    public String getStartCode() {
        return "10";
    }

    @Override
    public String getEndCode() {
        return "9";
    }
}
