/*
 * Describes the face procedure, registered as FACE_SDK_PROCEDURE and routed as face. Its component
 * key is FaceParamsAdapter's FACE, which links it to that adapter. It reports under start code 8
 * and end code 7.
 */
package com.didi.greatwall.frame.component.procedure;

import com.didi.greatwall.frame.component.face.FaceParamsAdapter;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(value = IProcedure.class, alias = "FACE_SDK_PROCEDURE")
public class FaceProcedure extends AbsProcedure {

    @Override
    public String getComponentKey() {
        return FaceParamsAdapter.COMPONENT_NAME;
    }

    @Override
    public String getAlias() {
        return "FACE_SDK_PROCEDURE";
    }

    @Override
    public String getRouteName() {
        return "face";
    }

    @Override
    public String getStartCode() {
        return "8";
    }

    @Override
    public String getEndCode() {
        return "7";
    }
}
