/*
 * Holds three integer source-type codes and a marker annotation with SOURCE retention, so the
 * compiler discards the annotation after compiling.
 */
package com.sdk.poibase.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PoiSourceType {
    public static final int SOURCE_TYPE_ONE = 1;
    public static final int SOURCE_TYPE_TWO = 2;
    public static final int SOURCE_TYPE_THREE = 3;

    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceType {
    }
}
