/*
 * Copies collision type, priority, type and screen bound from a CollisionStubOption into a new
 * GLCollisionStub.Option unchanged. INSTANCE can be shared because convert keeps no state.
 */
package com.didi.hawaii.mapsdkv2.adapter.option;

import androidx.annotation.NonNull;

import com.didi.hawaii.mapsdkv2.core.GLViewManager;
import com.didi.hawaii.mapsdkv2.core.overlay.GLCollisionStub;
import com.didi.map.outer.model.CollisionStubOption;

public class GLCollisionStubOptionAdapter implements GLViewOptionAdapter<GLCollisionStub.Option,
        CollisionStubOption> {
    public final static GLCollisionStubOptionAdapter INSTANCE =
            new GLCollisionStubOptionAdapter();

    @NonNull
    @Override
    public GLCollisionStub.Option convert(CollisionStubOption oldOptions, GLViewManager glViewManager) {
        GLCollisionStub.Option option = new GLCollisionStub.Option();
        option.setCollisionType(oldOptions.getCollisionType());
        option.setPriority(oldOptions.getPriority());
        option.setType(oldOptions.getType());
        option.setScreenBound(oldOptions.getScreenBound());
        return option;
    }
}
