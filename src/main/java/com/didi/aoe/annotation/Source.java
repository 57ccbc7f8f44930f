/*
 * Annotation type with the two source strings; checkModels treats only UPDATED specially.
 */
package com.didi.aoe.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Source {
    String INSTALLED = "installed";

    String UPDATED = "updated";
}
