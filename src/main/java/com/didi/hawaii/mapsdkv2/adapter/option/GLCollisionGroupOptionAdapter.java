/*
 * Builds a GLCollisionGroup.Option that carries only the screen padding from a
 * CollisionGroupOption. Every other field of the new option stays as constructed, and the view
 * manager is not consulted.
 */
package com.didi.hawaii.mapsdkv2.adapter.option;

import androidx.annotation.NonNull;

import com.didi.hawaii.mapsdkv2.core.GLViewManager;
import com.didi.hawaii.mapsdkv2.core.overlay.GLCollisionGroup;
import com.didi.map.outer.model.CollisionGroupOption;

public class GLCollisionGroupOptionAdapter implements GLViewOptionAdapter<GLCollisionGroup.Option,
        CollisionGroupOption> {

    @NonNull
    @Override
    public GLCollisionGroup.Option convert(CollisionGroupOption collisionGroupOption,
                                           final GLViewManager viewManager) {
        GLCollisionGroup.Option option = new GLCollisionGroup.Option();
        option.setScreenPadding(collisionGroupOption.getScreenPadding());
        return option;
    }
}
