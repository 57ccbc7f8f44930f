/*
 * Describes the H5 page procedure. It is registered and keyed as H5_PAGE_PROCEDURE and routed as
 * h5, and it reports under start code -2 and end code 13.
 */
package com.didi.greatwall.frame.component.procedure;

import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(value = IProcedure.class, alias = "H5_PAGE_PROCEDURE")
public class H5Procedure extends AbsProcedure {

    @Override
    public String getComponentKey() {
        return "H5_PAGE_PROCEDURE";
    }

    @Override
    public String getAlias() {
        return "H5_PAGE_PROCEDURE";
    }

    @Override
    public String getRouteName() {
        return "h5";
    }

    @Override
    public String getStartCode() {
        return "-2";
    }

    @Override
    public String getEndCode() {
        return "13";
    }
}
