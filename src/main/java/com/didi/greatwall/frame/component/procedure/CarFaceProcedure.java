/*
 * Describes the carFace procedure. It is registered and keyed as CARFACE_SDK_PROCEDURE, uses the
 * route name carFace, and AbsProcedure reports its results under start code 6 and end code 5.
 */
package com.didi.greatwall.frame.component.procedure;

import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(value = IProcedure.class, alias = "CARFACE_SDK_PROCEDURE")
public class CarFaceProcedure extends AbsProcedure {

    @Override
    public String getComponentKey() {
        return "CARFACE_SDK_PROCEDURE";
    }

    @Override
    public String getAlias() {
        return "CARFACE_SDK_PROCEDURE";
    }

    @Override
    public String getRouteName() {
        return "carFace";
    }

    @Override
    public String getStartCode() {
        return "6";
    }

    @Override
    public String getEndCode() {
        return "5";
    }
}
