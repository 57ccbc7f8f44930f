/*
 * Describes the native page procedure. It is registered and keyed as NATIVE_PAGE_PROCEDURE and
 * routed as native, and it reports under start code -2 and end code 14.
 */
package com.didi.greatwall.frame.component.procedure;

import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(value = IProcedure.class, alias = "NATIVE_PAGE_PROCEDURE")
public class NativeProcedure extends AbsProcedure {

    @Override
    public String getComponentKey() {
        return "NATIVE_PAGE_PROCEDURE";
    }

    @Override
    public String getAlias() {
        return "NATIVE_PAGE_PROCEDURE";
    }

    @Override
    public String getRouteName() {
        return "native";
    }

    @Override
    public String getStartCode() {
        return "-2";
    }

    @Override
    public String getEndCode() {
        return "14";
    }
}
