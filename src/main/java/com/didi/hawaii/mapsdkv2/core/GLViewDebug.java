package com.didi.hawaii.mapsdkv2.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The names under which the map's overlay classes and their fields are shown when the overlays
 * are dumped for debugging.
 */
public final class GLViewDebug {

    private GLViewDebug() {
    }

    /** The name an overlay class is shown under. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface ExportClass {
        String name();
    }

    /** The name an overlay's field is shown under. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface ExportField {
        String name();
    }
}
