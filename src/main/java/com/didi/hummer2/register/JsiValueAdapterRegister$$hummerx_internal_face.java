/*
 * Registers three new adapters with a JsiValueRegister: one for HMXIFaceDetect$FaceResult, one for
 * HMFaceModel and one for its nested HMFaceExtraData type. The static registerAdapters and the
 * interface method register make the same three calls in the same order.
 */
package com.didi.hummer2.register;

import com.didi.hummer2.bridge.convert.JsiValueAdapterRegister;
import com.didi.hummer2.bridge.convert.JsiValueRegister;
import com.didi.hummerx2.internal.face.HMFaceModel$$JsiValueAdapter;
import com.didi.hummerx2.internal.face.HMFaceModel$HMFaceExtraData$$JsiValueAdapter;
import com.didi.hummerx2.internal.face.HMXIFaceDetect$FaceResult$$JsiValueAdapter;

public class JsiValueAdapterRegister$$hummerx_internal_face implements JsiValueAdapterRegister {

    /**
     * A null register throws NullPointerException before any adapter is passed. A failure part-way
     * leaves the earlier adapters registered.
     */
    public static void registerAdapters(JsiValueRegister register) {
        register.register(new HMXIFaceDetect$FaceResult$$JsiValueAdapter());
        register.register(new HMFaceModel$$JsiValueAdapter());
        register.register(new HMFaceModel$HMFaceExtraData$$JsiValueAdapter());
    }

    @Override
    public void register(JsiValueRegister register) {
        register.register(new HMXIFaceDetect$FaceResult$$JsiValueAdapter());
        register.register(new HMFaceModel$$JsiValueAdapter());
        register.register(new HMFaceModel$HMFaceExtraData$$JsiValueAdapter());
    }
}
