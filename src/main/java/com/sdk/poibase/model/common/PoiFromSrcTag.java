/*
 * Holds three source-tag string constants and an empty annotation type whose SOURCE retention
 * means it is dropped at compile time and cannot be read at runtime.
 */
package com.sdk.poibase.model.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PoiFromSrcTag {

    public static final String SUG_MAP_CHOOSE_TAG = "sug_map_choose_t";
    public static final String NO_SUG_MAP_CHOOSE_TAG = "no_sug_map_choose_t";
    public static final String REC_MAP_CHOOSE_TAG = "rec_map_choose_t";

    @Retention(RetentionPolicy.SOURCE)
    public @interface FromSrcType{

    }
}
